package galsanix.libgdx.liquidfun;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for LiquidFun's native particle group (the natives of ParticleGroup): the group's range
 * in the particle buffer, as ShadowParticleSystem keeps it.
 */
@Implements(ParticleGroup.class)
public class ShadowParticleGroup {

    @Implementation
    protected int jniGetBufferIndex(long address) {
        return ShadowParticleSystem.groupRanges.get(address)[0];
    }

    @Implementation
    protected int jniGetParticleCount(long address) {
        return ShadowParticleSystem.groupRanges.get(address)[1];
    }
}
