/*
 * Starts the whole app in a Host, runs frames until its assets exist, then builds a ValveLevel and
 * calls its update, onBeforeStep and handleTouch directly while fill adds milk particles in chosen
 * boxes. Private fields are read with Peek, and toFrame advances the app's frame count so a test
 * runs at a chosen point of the 40-frame cycle. The level's Box2D bodies and joints are looked up
 * through its physics world.
 */
package com.zendelin.milkomaniac.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.AndroidLauncher;
import com.oblara.engine.entity.physics.BodyComponent;
import com.oblara.engine.input.InputEvent;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.DisplayContainer;

import galsanix.libgdx.liquidfun.ParticleGroupDef;
import host.Host;
import host.Peek;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level's rules: milk counted and removed in the bucket areas, refill, valve, and grabbing a milker. */
@RunWith(RobolectricTestRunner.class)
public class MilkWorldTest {

    private Host<AndroidLauncher> host;
    private ValveLevel level;

    @Before
    public void loadLevel() {
        host = Host.start(AndroidLauncher.class);
        // The app loads its assets on its first frames.
        while (GameAssets.getInstance() == null) {
            host.frames.frame();
        }
        level = new ValveLevel(new DisplayContainer());
    }

    @Test
    public void milkInTheBucketAndAtThePipeEndMakesTheLitres() {
        // Frame 1 of the cycle, so the checks run at a fixed point of it.
        toFrame(1);
        int before = level.particleSystem.getParticleCount();
        int inBucket = fill(2, 10, 2, 6);
        int atPipeEnd = fill(28.2f, 30.6f, 1.7f, 3.3f);
        // Box in world units; the bucket box above is x 2..10, y 2..6 and the pipe-end box x
        // 28.2..30.6, y 1.7..3.3.
        fill(0, 10, -10, -4); // below the level: removed, never counted

        level.update();
        // One update counts the bucket's and the pipe end's particles; each counts as 0.004, so
        // 100 particles would make 0.4.
        assertEquals(inBucket + atPipeEnd, level.getTotalMilk());
        assertEquals((inBucket + atPipeEnd) * 0.004f, level.getMilkAmount(), 1e-5f);
        // The pipe-end and below-level particles are removed while the bucket's stay, so the count
        // grows by inBucket only.
        assertEquals(before + inBucket, level.particleSystem.getParticleCount());

        level.update();
        // The bucket's particles are still there, yet a second update leaves the total unchanged,
        // so none is counted twice.
        assertEquals(inBucket + atPipeEnd, level.getTotalMilk());
    }

    @Test
    public void theUdderIsRefilledWhileItHoldsFewerThan650() {
        toFrame(0);
        int before = level.particleSystem.getParticleCount();
        level.onBeforeStep();
        // At frame 0 of the cycle onBeforeStep adds milk to the still-empty udder.
        assertTrue(level.particleSystem.getParticleCount() > before);

        // Filling the udder box x 1..29, y 46..53 brings it past the limit, so the next call adds
        // nothing.
        fill(1, 29, 46, 53);
        int full = level.particleSystem.getParticleCount();
        level.onBeforeStep();
        assertEquals(full, level.particleSystem.getParticleCount());
    }

    @Test
    public void theValveOpensOnceTheBucketHoldsMoreThan950() {
        toFrame(20);
        Body valve = null;
        for (Body body : bodies()) {
            // The valve is taken to be the level's kinematic body; the last one found is kept.
            if (body.getType() == BodyDef.BodyType.KinematicBody) valve = body;
        }
        fill(1.5f, 12, 2, 11);
        level.update();
        level.onBeforeStep();
        // A 10.5 by 9 box of milk is not enough, so the valve does not turn.
        assertEquals(0, valve.getAngularVelocity(), 0);

        fill(12.5f, 24.5f, 2, 12);
        level.update();
        level.onBeforeStep();
        // A second box beside the first passes the limit, and the valve turns at pi/2 rad/s.
        assertEquals(Math.PI / 2, valve.getAngularVelocity(), 1e-6);
    }

    @Test
    public void aTouchNearATipHoldsItsMilkerUntilReleased() {
        Body ground = body("groundBody"), milker = body("milker1Body"), tip = body("tipBlades1Body");
        // Touch coordinates are world coordinates times 24, so the touch lands on the tip's
        // centre.
        float x = tip.getWorldCenter().x * 24, y = tip.getWorldCenter().y * 24;

        // The first event creates a mouse joint from the ground to the milker, moves the milker
        // onto the tip's centre and clears the left distance joint.
        level.handleTouch(InputEvent.obtain(null, null, 2, 0, x, y, x + 30, y, 1));
        MouseJoint hold = null;
        for (Joint joint : joints()) {
            if (joint.getType() == JointDef.JointType.MouseJoint) hold = (MouseJoint) joint;
        }
        assertSame(ground, hold.getBodyA());
        assertSame(milker, hold.getBodyB());
        assertEquals(tip.getWorldCenter(), milker.getPosition());
        assertNull(Peek.field(level, MilkWorld.class, "leftDistanceJoint"));

        level.handleTouch(InputEvent.obtain(null, null, 1, 0, x, y, x, y - 48, 1));
        // Moving 48 stage units down is 2 world units, so the target's y becomes y / 24 - 2.
        assertEquals(y / 24 - 2, hold.getTarget().y, 1e-4f);

        // The last event ends the hold: no mouse joint is left, and a distance joint ties the tip
        // again.
        level.handleTouch(InputEvent.obtain(null, null, 4, 0, x, y, x, y - 48, 1));
        DistanceJoint tie = Peek.field(level, MilkWorld.class, "leftDistanceJoint");
        assertNotNull(tie);
        assertSame(tip, tie.getBodyA());
        for (Joint joint : joints()) {
            assertTrue(joint.getType() != JointDef.JointType.MouseJoint);
        }
    }

    /** Runs the app's frames until the frame count is the given one modulo ValveLevel's 40-frame cycle. */
    private void toFrame(int mod40) {
        // If the count already matches, no frame runs.
        while (Sudo.getFrameCount() % 40 != mod40) {
            host.frames.frame();
        }
    }

    /** Fills a box (world units) with particles of the level's milk, as a spawner does. */
    private int fill(float x0, float x1, float y0, float y1) {
        PolygonShape box = new PolygonShape();
        // The four corners listed counter-clockwise as a polygon.
        box.set(new float[] {x0, y0, x1, y0, x1, y1, x0, y1});
        ParticleGroupDef def = new ParticleGroupDef();
        def.shape = box;
        // Returns how many particles the new group got, which the tests add up to compare with the
        // level's counts.
        return level.particleSystem.createParticleGroup(def).getParticleCount();
    }

    private Body body(String field) {
        // Reads a private BodyComponent field of MilkWorld by name and returns its Box2D body.
        return (Body) ((BodyComponent) Peek.field(level, MilkWorld.class, field)).getBody();
    }

    private Array<Body> bodies() {
        // A new Array filled with every body now in the level's Box2D world.
        Array<Body> bodies = new Array<Body>();
        level.getPhysics().getPhysicsWorld().getWorld().getBodies(bodies);
        return bodies;
    }

    private Array<Joint> joints() {
        // A new Array filled with every joint now in the level's Box2D world.
        Array<Joint> joints = new Array<Joint>();
        level.getPhysics().getPhysicsWorld().getWorld().getJoints(joints);
        return joints;
    }
}
