/*
 * Builds and runs a milking scene. The constructor parses a RUBE JSON scene into physics bodies
 * and joints, and keeps the named bodies and fixtures it needs: ground, two milkers, two tip
 * blades, milk spawners and bucket zones. It also creates wall sprites, body-bound positioners for
 * the milk polygon, and a LiquidFun particle system seeded from a circular spout. Once per frame,
 * update() syncs the piston rigs to their prismatic joints, counts and removes particles in the
 * bucket and destruction shapes, and steps physics. It then moves the milk polygon, trail and wall
 * sprites after the bodies. Touch input swaps a tip's distance joint for a mouse joint that drags
 * its milker, and swaps back on release.
 */
package com.zendelin.milkomaniac.level;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntMap;
import com.miderix.rube.RubeBodyData;
import com.miderix.rube.RubeCircleShapeData;
import com.miderix.rube.RubeFixtureData;
import com.miderix.rube.RubeJointData;
import com.miderix.rube.RubeParser;
import com.miderix.rube.RubePolygonShapeData;
import com.miderix.rube.RubeUtils;
import com.miderix.rube.RubeVectorArray;
import com.miderix.rube.RubeWorldData;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.IntSparseArray;
import com.oblara.engine.ecs.EntityWorld;
import com.oblara.engine.entity.ComponentEntity;
import com.oblara.engine.entity.physics.BodyComponent;
import com.oblara.engine.entity.physics.ShapeFixture;
import com.oblara.engine.input.InputEvent;
import com.zendelin.milkomaniac.actor.BodyHandle;
import com.zendelin.milkomaniac.actor.TeatWallView;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.milkomaniac.game.CowSoundController;
import com.zendelin.milkomaniac.physics.BodyPositioner;
import com.zendelin.milkomaniac.physics.LiquidRenderer;
import com.zendelin.milkomaniac.physics.ParticleLayer;
import com.zendelin.milkomaniac.physics.PistonRig;
import com.zendelin.milkomaniac.physics.TextureSprite;
import com.zendelin.milkomaniac.physics.Trail;
import com.zendelin.sudo.DebugLog;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.FrameBufferContainer;
import com.zendelin.sudo.display.PolygonRenderable;

