/*
 * Runs the Box2D world as a component system: accept builds an entity's body in this world, remove
 * destroys it, and update steps the simulation once per frame. A nested listener turns Box2D
 * contacts between ShapeFixtures into calls on each owning BodyComponent's ContactCallback. Step
 * durations are averaged and logged periodically, and once enabled a debug renderer syncs from the
 * world after each step.
 */
package com.oblara.engine.entity.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.oblara.engine.core.util.RollingAverage;
import com.oblara.engine.ecs.ComponentSystem;
import com.oblara.engine.ecs.Entity;
import com.oblara.engine.physics.BodyViewSync;
import com.zendelin.sudo.DebugLog;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.DisplayContainer;

import java.util.ArrayList;

public class PhysicsWorld extends ComponentSystem {

    private World world;

    /**
     * Stays false until enableDebugDraw also creates debugRenderer, so update never touches a null
     * renderer.
     */
    private boolean debugDraw;
    private int velocityIterations, positionIterations;

    private ArrayList<Entity> entities;

    private BodyViewSync debugRenderer;

    /**
     * Collects the millisecond duration of each step; update logs the average when the stepCount
     * cycle completes.
     */
    private RollingAverage stepTimer;
    private int stepCount;

    public PhysicsWorld(boolean sleepEnabled) {

        debugDraw = false;
        velocityIterations = 6;
        positionIterations = 3;

        entities = new ArrayList<Entity>();

        stepTimer = new RollingAverage(60);
        stepCount = 0;

        Vector2 gravity;
        // The gravity sign follows Sudo.isFlipped: flipped gives -9.8 on y, otherwise +9.8.
        if(Sudo.isFlipped()) {
            gravity = new Vector2(0, -9.80F);
        } else {
            gravity = new Vector2(0, 9.80F);
        }
        // Solver iterations per step are fixed here at 6 velocity and 3 position.
        world = new World(gravity, sleepEnabled);

        // Every contact is routed through the dispatcher, which passes on only contacts whose two
        // fixtures carry a ShapeFixture as user data (particle fixtures carry none).
        world.setContactListener(new ContactDispatcher());
    }

    public World getWorld() {
        return world;
    }

    @Override
    public boolean accept(Entity entity) {
    	BodyComponent body = (BodyComponent)entity.findByName("BodyComponent");
    	if(body != null) {
    		body.createBody(this);
    	}
        // Returns false in every case, after building a body for any entity that carries one;
        // ComponentEntity supplies it under the name BodyComponent.
        return false;
    }

    @Override
    public void remove(Entity entity) {
    	BodyComponent body = (BodyComponent)entity.findByName("BodyComponent");
    	if(body != null) {
    		// destroyBody does nothing for a body that was never created.
    		body.destroyBody();
    	}
    }

    @Override
    public void update() {
        long start = System.currentTimeMillis();

        // Advance the physics world by one timestep

        float step = 1.0F / Sudo.getFps();
        world.step(step, velocityIterations, positionIterations);

        if (debugDraw) {
            debugRenderer.sync(world);
        }

        long elapsed = System.currentTimeMillis() - start;
        stepTimer.add(elapsed);
        // Post-increment compares the old count, so logging happens on the 61st update, when the
        // count reads 60, and every 61 updates after the reset.
        if (stepCount++ >= 60) {
            stepCount = 0;
            DebugLog.info("millis elapsed in box2d step: " + stepTimer.average());
        }
    }

    public void enableDebugDraw(DisplayContainer container) {
        debugDraw = true;
        debugRenderer = new BodyViewSync(container);
    }

    private static class ContactDispatcher implements ContactListener {
    	
        @Override
        public void beginContact(Contact contact) {

            // When two shape fixtures begin a collision event, we dispatch the event
            // to the owners of each fixture.
            if (!isShapeContact(contact)) return;
            // isShapeContact has confirmed that both user data values are ShapeFixtures, so these
            // casts hold; each owner was set when its fixture attached.
            ShapeFixture a = (ShapeFixture) contact.getFixtureA().getUserData();
            ShapeFixture b = (ShapeFixture) contact.getFixtureB().getUserData();

            // Each side gets its own callback with itself as owner, so A sees (A, B) and B sees
            // (B, A).
            if(a.owner.contactCallback != null)
            	a.owner.contactCallback.beginContact(a.owner, b.owner, a, b);
            if(b.owner.contactCallback != null)
            	b.owner.contactCallback.beginContact(b.owner, a.owner, b, a);
        }

		/**
		 * Solving is left to Box2D; only begin and end events are forwarded.
		 */
		@Override public void preSolve(Contact contact, Manifold oldManifold){ }
		@Override public void postSolve(Contact contact, ContactImpulse impulse){ }
        @Override
        public void endContact(Contact contact) {

			if (!isShapeContact(contact)) return;
			ShapeFixture a = (ShapeFixture) contact.getFixtureA().getUserData();
            ShapeFixture b = (ShapeFixture) contact.getFixtureB().getUserData();

            if(a.owner.contactCallback != null)
            	a.owner.contactCallback.endContact(a.owner, b.owner, a, b);
            if(b.owner.contactCallback != null)
            	b.owner.contactCallback.endContact(b.owner, a.owner, b, a);
		}

        // Particles are bodies of the particle system whose fixtures have no ShapeFixture; their
        // contacts are not the game's.
        private static boolean isShapeContact(Contact contact) {
            return contact.getFixtureA().getUserData() instanceof ShapeFixture
                    && contact.getFixtureB().getUserData() instanceof ShapeFixture;
        }

    }
}
