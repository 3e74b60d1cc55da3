/*
 * Owns the root container and the batch renderer and ties screen size, projection, drawing and
 * input together. onResized sets the GL viewport and rebuilds an orthographic projection and a
 * look-at view whose eye and up direction depend on Sudo.isFlipped. It then lets the configured
 * resize policy position and scale the root. Each draw multiplies projection by view, updates the
 * actor tree's transforms, renders the tree through the batch renderer and flushes it, keeping
 * rolling timings. Touches go through the root to a touch dispatcher, and key events go to the key
 * listener list.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.oblara.engine.core.util.ListenerList;
import com.oblara.engine.core.util.ResizePolicy;
import com.oblara.engine.core.util.RollingAverage;
import com.oblara.engine.core.util.Size;
import com.oblara.engine.input.InputEvent;
import com.oblara.engine.input.KeyEvent;
import com.oblara.engine.input.KeyListener;
import com.zendelin.sudo.DebugLog;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.SudoConfig;

public class SceneStage {

    /**
     * Static, so every SceneStage writes the same scratch matrix; renderFrame overwrites it each
     * frame before use.
     */
    private static Matrix4 tmpMatrix = new Matrix4();
    private int width;
    private int height;
    private int frameCount = 0;

    private Rectangle viewport = new Rectangle();

    private Rectangle bounds = new Rectangle();

    private Matrix4 viewMatrix = new Matrix4();
    private Matrix4 projectionMatrix = new Matrix4();

    private int worldWidth;
    private int worldHeight;
    private int screenWidth;
    private int screenHeight;

    /**
     * Visible-area limits read by isVisible, set from the screen viewport by setViewBounds.
     */
    private float minX, maxX, minY, maxY;

    private ListenerList<KeyListener, KeyEvent> eventDispatcher;

    private void registerVisitors() {
        renderDispatcher = new RenderableDispatcher(this);
        eventDispatcher = new EventDispatcher(this);
    }

    private ListenerList<RenderableVisitor, Actor> renderDispatcher;

    private final RootContainer root;

    public SceneStage() {
        registerVisitors();
        renderer = new BatchRenderer();
        root = new RootContainer();
    }

    public void act() {

    }

    public void addActor(DisplayContainer child) {
        root.addChild(child);
    }

    public void removeActor(DisplayContainer child) {
        root.removeChild(child);
    }

    public void addInputListener(InputListener child) {
        root.addListener(child);
    }

    public void removeInputListener(InputListener child) {
        root.removeListener(child);
    }

    /**
     * Unflipped, a 800x600 window puts the eye at (0, 600, 0), looking toward +z with up (0, -1,
     * 0). Flipped, the eye sits at the origin, looking toward -z with up (0, 1, 0). The projection
     * is the same plain 0..width, 0..height orthographic box in both cases.
     */
    public void onResized(int width, int height) {
        DebugLog.info("@Stage onResized(): " + width + " " + height);
        Gdx.gl20.glViewport(0, 0, width, height);
        this.width = width;
        this.height = height;

        // sign sets the z direction the camera looks along, and upDir sets the y component of its
        // up vector.
        float sign = Sudo.isFlipped() ? -1.0f : 1f;
        float upDir = Sudo.isFlipped() ? 1f : -1f;

        projectionMatrix.setToOrtho2D(0f, 0f, width, height, 0, 1);
        float stageCenterX = 0f;
        float stageCenterY = 0f;
        if(!Sudo.isFlipped()) {
            stageCenterX = 0f;
            stageCenterY = 0f + height;
            viewMatrix.setToLookAt(
                    new Vector3(stageCenterX, stageCenterY, 0),
                    new Vector3(stageCenterX, stageCenterY, sign), new Vector3(0, upDir, 0));
        } else {
            stageCenterX = 0;
            stageCenterY = 0;
            viewMatrix.setToLookAt(
                    new Vector3(stageCenterX, stageCenterY, 0),
                    new Vector3(stageCenterX, stageCenterY, sign), new Vector3(0, upDir, 0));
        }
        {
            // The screen size comes from the new window size and the world size from the config,
            // and both go to the configured resize policy.
            Size screenBounds = new Size(width, height);
            SudoConfig config = Sudo.getConfig();
            Size worldBounds = new Size(config.width, config.height);
            configure(config.resizePolicy, screenBounds, worldBounds);
        }
    }

    public void applyViewport() {
        Gdx.gl20.glViewport(0, 0, width, height);
    }

    /**
     * The view bounds used by isVisible are set to the full screen rectangle, not to the policy's
     * result. The policy's rectangle is copied into bounds, and the root receives its position,
     * scale and any clip rectangle.
     */
    public void configure(ResizePolicy policy, Size sourceBounds, Size targetBounds) {
        this.worldWidth = targetBounds.width;
        this.worldHeight = targetBounds.height;
        this.screenWidth = sourceBounds.width;
        this.screenHeight = sourceBounds.height;
        //update viewport
        viewport.set(0, 0, sourceBounds.width, sourceBounds.height);
        setViewBounds(viewport);

        ResizePolicy.Result result = policy.calculateBounds(sourceBounds, targetBounds);
        bounds.set(result.bounds);
        root.applyBounds(result);
    }


    public int getWorldWidth() {
        return worldWidth;
    }

    public int getWorldHeight() {
        return worldHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * World-to-screen scale that the resize policy gave the root.
     */
    public float getScale() {
        return root.getScaleX();
    }

    public void draw() {
        renderFrame();
    }

    Transform2D transforms = new Transform2D();

    private BatchRenderer renderer;

    private RollingAverage totalTimer = new RollingAverage(500);
    private RollingAverage renderTimer = new RollingAverage(500);
    private RollingAverage batchTimer = new RollingAverage(500);
    private RollingAverage updateTimer = new RollingAverage(500);

    private int frameTick = 0;

    /**
     * The order matters: transforms are pushed down the tree before rendering so actors draw with
     * this frame's matrices. The renderer is reset before its projection is set and the tree
     * rendered, and end flushes the last open batch. updateTimer measures the transform step,
     * batchTimer the reset and tree render, and renderTimer the final flush.
     */
    private void renderFrame() {
        long frameStart = System.currentTimeMillis();

        Matrix4 combined = tmpMatrix;
        combined.set(projectionMatrix);
        combined.mul(viewMatrix);

        // Matrix4.val holds the 16 combined values in libGDX's column-major order.
        transforms.setFromArray(combined.val);
        root.applyTransform(transforms);

        updateTimer.add(System.currentTimeMillis() - frameStart);

        {

            long batchStart = System.currentTimeMillis();
            renderer.reset();

            renderer.setProjection(combined);
            root.renderClipMask(renderer);
            RenderBuffers.getInstance().setProjection(combined);

            batchTimer.add(System.currentTimeMillis() - batchStart);

            long flushStart = System.currentTimeMillis();
            renderer.end();
            renderTimer.add(System.currentTimeMillis() - flushStart);

        }


        totalTimer.add(System.currentTimeMillis() - frameStart);

        // frameTick is tested before it is incremented, so a log line is written on ticks 499, 999
        // and so on, once every 500 frames.
        if(frameTick++ % 500 == 499) {
            DebugLog.debug("Elapsed, t: " + updateTimer.average() + " b: " + batchTimer.average() + " r: " + renderTimer.average() + " ALL: " + totalTimer.average());
        }
    }


    public void onEvent(KeyEvent event) {
        eventDispatcher.fire(event);
    }


    public void onInput(TouchEvent event) {
        root.handleInput(event);
    }

    /**
     * Overlap test with inclusive edges. With the view spanning 0..800 in x, a rectangle at x =
     * 800 with width 10 still counts as visible.
     */
    public boolean isVisible(Rectangle worldBounds) {
        return worldBounds.x <= maxX && worldBounds.y <= maxY
                && worldBounds.x + worldBounds.width >= minX && worldBounds.y + worldBounds.height >= minY;
    }

    void setViewBounds(Rectangle viewport) {
        minX = viewport.x;
        minY = viewport.y;
        maxX = viewport.x + viewport.width;
        maxY = viewport.y + viewport.height;
    }

    void refreshViewBounds() {
        setViewBounds(viewport);
    }


    public void unproject(Vector2 vec2) {
        root.stageToLocalCoordinates(vec2);
    }

    /**
     * Unprojects the screen corners (0,0) and (screenWidth, screenHeight) through the root,
     * allocating new objects on each call. Width or height comes out negative when the root's axis
     * runs opposite to the screen's.
     */
    public Rectangle getViewBounds() {
        Rectangle rectangle = new Rectangle();
        Vector2 min = new Vector2(0, 0);
        Vector2 max = new Vector2(screenWidth, screenHeight);
        unproject(min);
        unproject(max);
        rectangle.x = min.x;
        rectangle.y = min.y;
        rectangle.width = max.x - min.x;
        rectangle.height = max.y - min.y;
        return rectangle;
    }

    public void registerRenderer(Renderer displayHandler) {
        renderer.registerRenderer(displayHandler);
    }

    static interface RenderableVisitor {
        void visit(Actor actor);
    }

    /**
     * The stage's top-level container: it uses the stage as its clipper, forces inViewport on
     * after each layout, and keeps the scissor rectangle, touch dispatcher, matrix stack and tint
     * for the whole tree.
     */
    class RootContainer extends DisplayContainer {

        final SceneStage stage;
        private Rectangle scissorBounds;
        private RenderBuffers.Token touchListener = new GestureListener(this);
        private TouchDispatcher inputContext = new TouchDispatcher();
        private Transform2D matrixStack = new Transform2D();
        private Tint tint = new Tint();

        public RootContainer() {
            stage = SceneStage.this;
            hasClipper = true;
            clipper = SceneStage.this;
        }

        /**
         * Once a clip rectangle has been recorded, scissor testing is enabled with it, rounded to
         * whole pixels, before every render.
         */
        public void renderClipMask(BatchRenderer renderer) {
            GL20 gl = Gdx.gl20;
            if(scissorBounds != null) {
                gl.glEnable(GL20.GL_SCISSOR_TEST);
                gl.glScissor(Math.round(scissorBounds.x), Math.round(scissorBounds.y), Math.round(scissorBounds.width), Math.round(scissorBounds.height));
            }
            render(renderer);
        }

        @Override
        protected void layoutChildren() {
            super.layoutChildren();
            inViewport = true;
            locked = false;
        }

        /**
         * The order is: hit-test and queue events, deliver them, pass the target to the render
         * visitors, update hover only when action is 1, release pending state, then reset the
         * dispatcher for the next touch.
         */
        public void handleInput(TouchEvent touchEvent) {
            handleTouch(touchEvent, inputContext);
            inputContext.dispatch();
            SceneStage.this.renderDispatcher.fire(inputContext.getTarget());
            if(touchEvent.action == 1) {
                inputContext.updateHover();
            }
            inputContext.releasePending();
            inputContext.reset();
        }

        /**
         * Copies the policy's rectangle into local bounds, position and scale, then transforms the
         * bounds by a newly made Transform2D. scissorBounds shares the result's rectangle object
         * rather than copying it.
         */
        void applyBounds(ResizePolicy.Result result) {
            Rectangle rect = result.bounds;
            bounds.setLocalBounds(rect.x, rect.y, rect.width, rect.height);
            setX(rect.x);
            setY(rect.y);
            setScaleX(result.scaleX);
            setScaleY(result.scaleY);

            Transform2D unitMatrix = new Transform2D();
            bounds.transform(unitMatrix);
            // Without clipping an older scissorBounds is kept as it was.
            if(result.clip) {
                scissorBounds = result.bounds;
            }
        }

        /**
         * Each frame restarts the root's matrix stack at identity and pushes it, with the root
         * tint, down the tree.
         */
        public void applyTransform(Transform2D parent) {
            matrixStack.setIdentity();
            applyTransform(matrixStack, tint);
        }

        /**
         * When no child handled the touch and the root has listeners, the root queues its own
         * event at root-local coordinates. It returns true in every case, so the root always
         * reports the touch as handled.
         */
        @Override
        protected boolean handleTouch(TouchEvent event, TouchDispatcher dispatcher) {
            boolean handled = super.handleTouch(event, dispatcher);
            if(!handled && inputListeners != null && !inputListeners.isEmpty()) {
                Vector2 local = new Vector2(event.stageX, event.stageY);
                stageToLocalCoordinates(local);
                InputEvent clone = createEvent(this, event, local.x, local.y);
                dispatcher.queueEvent(this, clone);
            }
            return true;
        }
    }
}
