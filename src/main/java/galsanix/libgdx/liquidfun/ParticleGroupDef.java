package galsanix.libgdx.liquidfun;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;

/**
 * Read by ParticleSystem.createParticleGroup, which fills the shape with particles.
 */
public class ParticleGroupDef
{

    /**
     * Group flags are kept apart from ParticleDef.ParticleType. Both sets use bits 1 to 4, so a
     * value from one means nothing in the other.
     */
    public enum ParticleGroupType
    {
        /**
         * Each value is one distinct bit, starting at bit 0, so none is zero and any set can be
         * ORed without overlap.
         */
        b2_solidParticleGroup(1 << 0),
        b2_rigidParticleGroup(1 << 1),
        b2_particleGroupCanBeEmpty(1 << 2),
        b2_particleGroupWillBeDestroyed(1 << 3),
        b2_particleGroupNeedsUpdateDepth(1 << 4);

        private final int value;

        ParticleGroupType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    /// The particle-behavior flags.
    public final Array<ParticleDef.ParticleType> flags = new Array<ParticleDef.ParticleType>();

    /// The group-construction flags.
    public final Array<ParticleGroupType> groupFlags = new Array<ParticleGroupType>();

    /// The world position of the group; the shape is moved by it.
    public final Vector2 position = new Vector2();

    /// The world angle of the group in radians.
    public float angle;

    /// The linear velocity of the group's origin in world co-ordinates.
    public final Vector2 linearVelocity = new Vector2();

    /// The angular velocity of the group.
    public float angularVelocity;

    /// The color of all particles in the group.
    public final Color color = new Color();

    /// The strength of cohesion among the particles in a group with flag b2_elasticParticle or b2_springParticle.
    public float strength = 1;

    /// The shape where particles will be added.
    public Shape shape;

    /// The interval of particles in the shape; 0 means the default, three quarters of a particle's diameter.
    public float stride;

    /// The number of particles in addition to ones added in the shape.
    public int particleCount;

    /// The initial position of the extra particle, or null.
    public Vector2 positionData;

    /// Lifetime of the particles in seconds; 0 or less means infinite.
    public float lifetime;

    /// An existing particle group to which the particles will be added.
    public ParticleGroup group;

}
