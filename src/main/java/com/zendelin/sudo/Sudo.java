/*
 * Runs one global engine instance behind a libGDX ApplicationListener. Input callbacks queue touch
 * and key events under the instance lock; each frame, the render listener runs posted frame tasks,
 * swaps out and dispatches the queued input to the stage and screen, then draws the stage. Work
 * that needs a GL context, such as scenes, screens and resources, runs at once while the context
 * is live, or else waits for create or the next resize. Frames are paced either by sleeping inside
 * render in continuous mode or by a background thread that requests renders at the configured fps.
 * Most static methods read instance, so initialize must run first.
 */
package com.zendelin.sudo;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.RollingAverage;
import com.oblara.engine.input.KeyEvent;
import com.oblara.engine.input.KeyState;
import com.oblara.engine.scene.Scene;
import com.zendelin.sudo.display.SceneStage;
import com.zendelin.sudo.display.TouchEvent;
import com.zendelin.sudo.gl.MeshUtils;
import com.zendelin.sudo.gl.ManagedResource;

import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class Sudo {
    private static final Object staticLock = new Object();
    /**
     * The single live engine. Initialize replaces it, disposing the previous one first.
     */
    static Sudo instance = null;
    /**
     * Incremented by each create, so every new GL context gets an id one higher than the last. It
     * starts at 0, so the first context is 1.
     */
    static private int contextCounter = 0;
    /**
     * Written through the hook. Both attachInput and onKeyEvent compare it against the desktop
     * backend.
     */
    static BackendType backend;
    private static float scale;
    private static boolean premultiplied;
    private static boolean flipped;
    private static EngineHook hook;

    static {
        initStatics();
        // Built once per class load, so getHook returns the same hook across initialize calls.
        Sudo.hook = new EngineHookImpl();
    }

    private SudoConfig config;
    /**
     * Target frame length in ms, truncated: 30 fps gives 1000/30 = 33.33, stored as 33.
     */
    private long frameMillis;
    /**
     * Holds the last issued id until create assigns a new one; registerResource only compares
     * against it while contextReady is true.
     */
    private int contextId = Sudo.contextCounter;
    /**
     * True from create until the listener's dispose. It decides whether scene, screen and resource
     * work runs now or is deferred.
     */
    private boolean contextReady = false;
    private int frameCount = 0;
    /**
     * Filled by input callbacks under the instance lock and exchanged with the swap lists in
     * flushPending.
     */
    private ArrayList<TouchEvent> pendingTouches;
    private ArrayList<KeyEvent> pendingKeys;
    /**
     * Guarded by its own monitor rather than the instance lock, and drained once per frame by
     * runFrameTasks.
     */
    private ArrayList<Runnable> frameTasks;
    /**
     * Holds work deferred until a context exists. It runs and is cleared on the next resize, not
     * on create.
     */
    private ArrayList<Runnable> resizeTasks;
    /**
     * Every registered resource: each one is reloaded on every new context and unloaded by
     * dispose.
     */
    private ArrayList<ManagedResource> managedResources;
    private ApplicationListener listener;
    private InputProcessor inputProcessor;
    /**
     * Set by attachInput for every backend except desktop, so touch callbacks are dropped there;
     * key callbacks ignore this flag.
     */
    private boolean ignoreInput;


    private SceneStage stage;
    private SudoScene scene;
    private Color clearColor;
    private boolean clearColorSet;
    private ArrayList<TouchEvent> swapTouches;
    private ArrayList<KeyEvent> swapKeys;
    private RenderThread renderThread;
    /**
     * Set through the hook; requestRender calls into it, so it must be set before the render
     * thread starts.
     */
    Graphics graphics;

    private Scene screen;

    /**
     * Picks the pacing mode in render and decides whether create starts the render thread. It is
     * written through the hook, not copied from config.
     */
    boolean continuous;

    private Sudo(SudoConfig config) {
        pendingTouches = new ArrayList<TouchEvent>(3);
        pendingKeys = new ArrayList<KeyEvent>(3);
        frameTasks = new ArrayList<Runnable>(3);
        resizeTasks = new ArrayList<Runnable>();
        managedResources = new ArrayList<ManagedResource>();
        listener = new RenderListener();
        inputProcessor = new InputHandler();
        ignoreInput = false;
        clearColorSet = false;
        clearColor = Color.DEFAULT;
        swapTouches = new ArrayList<TouchEvent>(3);
        swapKeys = new ArrayList<KeyEvent>(3);

        this.config = config;
        // An fps of 0 gives float infinity, which the cast turns into Long.MAX_VALUE.
        frameMillis = (long) (1000.0F / config.fps);

        // A null clearColor in the config keeps Color.DEFAULT.
        if (config.clearColor != null) {
            clearColor = config.clearColor;
        }
    }

    /**
     * Re-runs load on every managed resource so each one is recreated against the newly acquired
     * context.
     */
    protected void reloadResources() {
        int sz = managedResources.size();
        for (int i = 0; i < sz; i++) {
            ManagedResource resource = managedResources.get(i);
            DebugLog.info("Loading managed resource: " + resource);
            resource.load();
        }
    }

    /**
     * Needs an instance. The resource is kept in the list, so it is loaded again on every later
     * context.
     */
    public static void addResource(ManagedResource resource) {
        instance.registerResource(resource);
    }

    /**
     * A resource whose stored id differs from the current context id is loaded now if the context
     * is live; otherwise it waits for reloadResources when the context arrives.
     */
    private void registerResource(ManagedResource resource) {
        if (contextReady && resource.getContextId() != contextId) {
            resource.load();
        }
        managedResources.add(resource);
    }

    public static int getContextId() {
        return instance.contextId;
    }

    public static boolean isFlipped() {
        return flipped;
    }

    /**
     * Unchecked cast: a wrong expected type fails with ClassCastException at the caller. The
     * result is null until a scene has been applied.
     */
    public static <T extends SudoScene> T getScene() {
        return (T) instance.scene;
    }

    private void createStage() {
        stage = new SceneStage();
    }

    /**
     * Unloads and forgets every managed resource, so after this they are no longer reloaded on a new
     * context.
     */
    public void dispose() {
        DebugLog.info("dispose called!!");
        int sz = managedResources.size();
        for (int i = 0; i < sz; i++) {
            ManagedResource resource = managedResources.get(i);
            resource.unload();
        }
        managedResources.clear();

        // Only the current scene is deactivated; the scene and screen references stay in place.
        if (scene != null) {
            scene.deactivate();
        }

        // Also stops the on-demand render thread, which would otherwise keep requesting renders.
        stopRenderThread();
    }

    private static void initStatics() {
    }

    public static void setClearColor(Color clearColor) {
        instance.clearColor = clearColor;
        instance.clearColorSet = true;
    }

    public static SceneStage getStage() {
        return instance.stage;
    }

    /**
     * Always deferred: the scene is applied inside the next render call, and deferred again to a
     * resize if no context exists by then.
     */
    public static void setScene(SudoScene scene) {
        postFrameTask(new SceneActivator(scene));
    }

    /**
     * A scene applied before create waits in resizeTasks, so it activates on the first resize
     * after the context arrives.
     */
    void applyScene(SudoScene scene) {
        if (contextReady) {
            this.scene = scene;
            this.scene.activate();
        } else {
            queueContextTask(new SceneBinder(this, scene));
        }
    }

    /**
     * Unlike setScene, this runs immediately on the calling thread when the context is live.
     */
    public static void setScreen(Scene view) {
        if (instance.contextReady) {
            instance.applyScreen(view);
        } else {
            queueContextTask(new ViewSetter(view));
        }
    }

    /**
     * Tasks are parked in resizeTasks, so they run on the next resize.
     */
    private static void queueContextTask(Runnable runnable) {
        instance.resizeTasks.add(runnable);
    }

    /**
     * A null screen is rejected before any state changes. The old screen then exits and gets one
     * last update before the new one enters and builds.
     */
    void applyScreen(Scene screen) {
        if (screen == null) {
            throw new IllegalArgumentException();
        }
        Scene old = this.screen;
        this.screen = screen;
        if (old != null) {
            old.exit();
            old.update();
        }
        screen.enter();
        screen.build();
    }

    /**
     * The config flags are static, so they change for all code at once. The stage is created right
     * away, so getStage works before any context exists.
     */
    static void initialize(SudoConfig config) {
        if (Sudo.instance != null) {
            Sudo.instance.dispose();
        }

        Sudo.instance = new Sudo(config);
        Sudo.flipped = config.flipped;
        Sudo.premultiplied = config.premultiplied;
        scale = config.scale;

        Sudo.instance.createStage();

    }

    /**
     * Must follow initialize and setBackend. It installs this instance's processor; if backend is
     * still null, the comparison sets ignoreInput to true.
     */
    static void attachInput(SudoConfig config) {
        Gdx.input.setInputProcessor(instance.inputProcessor);
        Gdx.input.setCatchBackKey(config.catchBackKey);
        instance.ignoreInput = (backend != BackendType.DESKTOP_LWJGL);
    }

    private void dispatchTouch(TouchEvent evt) {
        stage.onInput(evt);
    }

    /**
     * Drops the event silently when no instance exists. Otherwise it appends under the same
     * instance lock that flushPending takes.
     */
    public static final void postTouch(TouchEvent evt) {
        if (Sudo.instance != null) {
            synchronized (Sudo.instance) {
                Sudo.instance.pendingTouches.add(evt);
            }
        }
    }


    //Dispatches accumulated inputs at the beginning of the next frame
    private void flushPending() {
        // Double-buffer swap: producers keep appending to the fresh list while the filled one is
        // dispatched outside the lock. The lock is this instance, which producers take too, so no
        // producer adds to a list while it is being swapped out.
        synchronized (this) //swaps out the accumulated inputs to then dispatch
        {
            if (pendingTouches.isEmpty() == false) {
                // Cleared before becoming the new pending list, so no already-dispatched event is
                // queued twice.
                swapTouches.clear();
                ArrayList pt = pendingTouches;
                pendingTouches = swapTouches;
                swapTouches = pt;
            }

            if (pendingKeys.isEmpty() == false) {
                swapKeys.clear();
                ArrayList pt = pendingKeys;
                pendingKeys = swapKeys;
                swapKeys = pt;
            }
        }

        int sz;

        // Each touch goes to TouchEvent.release right after dispatch, pairing with the obtain in
        // createTouchEvent.
        if (swapTouches.isEmpty() == false) {
            sz = swapTouches.size();
            for (int i = 0; i < sz; i++) {
                TouchEvent evt = swapTouches.get(i);
                dispatchTouch(evt);	//dispatches the events
                TouchEvent.release(evt);
            }
            swapTouches.clear();
        }

        if (swapKeys.isEmpty() == false) {
            sz = swapKeys.size();
            for (int i = 0; i < sz; i++) {
                dispatchKey(swapKeys.get(i));
            }
            swapKeys.clear();
        }
    }

    private void dispatchKey(KeyEvent keyEvent) {
        // KeyState.apply runs first, then the stage, then the current screen if one is set.
        KeyState.apply(keyEvent);

        stage.onEvent(keyEvent);
        if (screen != null) {
            screen.handleInput(keyEvent);
        }
    }

    static ApplicationListener getListener() {
        return instance.listener;
    }

    public static SudoConfig getConfig() {
        return instance.config;
    }

    public static float getFps() {
        return instance.config.fps;
    }

    public static InputStream openFile(String path) {
        return Gdx.app.getFiles().internal(path).read();
    }

    public static EngineHook getHook() {
        return hook;
    }

    public static int getFrameCount() {
        return instance.frameCount;
    }

    /**
     * Derived from the frame count, not wall time: 90 frames at 33 ms gives 2970 even if frames
     * ran late. The int cast wraps after roughly 24.8 days of frames.
     */
    public static int getElapsedMillis() {
        return (int) (instance.frameCount * instance.frameMillis);
    }

    public static TouchEvent createTouchEvent(int type, int pointer, int x, int y) {
        // With flipped set, y is mirrored: on a 600-high screen, y 100 becomes 500.
        return TouchEvent.obtain(type, pointer, x, isFlipped() ? getStage().getScreenHeight() - y : y);
    }

    public enum BackendType {
        DESKTOP_LWJGL,
        ANDROID,
    }

    private final class InputHandler implements InputProcessor {

        // queues a touch event of type 4
        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            if (!ignoreInput) {
                TouchEvent evt = Sudo.createTouchEvent(4, pointer, x, y);
                Sudo.postTouch(evt);
            }
            return true;
        }

        @Override
        public boolean touchDragged(int x, int y, int pointer) {
            if (!ignoreInput) {
                TouchEvent evt = Sudo.createTouchEvent(1, pointer, x, y);
                Sudo.postTouch(evt);
            }
            return true;
        }

        // queues a touch event of type 2
        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            if (!ignoreInput) {
                TouchEvent evt = Sudo.createTouchEvent(2, pointer, x, y);
                Sudo.postTouch(evt);
            }
            return true;
        }

        @Override
        public boolean scrolled(float amountX, float amountY) {
            // Scroll and mouse-move are neither consumed nor queued.
            return false;
        }

        @Override
        public boolean mouseMoved(int x, int y) {
            return false;
        }

        // queues a key event with action 1
        @Override
        public boolean keyUp(int keycode) {
            return Sudo.this.onKeyEvent(1, keycode);
        }

        @Override
        public boolean keyTyped(char character) {
            // Typed characters are consumed but never queued.
            return true;
        }

        // queues a key event with action 0
        @Override
        public boolean keyDown(int keycode) {
            return Sudo.this.onKeyEvent(0, keycode);
        }

    }

    private final class RenderListener implements ApplicationListener {
        private long lastTime = 0;
        /**
         * Averages the frame deltas; its capacity also sets how often the fps line is logged.
         */
        private RollingAverage fpsCounter = new RollingAverage(300);
        private int frameIndex = 0;
        private boolean hasLastTime = false;
        private boolean paused = false;

        // restarts the render thread after a pause
        @Override
        public void resume() {
            // Only acts after a pause seen by this listener, so a resume without a prior pause
            // leaves the thread alone.
            if (paused) {
                paused = false;
                startRenderThread();
            }
        }

        @Override
        public void resize(int width, int height) {
            // The stage is resized before deferred context tasks run, so the scenes and screens
            // applied here see the new size. The list is copied and cleared first, so tasks queued
            // while these run wait for the next resize.
            stage.onResized(width, height);
            if (!resizeTasks.isEmpty()) {
                ArrayList<Runnable> tasks = new ArrayList<Runnable>(resizeTasks);
                resizeTasks.clear();
                int sz = tasks.size();
                for (int i = 0; i < sz; i++) {
                    tasks.get(i).run();
                }
            }
        }

        // per-frame callback
        @Override
        public void render() {
            // Re-applied every frame, so setClearColor takes effect on the next frame.
            Gdx.gl20.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
            if (continuous) {
                renderContinuously();
            } else {
                renderOnDemand();
            }
        }

        private void updateFps() {
            long current;
            current = System.currentTimeMillis();
            // The first call only records a time; each later call adds the delta since the
            // previous call.
            if (hasLastTime) {
                long delta = current - lastTime;
                fpsCounter.add(delta); // Put in storage
            } else {
                hasLastTime = true;
            }
            lastTime = current;
            // Logs at frames 0, capacity, 2×capacity and so on. With an average of 33 ms it
            // reports about 30.3 fps.
            if ((frameIndex++ % fpsCounter.capacity) == 0) {
                DebugLog.info("Calculated fps: " + (1000.0f / fpsCounter.average()) + " avg frame: " + fpsCounter.average());
            }
        }

        // marks the listener paused and stops the render thread
        @Override
        public void pause() {
            paused = true;
            stopRenderThread();
        }

        // drops the context and releases all managed resources
        @Override
        public void dispose() {
            // contextReady drops first, so screens and scenes set from now on are deferred.
            // hasLastTime resets, so no fps delta spans the gap.
            Sudo.this.contextReady = false;
            hasLastTime = false;
            Sudo.this.dispose();
        }

        // sets up the GL state once the context exists
        @Override
        public void create() {
            // The context is marked ready and given a fresh id before the reload, so each resource
            // loaded now records the new id.
            contextReady = true;
            contextId = ++Sudo.contextCounter;

            DebugLog.info("Context acquired: " + contextId + " " + Sudo.instance.toString() + " static: " + Sudo.staticLock.toString());

            Sudo.instance.reloadResources();

            GL20 gl = Gdx.gl20;

            logGlLimits(gl);

            gl.glFrontFace(GL20.GL_CCW);
            gl.glEnable(GL20.GL_CULL_FACE);
            if (Sudo.flipped) {
                gl.glCullFace(GL20.GL_FRONT);
            } else {
                gl.glCullFace(GL20.GL_BACK);
            }
            gl.glDisable(GL20.GL_DEPTH_TEST);
            gl.glDisable(GL20.GL_STENCIL_TEST);

            gl.glEnable(GL20.GL_BLEND);		//blends between pixels
            Sudo.applyBlend();
            gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);

            stage.act();

            // In on-demand mode the background thread drives frames; in continuous mode render
            // sleeps instead.
            if (!continuous) {
                startRenderThread();
            }
        }

        protected void renderOnDemand() {
            // Per-frame order is clear, frame tasks, queued input, overlays, then draw. Tasks run
            // before input, so a scene set this frame receives this frame's events.
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            runFrameTasks();

            flushPending();

            if (screen != null) {
                screen.notifyOverlays();
            }

            Sudo.this.stage.draw();

            frameCount++;

            updateFps();

            lastTime = System.currentTimeMillis();
        }

        private void runFrameTasks() {
            // Tasks run while the list lock is held, so postFrameTask from another thread waits. A
            // task that posts another has it run in this same pass, because the size is re-read on
            // each iteration.
            synchronized (frameTasks) {
                for (int i = 0; i < frameTasks.size(); i++) {
                    Runnable task = frameTasks.get(i);
                    task.run();
                }
                frameTasks.clear();
            }
        }

        protected void renderContinuously() {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            long current = System.currentTimeMillis();
            long delta = current - lastTime;
            // Sleeps off the rest of the frame budget: with frameMillis 33 and 20 ms since the
            // last frame, it sleeps 13 ms, and a late frame does not sleep at all.
            long leftTime = frameMillis - delta; //block thread for the time left until the next frame
            if (leftTime > 0) {
                try {
                    Thread.sleep(leftTime);
                } catch (Exception e) {
                }
            }
            lastTime = System.currentTimeMillis();

            updateFps();

            runFrameTasks();

            flushPending();

            if (screen != null) {
                screen.notifyOverlays();
            }

            Sudo.this.stage.draw(); //draw the sceneStage

            frameCount++;
        }

        private void logGlLimits(GL20 gl) {
            // Each query writes one int at index 0; clear resets the position so the next query
            // writes from the start again.
            IntBuffer ibuff = MeshUtils.allocateBuffer(64).asIntBuffer();
            ibuff.position(0);
            gl.glGetIntegerv(GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, ibuff);
            DebugLog.info("GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS :" + ibuff.get(0));
            ibuff.clear();
            gl.glGetIntegerv(GL20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, ibuff);
            DebugLog.info("GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS :" + ibuff.get(0));
            ibuff.clear();
            gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_IMAGE_UNITS, ibuff);
            DebugLog.info("GL_MAX_TEXTURE_IMAGE_UNITS :" + ibuff.get(0));
            ibuff.clear();
            gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, ibuff);
            DebugLog.info("GL_MAX_TEXTURE_SIZE :" + ibuff.get(0));
        }

    }

    /**
     * Implemented by EngineHookImpl. It lets code outside the package drive setup, and
     * createInstance must come before setGraphics, setContinuous and attachInput.
     */
    public interface EngineHook {

        ApplicationListener getListener();

        void setGraphics(Graphics graphics);

        void setBackend(Sudo.BackendType type);

        void attachInput(SudoConfig config);

        void setContinuous(boolean continuous);

        void createInstance(SudoConfig config);
    }

    /**
     * Paces on-demand rendering: it asks graphics for a frame, then sleeps off the rest of
     * frameMillis. A stopped thread exits after its current sleep.
     */
    private class RenderThread extends Thread {
        /**
         * Volatile, so a requestStop from another thread is seen by the loop at its next pass.
         */
        protected volatile boolean running = true;
        /**
         * Starts at 0, so on the first pass the delta is the full epoch time and the thread does
         * not sleep.
         */
        private long lastFrameTime = 0;

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }

        @Override
        public void run() {
            while (running) {
                // The request comes before the sleep, so a render is requested as soon as the
                // thread starts.
                Sudo.this.requestRender();
                long current = System.currentTimeMillis();
                long delta = current - lastFrameTime;
                long leftTime = frameMillis - delta;
                if (leftTime > 0) {
                    try {
                        Thread.sleep(leftTime);
                    } catch (Exception e) {
                    }
                }
                lastFrameTime = System.currentTimeMillis();
            }
        }

        public void requestStop() {
            running = false;
        }
    }

    public void requestRender() {
        // Needs graphics to have been set through the hook.
        graphics.requestRendering();
    }

    public static void applyBlend() {
        GL20 gl = Gdx.gl20;
        if (Sudo.premultiplied) {
            gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    protected boolean onKeyEvent(int action, int key) {
        // Takes the instance lock, the same one flushPending holds for the swap.
        synchronized (this) {
            // On the desktop backend, Escape is mapped to Back before queuing; every other key
            // passes through unchanged.
            if (backend == BackendType.DESKTOP_LWJGL && key == Input.Keys.ESCAPE) {
                pendingKeys.add(new KeyEvent(Input.Keys.BACK, action));
            } else {
                pendingKeys.add(new KeyEvent(key, action));    //adds all inputs to pendingKeys then flushPending() dispatches them accordingly
            }
        }
        return true;
    }

    public void stopRenderThread() {
        // Stopping is cooperative: the old thread may still request one more render after this
        // returns.
        if (renderThread != null) {
            renderThread.requestStop();
        }
        renderThread = null;
    }

    public void startRenderThread() {
        // Any existing thread is told to stop before a new one is made, so at most one keeps
        // looping once the old one finishes its pass.
        if (renderThread != null) {
            renderThread.requestStop();
        }
        renderThread = new RenderThread();
        renderThread.start();
    }

    public static void postFrameTask(Runnable task) {
        // Needs an instance. It synchronizes on frameTasks, the same monitor runFrameTasks uses,
        // so any thread can call it.
        synchronized (instance.frameTasks) {
            instance.frameTasks.add(task);
        }
    }

    public static void requestExit() {
        Gdx.app.exit();
    }

    public static boolean isPremultiplied() {
        return premultiplied;
    }
}
