package galsanix.libgdx.liquidfun;

public class ParticleGroup
{

    /**
     * Native handle; pooled groups start at 0 until ParticleSystem assigns the real one.
     */
    protected long address;

    protected ParticleGroup(long address)
    {
        this.address = address;
    }

    /// Get the start buffer index for the particles.
    public int getBufferIndex() {
        return jniGetBufferIndex(address);
    }

    /// Get the particle count for this group.
    public int getParticleCount() {
        return jniGetParticleCount(address);
    }

    private native int jniGetBufferIndex(long address);

    private native int jniGetParticleCount(long address);

}
