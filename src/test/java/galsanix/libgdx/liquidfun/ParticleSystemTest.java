/*
 * Exercises ParticleSystem in a Box2D World with gravity -9.8: filling shapes with particle
 * groups, letting them fall onto a fixture, adding particles to an existing group, counting and
 * destroying particles inside a shape, and the particle cap. It reads particle state through the
 * position and velocity buffers and checks that each group keeps one contiguous range given by its
 * buffer index and count.
 */
package galsanix.libgdx.liquidfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {

	private final World world = new World(new Vector2(0, -9.8f), false);

	/**
	 * Particles of radius 0.1 with the given maximum, in the test's world.
	 */
	private ParticleSystem system(int max) {
		ParticleSystemDef def = new ParticleSystemDef();
		def.radius = 0.1f;
		def.maxParticleCount = max;
		return new ParticleSystem(world, def);
	}

	/**
	 * An unrotated box of the given half sizes centred at (x, y).
	 */
	private static PolygonShape box(float halfWidth, float halfHeight, float x, float y) {
		PolygonShape box = new PolygonShape();
		box.setAsBox(halfWidth, halfHeight, new Vector2(x, y), 0);
		return box;
	}

	/**
	 * Creates a viscous group filling the shape; when group is given, the particles join it
	 * instead of forming a new group.
	 */
	private static ParticleGroup fill(ParticleSystem system, Shape shape, ParticleGroup group) {
		ParticleGroupDef def = new ParticleGroupDef();
		def.flags.add(ParticleDef.ParticleType.b2_viscousParticle);
		def.shape = shape;
		def.group = group;
		return system.createParticleGroup(def);
	}

	@Test
	public void groupFillsItsShapeThenFallsOntoFixturesWithTheBuffersFollowing() {
		// A static ground box 200 wide whose top is at y = 0.5.
		world.createBody(new BodyDef()).createFixture(box(100, 0.5f, 0, 0), 0);
		ParticleSystem system = system(1000);
		CircleShape circle = new CircleShape();
		circle.setPosition(new Vector2(0, 4));
		circle.setRadius(1);

		ParticleGroup group = fill(system, circle, null);
		// a 0.15 grid in a circle of radius 1: about pi / 0.15^2 = 140 points
		assertTrue(system.getParticleCount() > 120 && system.getParticleCount() < 160);
		assertEquals(0, group.getBufferIndex());
		assertEquals(system.getParticleCount(), group.getParticleCount());
		// A copy, so the start positions survive later buffer updates.
		float[] start = system.getPositionBuffer(true).clone();
		for (int i = 0; i < group.getParticleCount(); i++) {
			assertTrue(new Vector2(start[2 * i], start[2 * i + 1]).dst(0, 4) <= 1);
		}

		for (int i = 0; i < 20; i++) world.step(1 / 60f, 6, 3);
		float[] position = system.getPositionBuffer(true);
		float[] velocityY = system.getVelocityYBuffer();
		// After 20 steps, a third of a second, particle 0 is lower and falling faster than 1
		// unit/s; free fall would give about 3.3.
		assertTrue(position[1] < start[1] && velocityY[0] < -1);

		// 600 more steps, 10 s, let all particles settle.
		for (int i = 0; i < 600; i++) world.step(1 / 60f, 6, 3);
		position = system.getPositionBuffer(true);
		for (int i = 0; i < system.getParticleCount(); i++) {
			assertTrue(position[2 * i + 1] > 0.5f); // rests on the ground box, whose top is at 0.5
		}
		assertEquals(0, system.getVelocityYBuffer()[0], 0.5f);
	}

	@Test
	public void joiningAGroupKeepsItOneRangeAndGivesItBack() {
		ParticleSystem system = system(1000);
		ParticleGroup milk = fill(system, box(0.5f, 0.5f, 0, 10), null);
		ParticleGroup other = fill(system, box(0.5f, 0.5f, 3, 10), null);
		int before = system.getParticleCount();

		// Milk at x 0 fills the first range and other at x 3 the next; the joined particles at x 6
		// go right after milk's range, so other's index moves up by the added count.
		ParticleGroup joined = fill(system, box(0.5f, 0.5f, 6, 10), milk);
		int milkCount = system.getParticleCount() - other.getParticleCount();
		assertTrue(system.getParticleCount() > before);
		assertEquals(0, joined.getBufferIndex());
		assertEquals(milkCount, joined.getParticleCount());
		assertEquals(milkCount, milk.getParticleCount());
		assertEquals(milkCount, other.getBufferIndex());
		float[] position = system.getPositionBuffer(true);
		assertEquals(6, position[2 * (milkCount - 1)], 0.5f); // the joined particles end milk's range
		// The next slot is other's first particle, still at x 3.
		assertEquals(3, position[2 * milkCount], 0.5f);
	}

	@Test
	public void countingInAShapeLeavesTheParticlesAndDestroyingRemovesThem() {
		ParticleSystem system = system(1000);
		ParticleGroup left = fill(system, box(0.5f, 0.5f, 0, 10), null);
		ParticleGroup right = fill(system, box(0.5f, 0.5f, 3, 10), null);
		int each = left.getParticleCount();
		int total = system.getParticleCount();
		PolygonShape probe = box(0.8f, 0.8f, 0, 0);
		// A 1.6 square turned 0.3 rad about (0, 10) reaches at most about 1.0 from the centre, so
		// it covers the left group's 1 by 1 box and stays clear of the right group starting at x
		// 2.5.
		Transform atLeft = new Transform(new Vector2(0, 10), 0.3f);

		assertEquals(each, system.countParticlesInShape(probe, atLeft, true));
		assertEquals(each, system.countParticlesInShape(probe, atLeft, true));
		// Counting twice gives the same result and removes nothing.
		assertEquals(total, system.getParticleCount());

		// Destroying takes exactly the left group's particles; the right group then starts at
		// index 0.
		assertEquals(each, system.destroyParticlesInShape(probe, atLeft));
		assertEquals(0, system.countParticlesInShape(probe, atLeft, true));
		assertEquals(total - each, system.getParticleCount());
		assertEquals(0, left.getParticleCount());
		assertEquals(0, right.getBufferIndex());
		assertEquals(total - each, right.getParticleCount());
		// This world holds no other bodies, so its body count matches the particles left.
		assertEquals(total - each, world.getBodyCount());
		assertEquals(3, system.getPositionBuffer(true)[0], 0.5f);
	}

	@Test
	public void theCountNeverPassesTheMaximum() {
		ParticleSystem system = system(50);
		ParticleGroup group = fill(system, box(1, 1, 0, 10), null);
		fill(system, box(1, 1, 5, 10), group);
		// Each 2 by 2 box holds far more than 50 grid points, so the first fill stops at 50 and
		// the joined second adds none.
		assertEquals(50, system.getParticleCount());
		assertEquals(50, group.getParticleCount());
		assertEquals(50, world.getBodyCount());
	}
}
