/*
 * Base for nodes drawn in a scene tree. Each node holds a position, a rotation in degrees, a
 * scale, an origin, a tint and local bounds, and builds a local transform from them only when a
 * setter has marked it dirty. The world transform comes from one of two places: the parent pushes
 * it down through applyTransform, which also refreshes the stage-aligned bounds and the viewport
 * flag, or it is rebuilt on demand by walking up the parent chain. Touches are tested against the
 * world box, then against the exact local rectangle, and hits are reported to a TouchDispatcher.
 * Subclasses supply drawSelf.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.oblara.engine.core.util.InputEventDispatcher;
import com.oblara.engine.input.InputEvent;

public abstract class Actor {
    private String name;
    protected DisplayContainer parent;
    protected InputEventDispatcher inputListeners = new InputEventDispatcher();
    protected Bounds bounds = new Bounds();
    protected float originX, originY;
    protected float x, y, rotation;
    protected float scaleX = 1, scaleY = 1;
    protected Tint tint = new Tint();
    private Transform2D localTransform = new Transform2D();
    protected Transform2D worldTransform = new Transform2D();
    /**
     * Each setter of position, rotation, scale or origin raises this flag. getLocalTransform
     * recomputes only while it is true, so a field written without raising it leaves a stale
     * transform.
     */
    protected boolean dirty = true;
    boolean touchable = true;
    boolean visible = true;
    protected boolean locked = false;
    /**
     * In this class only updateBounds writes this, and only when a clipper is set. draw skips the
     * actor while it is false.
     */
    protected boolean inViewport;
    private boolean enabled = true;
    protected SceneStage clipper;
    protected boolean hasClipper;
    private Object userData;
    /**
     * TouchDispatcher.updateHover notifies this when the actor starts or stops being hit. A null
     * value means the actor gets no hover calls.
     */
    Focusable hoverListener;

    public final String getName() {
        return name;
    }

    public final Object getUserData() {
        return userData;
    }

    public final void setUserData(Object userData) {
        this.userData = userData;
    }

    public final DisplayContainer getParent() {
        return parent;
    }

    public void addListener(InputListener handler) {
        inputListeners.addListener(handler);
    }

    public void removeListener(InputListener handler) {
        inputListeners.removeListener(handler);
    }

    public final void fireEvent(InputEvent event) {
        inputListeners.fire(event);
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        dirty = true;
    }

    /**
     * Width is the unscaled local bounds width, so the scale is replaced, not multiplied. For
     * example, a local width of 50 and setWidth(100) give scaleX 2 no matter how often it is
     * called. A zero local width leaves the scale unchanged.
     */
    public void setWidth(float newWidth) {
        float currentWidth = getWidth();
        if (currentWidth != 0) {
            setScaleX(newWidth / currentWidth);
        }
    }

    public void setHeight(float newHeight) {
        float currentHeight = getHeight();
        if (currentHeight != 0) {
            setScaleY(newHeight / currentHeight);
        }
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        dirty = true;
    }

    public void setScale(float scale) {
        this.scaleY = scale;
        this.scaleX = scale;
        dirty = true;
    }

    public final Transform2D getLocalTransform() {
        if (dirty) {
            computeLocalTransform();
        }
        return localTransform;
    }

    public final float getRotation() {
        return rotation;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        dirty = true;
    }

    public final void draw(BatchRenderer renderer) {
        if (inViewport && visible && !locked) {
            render(renderer);
        }
    }

    public final void render(BatchRenderer renderer) {
        drawSelf(renderer);
    }

    protected abstract void drawSelf(BatchRenderer renderer);

    protected void setClipper(SceneStage clipper) {
        this.clipper = clipper;
        hasClipper = true;
    }

    protected void clearClipper() {
        this.clipper = null;
    }

    /**
     * The stage-aligned box from the last updateBounds rejects far points cheaply. The point is
     * then taken into local space and checked against the exact rectangle, so a rotated actor does
     * not claim the corners of its box. hitLocal may narrow the result further, and by default it
     * accepts.
     */
    public boolean hit(float stageX, float stageY)

    {
        boolean hit = false;
        if (bounds.containsWorldPoint(stageX, stageY)) {
            Vector2 tmp = tempVector;
            tmp.set(stageX, stageY);
            stageToLocalCoordinates(tmp);
            if (bounds.containsLocalPoint(tmp.x, tmp.y)) {
                hit = (hitLocal(tmp.x, tmp.y));
            }
        }

        return hit;
    }

    /**
     * Returns false without testing when the actor is hidden or untouchable. On a hit, the actor
     * becomes the dispatcher's target with its local hit point and is added to the hover hit list.
     * An event is queued only when a listener exists, so actors without listeners still count for
     * hover.
     */
    boolean handleTouch(TouchEvent evt, TouchDispatcher dispatcher)

    {
        if (visible && touchable) {
            boolean hit = hit(evt.stageX, evt.stageY);
            if (hit) {
                Vector2 tmp = tempVector;
                tmp.set(evt.stageX, evt.stageY);
                stageToLocalCoordinates(tmp);
                dispatcher.setHit(this, tmp.x, tmp.y);
                dispatcher.addHit(this);
                if (!inputListeners.isEmpty()) {
                    // setHit above has just set the target and hit coordinates, so the event
                    // carries this actor and its own local point.
                    dispatcher.queueEvent(this, createEvent(dispatcher.getTarget(), evt,
                            dispatcher.getHitX(), dispatcher.getHitY()));
                }
            }
            return hit;
        }
        return false;
    }

    protected final InputEvent createEvent(Actor target, TouchEvent event, float hitX, float hitY) {
        return InputEvent.obtain(target, this, event.action, event.pointer, hitX,
                hitY, event.stageX, event.stageY, event.sequence);
    }

    protected boolean hitLocal(float x, float y) {
        return true;
    }

    protected void setBounds(float x, float y, float width, float height) {
        bounds.setLocalBounds(x, y, width, height);
    }

    protected final void computeLocalTransform() {
        // Rotation is stored in degrees; the transform takes radians.
        localTransform.setTransform((rotation * MathUtils.degreesToRadians), x, y, scaleX, scaleY, originX,
                originY);
        dirty = false;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setX(float x) {
        this.x = x;
        dirty = true;
    }

    public void setY(float y) {
        this.y = y;
        dirty = true;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        dirty = true;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float getWidth() {
        return bounds.localBounds.width;
    }

    public float getHeight() {
        return bounds.localBounds.height;
    }

    public void setOrigin(float x, float y) {
        originX = x;
        originY = y;
        dirty = true;
    }

    public void setOriginY(float y) {
        originY = y;
        dirty = true;
    }

    static protected Transform2D tempTransform = new Transform2D();

    /**
     * Inverts a copy held in the static tempTransform, so worldTransform itself stays unchanged. A
     * zero scale has no inverse and yields infinite or NaN coordinates.
     */
    public void stageToLocalCoordinates(Vector2 position) {
        updateWorldTransform();
        tempTransform.set(worldTransform);
        tempTransform.invert();
        tempTransform.applyToVector(position);
    }

    public void localToStageCoordinates(Vector2 localCoords) {
        updateWorldTransform();
        worldTransform.applyToVector(localCoords);
    }

    public Transform2D getWorldTransform() {
        updateWorldTransform();
        return worldTransform;
    }

    /**
     * Starts from this actor's local transform and applies each ancestor's local transform in turn
     * out to the root, because concat applies its argument after the current transform. Example: a
     * child at (5, 0) under a parent at (10, 0) gives translateX 15.
     */
    protected void updateWorldTransform() {
        Transform2D currAccumulator = worldTransform;
        currAccumulator.set(getLocalTransform());
        Actor parentActor = parent;
        while (parentActor != null) {
            currAccumulator.concat(parentActor.getLocalTransform());
            parentActor = parentActor.parent;
        }
        worldTransform = currAccumulator;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public float getAlpha() {
        return tint.alpha;
    }

    public void setAlpha(float alpha) {
        tint.alpha = alpha;
    }

    public Tint getTint() {
        return tint;
    }

    /**
     * When there is no clipper, inViewport keeps its previous value.
     */
    protected final void updateBounds(Transform2D worldTxform)

    {
        bounds.transform(worldTxform);
        if (clipper != null) {
            inViewport = clipper.isVisible(bounds.worldBounds);
        }
    }

    /**
     * localTransform is the parent's world transform, and the result applies this actor's local
     * transform first and the parent's second.
     */
    public void applyTransform(Transform2D localTransform, Tint localTint)

    {
        worldTransform.setConcat(localTransform, getLocalTransform());
        updateBounds(worldTransform);
        tint.multiplyBy(localTint);
    }

    protected void clearParent(DisplayContainer container) {
        parent = null;
        if (hasClipper) {
            clearClipper();
        }
        hasClipper = false;
    }

    /**
     * The container must be non-null because its clipper state is read. The child takes over the
     * parent's clipper, so viewport tests use the same stage.
     */
    protected void setParent(DisplayContainer container) {
        parent = container;
        hasClipper = parent.hasClipper;
        if (hasClipper) {
            setClipper(parent.clipper);
        }
    }

    private static Vector2 tempVector = new Vector2();

}
