package galsanix.libgdx.liquidfun;

import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.Pool;

/**
 * Java view of a native particle system; every query goes through its native address.
 */
public class ParticleSystem
{

    /**
     * Keeps up to 200 freed group wrappers for reuse, with room for 100 at start.
     */
    protected final Pool<ParticleGroup> groupPool;

    /**
     * Keyed by the native address returned when a group is created.
     */
    protected final LongMap<ParticleGroup> groups;

    /**
     * Empty rather than null, so the length checks in the forced getters work on first use.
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

    private final long address;

    private final World world;

    public ParticleSystem(World world, ParticleSystemDef def)
    {

        groupPool = new ParticleGroupPool(this, 100, 200);
        groups = new LongMap<ParticleGroup>(100);

        final long worldAddress = world.getAddress();
        this.world = world;

        // All arguments are positional and must stay in the order of the native signature.
        this.address = jniCreateParticleSystem(worldAddress,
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

        // Registers this system with the world under its native address.
        this.world.particleSystems.a(this.address, this);
    }


    /**
     * Sends the shape's native handle with the transform's position and angle, and returns the
     * native result unchanged.
     */
    public int destroyParticlesInShape(Shape shape, Transform transform)
    {
        return jniDestroyParticleInShape(address,
                                         // shape.c,
                                         shape.c(),
                                         // x,
                                         transform.a().x,
                                         // y,
                                         transform.a().y,
                                         // r
                                         transform.b()
                                         );
    }


    /**
     * Same arguments as destroyParticlesInShape, plus case2 passed through as is.
     */
    public int countParticlesInShape(Shape shape, Transform transform, boolean case2)
    {
        return jniCountParticlesInShape(address,
                                        // shape.c,
                                        shape.c(),
                                        // x,
                                        transform.a().x,
                                        // y,
                                        transform.a().y,
                                        // r,
                                        transform.b(),
                                        // case2
                                        case2
                                        );
    }


    public ParticleGroup createParticleGroup(ParticleGroupDef def)
    {

        int groupFlags = 0;
        int flags = 0;

        // ORs every flag value into one mask; an empty list gives 0. Example: values 1 and 4 give
        // 5.
        if (def.a.b == 0)
        {
            flags = 0;
        } else
        {
            flags = def.a.a(0).getValue();
            for (int iFlag = 1; iFlag < def.a.b; iFlag++)
            {
                flags |= def.a.a(iFlag).getValue();
            }
        }

        if (def.b.b == 0)
        {
            // No groupFlags.
            groupFlags = 0;
        } else
        {
            groupFlags = def.b.a(0).getValue();
            for (int iFlag = 1; iFlag < def.b.b; iFlag++)
            {
                groupFlags |= def.b.a(iFlag).getValue();
            }
        }

        float linearVelocityY = 0;
        float linearVelocityX = 0;

        // Velocity from def.l is sent only with hasLinearVelocity true; otherwise both components
        // stay 0.
        boolean hasLinearVelocity = (def.l == null) ? false : true;

        if (hasLinearVelocity)
        {
            linearVelocityX = def.l.x;
            linearVelocityY = def.l.y;
        }

        // Colour channels are scaled by 255 and truncated, so 0.5 becomes 127 and 1.0 becomes 255.
        // A null def.n sends -1 as the group address.
        final long jniCreateParticleGroup = jniCreateParticleGroup(address,
                // flags,
                flags,
                // groupFlags,
                groupFlags,
                // positionX,
                def.c.x,
                // positionY,
                def.c.y,
                // angle,
                def.d,
                // linearVelocityX,
                def.e.x,
                //linearVelocityY,
                def.e.y,
                // angularVelocity,
                def.f,
                // colorR,
                (int) (def.g.I * 255),
                // colorG,
                (int) (def.g.J * 255),
                // colorB,
                (int) (def.g.K * 255),
                // colorA,
                (int) (def.g.L * 255),
                // strength,
                def.h,
                // shapeAddress,
                def.i.c(),
                // lifetime,
                def.j,
                // extraFlags,
                def.k,
                // hasLinearVelocity,
                hasLinearVelocity,
                // linearVelocityX,
                linearVelocityX,
                // linearVelocityY,
                linearVelocityY,
                // stretch,
                def.m,
                // groupAddress
                (def.n == null) ? -1 : def.n.a
                );

        // The pooled wrapper may be reused, so its address must be overwritten before it is
        // registered.
        final ParticleGroup object = groupPool.obtain();
        object.address = jniCreateParticleGroup;

        groups.a(jniCreateParticleGroup, object);

        return object;
    }


    /**
     * With force false this returns the last copy, which is empty before the first forced call. A
     * forced call grows the array to two floats per particle slot, for example 16 for 8 slots; it
     * never shrinks.
     */
    public float[] getPositionBuffer(boolean force)
    {
        if (force == false)
            return positionBuffer;

        int maxParticleCount = getMaxParticleCount();

        // initialize array
        if (positionBuffer.length < (maxParticleCount * 2))
            positionBuffer = new float[maxParticleCount * 2];

        // update array
        jniUpdateParticlePositionBuffer(address, positionBuffer);

        return positionBuffer;
    }


    /**
     * Same rules as getPositionBuffer, with one float per particle slot.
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
     * Refreshes on every call, and grows the array when the maximum count exceeds its length.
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
     * Same rules as getVelocityXBuffer, for the Y components.
     */
    public float[] getVelocityYBuffer(){

        int maxParticleCount = getMaxParticleCount();

        if( velocityYBuffer==null || velocityYBuffer.length<maxParticleCount ){
            velocityYBuffer = new float[ maxParticleCount ];
        }

        jniUpdateVelocityYBufferArray(address, velocityYBuffer);

        return velocityYBuffer;
    }


    public int getParticleCount()
    {
        return jniGetParticleCount(address);
    }


    public int getMaxParticleCount()
    {
        return jniGetMaxParticleCount(address);
    }


    /**
     * Parameter order must match the native implementation exactly.
     */
    private native int jniCountParticlesInShape(long address,
                                                long shapeAddress,
                                                float positionX,
                                                float positionY,
                                                float angle,
                                                boolean case2);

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
            long shapeAddress,
            float lifetime,
            int extraFlags,
            boolean hasLinearVelocity,
            float velocityX,
            float velocityY,
            float stretch,
            long groupAddress);

    private native long jniCreateParticleSystem(long worldAddress,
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
            long shapeAddress,
            float positionX,
            float positionY,
            float angle);

    private native int jniGetMaxParticleCount(long address);

    private native int jniGetParticleCount(long address);

    private native void jniUpdateParticlePositionBuffer(long address, float[] buffer);

    private native void jniUpdateWeightBuffer(long address, float[] buffer);


    private native void jniUpdateVelocityXBufferArray(long address, float[] buffer);

    private native void jniUpdateVelocityYBufferArray(long address, float[] buffer);

}
