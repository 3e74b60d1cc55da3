/*
 * Wraps a Box2D body that starts as a definition and becomes live once the physics system creates
 * it. Position and rotation go through a swappable state: DefBodyState reads the BodyDef before
 * creation, and LiveBodyState reads the body after. destroyBody acts only after createBody has
 * run, and it drops the world, state and fixture list.
 */
package com.oblara.engine.entity.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.List;

public class BodyComponent extends Component implements TransformProvider {

	private BodyState bodyState;
	private String name;
	
    private List<ShapeFixture> fixtures;

    private boolean created = false;
    private World world;
    
    /**
     * Left null unless set from this package; PhysicsWorld's dispatcher skips the callback for a
     * body whose callback is null.
     */
    ContactCallback contactCallback;

    public BodyComponent(List<ShapeFixture> fixtures, BodyDef bodyDef) {
        super("BodyComponent");
        this.fixtures = fixtures;
        bodyState = new DefBodyState(bodyDef, fixtures);
    }

    public Object getBody() {
    	return bodyState.getBody();
    }
    
    public void createBody(PhysicsWorld world) {
    	this.world = world.getWorld();

        // Create the physics body
    	BodyDef def = ((DefBodyState)bodyState).def;
        Body body = this.world.createBody(def);
        created = true;
        bodyState = new LiveBodyState(body);
        
        // Fixtures attach from the last index to the first: with three fixtures, index 2 gets its
        // Box2D fixture first and index 0 last.
        for(int i = this.fixtures.size() - 1; i >= 0; i--) {
        	ShapeFixture fixture = this.fixtures.get(i);
        	fixture.attach(this, body);
        }
    }
    
    @Override
    public void getPosition(Vector2 position) {
    	bodyState.getPosition(position);
    }
    
    @Override
    public float getRotation() {
    	return bodyState.getRotation();
    }
    
    public void destroyBody() {
    	if(created) {
    		created = false;
    		Body body = (Body)getBody();
    		world.destroyBody(body);
        	world = null;
        	bodyState = null;
        	fixtures = null;
    	}
    }
    
    public void setName(String name) {
    	this.name = name;
    }
	
    public String getName() {
    	return name;
    }

	public List<ShapeFixture> getFixtures() {
		return fixtures;
	}

}
