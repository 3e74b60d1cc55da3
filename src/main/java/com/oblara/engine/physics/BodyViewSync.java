package com.oblara.engine.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.utils.Array;
import com.oblara.engine.core.display.shape.ShapeActor;
import com.oblara.engine.core.display.shape.ShapeGroup;
import com.oblara.engine.core.util.Color;
import com.zendelin.sudo.DebugLog;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.DisplayContainer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class that synchronizes Box2D {@link Body Bodies} in a World to the UI.
 * <p>
 * To do this, a {@link #sync(World) sync} method is provide to keep the UI updated.
 * <p>
 * The {@link #createBodyView(Body) createBodyView} method looks at the shapes of the body's fixtures
 * and creates a {@link ShapeActor} for each of them, using a
 * color per {@link BodyDef.BodyType}.
 */
public class BodyViewSync {

    /**
     * Box2D works in meters; every position, vertex and radius is multiplied by this, so 2 m
     * becomes 48 px.
     */
    public static final float PIXELS_PER_METER = 24.0F;

    /**
     * ARGB values with alpha 0x88, so body views are half transparent.
     */
    private static final Color dynamicColor = new Color(0x8800FF00);

    private static final Color spareColor = new Color(0x88FF0000);
    private static final Color kinematicColor  = new Color(0x880000FF);

    /**
     * Static bodies use Color.STATIC, not spareColor. A body type absent from this map yields a
     * null style.
     */
    static private EnumMap<BodyDef.BodyType,Color> colorByBodyType = new EnumMap<BodyDef.BodyType, Color>(BodyDef.BodyType.class);

    static {
        // add color per body type
        colorByBodyType.put(BodyDef.BodyType.DynamicBody,   dynamicColor);
        colorByBodyType.put(BodyDef.BodyType.StaticBody,    Color.STATIC);
        colorByBodyType.put(BodyDef.BodyType.KinematicBody, kinematicColor);
    }


    private boolean syncJoints = true;

    private Map<Body,Actor> viewByBody = new HashMap<Body, Actor>();

    final private DisplayContainer container;

    private Array<Body> bodies = new Array<Body>();
    private Array<Joint> joints = new Array<Joint>();

    /**
     * Create an instance
     * @param container the container where all the Body's views are stored.
     */
    public BodyViewSync( DisplayContainer container ) {
        // A container is required because sync clears it and refills it on every call.
        if (container == null) {
            throw new Error();
        }
        this.container = container;
    }

    /**
     * Rebuild the UI based on the {@link Body Bodies} states in the physics {@link World}
     * @param world The Box2d world model
     */
    public final void sync( World world ) {
        // Every child is removed first, including views this class did not add, then views are
        // re-added each call.
        container.clearChildren();

        // Views are kept per Body across calls so a body's fixture views are built only once;
        // bodies gone from the world drop out with the old map.
        Map<Body,Actor> oldViewByBody = viewByBody;
        Map<Body,Actor> newViewByBody = new HashMap<Body,Actor>();


        // The reused array is emptied before the world fills it, so earlier bodies are not listed
        // twice.
        bodies.clear();
        world.getBodies(bodies);

        // loop trough all bodies to sync
        for (int i = 0; i < bodies.size; i++) {

            Body body = bodies.get( i );
            // Reuses the view built on an earlier sync when the same Body object is still present.
            Actor view = oldViewByBody.get(body);

            if (view == null) {
                view = createBodyView(body);
            }
            // remember it
            newViewByBody.put(body,view);

            updateView(view, body);

            // add the view
            container.addChild(view);

            // Assigned inside the loop, so with no bodies the old map stays in place.
            viewByBody = newViewByBody;
        }

        // Joint views are never cached; a new actor is built for every joint on every sync.
        if (syncJoints) {
            joints.clear();

            world.getJoints(joints);

            for(int i = 0; i < joints.size ; i++) {
                Joint joint = joints.get(i);

                // Revolute joints get a cross; every other joint type gets a straight line between
                // its two anchors.
                Actor jointView = joint instanceof RevoluteJoint ? createRevoluteJointView((RevoluteJoint) joint) : createJointView(joint);

                container.addChild( jointView );
            }
        }

    }

    /**
     * Builds two lines around the anchors, each 10 px past the ends, styled with Color.JOINT.
     */
    private Actor createRevoluteJointView(RevoluteJoint joint) {
        Vector2 anchorA = joint.getAnchorA();
        Vector2 anchorB = joint.getAnchorB();

        // Convert anchorA and anchorB to pixels
        float x1 = anchorA.x * PIXELS_PER_METER;
        float y1 = anchorA.y * PIXELS_PER_METER;
        float x2 = anchorB.x * PIXELS_PER_METER;
        float y2 = anchorB.y * PIXELS_PER_METER;

        ShapeActor shapeActor = new ShapeActor();
        shapeActor.getShapes().setStyle(Color.JOINT);

        // Create a cross to represent the revolute joint
        float crossSize = 10; // Size of the cross

        // Draw horizontal line of the cross
        shapeActor.getShapes().addLine(x1 - crossSize, y1, x2 + crossSize, y2);

        // Draw vertical line of the cross
        shapeActor.getShapes().addLine(x1, y1 - crossSize, x2, y2 + crossSize);

        return shapeActor;
    }

    private Actor createJointView(Joint joint) {
        Vector2 anchorA = joint.getAnchorA();
        Vector2 anchorB = joint.getAnchorB();

        // Convert anchorA and anchorB to pixels
        float x1 = anchorA.x * PIXELS_PER_METER;
        float y1 = anchorA.y * PIXELS_PER_METER;
        float x2 = anchorB.x * PIXELS_PER_METER;
        float y2 = anchorB.y * PIXELS_PER_METER;

        ShapeActor shapeActor = new ShapeActor();

        shapeActor.getShapes().setStyle(Color.JOINT);

        // Draw a line representing the joint
        shapeActor.getShapes().addLine(x1, y1, x2, y2);

        return shapeActor;
    }


    /**
     * Sets up the view with the {@link Body} specific details to
     * reflect the UI view thats corresponds to the Box2D model
     * @param actor the specified View
     * @param body the specified Model
     */
    private void updateView (Actor actor, Body body) {

        // Only position and angle are copied each sync; fixture shapes are built once in
        // createBodyView, so later fixture changes are not shown.
        Vector2 pos = body.getPosition();

        actor.setPosition(pos.x * PIXELS_PER_METER,
                pos.y * PIXELS_PER_METER);
        /** rotate it */
        actor.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
    }

    /**
     * Creates a specific UI view for the specified {@link Body} model
     * @param body the specified Model
     * @return the constructed view
     */
    private Actor createBodyView (Body body) {

        // Every fixture gets its own child actor, all sharing the body's position and rotation.
        Array<Fixture> fixtures = body.getFixtureList();

        // bodies with more than one fixture get no special handling
        if (fixtures.size > 1) {
        }

        // A body with no fixtures still gets an empty container so it is tracked in the map.
        DisplayContainer group = new DisplayContainer();

        for (Fixture f : fixtures) {
            group.addChild(createFixtureView(f,body.getType()));
        }
        // return the created object
        return group;
    }

    /**
     *
     * @param fixture  The source fixture to draw as a view
     * @param bodyType The source body type
     * @return a UI view for the specified source
     */
    private Actor createFixtureView (Fixture fixture, BodyDef.BodyType bodyType) {
        Shape shape = fixture.getShape();
        Actor view;
        Shape.Type shapeType = fixture.getType();
        if (shapeType == Shape.Type.Circle) {
            view = createCircleView((CircleShape) shape, bodyType);
        } else if (shapeType == Shape.Type.Polygon) {
            view = createPolygonView((PolygonShape) shape, bodyType);
        } else if (shapeType == Shape.Type.Chain) {
            view = createChainView((ChainShape)shape, bodyType);
        } else {
            // Any shape type other than circle, polygon or chain stops the sync with an Error.
            throw new Error("Unknown shape type: " + shape);
        }
        return view;
    }

    private Actor createChainView(ChainShape shape, BodyDef.BodyType bodyType) {
        // Vertex count of the chain; the value is logged on every view build.
        int count = shape.getVertexCount();

        DebugLog.info(""+count);

        List<Vector2> points = new ArrayList<Vector2>(count);

        for (int i = 0 ; i < count; i++) {
            // A new vector per vertex because the list keeps each reference.
            Vector2 vec = new Vector2();
            shape.getVertex(i,vec);
            vec.x *= PIXELS_PER_METER;
            vec.y *= PIXELS_PER_METER;
            points.add(vec);
        }

        // Create an instance of ShapeActor
        ShapeActor shapeActor = new ShapeActor();
        shapeActor.getShapes().setStyle(colorByBodyType.get(bodyType));
        ShapeGroup shapes = shapeActor.getShapes();
        // Drawn through addPolyline, which throws when fewer than 2 points are given.
        shapes.addPolyline(points);


        return shapeActor;
    }

    /**
     * Creates a {@link ShapeActor} for the specified model and bodyType.
     */
    private Actor createPolygonView(PolygonShape shape, BodyDef.BodyType bodyType) {

        // Vertices are copied into new vectors because one temporary is overwritten on each read.
        final int count = shape.getVertexCount();

        List<Vector2> points = new ArrayList<Vector2>(count);

        // A temporary vec to setup points, as the v we pass get actually
        // set (that is, we can't pass something like vertices[idx+1]).
        Vector2 vec = new Vector2();
        // loop trough all vertices
        for (int i = 0 ; i < count; i++) {
            // Populate vec
            shape.getVertex(i, vec);

            // convert to pixels
            float x = vec.x * PIXELS_PER_METER;
            float y = vec.y * PIXELS_PER_METER;
            points.add(new Vector2(x, y));
        }

        // Create an instance of ShapeActor
        ShapeActor shapeActor = new ShapeActor();
        shapeActor.getShapes().setStyle(colorByBodyType.get(bodyType));
        ShapeGroup shapes = shapeActor.getShapes();
        // addFilledPolygon ignores lists with fewer than 3 points, so smaller polygons add nothing.
        shapes.addFilledPolygon(points);


        return shapeActor;
    }

    /**
     * Generate an actor that represents the given circle shape model.
     */
    private Actor createCircleView (CircleShape shape, BodyDef.BodyType bodyType) {
        // The radius is scaled like the center: 0.5 m becomes a 12 px radius.
        float radius = shape.getRadius();
        Vector2 center = shape.getPosition();

        float x = PIXELS_PER_METER * center.x;
        float y = PIXELS_PER_METER * center.y;


        // Create an instance of ShapeActor
        ShapeActor shapeActor = new ShapeActor();
        shapeActor.getShapes().setStyle(colorByBodyType.get(bodyType));
        ShapeGroup shapes = shapeActor.getShapes();
        shapes.addCircle(x, y, radius * PIXELS_PER_METER);

        return shapeActor;
    }
}
