/*
 * Pool that ParticleSystem draws ParticleGroup objects from; new objects start with address 0,
 * which createParticleGroup overwrites with the native group address after obtain.
 */
package galsanix.libgdx.liquidfun;

import com.badlogic.gdx.utils.Pool;

class ParticleGroupPool extends Pool<ParticleGroup> {

    final ParticleSystem particleSystem;

    ParticleGroupPool(ParticleSystem particleSystem, int initialCapacity, int max) {
        super(initialCapacity, max);

        this.particleSystem = particleSystem;
    }

    @Override
    protected ParticleGroup newObject() {
        return newParticleGroup();
    }

    protected ParticleGroup newParticleGroup() {
        return new ParticleGroup(0);
    }
}
