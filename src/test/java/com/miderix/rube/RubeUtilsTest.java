/*
 * Builds a Box2D world from the parsed test level through RubeUtils. Each RubeBodyData becomes a
 * BodyComponent created in one PhysicsWorld, and each joint is then created between the components
 * that its body indices select. Revolute, prismatic, distance and weld joints must come out with
 * matching types, bodies and limits; other joint types must throw UnsupportedOperationException.
 * Gdx.app and a Sudo instance are set up before any body is made.
 */
package com.miderix.rube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef.JointType;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.utils.Array;
import com.oblara.engine.entity.physics.BodyComponent;
import com.oblara.engine.entity.physics.PhysicsWorld;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.SudoConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RubeUtilsTest {

	@Test
	public void buildsBodiesFixturesAndEachSupportedJointBetweenItsBodies() {
		if (Gdx.app == null) { // DebugLog writes through Gdx.app; no application runs here
			// The proxy answers every call with null, so logging does nothing.
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class }, (p, m, a) -> null);
		}
		// Unflipped: y is mirrored, so positions and angles are mirrored too.
		Sudo.getHook().createInstance(new SudoConfig());
		RubeWorldData data = RubeParserTest.load();
		PhysicsWorld physics = new PhysicsWorld(false);
		List<BodyComponent> comps = new ArrayList<BodyComponent>();
		// Components are added in body order, so a joint's body indices can select them with
		// comps.get.
		for (RubeBodyData bodyData : data.getBodyDatas()) {
			BodyComponent comp = RubeUtils.createBodyComponent(bodyData);
			comp.createBody(physics);
			comps.add(comp);
		}

		// Index 1 is the box, and index 0 is the ground.
		assertEquals("box", comps.get(1).getName());
		Body box = (Body) comps.get(1).getBody();
		assertEquals(BodyDef.BodyType.DynamicBody, box.getType());
		// The parsed angle of 0.25 comes out as -0.25 because y is mirrored.
		assertEquals(-0.25f, box.getAngle(), 1e-6f);
		assertEquals(-5f, box.getPosition().y, 1e-6f);
		EnumSet<Shape.Type> groundShapes = EnumSet.noneOf(Shape.Type.class);
		// The ground carries a polygon, a chain and a circle, and only the circle must be a sensor
		// with category 4.
		for (Fixture fixture : ((Body) comps.get(0).getBody()).getFixtureList()) {
			groundShapes.add(fixture.getType());
			if (fixture.getType() == Shape.Type.Circle) {
				assertTrue(fixture.isSensor());
				assertEquals(4, fixture.getFilterData().categoryBits);
			}
		}
		assertEquals(EnumSet.of(Shape.Type.Polygon, Shape.Type.Chain, Shape.Type.Circle), groundShapes);

		EnumSet<JointType> supported = EnumSet.of(JointType.RevoluteJoint, JointType.PrismaticJoint, JointType.DistanceJoint, JointType.WeldJoint);
		int refused = 0;
		for (RubeJointData jointData : data.getJointDatas()) {
			// The null entry for the unknown joint type is skipped.
			if (jointData == null) continue;
			BodyComponent a = comps.get(jointData.getBodyA());
			BodyComponent b = comps.get(jointData.getBodyB());
			if (supported.contains(jointData.getType())) {
				Joint joint = RubeUtils.createJoint(jointData, a, b);
				assertEquals(jointData.getType(), joint.getType());
				// Each joint links exactly the bodies of the components it was given, in the same
				// order.
				assertSame(a.getBody(), joint.getBodyA());
				assertSame(b.getBody(), joint.getBodyB());
			} else {
				try {
					RubeUtils.createJoint(jointData, a, b);
					fail(jointData.getName());
				} catch (UnsupportedOperationException expected) {
					refused++;
				}
			}
		}
		// Of the 9 entries, one is null, 4 are built and 4 are refused; the world's joint count of
		// 4 shows that the refused ones added nothing.
		assertEquals(4, refused);
		assertEquals(4, physics.getWorld().getJointCount());

		Array<Joint> joints = new Array<Joint>();
		physics.getWorld().getJoints(joints);
		for (Joint joint : joints) {
			// The limits and frequency read by the parser reach the built joints unchanged.
			if (joint instanceof RevoluteJoint) assertEquals(0.5f, ((RevoluteJoint) joint).getUpperLimit(), 1e-6f);
			if (joint instanceof PrismaticJoint) assertEquals(-1f, ((PrismaticJoint) joint).getLowerLimit(), 1e-6f);
			if (joint instanceof DistanceJoint) assertEquals(4f, ((DistanceJoint) joint).getFrequency(), 1e-6f);
		}
	}
}
