/*
 * Java side of a native particle system: the constructor passes every ParticleSystemDef setting to
 * native code and keeps the returned address, which every later call sends back. Groups are
 * created natively, wrapped in pooled ParticleGroup objects and recorded in a map keyed by native
 * address. Particle data is copied out by native calls into float arrays that this object owns and
 * reuses, sized from the native maximum particle count, so the next refresh overwrites a returned
 * array.
 */
package galsanix.libgdx.liquidfun;

import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.Pool;

public class ParticleSystem
{

    /**
     * Source of the ParticleGroup wrappers returned by createParticleGroup.
     */
    protected final Pool<ParticleGroup> groupPool;

    /**
     * Maps each native group address to its wrapper; a second group with the same address replaces
     * the first entry.
     */
    protected final LongMap<ParticleGroup> groups;

    /**
     * Starts empty, so getPositionBuffer(false) returns a zero-length array until a forced refresh
     * has run.
     */
    private float[] positionBuffer = new float[0];

    private float[] weightBuffer = new float[0];

    private float[] colorBuffer = null;

    private float[] flagBuffer = new float[0];

    /**
     * Null until the first getVelocityXBuffer call allocates it.
     */
    private float[] velocityXBuffer;

    private float[] velocityYBuffer;

    /**
     * Native handle from jniCreateParticleSystem, passed as the first argument of each instance
     * native call.
     */
    private final long address;

    private final World world;

    public ParticleSystem(World world, ParticleSystemDef def)
    {

        // Pool with room for 100 objects at first, keeping at most 200 free objects for reuse.
        groupPool = new ParticleGroupPool(this, 100, 200);
        groups = new LongMap<ParticleGroup>(100);

        this.world = world;

        // The arguments are positional, so their order must match the jniCreateParticleSystem
        // declaration exactly; swapping two floats would still compile and silently configure the
        // wrong setting.
        this.address = jniCreateParticleSystem(world,
                // radius,
                def.radius,
                // pressureStrength,
                def.pressureStrength,
                // dampingStrength,
                def.dampingStrength,
                // elasticStrength,
                def.elasticStrength,
                // springStrength,
                def.springStrength,
                // viscousStrength,
                def.viscousStrength,
                // surfaceTensionStrength,
                def.surfaceTensionStrength,
                // powderStrength,
                def.powderStrength,
                // colorMixingStrength,
                def.colorMixingStrength,
                // ballStrength,
                def.ballStrength,
                // solidStrength,
                def.solidStrength,
                // repulsiveStrength,
                def.repulsiveStrength,
                // staticPressureStrength,
                def.staticPressureStrength,
                // maxParticleCount
                def.maxParticleCount,
                // lifetimeGranularity,
                def.lifetimeGranularity,
                // destroyByAge,
                def.destroyByAge,
                // timeStep,
                def.timeStep,
                // strictContactCheck,
                def.strictContactCheck,
                // density,
                def.density,
                // gravityScale,
                def.gravityScale,
                // flags
                def.flags
                );
    }


    /**
     * Sends the shape with the transform's position and angle, and returns the
     * native result unchanged.
     */
    public int destroyParticlesInShape(Shape shape, Transform transform)
    {
        return jniDestroyParticleInShape(address,
                                         // shape,
                                         shape,
                                         // x,
                                         transform.getPosition().x,
                                         // y,
                                         transform.getPosition().y,
                                         // r
                                         transform.getRotation()
                                         );
    }


    /**
     * Places the shape at the transform's position and rotation, as destroyParticlesInShape does,
     * and passes case2 unchanged to the native count; the method adds no logic of its own.
     */
    public int countParticlesInShape(Shape shape, Transform transform, boolean case2)
    {
        return jniCountParticlesInShape(address,
                                        // shape,
                                        shape,
                                        // x,
                                        transform.getPosition().x,
                                        // y,
                                        transform.getPosition().y,
                                        // r,
                                        transform.getRotation(),
                                        // case2
                                        case2
                                        );
    }


