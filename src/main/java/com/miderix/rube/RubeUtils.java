/*
 * Turns parsed scene data into physics objects. createBodyComponent builds a BodyDef and one
 * ShapeFixture per fixture entry, and each fixture gets its shape from createShape. createJoint
 * builds Box2D joints between two body components whose getBody() already returns a Box2D body.
 * The converters consult Sudo.isFlipped(): when it is true, values pass through as stored; when
 * false, the y components of positions, velocities, vertices, anchors and axes are negated, and
 * angles and angular speeds change sign, so bodies, shapes and joints must be built under the same
 * setting. Polygon and circle conversion reuse static scratch storage between calls.
 */
package com.miderix.rube;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.FrictionJoint;
import com.badlogic.gdx.physics.box2d.joints.MotorJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.oblara.engine.entity.physics.BodyComponent;
import com.oblara.engine.entity.physics.ShapeFixture;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.DebugLog;

import java.util.ArrayList;

public class RubeUtils
{
	/**
	 * Capacity of the shared polygon buffer in vertices; a polygon with more vertices than this
	 * would index past the end of sTmpVertexBuffer.
	 */
	private static final int MAX_POLYGON_VERTICES = 20;

	/**
	 * Scratch vector reused by createCircleShape to pass the centre, so no Vector2 is allocated
	 * for each circle.
	 */
	private static Vector2 sTmpVector = new Vector2();
	/**
	 * Interleaved x,y scratch array for createPolygonShape, two floats per vertex. Only its first
	 * len*2 entries are passed on, so values left over from a larger earlier polygon are ignored.
	 */
	private static final float[] sTmpVertexBuffer = new float[MAX_POLYGON_VERTICES * 2];


	/**
	 * Converts one body's data into a BodyComponent. Fixtures are converted first, in list order,
	 * and a null fixture list yields a component with no fixtures.
	 */
	public static BodyComponent createBodyComponent(RubeBodyData bodyProps){

		ArrayList<RubeFixtureData> fixtureDatas = bodyProps.getFixtures();

		ArrayList<ShapeFixture> bodyFixtures = new ArrayList<ShapeFixture>();
		if(fixtureDatas!=null)
			for(int i=0; i<fixtureDatas.size(); i++) {
				RubeFixtureData rubeFixtureData = fixtureDatas.get(i);

				ShapeFixture bodyFixture = createBodyFixture(rubeFixtureData);
				bodyFixtures.add(bodyFixture);
			}

		BodyDef bd = new BodyDef();
		bd.awake = bodyProps.isAwake();
		bd.angle = bodyProps.getAngle();
		bd.angularDamping = bodyProps.getAngularDamping();
		bd.angularVelocity = bodyProps.getAngularVelocity();
		bd.linearDamping = bodyProps.getLinearDamping();
		bd.fixedRotation = bodyProps.isFixedRotation();
		bd.bullet = bodyProps.isBullet();

		// Flip the y-axis...
		if(Sudo.isFlipped()) {
			// In the unmirrored case velocity and position are copied as stored, and the angle and
			// angular velocity assigned above stay as they are.
			bd.linearVelocity.set(bodyProps.getLinearVelocity());
			bd.position.set(bodyProps.getPosition());
		}
		else {
			// Example: a velocity of (2, 3) becomes (2, -3) and a position of (1, 5) becomes (1,
			// -5). The mirror also turns rotations the other way, so angle and spin change sign.
			bd.linearVelocity.set(bodyProps.getLinearVelocity().x, -bodyProps.getLinearVelocity().y);
			bd.position.set(bodyProps.getPosition().x, -bodyProps.getPosition().y);
			bd.angle = -bodyProps.getAngle();
			bd.angularVelocity = -bodyProps.getAngularVelocity();
		}

		bd.type = bodyProps.getType();

		BodyComponent bodyComp = new BodyComponent(bodyFixtures, bd);
		bodyComp.setName(bodyProps.getName());

		return bodyComp;
	}


	/**
	 * Builds a FixtureDef whose shape comes from createShape, copies the material and filter
	 * settings into it, and wraps it in a ShapeFixture.
	 */
	public static ShapeFixture createBodyFixture(RubeFixtureData fixtureData){

		FixtureDef fd = new FixtureDef();
		RubeShapeData shapeProps = fixtureData.getShape();
		fd.shape = RubeUtils.createShape(shapeProps);
		fd.density = fixtureData.getDensity();
		fd.restitution = fixtureData.getRestitution();
		fd.isSensor = fixtureData.isSensor();
		fd.friction = fixtureData.getFriction();
		// The filter values are narrowed to short, which keeps only the low 16 bits: a category of
		// 65535 becomes -1, whose 16 bits are all set, and 65536 becomes 0.
		fd.filter.categoryBits = (short) fixtureData.getFilterCategoryBits();
		fd.filter.maskBits = (short) fixtureData.getFilterMaskBits();
		fd.filter.groupIndex = (short) fixtureData.getFilterGroupIndex();

		ShapeFixture fixture = new ShapeFixture(fd);

		return fixture;
	}

