/*
 * Runs EntityWorld under Robolectric with a Sudo instance in place. One test checks that adds and
 * removes asked for during an update are deferred; the other checks that joining entities get
 * Box2D bodies in the world's physics, are moved by its steps and get debug views. Each test
 * builds its own world, and the @Before method installs a do-nothing Application when Gdx.app is
 * unset, then creates the Sudo instance.
 */
package com.oblara.engine.ecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.oblara.engine.core.display.shape.ShapeActor;
import com.oblara.engine.entity.ComponentEntity;
import com.oblara.engine.entity.physics.BodyComponent;
import com.oblara.engine.entity.physics.ShapeFixture;
import com.oblara.engine.entity.physics.Updatable;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.SudoConfig;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.DisplayContainer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntityWorldTest {

	@Before
	public void startEngine() {
		if (Gdx.app == null) { // DebugLog writes through Gdx.app; no application runs here
			// The proxy answers every Application call with null, so void calls such as logging do
			// nothing.
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class }, (p, m, a) -> null);
		}
		SudoConfig config = new SudoConfig();
		config.flipped = true;
		config.fps = 60;
		Sudo.getHook().createInstance(config);
	}

	/**
	 * A minimal Entity: no work on attach and no components to find by name or type.
	 */
	static class Plain extends Entity {
		@Override protected void onAttach() {}
		@Override public com.oblara.engine.entity.physics.Component findByName(String name) { return null; }
		@Override public Object findByType(Class<?> clazz) { return null; }
	}

	/**
	 * An Updatable entity that, in the first update after toAdd is set, asks its world to add one
	 * entity and remove another, then records the world each reports right after the calls,
	 * showing whether the changes applied at once.
	 */
	static class Script extends Plain implements Updatable {
		Entity toAdd, toRemove;
		EntityWorld addedWorld, removedWorld;

		@Override public void update() {
			// Once toAdd is cleared, later updates repeat nothing, so each test step triggers the
			// pair exactly once.
			if (toAdd == null) return;
			world.addEntity(toAdd);
			world.removeEntity(toRemove);
			addedWorld = toAdd.world;
			removedWorld = toRemove.world;
			toAdd = null;
		}
	}

	@Test
	public void addAndRemoveMadeDuringAnUpdateWaitForItsEnd() {
		EntityWorld world = new EntityWorld();
		Plain early = new Plain();
		Plain late = new Plain();
		Script script = new Script();
		script.toAdd = late;
		script.toRemove = early;
		world.addEntity(early);
		world.addEntity(script);

		// During this update the calls are only recorded: late has no world yet and early still
		// has one; by its end early is gone, while late waits for the next update.
		world.update();
		assertNull(script.addedWorld);
		assertSame(world, script.removedWorld);
		assertNull(early.world);

		// A deferred add is made when the next update starts.
		assertNull(late.world);
		world.update();
		assertSame(world, late.world);

		// An entity added and removed in the same update never joins.
		Plain brief = new Plain();
		script.toAdd = brief;
		script.toRemove = brief;
		// The first update records the pair; the second is where a deferred add would land, as it
		// did for late.
		world.update();
		world.update();
		assertNull(brief.world);
	}

	/**
	 * Builds a BodyComponent for a circle of radius 0.5 and density 1 at (x, y) in world units;
	 * the test reads its Body only after addEntity.
	 */
	private static BodyComponent ball(BodyDef.BodyType type, float x, float y) {
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(x, y);
		CircleShape shape = new CircleShape();
		shape.setRadius(0.5f);
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.density = 1;
		return new BodyComponent(new ArrayList<ShapeFixture>(Collections.singletonList(new ShapeFixture(fd))), def);
	}

	@Test
	public void addedEntityGetsItsBodyIsSteppedAndDrawnByTheDebugView() {
		EntityWorld world = new EntityWorld();
		world.setDebugDraw(true);
		// With debug drawing on, the stage's first child is taken as the layer that holds the
		// debug views.
		DisplayContainer layer = (DisplayContainer) world.getStage().getChild(0);

		ComponentEntity anchor = new ComponentEntity();
		anchor.attach(ball(BodyDef.BodyType.StaticBody, 0, 10));
		ComponentEntity falling = new ComponentEntity();
		BodyComponent body = ball(BodyDef.BodyType.DynamicBody, 3, 10);
		falling.attach(body);
		world.addEntity(anchor);
		world.addEntity(falling);

		Body live = (Body) body.getBody();
		// The body lives in the world's own Box2D World, showing addEntity created it there.
		assertSame(world.getPhysicsWorld().getWorld(), live.getWorld());
		RevoluteJointDef jd = new RevoluteJointDef();
		// Pins the ball at (3, 10) to the static anchor with a revolute joint at (2, 10), one unit
		// to its left, so gravity swings it down.
		jd.initialize((Body) ((BodyComponent) anchor.findByName("BodyComponent")).getBody(), live, live.getPosition().cpy().add(-1, 0));
		world.getPhysicsWorld().getWorld().createJoint(jd);

		world.update();
		world.update();
		// Two updates step the physics, and the pinned ball drops below its start height of 10.
		assertTrue(live.getPosition().y < 10);

		// One view per body, then one per joint.
		assertEquals(3, layer.getChildCount());
		// The anchor's view sits at x = 0, so whichever of the first two children is not at 0 is
		// the falling ball's view.
		Actor view = layer.getChild(layer.getChild(0).getX() == 0 ? 1 : 0);
		// The view sits at the body's position times 24, the scale these assertions expect between
		// world and stage units.
		assertEquals(live.getPosition().x * 24, view.getX(), 1e-3f);
		assertEquals(live.getPosition().y * 24, view.getY(), 1e-3f);
		assertEquals(1, ((DisplayContainer) view).getChildCount());
		assertEquals(2, ((ShapeActor) layer.getChild(2)).getShapes().getShapes().size());

		world.removeEntity(falling);
		// Removing the entity outside an update takes its body out of the physics world at once,
		// leaving only the anchor's.
		assertEquals(1, world.getPhysicsWorld().getWorld().getBodyCount());

		// An entity with no body joins too.
		ComponentEntity bare = new ComponentEntity();
		world.addEntity(bare);
		assertSame(world, bare.world);
	}
}
