/*
 * Callback taking a long and an int for each particle event.
 */
package galsanix.libgdx.liquidfun;

public interface ParticleCallback
{

    public void onParticleEvent(long particleA, int contactA);

}