	/**
	 * Chooses the converter by runtime class, checking chain, then circle, then polygon. Any other
	 * class, or null (instanceof is false for null), raises IllegalStateException.
	 */
	public static Shape createShape(RubeShapeData shapeProps) {
		Shape shape;
		if (shapeProps instanceof RubeChainShapeProps)
			shape = createChainShape((RubeChainShapeProps) shapeProps);
		else if (shapeProps instanceof RubeCircleShapeData)
			shape = createCircleShape((RubeCircleShapeData) shapeProps);
		else if (shapeProps instanceof RubePolygonShapeData)
			shape = createPolygonShape((RubePolygonShapeData) shapeProps);
		else
			throw new IllegalStateException("Not recognized shape class: " + shapeProps);

		return shape;
	}

	/**
	 * Copies the vertices into the shared buffer as x0,y0,x1,y1 and so on. For example, the points
	 * (1,2) and (3,4) become 1,2,3,4 when flipped and 1,-2,3,-4 when mirrored.
	 */
	private static Shape createPolygonShape(RubePolygonShapeData shapeProps) {
		PolygonShape polygonShape = new PolygonShape();
		RubeVectorArray vertices = shapeProps.getVertices();

		int len = vertices.getLength();
		float[] vertexBuffer = sTmpVertexBuffer;
		float[] x = vertices.getX();
		float[] y = vertices.getY();

		if(Sudo.isFlipped()) {
			for (int i = 0; i < len; i++) {
				vertexBuffer[i * 2] = x[i];
				vertexBuffer[(i * 2) + 1] = y[i];
			}
		}
		else{
			for (int i = 0; i < len; i++) {
				vertexBuffer[i * 2] = x[i];
				vertexBuffer[(i * 2) + 1] = -y[i];

			}

		}
		// Only len*2 floats are handed over, so the buffer's full length does not set the vertex
		// count.
		polygonShape.set(vertexBuffer,0,len * 2);

		return polygonShape;
	}

	/**
	 * The radius is unaffected by mirroring; only the y of the centre changes sign when
	 * isFlipped() is false.
	 */
	private static Shape createCircleShape(RubeCircleShapeData shapeProps) {
		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(shapeProps.getRadius());

		if(Sudo.isFlipped())
			sTmpVector.set(shapeProps.getCenter());
		else
			sTmpVector.set(shapeProps.getCenter().x, -shapeProps.getCenter().y);

		circleShape.setPosition(sTmpVector);

		return circleShape;
	}

	/**
	 * Unlike polygons, chains get a fresh buffer sized exactly len*2, because createLoop and
	 * createChain read the whole array.
	 */
	private static Shape createChainShape(RubeChainShapeProps shapeProps) {
		ChainShape chainShape = new ChainShape();
		RubeVectorArray vertices = shapeProps.getVertices();

		int len = vertices.getLength();
		float[] vertexBuffer = new float[len * 2];
		float[] x = vertices.getX();
		float[] y = vertices.getY();

		if(Sudo.isFlipped()) {
			for (int i = 0; i < len; i++) {
				vertexBuffer[i * 2] = x[i];
				vertexBuffer[(i * 2) + 1] = y[i];
			}
		}
		else{
			for (int i = 0; i < len; i++) {
				vertexBuffer[i * 2] = x[i];
				vertexBuffer[(i * 2) + 1] = -y[i];
			}
		}

		// A closed loop is made only when both flags are set; if either is false, the vertices
		// form an open chain.
		if(shapeProps.isHasNextVertex() && shapeProps.isHasPrevVertex())
			chainShape.createLoop(vertexBuffer);
		else
			chainShape.createChain(vertexBuffer);

		return chainShape;
	}

