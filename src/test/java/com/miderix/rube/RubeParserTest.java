/*
 * Checks that RubeParser turns the class-path resource /rube/world.json into RubeWorldData. It
 * covers body types, angles and custom properties of float, int, string and bool kinds, fixture
 * shapes and filters, and typed joint data looked up by name. load is shared with RubeUtilsTest,
 * which builds physics from the same data. A second test parses an inline document whose custom
 * property is a vec2 and expects UnsupportedOperationException.
 */
package com.miderix.rube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.JointDef;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class RubeParserTest {

	static RubeWorldData load() {
		// The leading slash resolves the resource from the root of the class path, not from this
		// package.
		return new RubeParser().parse(RubeParserTest.class.getResourceAsStream("/rube/world.json"));
	}

	@Test
	public void parsesBodiesFixturesJointsAndCustomPropertiesOfEachKind() {
		RubeWorldData world = load();

		RubeBodyData box = world.getBodyWithName("box");
		assertEquals(BodyDef.BodyType.DynamicBody, box.getType());
		assertEquals(BodyDef.BodyType.StaticBody, world.getBodyWithName("ground").getType());
		assertEquals(0.25f, box.getAngle(), 0f);
		assertEquals(Float.valueOf(1.5f), box.getCustomProperty("scale"));
		assertEquals(Integer.valueOf(1), box.getCustomProperty("custom_flags"));
		assertEquals("tank_bot", box.getCustomProperty("poly_comp"));
		assertEquals(Boolean.TRUE, box.getCustomProperty("template"));
		// A property that a body does not carry reads as null, not as false.
		assertNull(world.getBodyWithName("wheel").getCustomProperty("template"));

		RubeFixtureData floor = world.getFixturePropWithName("floor", "ground");
		assertEquals(Integer.valueOf(3), floor.getCustomProperty("comp_index"));
		assertEquals(4, ((RubePolygonShapeData) floor.getShape()).getVertices().getLength());
		assertEquals(0x0001, floor.getFilterCategoryBits());
		assertEquals(0xFFFF, floor.getFilterMaskBits());
		RubeFixtureData bump = world.getFixturePropWithName("bump");
		assertTrue(bump.isSensor());
		assertEquals(4, bump.getFilterCategoryBits());
		assertEquals(0.5f, ((RubeCircleShapeData) bump.getShape()).getRadius(), 0f);
		assertTrue(world.getFixturePropWithName("wall").getShape() instanceof RubeChainShapeProps);

		List<RubeJointData> joints = world.getJointDatas();
		// Nine entries include the one at index 8, whose joint type the parser does not know.
		assertEquals(9, joints.size());
		RubeRevoluteJointData hinge = (RubeRevoluteJointData) world.getJointWithName("hinge");
		assertEquals(JointDef.JointType.RevoluteJoint, hinge.getType());
		assertTrue(hinge.isEnableLimit());
		assertEquals(0.5f, hinge.getUpperLimit(), 0f);
		RubePrismaticJointData slide = (RubePrismaticJointData) world.getJointWithName("slide");
		assertEquals(1f, slide.getLocalAxisA().y, 0f);
		assertEquals(-1f, slide.getLowerLimit(), 0f);
		RubeDistanceJointData rod = (RubeDistanceJointData) world.getJointWithName("rod");
		assertEquals(2f, rod.getLength(), 0f);
		assertEquals(4f, rod.getFrequency(), 0f);
		assertEquals(0.5f, rod.getDampingRatio(), 0f);
		// getBodyB is an index into the body list, and RubeUtilsTest looks up components with it.
		assertEquals(2, rod.getBodyB());
		assertTrue(world.getJointWithName("axle") instanceof RubeWheelJointData);
		// A joint type the parser does not know is read as a null entry.
		assertNull(joints.get(8));
	}

	@Test
	public void customPropertyOfAnotherKindIsRefused() {
		// The only custom property has the vec2 kind.
		String json = "{\"body\":[{\"name\":\"b\",\"customProperties\":[{\"name\":\"v\",\"vec2\":{\"x\":1.0,\"y\":2.0}}]}],\"joint\":[]}";
		try {
			new RubeParser().parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
			// Reaching fail means parse returned instead of throwing.
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}
}