    /**
     * Combines the definition's flag lists into two bitmasks, passes every other setting to native
     * code, then wraps the returned native address in a pooled ParticleGroup and records it in
     * groups.
     */
    public ParticleGroup createParticleGroup(ParticleGroupDef def)
    {

        int groupFlags = 0;
        int flags = 0;

        // Each list is merged with bitwise OR, so an empty list gives 0 and repeated flags change
        // nothing; for example, values 1, 4 and 4 give 5.
        if (def.flags.size == 0)
        {
            flags = 0;
        } else
        {
            flags = def.flags.get(0).getValue();
            for (int iFlag = 1; iFlag < def.flags.size; iFlag++)
            {
                flags |= def.flags.get(iFlag).getValue();
            }
        }

        // Same OR merge as for flags, applied to the group-level flag list.
        if (def.groupFlags.size == 0)
        {
            // No groupFlags.
            groupFlags = 0;
        } else
        {
            groupFlags = def.groupFlags.get(0).getValue();
            for (int iFlag = 1; iFlag < def.groupFlags.size; iFlag++)
            {
                groupFlags |= def.groupFlags.get(iFlag).getValue();
            }
        }

        float positionDataY = 0;
        float positionDataX = 0;

        // The point in def.positionData is sent only with positionDataSet true; otherwise both
        // components stay 0.
        boolean positionDataSet = (def.positionData == null) ? false : true;

        if (positionDataSet)
        {
            positionDataX = def.positionData.x;
            positionDataY = def.positionData.y;
        }

        // Colour channels are scaled by 255 and truncated, so 0.5 becomes 127 and 1.0 becomes 255.
        // A null def.group sends -1 as the group address.
        final long groupAddress = jniCreateParticleGroup(address,
                // flags,
                flags,
                // groupFlags,
                groupFlags,
                // positionX,
                def.position.x,
                // positionY,
                def.position.y,
                // angle,
                def.angle,
                // linearVelocityX,
                def.linearVelocity.x,
                //linearVelocityY,
                def.linearVelocity.y,
                // angularVelocity,
                def.angularVelocity,
                // colorR,
                (int) (def.color.r * 255),
                // colorG,
                (int) (def.color.g * 255),
                // colorB,
                (int) (def.color.b * 255),
                // colorA,
                (int) (def.color.a * 255),
                // strength,
                def.strength,
                // shape,
                def.shape,
                // stride,
                def.stride,
                // particleCount,
                def.particleCount,
                // positionDataSet,
                positionDataSet,
                // positionDataX,
                positionDataX,
                // positionDataY,
                positionDataY,
                // lifetime,
                def.lifetime,
                // groupAddress
                (def.group == null) ? -1 : def.group.address
                );

        // The pooled object keeps whatever address it had until this assignment, so the address
        // must be set before the group is stored or returned.
        final ParticleGroup group = groupPool.obtain();
        group.address = groupAddress;

        // Keyed by the native address, so a group can be found again from that value.
        groups.put(groupAddress, group);

        return group;
    }


    /**
     * With force false, the current array is returned as it is, with no native call; with force
     * true, it is grown if needed and refilled, so callers holding the array see each later
     * refresh.
     */
    public float[] getPositionBuffer(boolean force)
    {
        if (force == false)
            return positionBuffer;

        // Two floats per particle: with a maximum of 8, the array needs 16 entries. The array only
        // ever grows, so a larger older array is kept.
        int maxParticleCount = getMaxParticleCount();

        // initialize array
        if (positionBuffer.length < (maxParticleCount * 2))
            positionBuffer = new float[maxParticleCount * 2];

        // update array
        jniUpdateParticlePositionBuffer(address, positionBuffer);

        // The same array instance as the field, not a copy.
        return positionBuffer;
    }