	/**
	 * Dispatches on the joint's type value and casts to the matching data class, so a type that
	 * disagrees with the object's class throws ClassCastException. A type with no case throws
	 * UnsupportedOperationException.
	 */
	public static Joint createJoint(RubeJointData jointProps, BodyComponent bodyA, BodyComponent bodyB) {
		Joint joint;
		switch (jointProps.getType()) {
			case DistanceJoint:
				joint = createDistanceJoint((RubeDistanceJointData) jointProps, bodyA, bodyB);
				break;

			case WeldJoint:
				joint = createWeldJoint((RubeWeldJointData) jointProps, bodyA, bodyB);
				break;

			case PrismaticJoint:
				joint = createPrismaticJoint((RubePrismaticJointData) jointProps, bodyA, bodyB);
				break;

			case RevoluteJoint:
				joint = createRevoluteJoint((RubeRevoluteJointData) jointProps, bodyA, bodyB);
				break;

			case FrictionJoint:
				joint = createFrictionJoint((RubeFrictionJointData) jointProps, bodyA, bodyB);
				break;

			case MotorJoint:
				joint = createMotorJoint((RubeMotorJointData) jointProps, bodyA, bodyB);
				break;

			case RopeJoint:
				joint = createRopeJoint((RubeRopeJointData) jointProps, bodyA, bodyB);
				break;

			case WheelJoint:
				joint = createWheelJoint((RubeWheelJointData) jointProps, bodyA, bodyB);
				break;

			default:
				throw new UnsupportedOperationException("Joint type not supported: " + jointProps.getType());
		}
		return joint;
	}

	private static WheelJoint createWheelJoint(RubeWheelJointData wheelJointProperties, BodyComponent bodyA, BodyComponent bodyB) {
		throw new UnsupportedOperationException("Not implemented!");
	}

	/**
	 * Both components must already return Box2D bodies from getBody(); the weld is created in body
	 * A's world.
	 */
	private static Joint createWeldJoint(RubeWeldJointData wj, BodyComponent bodyA, BodyComponent bodyB) {
		WeldJointDef def = new WeldJointDef();

		def.bodyA = (com.badlogic.gdx.physics.box2d.Body) bodyA.getBody();
		def.bodyB = (com.badlogic.gdx.physics.box2d.Body) bodyB.getBody();
		def.collideConnected = wj.collideConnected;

		// The logged value is in degrees while the joint still receives radians.
		DebugLog.info("ref angle: " + wj.getRefAngle() * MathUtils.radiansToDegrees);
		def.referenceAngle = wj.getRefAngle();

		// When isFlipped() is false the anchors are mirrored, and the reference angle changes sign
		// like the body angles.
		if(Sudo.isFlipped()) {
			def.localAnchorA.set(wj.getAnchorA());
			def.localAnchorB.set(wj.getAnchorB());
		}
		else{
			def.localAnchorA.set(wj.getAnchorA().x, -wj.getAnchorA().y);
			def.localAnchorB.set(wj.getAnchorB().x, -wj.getAnchorB().y);
			def.referenceAngle = -wj.getRefAngle();
		}

		// The spring settings pass through unchanged, since mirroring does not alter stiffness or
		// damping.
		def.dampingRatio = wj.dampingRatio;
		def.frequencyHz = wj.frequency;

		Joint joint = def.bodyA.getWorld().createJoint(def);
		return joint;
	}

	private static RopeJoint createRopeJoint(RubeRopeJointData ropeJointProperties, BodyComponent bodyA, BodyComponent bodyB) {
		throw new UnsupportedOperationException("Not implemented!");
	}

	/**
	 * Copies the anchors, limits and motor settings, then, in the mirrored case, overrides the
	 * plain angular copies. That later block must run after the copies or its negations would be
	 * overwritten.
	 */
	private static Joint createRevoluteJoint(RubeRevoluteJointData revoluteJointProperties, BodyComponent bodyA, BodyComponent bodyB) {
		RevoluteJointDef def = new RevoluteJointDef();
		def.bodyA = (com.badlogic.gdx.physics.box2d.Body) bodyA.getBody();
		def.bodyB = (com.badlogic.gdx.physics.box2d.Body) bodyB.getBody();
		def.collideConnected = revoluteJointProperties.collideConnected;
		def.referenceAngle = revoluteJointProperties.getRefAngle();
		if(Sudo.isFlipped()) {
			def.localAnchorA.set(revoluteJointProperties.getAnchorA());
			def.localAnchorB.set(revoluteJointProperties.getAnchorB());
		}
		else{
			def.localAnchorA.set(revoluteJointProperties.getAnchorA().x,-revoluteJointProperties.getAnchorA().y);
			def.localAnchorB.set(revoluteJointProperties.getAnchorB().x, -revoluteJointProperties.getAnchorB().y);
		}

		def.enableLimit = revoluteJointProperties.isEnableLimit();
		def.enableMotor = revoluteJointProperties.isEnableMotor();
		def.lowerAngle = revoluteJointProperties.getLowerLimit();
		def.maxMotorTorque = revoluteJointProperties.getMaxMotorTorque();
		def.motorSpeed = revoluteJointProperties.getMotorSpeed();
		def.referenceAngle = revoluteJointProperties.getRefAngle();
		def.upperAngle = revoluteJointProperties.getUpperLimit();
		// Mirrored bodies turn the other way, so the reference angle, the limits and the motor do too.
		if(!Sudo.isFlipped()) {
			def.referenceAngle = -def.referenceAngle;
			// Negating swaps the ends of the range, so limits of -0.5 and 1.2 become -1.2 and 0.5,
			// which keeps lower below upper.
			def.lowerAngle = -revoluteJointProperties.getUpperLimit();
			def.upperAngle = -revoluteJointProperties.getLowerLimit();
			def.motorSpeed = -def.motorSpeed;
		}

		Joint joint = def.bodyA.getWorld().createJoint(def);
		return joint;
	}

