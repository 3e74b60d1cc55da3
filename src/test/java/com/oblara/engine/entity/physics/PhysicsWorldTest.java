/*
 * Checks PhysicsWorld's contact routing: a static box at the origin and a ball moving toward it
 * each get their BodyComponent's ContactCallback, naming the other component, while a bare Box2D
 * body that also hits the box produces no callback on either side.
 */
package com.oblara.engine.entity.physics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhysicsWorldTest {

	/**
	 * Collects the other component of each begin contact; end contacts are ignored.
	 */
	static class Recorder implements ContactCallback {
		final List<BodyComponent> others = new ArrayList<BodyComponent>();
		@Override public void beginContact(BodyComponent owner, BodyComponent other, ShapeFixture ownerFixture, ShapeFixture otherFixture) {
			others.add(other);
		}
		@Override public void endContact(BodyComponent owner, BodyComponent other, ShapeFixture ownerFixture, ShapeFixture otherFixture) {
		}
	}

	/**
	 * Each body starts moving toward x = 0 at -5x: the ball at -2 moves at +10, the ground at 0
	 * does not move.
	 */
	private static BodyComponent body(BodyDef.BodyType type, float x, com.badlogic.gdx.physics.box2d.Shape shape) {
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(x, 0);
		def.linearVelocity.set(-x * 5, 0);
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.density = 1;
		return new BodyComponent(new ArrayList<ShapeFixture>(Collections.singletonList(new ShapeFixture(fd))), def);
	}

	@Test
	public void contactsReachBothOwnersButNotBodiesWithoutShapeFixture() {
		PhysicsWorld physics = new PhysicsWorld(false);
		PolygonShape box = new PolygonShape();
		box.setAsBox(1, 1);
		CircleShape circle = new CircleShape();
		circle.setRadius(0.5f);
		BodyComponent ground = body(BodyDef.BodyType.StaticBody, 0, box);
		BodyComponent ball = body(BodyDef.BodyType.DynamicBody, -2, circle);
		ground.createBody(physics);
		ball.createBody(physics);
		Recorder groundCalls = new Recorder(), ballCalls = new Recorder();
		ground.contactCallback = groundCalls;
		ball.contactCallback = ballCalls;

		// A particle of the particle system: a body whose fixture carries no ShapeFixture.
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		def.position.set(2, 0);
		// From x = 2 it moves at -10 toward the box's right edge at x = 1.
		def.linearVelocity.set(-10, 0);
		Body particle = physics.getWorld().createBody(def);
		particle.createFixture(circle, 1);

		// Ten steps of 1/60 s move the ball about 1.7 units, far more than the 0.5 gap between its
		// surface at -1.5 and the box's left edge at -1, so both contacts happen.
		for (int i = 0; i < 10; i++) {
			physics.getWorld().step(1 / 60f, 6, 3);
		}
		assertFalse(groundCalls.others.isEmpty());
		assertFalse(ballCalls.others.isEmpty());
		// Every recorded contact names the other component only; the particle's contact with the
		// box reached no callback.
		for (BodyComponent other : groundCalls.others) assertSame(ball, other);
		for (BodyComponent other : ballCalls.others) assertSame(ground, other);
	}
}