import galsanix.libgdx.liquidfun.ParticleDef;
import galsanix.libgdx.liquidfun.ParticleGroup;
import galsanix.libgdx.liquidfun.ParticleGroupDef;
import galsanix.libgdx.liquidfun.ParticleSystem;
import galsanix.libgdx.liquidfun.ParticleSystemDef;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MilkWorld {

    public static final Color defaultColor = new Color(0xfffefcff);
    /**
     * Read only in createParticles, so it must be assigned before a MilkWorld is constructed to
     * affect the colour given to its particle layer.
     */
    public static Color milkColor = defaultColor;

    private EntityWorld physics = new EntityWorld();

    /**
     * Non-null only while the left milker is held; onTouchDown checks it to refuse a second grab
     * of the same milker.
     */
    private MouseJoint leftMouseJoint;
    private MouseJoint rightMouseJoint;

    private DisplayContainer stage;

    private LiquidRenderer particleRenderer = new LiquidRenderer();

    /**
     * Bodies whose custom_flags property is 1 or 2; the flag is the milker number that onTouchDown
     * uses to choose between milker1 and milker2.
     */
    private ArrayList<BodyHandle> flagActors = new ArrayList<BodyHandle>();
    /**
     * Scratch list that update() clears and refills every frame with each positioner's render
     * position, in milkPoints order, for the trail.
     */
    private ArrayList<Vector2> particlePositions = new ArrayList<Vector2>();
    /**
     * Maps a touch pointer id to the mouse joint it is dragging, so drag and release events find
     * their joint by pointer.
     */
    private IntSparseArray<MouseJoint> touchJoints = new IntSparseArray<MouseJoint>();

    /**
     * Running total of particles seen in the bucket destruction area; it only grows, because
     * queryParticles adds to it and nothing resets it.
     */
    private int destructionParticleCount;

    /**
     * Flat x,y vertex pairs; the constructor wraps them in a FloatArray and passes its items to
     * the milk PolygonRenderable as its vertices.
     */
    private static final float[] outlinePoints = {
            2, 649.5f, 1107, 649.5f, 1102, 607, 1065.5f, 540, 1014.5f, 482, 951.5f, 439, 882, 403.5f, 818, 380.5f,
            768, 372, 767.3333f, 342.66666f, 767.3333f, 313.33334f, 767, 284, 767, 255, 767.3333f, 223.33333f,
            767.3333f, 194.66667f, 767, 165, 766.6667f, 136, 758, 85, 709, 83, 684, 84, 653, 102, 627.3333f,
            136.66667f, 627.3333f, 166, 627.3333f, 194.66667f, 627.3333f, 223.33333f, 627, 253, 628, 284, 627.3333f,
            313.33334f, 627.3333f, 341.33334f, 627.5f, 371, 578, 372, 537, 372, 490, 371.5f, 489.33334f,
            340, 488.66666f, 312, 488.66666f, 282.66666f, 489, 254, 489, 225, 488.66666f, 194.66667f, 488.66666f,
            165.33333f, 488.66666f, 138, 475, 83, 428, 85, 407, 85, 373, 102, 348, 136.66667f, 348,
            166, 348, 194.66667f, 348, 224, 348, 254, 348, 280.66666f, 349, 312, 348.66666f,
            342, 348.5f, 372, 301, 383, 226, 406, 158, 440, 95, 481, 43, 538, 7.5f, 609
    };
    /**
     * Sorted once with IdComparator after every body is loaded, so update() moves and collects
     * them in that order.
     */
    private List<BodyPositioner> milkPoints = new ArrayList<>();

    private Trail milkRenderer;

    private PolygonRenderable milkSprite;

    private FrameBuffer frameBuffer;
    private FrameBufferContainer frameRenderer;

    /**
     * Shape of the first particle group only; later groups come from spawnerShapes.
     */
    private CircleShape spoutShape;

    private BodyComponent groundBody;
    private BodyComponent milker1Body;
    private BodyComponent milker2Body;
    private BodyComponent tipBlades1Body;
    private BodyComponent tipBlades2Body;


    /**
     * Piston visuals for each milker; the anchors come from the milker's named circle fixtures,
     * and the rig stays hidden except while its milker is held.
     */
    private PistonRig milker1Controller;
    private PistonRig milker2Controller;
    /**
     * Found by joint name while joints are created, and left null if the scene has no joint with
     * that name.
     */
    private PrismaticJoint leftPrismatic;
    private PrismaticJoint rightPrismatic;

    private List<TeatWallView> teatWalls = new ArrayList<>();
    /**
     * Filled by buildIndexMap before any fixture is assigned; it turns a poly_comp name plus
     * comp_index into a milk polygon index.
     */
    private HashMap<String, Integer> indexByName = new HashMap<>();

    private DisplayContainer wallGroup = new DisplayContainer();
    private DisplayContainer milkerGroup = new DisplayContainer();

    ParticleSystem particleSystem;
    private ParticleGroup milkGroup;

    private List<Shape> spawnerShapes = new ArrayList<>();
    Shape cupShape = null;
    /**
     * Recomputed each frame in queryParticles and never accumulated.
     */
    int insideParticleCount;

    /**
     * Each frame this holds the pipe count plus insideParticleCount, not the pipe count alone.
     */
    private int pipeParticleCount;
    /**
     * The one transform passed to every bucket and destruction-zone query; this class never
     * changes it.
     */
    Transform transform = new Transform();

    private PolygonShape destructionZone;
    private final Shape bucketInsideArea;
    private final Shape bucketPipeArea;
    private final Shape bucketDestructionArea;

    /**
     * Each tip's spring to its rest point; it is null while that tip's milker is held, because
     * onTouchDown destroys it.
     */
    private DistanceJoint leftDistanceJoint;
    private DistanceJoint rightDistanceJoint;
    /**
     * World centre of each tip body as loaded, used later as the ground-side anchor of its
     * distance joint.
     */
    private Vector2 tip1Anchor;
    private Vector2 tip2Anchor;
    /**
     * Sensor shapes in tip-body coordinates; the count methods place them with the tip body's
     * current transform.
     */
    private Shape tipSensorLeft;
    private Shape tipSensorRight;

    private CowSoundController logic;

    public MilkWorld(DisplayContainer stage) {
        this.stage = stage;
        Sudo.setClearColor(Color.DEFAULT);

        // The FloatArray wraps the outline so its items serve as polygon vertices and its size
        // sets the UV array length.
        FloatArray outline = new FloatArray(outlinePoints);

        milkRenderer = new Trail(GameAssets.getInstance().lineDot, GameAssets.getInstance().lineSeg);
        milkRenderer.setTint(new Color(0xff9f4127));

        milkRenderer.setWidth(8);

        TextureRegion milkImage = GameAssets.getInstance().tankInnerSq;
        // Every vertex gets the same UV, the centre of the tankInnerSq region, so the whole
        // polygon samples that one point of the texture.
        float[] milkCoords = new float[outline.size];
        for (int i = 0; i < milkCoords.length; i+=2) {
            milkCoords[i] = (milkImage.getU() + milkImage.getU2()) / 2;
            milkCoords[i+1] =(milkImage.getV() + milkImage.getV2()) / 2;
        }

        PolygonRenderable.VertexData milkVertexData = new PolygonRenderable.VertexData(milkCoords, 1, 1);
        milkSprite = new PolygonRenderable(milkImage, outline.items, milkVertexData);
        milkSprite.setScale(0.85f);
        milkSprite.setX(-125);
        milkSprite.setY(780);
        this.stage.addChild(milkSprite);

        // The buffer is 512 square, while frameRenderer is sized to the full stage world size.
        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 512, 512, false);
        frameRenderer = new FrameBufferContainer(frameBuffer);
        Rectangle rect = new Rectangle();
        rect.width = Sudo.getStage().getWorldWidth();
        rect.height = Sudo.getStage().getWorldHeight();
        frameRenderer.setSize(rect.width, rect.height);


        // The scene file supplies every body, fixture and joint name matched below.
        InputStream inputStream = Sudo.openFile("shorter_2_spawn.json");

        RubeParser parser = new RubeParser();
        RubeWorldData worldData = parser.parse(inputStream);

        physics.setDebugDraw(false);

        // Children are added in this order: physics stage, frame buffer container, wall sprites,
        // trail group, frame buffer image, then the milker rigs.
        stage.addChild(physics.getStage());

        stage.addChild(frameRenderer);
        Actor image = new TextureSprite(frameRenderer.getRegion(true));
        image.setWidth(Sudo.getStage().getWorldWidth());
        image.setHeight(Sudo.getStage().getWorldHeight());

        stage.addChild(wallGroup);
        stage.addChild(milkRenderer.getGroup());

        stage.addChild(image);

        stage.addChild(milkerGroup);

        // The particle renderer belongs to the frame buffer container, not to the stage directly.
        frameRenderer.addChild(particleRenderer);

        // Shape of the initial particle group
        spoutShape = new CircleShape();

        // The spout circle has radius 2.5 in physics units and is centred at (15, 56.25).
        spoutShape.setRadius( 2.5f);
        spoutShape.setPosition(new Vector2(15f,56.25f));

        PolygonShape pshape = new PolygonShape();
        // An axis-aligned rectangle 30 wide, spanning y from about 35.42 to 53.33.
        pshape.set(new float[] {0, 53.333336f, 0, 35.416668f, 30, 35.416668f, 30, 53.333336f});
        cupShape = pshape;

        ArrayList<RubeBodyData> list = worldData.getBodyDatas();

        // Must run before the body loop, because assignFixtures looks up indexByName for every
        // poly_comp fixture.
        buildIndexMap();

        IntMap<BodyComponent> indexedComps = new IntMap<>();

        // The loop index i keys indexedComps, and joint data refers to bodies by that same index,
        // so a template skipped here has no entry and its joints are skipped below.
        for (int i = 0; i < list.size(); i++)
        {
            RubeBodyData data = list.get(i);

            // The property is null when the body has no template entry, so only an explicit true
            // skips the body.
            Boolean isTemplate = (Boolean)data.getCustomProperty("template");
            if (isTemplate != null && isTemplate)
            {
                // skip templates
                continue;
            }

            BodyComponent body = RubeUtils.createBodyComponent(data);

            Integer flag = (Integer) data.getCustomProperty("custom_flags");
            // Any other flag value, or no flag, leaves the body out of touch picking.
            if (flag != null && (flag == 1 || flag == 2)) {
                flagActors.add(new BodyHandle(body, flag));
            }

            ComponentEntity entity = new ComponentEntity();
            entity.attach(body);

            indexedComps.put(i, body);

            physics.addEntity(entity);

            if (body.getName().equals("ground")) {
                groundBody = body;
                ArrayList<RubeFixtureData> fixtures = data.getFixtures();

                // Every fixture named milk_spawner on the ground becomes a spawner shape, so
                // refillParticles adds one group per such fixture.
                for (int f = 0; f < fixtures.size(); f++) {
                    RubeFixtureData fx = fixtures.get(f);
                    String fxname = fx.getName();
                    if ("milk_spawner".equals(fxname)) {
                        spawnerShapes.add(RubeUtils.createShape(fx.getShape()));
                    }
                }

            } else if (body.getName().equals("top_static")) {

            } else if (body.getName().equals("milker1")) {
                milker1Body = body;
                milker1Controller = new PistonRig();

                ArrayList<RubeFixtureData> fixtures = data.getFixtures();

                for (int f = 0; f < fixtures.size(); f++) {
                    RubeFixtureData fx = fixtures.get(f);
                    String fxname = fx.getName();
                    // Both fixtures are cast to circle data and only their centres are kept, as
                    // the rig's two anchor points.
                    if ("milker_outc_1".equals(fxname)) {
                        RubeCircleShapeData shape = (RubeCircleShapeData) fx.getShape();
                        milker1Controller.getAnchorA().set(shape.getCenter());
                    } else if ("milker_outc_2".equals(fxname)) {
                        RubeCircleShapeData shape = (RubeCircleShapeData) fx.getShape();
                        milker1Controller.getAnchorB().set(shape.getCenter());
                    }
                }
                milkerGroup.addChild(milker1Controller.getRoot());
                milker1Controller.setVisible(false);
            } else if (body.getName().equals("milker2")) {
                milker2Body = body;
                milker2Controller = new PistonRig();

                ArrayList<RubeFixtureData> fixtures = data.getFixtures();

                for (int f = 0; f < fixtures.size(); f++) {
                    RubeFixtureData fx = fixtures.get(f);
                    String fxname = fx.getName();
                    if ("milker_outc_3".equals(fxname)) {
                        RubeCircleShapeData shape = (RubeCircleShapeData) fx.getShape();
                        milker2Controller.getAnchorA().set(shape.getCenter());
                    } else if ("milker_outc_4".equals(fxname)) {
                        RubeCircleShapeData shape = (RubeCircleShapeData) fx.getShape();
                        milker2Controller.getAnchorB().set(shape.getCenter());
                    }
                }
                milkerGroup.addChild(milker2Controller.getRoot());
                milker2Controller.setVisible(false);

            } else if (body.getName().equals("tip_blades1")) {
                tipBlades1Body = body;
                // The tip's world centre is read before any joint exists, so it is the rest point
                // that every later distance joint pulls back to.
                Body b = (Body) tipBlades1Body.getBody();
                tip1Anchor = new Vector2(b.getWorldCenter());

                ArrayList<RubeFixtureData> fixtures = data.getFixtures();

                for (RubeFixtureData fx : fixtures) {
                    String fxname = fx.getName();
                    if ("tip_sensor_left".equals(fxname)) {
                        DebugLog.info("Found fix: " + fx.getName());
                        tipSensorLeft = RubeUtils.createShape(fx.getShape());
                    }
                }
            } else if (body.getName().equals("tip_blades2")) {
                tipBlades2Body = body;
                Body b = (Body) tipBlades2Body.getBody();
                tip2Anchor = new Vector2(b.getWorldCenter());

                ArrayList<RubeFixtureData> fixtures = data.getFixtures();

                for (RubeFixtureData fx : fixtures) {
                    String fxname = fx.getName();
                    if ("tip_sensor_right".equals(fxname)) {
                        DebugLog.info("Found fix: " + fx.getName());
                        tipSensorRight = RubeUtils.createShape(fx.getShape());
                    }
                }
            }

            // Runs for every non-template body, named or not, and adds wall sprites and milk
            // positioners for fixtures that carry poly_comp.
            assignFixtures(body, data.getFixtures());
        }
        // Sorting waits until every body has added its positioners, so one order covers all of
        // them.
        Collections.sort(milkPoints, new IdComparator(this));

        // Both milkers start as sensors; they turn solid only while grabbed.
        setSensors(false,milker1Body);
        if (milker2Body != null) {
            setSensors(false,milker2Body);
        }

        // Create joints
        ArrayList<RubeJointData> jointDatas = worldData.getJointDatas();
        // Joints referring to a body missing from indexedComps are skipped; of the rest, only the
        // two prismatic joints are kept by name.
        for (int i = 0; i < jointDatas.size(); i++)
        {
            RubeJointData data = jointDatas.get(i);
            // Get bodies responsible
            BodyComponent bodyA = indexedComps.get(data.getBodyA());
            BodyComponent bodyB = indexedComps.get(data.getBodyB());
            if (bodyA != null && bodyB != null)
            {
                Joint joint = RubeUtils.createJoint(data, bodyA, bodyB);
                if (data.getName().equals("left_prismatic")) {
                    DebugLog.info("Base Joint!!!!");
                    leftPrismatic = (PrismaticJoint) joint;
                } else if (data.getName().equals("right_prismatic")) {
                    rightPrismatic = (PrismaticJoint) joint;
                }
            }
        }
        // Each tip starts tied to its rest point, as it is after every release.
        createDistanceJoint(1);
        createDistanceJoint(2);
        // Called with the parsed data after all joints exist; its body here does nothing.
        loadWorld(worldData);

        // The destruction zone and the three bucket shapes are ground fixtures fetched by name,
        // and are queried later with the shared transform.
        RubeFixtureData zoneData = worldData.getFixturePropWithName("destruction_zone", "ground");
        destructionZone = (PolygonShape) RubeUtils.createShape(zoneData.getShape());

        RubeFixtureData fldata = worldData.getFixturePropWithName("bucket_inside_area", "ground");
        RubeFixtureData pidata = worldData.getFixturePropWithName("bucket_pipe_area", "ground");
        RubeFixtureData dtdata = worldData.getFixturePropWithName("bucket_destruction_zone", "ground");
        bucketInsideArea = RubeUtils.createShape(fldata.getShape());
        bucketPipeArea = RubeUtils.createShape(pidata.getShape());
        bucketDestructionArea = RubeUtils.createShape(dtdata.getShape());

        // Comes after all bodies, since the particle system is created in the same physics world
        // and seeded from spoutShape.
        createParticles();

        // Created last and given this instance; update() calls it at the end of every frame.
        logic =new CowSoundController(this);

    }

    public int countLeftTipParticles() {
        // Places the left sensor at the tip body's current transform, so the count follows the tip
        // as it moves.
        return particleSystem.countParticlesInShape(tipSensorLeft, ((Body)tipBlades1Body.getBody()).getTransform(), false);
    }

    public int countRightTipParticles() {
        return particleSystem.countParticlesInShape(tipSensorRight, ((Body)tipBlades2Body.getBody()).getTransform(), false);
    }

    /**
     * Action codes other than 2, 4 and 1 are ignored.
     */
    public void handleTouch(InputEvent event) {
        // 2 = down, 4 = up, 1 = dragged
        if (event.getAction() == 2) {
            onTouchDown(event);
        } else if (event.getAction() == 4) {
            onTouchUp(event);
        } else if (event.getAction() == 1) {
            onTouchDragged(event);
        }
    }

    void loadWorld(RubeWorldData worldData) {

    }

    EntityWorld getPhysics() {
        return physics;
    }


    /**
     * For each fixture with poly_comp, the name plus comp_index selects a milk polygon index, a
     * wall sprite type and a tracked point. A tank_bot fixture with comp_index 11 gives a
     * TANK_WALL sprite and a positioner at its vertex 0, with index 6 from indexByName.
     */
    private void assignFixtures(BodyComponent body, List<RubeFixtureData> fixtures) {
        for (int f = 0; f < fixtures.size(); f++)
        {
            RubeFixtureData fx = fixtures.get(f);

            String polyComp = (String) fx.getCustomProperty("poly_comp");
            if (polyComp == null) {
                // Fixtures without poly_comp add neither sprites nor positioners.
                continue;
            }

            Integer compIndex = (Integer) fx.getCustomProperty("comp_index");
            String splineName = polyComp + compIndex;
            Integer realIndex = indexByName.get(splineName);

            if ("tank_bot".equals(polyComp)) {
                // Indices 0, 5, 9 and 14 get no wall sprite; index 7 gets the center-part sprite.
                if (compIndex != 5 && compIndex != 9 && compIndex != 0 && compIndex != 14) {
                    TeatWallView.Type type = TeatWallView.Type.TANK_WALL;
                    if (compIndex == 7) {
                        type = TeatWallView.Type.TANK_CENTER_PART;
                    }
                    TeatWallView wall = new TeatWallView(type,(Body)body.getBody(), fx);
                    this.teatWalls.add(wall);
                    wallGroup.addChild(wall.getSprite());
                }

                // The excluded indices 4, 5, 8 and 9 are exactly the tank_bot names buildIndexMap
                // leaves out, so each positioner made here gets an index.
                if (!(compIndex == 5 || compIndex == 4 || compIndex == 9 || compIndex == 8)) {
                    RubeVectorArray vectoprs = ((RubePolygonShapeData) fx.getShape()).getVertices();

                    Vector2 pointAt = new Vector2(vectoprs.getX()[0], vectoprs.getY()[0]);

                    BodyPositioner positioner = new BodyPositioner((Body)body.getBody(), pointAt, physics.getStage(), milkSprite, realIndex);
                    this.milkPoints.add(positioner);
                }
            } else if ("b_wall_1".equals(polyComp) || "b_wall_2".equals(polyComp)) {
                TeatWallView.Type type;
                // Indices 0 to 8 are left teat walls and 9 and up are right ones. The tracked
                // vertex is 2 on the left and 1 on the right, so comp_index 8 tracks vertex 2 and
                // 9 tracks vertex 1.
                if (compIndex < 9) {
                    type = TeatWallView.Type.TEAT_LEFT_WALL;
                } else {
                    type = TeatWallView.Type.TEAT_RIGHT_WALL;
                }

                TeatWallView wall = new TeatWallView(type, (Body) body.getBody(), fx);
                this.teatWalls.add(wall);
                wallGroup.addChild(wall.getSprite());

                RubeVectorArray vectoprs = ((RubePolygonShapeData) fx.getShape()).getVertices();

                int index = compIndex <= 8 ? 2 : 1;

                Vector2 pointAt = new Vector2(vectoprs.getX()[index], vectoprs.getY()[index]);

                BodyPositioner positioner = new BodyPositioner((Body) body.getBody(), pointAt, physics.getStage(), milkSprite, realIndex);
                this.milkPoints.add(positioner);
            } else if ("b_flap_1".equals(polyComp) || "b_flap_2".equals(polyComp)) {
                // Indices 0 and 3 are read as circle fixtures: their centre is tracked, and each
                // adds a top and a bottom flap sprite, left for 3 and right for 0.
                if (compIndex == 0  || compIndex == 3) {
                    Vector2 center = ((RubeCircleShapeData) fx.getShape()).getCenter();
                    BodyPositioner positioner = new BodyPositioner((Body) body.getBody(), center, physics.getStage(), milkSprite, realIndex);
                    this.milkPoints.add(positioner);

                    // Add sprite
                    TeatWallView.Type type = compIndex == 3 ? TeatWallView.Type.LEFT_FLAP_TOP : TeatWallView.Type.RIGHT_FLAP_TOP;
                    TeatWallView wall = new TeatWallView(type, (Body) body.getBody(), fx);
                    teatWalls.add(wall);
                    wallGroup.addChild(wall.getSprite());
                    type = compIndex== 3 ? TeatWallView.Type.LEFT_FLAP_BOTTOM : TeatWallView.Type.RIGHT_FLAP_BOTTOM;
                    wall = new TeatWallView(type, (Body) body.getBody(), fx);
                    teatWalls.add(wall);
                    wallGroup.addChild(wall.getSprite());
                } else {
                    // Any other flap index is read as a polygon: index 1 tracks vertex 3, and
                    // every other index tracks vertex 2.
                    int index = compIndex == 1 ? 3 : 2;
                    RubeVectorArray vectoprs = ((RubePolygonShapeData) fx.getShape()).getVertices();


                    Vector2 pointAt = new Vector2(vectoprs.getX()[index], vectoprs.getY()[index]);

                    BodyPositioner positioner = new BodyPositioner((Body) body.getBody(), pointAt, physics.getStage(), milkSprite, realIndex);
                    this.milkPoints.add(positioner);
                }
            }
        }
    }

    /** Maps each poly_comp name plus comp_index to its position index. */
    private void buildIndexMap() {
        // First tank wall
        for (int i =0; i < 5; i++) {
            // Indices run on from one range to the next without gaps, covering 3 to 57. For i = 0
            // this maps tank_bot14 to 3, and the walls, flaps and remaining tank_bot pieces follow
            // in turn.
            String name = "tank_bot" + (14 - i);
            indexByName.put(name, 3 + i);
        }
        // straight wall extruded
        for (int i=0; i < 9; i++) {
            String name = "b_wall_2" + (9 + i);
            indexByName.put(name, 8+ i);
        }

        // Top flaps
        indexByName.put("b_flap_20", 17);
        indexByName.put("b_flap_21", 18);
        indexByName.put("b_flap_22", 19);
        indexByName.put("b_flap_23", 20);

        for (int i =0; i < 9; i++) {
            String name = "b_wall_2" + (8 - i);
            indexByName.put(name, 21 + i);
        }

        // Start bottom wall
        for (int i=0; i < 2; i++) {
            String name = "tank_bot" + (7-i);
            indexByName.put(name, 30 +i);
        }

        for (int i=0; i < 9; i++) {
            String name = "b_wall_1" + (9 + i);
            indexByName.put(name, 32 + i);
        }

        indexByName.put("b_flap_10", 41);
        indexByName.put("b_flap_11", 42);
        indexByName.put("b_flap_12", 43);
        indexByName.put("b_flap_13", 44);

        for (int i =0; i < 9; i++) {
            String name = "b_wall_1" + (8 - i);
            indexByName.put(name, 45 +i);
        }

        for (int i=0; i < 4; i++) {
            String name = "tank_bot" + (3-i);
            indexByName.put(name, 54 +i);
        }

        for (int i = 3; i < 58; i++) {

        }
    }

    /**
     * The flag is inverted: true makes every fixture solid and false makes every fixture a sensor.
     */
    private void setSensors(boolean state, BodyComponent body) {
        List<ShapeFixture> fixtures = body.getFixtures();

        if (state) {
            for (int i = 0; i < fixtures.size(); i++) {
                fixtures.get(i).setSensor(false);
            }
        } else {
            for (int i = 0; i < fixtures.size(); i++) {
                fixtures.get(i).setSensor(true);
            }
        }
    }

    /**
     * Callers set the shape, and in refillParticles also the group to merge into.
     */
    private ParticleGroupDef createGroupDef() {
        ParticleGroupDef def = new ParticleGroupDef();
        def.groupFlags.add(ParticleGroupDef.ParticleGroupType.b2_solidParticleGroup);
        def.flags.add(ParticleDef.ParticleType.b2_viscousParticle);
        return def;
    }

    private void createParticles() {
        World world = physics.getPhysicsWorld().getWorld();

        ParticleSystemDef partSystemDef = new ParticleSystemDef();
        partSystemDef.radius = 0.3f;
        partSystemDef.density = 1.1f;
        partSystemDef.gravityScale = 2.1f;
        // The refill check compares against this cap; particles are not destroyed by age, so only
        // the shape-based destruction in update() removes them here.
        partSystemDef.maxParticleCount = 2000;
        partSystemDef.destroyByAge = false;
        partSystemDef.viscousStrength = 0.05f;

        particleSystem = new ParticleSystem(world, partSystemDef);

        this.particleRenderer.setParticleSystem(particleSystem);

        ParticleGroupDef def = createGroupDef();
        def.shape = spoutShape;

        milkGroup = particleSystem.createParticleGroup(def);

        ParticleLayer layer = new ParticleLayer();
        // The layer receives the first group, created from the spout shape.
        layer.addGroup(milkGroup);
        // set texture in layer
        layer.setTexture(GameAssets.getInstance().blobWhite);

        layer.setColor(milkColor);

        // The particle size is fixed at 30.24.
        layer.setParticleSize(30.239998f);

        this.particleRenderer.addLayer(layer);

        DebugLog.info("num particles: " + particleSystem.getParticleCount());
    }


    private void onTouchDragged(InputEvent touch) {
        int id = touch.getPointer();
        // Only pointers that created a joint in onTouchDown move anything; other drags are
        // ignored.
        MouseJoint joint = touchJoints.get(id);
        if (joint != null) {
            // translate the touch coordinates to world coordinates
            touchPoint.set(touch.getGlobalX(), touch.getGlobalY());
            stage.stageToLocalCoordinates(touchPoint);

            // Same scale as onTouchDown, dividing stage units by 24: a local point (240, 480)
            // becomes the target (10, 20).
            touchPoint.x *= 0.041666668f;
            touchPoint.y *= 0.041666668f;

            // and move the mouse joint
            joint.setTarget(touchPoint);
        }
    }

    /**
     * Shared scratch vector for converted touch points in both touch handlers.
     */
    private Vector2 touchPoint = new Vector2();

    protected void onTouchDown(InputEvent touch) {
        World world = physics.getPhysicsWorld().getWorld();
        int pointerId = touch.getPointer();

        // Releases any joint this pointer already holds before grabbing again, so one pointer
        // never owns two joints.
        onTouchUp(touch);

        // translate the touch coordinates to world coordinates
        touchPoint.set(touch.getGlobalX(), touch.getGlobalY());
        stage.stageToLocalCoordinates(touchPoint);

        // Scales local stage coordinates into physics units, dividing by 24, so they match the
        // body positions that findNearestFlag measures.
        touchPoint.x *= 0.041666668f;
        touchPoint.y *= 0.041666668f;

        // pick the nearest grabbable body within reach
        BodyHandle handle = findNearestFlag(touchPoint.x, touchPoint.y);
        if (handle != null) {
            MouseJointDef jointDef = null;

            // A new joint is refused once more than two touch joints exist; the request is only
            // logged.
            if (touchJoints.size() > 2) {
                DebugLog.info("more than 2 joints");
            } else {
                int index = handle.getMilker();
                if (index == 1 && leftMouseJoint != null) {
                    DebugLog.info("j1 exists");
                } else if (index == 2 && rightMouseJoint != null) {
                    DebugLog.info("j2 exists");

                } else {
                    Vector2 point = handle.getBody().getWorldCenter();

                    BodyComponent milkerBody = index == 1 ? milker1Body : milker2Body;
                    Body body = (Body) milkerBody.getBody();

                    // The milker is moved to the grabbed handle's world centre first, so the mouse
                    // joint starts pulling from there.
                    body.setTransform(point.x, point.y, body.getAngle());

                    jointDef = new MouseJointDef();
                    jointDef.bodyA = (Body) groundBody.getBody();
                    jointDef.bodyB = body;
                    // The joint runs from the ground to the milker, with a force limit of 10000,
                    // toward the touch point.
                    jointDef.maxForce = 10000.0f * 1;
                    jointDef.target.set(touchPoint.x, touchPoint.y);

                    if (index == 1) {
                        leftMouseJoint = (MouseJoint) world.createJoint(jointDef);
                        touchJoints.put(pointerId, leftMouseJoint);
                        // Removing the tip's distance joint stops it pulling back toward its rest
                        // point while dragged; the rig shows until release.
                        destroyDistanceJoint(leftDistanceJoint);
                        milker1Controller.setVisible(true);
                    } else {
                        rightMouseJoint = (MouseJoint) world.createJoint(jointDef);
                        touchJoints.put(pointerId, rightMouseJoint);
                        destroyDistanceJoint(rightDistanceJoint);
                        milker2Controller.setVisible(true);
                    }
                    // While held, the milker's fixtures stop being sensors and become solid.
                    setSensors(true, milkerBody);

                }
            }

        }
    }

    private void destroyDistanceJoint(DistanceJoint joint) {
        if (joint != null) {
            physics.getPhysicsWorld().getWorld().destroyJoint(joint);
            // Clears whichever field held this joint, so later null checks see it as gone; a null
            // argument does nothing.
            if (leftDistanceJoint == joint) {
                leftDistanceJoint = null;
            } else if (rightDistanceJoint == joint) {
                rightDistanceJoint = null;
            }
        }
    }

    /**
     * A linear scan for the closest world centre to the point, returning null unless it lies
     * within 10 units. A closest distance of 9.5 returns that handle; 12 returns null.
     */
    private BodyHandle findNearestFlag(float x, float y) {
        BodyHandle nearest = flagActors.get(0);
        float lastDist = Float.MAX_VALUE;
        for (int i = 0; i < flagActors.size(); i++) {
            BodyHandle flag = flagActors.get(i);
            Vector2 position = flag.getBody().getWorldCenter();
            float dist = position.dst(x, y);

            if (dist < lastDist) {
                nearest = flag;
                lastDist = dist;
            }
        }
        return lastDist > 10 ? null : nearest;
    }

    private void onTouchUp(InputEvent touch) {
        int pointerId = touch.getPointer();
        MouseJoint mouseJoint = touchJoints.get(pointerId);

        // Stays 0 when this pointer held no joint, and then the release steps below are skipped.
        int touchItemIndexRemoved = 0;

        if (mouseJoint != null) {
            physics.getPhysicsWorld().getWorld().destroyJoint(mouseJoint);
            // check which milker the removed joint was holding
            if (mouseJoint == leftMouseJoint) {
                touchItemIndexRemoved = 1;
                leftMouseJoint = null;
            } else if (mouseJoint == rightMouseJoint) {
                touchItemIndexRemoved = 2;
                rightMouseJoint = null;
            }
            touchJoints.remove(pointerId);
        }

        if (touchItemIndexRemoved == 1) {
            // Releasing milker 1 makes it a sensor again, hides its rig and re-ties the tip to its
            // rest point. Any existing distance joint is destroyed first so only one remains.
            setSensors(false,milker1Body);
            if (leftDistanceJoint != null) {
                destroyDistanceJoint(leftDistanceJoint);
            }

            createDistanceJoint(1);

            milker1Controller.setVisible(false);

        } else if (touchItemIndexRemoved == 2) {
            if (milker2Body != null) {
                setSensors(false,milker2Body);
            }

            if (rightDistanceJoint != null) {
                destroyDistanceJoint(rightDistanceJoint);
            }

            createDistanceJoint(2);

            milker2Controller.setVisible(false);
        }
    }

    /** Attaches a tip to the ground with a distance joint */
    private void createDistanceJoint(int i) {
        DistanceJointDef djd = new DistanceJointDef();

        Body body = (Body) (i == 1 ? tipBlades1Body.getBody() : tipBlades2Body.getBody());
        Body ground = (Body) groundBody.getBody();

        // bodyA + anchorA will be attached to bodyB + anchorB
        djd.bodyA = body;
        djd.bodyB = ground;

        // The stored world anchor is turned into ground-local coordinates, as localAnchorB
        // requires.
        Vector2 anchor = ground.getLocalPoint(i == 1 ? tip1Anchor : tip2Anchor);

        djd.localAnchorA.set(0, 0);
        djd.localAnchorB.set(anchor);

        djd.length = 0f;
        djd.dampingRatio = 1f;
        djd.frequencyHz = 1f;

        if (i == 1) {
            leftDistanceJoint = (DistanceJoint) physics.getPhysicsWorld().getWorld().createJoint(djd);
        } else {
            rightDistanceJoint = (DistanceJoint) physics.getPhysicsWorld().getWorld().createJoint(djd);
        }
    }

    void onBeforeStep() {

    }

    void onAfterStep() {

    }

    /**
     * Counting runs before destruction, so particles removed this frame are still counted. The
     * positioners update after the physics step and before the polygon rebuild, so the milk shape
     * follows the bodies' new positions.
     */
    public void update() {
        updateMilkers();


        onBeforeStep();

        queryParticles();
        // Both removals use the same shared transform as the counts just taken.
        particleSystem.destroyParticlesInShape(bucketDestructionArea, transform);
        particleSystem.destroyParticlesInShape(destructionZone, transform);

        physics.update();

        for (int i = 0; i < milkPoints.size(); i++) {
            milkPoints.get(i).update();
        }

        milkSprite.rebuild();

        // Each frame the list is rebuilt from the positioners' current render positions before it
        // goes to the trail.
        particlePositions.clear();
        for (int i = 0; i < milkPoints.size(); i++) {
            Vector2 vector2 = milkPoints.get(i).getRenderPosition();
            particlePositions.add(vector2);
        }

        for (int i =0; i < teatWalls.size(); i++) {
            teatWalls.get(i).updatePosition();
        }

        milkRenderer.setPoints(particlePositions);

        onAfterStep();

        // Runs last, after all counts and visuals are current for this frame.
        logic.update();
    }

    /** Counts the particles inside the bucket areas; removing them is left to update(). */
    private void queryParticles() {
        insideParticleCount = particleSystem.countParticlesInShape(bucketInsideArea, transform, true);
        // Pipe holds the pipe-area count plus the inside count: 15 in the pipe and 40 inside store
        // 55.
        pipeParticleCount = particleSystem.countParticlesInShape(bucketPipeArea, transform,  true) + insideParticleCount;

        // Accumulated because update() destroys these particles right after, so each is counted in
        // the frame it is removed.
        destructionParticleCount += particleSystem.countParticlesInShape(bucketDestructionArea, transform, true);
    }

    private void updateMilkers() {
        // Each rig is synced from its milker body and the matching prismatic joint; the joint may
        // be null if the scene lacked it.
        milker1Controller.updateFromJoint(milker1Body, leftPrismatic);
        milker2Controller.updateFromJoint(milker2Body, rightPrismatic);

    }

    /**
     * The cap is checked once before the loop, so one call can add a group for every spawner even
     * when that pushes the count past the cap. Each new group is merged into milkGroup through
     * def.group.
     */
    void refillParticles() {
        int max = particleSystem.getMaxParticleCount();
        int curr = particleSystem.getParticleCount();

        if (curr < max) {
            for (int i = 0; i < spawnerShapes.size(); i++) {
                Shape s = spawnerShapes.get(i);
                ParticleGroupDef def = createGroupDef();
                def.group = milkGroup;
                def.shape = s;

                // The returned group is stored, so the next spawner in this loop merges into it.
                milkGroup = particleSystem.createParticleGroup(def);
            }
        }
    }

    public int getTotalMilk() {
        // Adds the particles now in the bucket and pipe to all particles destroyed in the bucket
        // so far: 55 present and 200 destroyed give 255.
        return pipeParticleCount + destructionParticleCount;
    }

    public float getMilkAmount() {
        // Each particle counts as 0.004, so 250 particles make 1.0.
        return getTotalMilk() * 0.004f;
    }
}