	/**
	 * Mirrors the anchors and the axis; for example, an axis of (0.6, 0.8) becomes (0.6, -0.8).
	 * The translation limits and motor speed are measured along that axis and keep their sign,
	 * while the reference angle is negated like the body angles.
	 */
	private static Joint createPrismaticJoint(RubePrismaticJointData prismaticJointProperties, BodyComponent bodyA, BodyComponent bodyB) {
		PrismaticJointDef def = new PrismaticJointDef();
		def.bodyA = (com.badlogic.gdx.physics.box2d.Body) bodyA.getBody();
		def.bodyB = (com.badlogic.gdx.physics.box2d.Body) bodyB.getBody();
		def.collideConnected = prismaticJointProperties.collideConnected;
		def.referenceAngle = prismaticJointProperties.getRefAngle();

		if(Sudo.isFlipped()){
			def.localAnchorA.set(prismaticJointProperties.getAnchorA());
			def.localAnchorB.set(prismaticJointProperties.getAnchorB());
			def.localAxisA.set(prismaticJointProperties.getLocalAxisA());
		}
		else{
			def.localAnchorA.set(prismaticJointProperties.getAnchorA().x, -prismaticJointProperties.getAnchorA().y);
			def.localAnchorB.set(prismaticJointProperties.getAnchorB().x, -prismaticJointProperties.getAnchorB().y);
			def.localAxisA.set(prismaticJointProperties.getLocalAxisA().x, -prismaticJointProperties.getLocalAxisA().y);
		}
		def.enableLimit = prismaticJointProperties.isEnableLimit();
		def.enableMotor = prismaticJointProperties.isEnableMotor();
		def.lowerTranslation = prismaticJointProperties.getLowerLimit();
		def.upperTranslation = prismaticJointProperties.getUpperLimit();
		def.maxMotorForce = prismaticJointProperties.getMaxMotorForce();
		def.motorSpeed = prismaticJointProperties.getMotorSpeed();
		def.referenceAngle = prismaticJointProperties.getRefAngle();
		if(!Sudo.isFlipped()) {
			def.referenceAngle = -def.referenceAngle;
		}

		Joint joint = def.bodyA.getWorld().createJoint(def);
		return joint;
	}

	private static MotorJoint createMotorJoint(RubeMotorJointData motorJointProperties, BodyComponent bodyA, BodyComponent bodyB) {
		throw new UnsupportedOperationException("Not implemented!");
	}

	private static FrictionJoint createFrictionJoint(RubeFrictionJointData frictionJointProperties, BodyComponent bodyA, BodyComponent bodyB) {
		throw new UnsupportedOperationException("Not implemented!");
	}

	/**
	 * Length, frequency and damping are copied as stored because mirroring keeps distances; only
	 * the y values of the anchors change sign.
	 */
	private static Joint createDistanceJoint(RubeDistanceJointData jp, BodyComponent bodyA, BodyComponent bodyB) {
		DistanceJointDef def = new DistanceJointDef();
		def.bodyA = (com.badlogic.gdx.physics.box2d.Body) bodyA.getBody();
		def.bodyB = (com.badlogic.gdx.physics.box2d.Body) bodyB.getBody();
		def.collideConnected = jp.collideConnected;
		def.dampingRatio = jp.getDampingRatio();
		def.frequencyHz = jp.getFrequency();
		def.length = jp.getLength();

		if(Sudo.isFlipped()) {
			def.localAnchorA.set(jp.getAnchorA());
			def.localAnchorB.set(jp.getAnchorB());
		}
		else{
			def.localAnchorA.set(jp.getAnchorA().x, -jp.getAnchorA().y);
			def.localAnchorB.set(jp.getAnchorB().x, -jp.getAnchorB().y);
		}

		Joint joint = def.bodyA.getWorld().createJoint(def);
		return joint;
	}
}
