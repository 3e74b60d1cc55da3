package galsanix.libgdx.liquidfun;

/**
 * Read only when ParticleSystem is constructed, where every field is passed to the native system.
 * Changing a def afterwards has no effect on an existing system.
 */
public class ParticleSystemDef
{

    /// Enables strict contact checking between different particle groups.
    public boolean strictContactCheck = false;

    /// Specifies the density of particles.
    public float density = 1.0f;

    /// Specifies the gravity applied to particles.
    public float gravityScale = 1.0f;

    /// Particle behavior flags.
    public int flags = 0;

    /// Specifies the radius of the internal particle representation.
    public float radius = 1.0f;

    /// Pressure response strength.
    public float pressureStrength = 0.05f;

    /// Damping response strength.
    public float dampingStrength = 1.0f;

    /// Elastic response strength.
    public float elasticStrength = 0.25f;

    /// Spring response strength.
    public float springStrength = 0.25f;

    /// Viscous response strength.
    public float viscousStrength = 0.25f;

    /// Surface tension pressure response strength.
    public float surfaceTensionStrength = 0.2f;

    /// Repulsive response strength.
    public float repulsiveStrength = 0.2f;

    /// Powder response strength.
    public float powderStrength = 0.2f;

    /// Static pressure response strength.
    public float staticPressureStrength = 0.2f;

    /// Color mixing response strength.
    public float colorMixingStrength = 1.0f;

    /// Ball response strength.
    public float ballStrength = 0.5f;

    /// Solid collision response strength.
    public float solidStrength = 0.5f;

    /// Particle system maximum count.
    public int maxParticleCount = 8;

    public float lifetimeGranularity = 0.5f;

    public boolean destroyByAge = true;

    /**
     * Defaults to one sixtieth, about 0.0167.
     */
    public float timeStep = 1.0f / 60.0f;

}