    /**
     * Same force rule as getPositionBuffer, with one float per particle, so a maximum of 8 needs 8
     * entries.
     */
    public float[] getWeightBuffer(boolean force)
    {
        if (force == false)
            return weightBuffer;

        int maxParticleCount = getMaxParticleCount();

        // initialize array
        if (weightBuffer.length < (maxParticleCount))
            weightBuffer = new float[maxParticleCount];

        // update array
        jniUpdateWeightBuffer(address, weightBuffer);

        return weightBuffer;
    }


    /**
     * Unlike the position and weight getters, this always asks native code for the maximum and
     * refills the array; a null or too-short array is replaced, and a longer one is reused.
     */
    public float[] getVelocityXBuffer(){

        int maxParticleCount = getMaxParticleCount();

        if( velocityXBuffer==null || velocityXBuffer.length<maxParticleCount ){
            velocityXBuffer = new float[ maxParticleCount ];
        }

        jniUpdateVelocityXBufferArray(address, velocityXBuffer);

        return velocityXBuffer;
    }


    /**
     * Same allocation and refill steps as getVelocityXBuffer, on its own array.
     */
    public float[] getVelocityYBuffer(){

        int maxParticleCount = getMaxParticleCount();

        if( velocityYBuffer==null || velocityYBuffer.length<maxParticleCount ){
            velocityYBuffer = new float[ maxParticleCount ];
        }

        jniUpdateVelocityYBufferArray(address, velocityYBuffer);

        return velocityYBuffer;
    }


    /**
     * Current count from native code; the buffers above are sized from getMaxParticleCount
     * instead, so they can hold more entries than this.
     */
    public int getParticleCount()
    {
        return jniGetParticleCount(address);
    }


    /**
     * Called by every buffer getter that sizes or refreshes an array.
     */
    public int getMaxParticleCount()
    {
        return jniGetMaxParticleCount(address);
    }


    /**
     * Native declarations: parameter order and types must match the native side, and each instance
     * call takes the constructor's address first.
     */
    private native int jniCountParticlesInShape(long address,
                                                Shape shape,
                                                float positionX,
                                                float positionY,
                                                float angle,
                                                boolean case2);

    /**
     * Returns the native group address that createParticleGroup stores and uses as the key in
     * groups.
     */
    private native long jniCreateParticleGroup(long address,
            int flags,
            int groupFlags,
            float positionX,
            float positionY,
            float angle,
            float linearVelocityX,
            float linearVelocityY,
            float angularVelocity,
            int colorR,
            int colorG,
            int colorB,
            int colorA,
            float strength,
            Shape shape,
            float stride,
            int particleCount,
            boolean positionDataSet,
            float positionDataX,
            float positionDataY,
            float lifetime,
            long groupAddress);

    /**
     * Takes the World object itself rather than an address, and returns the new system's handle.
     */
    private native long jniCreateParticleSystem(World world,
                                                float radius,
                                                float pressureStrength,
                                                float dampingStrength,
                                                float elasticStrength,
                                                float springStrength,
                                                float viscousStrength,
                                                float surfaceTensionStrength,
                                                float powderStrength,
                                                float colorMixingStrength,
                                                float ballStrength,
                                                float solidStrength,
                                                float repulsiveStrength,
                                                float staticPressureStrength,
                                                int maxParticleCount,
                                                float lifetimeGranularity,
                                                boolean destroyByAge,
                                                float timeStep,
                                                boolean strictContactCheck,
                                                float density,
                                                float gravityScale,
                                                int flags);

    private native int jniDestroyParticleInShape(long address,
            Shape shape,
            float positionX,
            float positionY,
            float angle);

    private native int jniGetMaxParticleCount(long address);

    private native int jniGetParticleCount(long address);

    /**
     * Native code writes into the given array; the Java side allocates it at the size computed by
     * the getter.
     */
    private native void jniUpdateParticlePositionBuffer(long address, float[] buffer);

    private native void jniUpdateWeightBuffer(long address, float[] buffer);


    private native void jniUpdateVelocityXBufferArray(long address, float[] buffer);

    private native void jniUpdateVelocityYBufferArray(long address, float[] buffer);

}
