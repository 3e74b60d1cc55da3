/*
 * Same fields as ParticleBinding: a World and a native fixture address from the constructor, and a
 * public particleSystem left null.
 */
package galsanix.libgdx.liquidfun;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class ParticleContext
{

    public ParticleSystem particleSystem;

    public long address;
    public World world;

    private Vector2 scratchVector = new Vector2();

    public ParticleContext(World world, long fixtureAddress)
    {
        this.address = fixtureAddress;
        this.world = world;
    }

}
