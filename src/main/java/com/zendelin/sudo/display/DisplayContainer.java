/*
 * Holds an ordered list of child actors and treats the group as one actor: later children draw on
 * top and are tried first for touches. applyTransform joins this container's transform onto the
 * parent's and pushes it and the tint down to every child. layoutChildren then folds the visible,
 * unlocked children's world bounds, or clipBounds when set, into this container's bounds and
 * viewport flag. getWidth and getHeight instead measure the children's local bounds through
 * updateBounds on each call. When clipBounds is set, drawSelf masks the children to it with the
 * stencil buffer.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class DisplayContainer extends Actor {
    /**
     * When non-null, drawSelf stencils the children to this rectangle, and layoutChildren uses it,
     * moved by the world transform, as this container's bounds in place of the children's union.
     */
    private Rectangle clipBounds;
    /**
     * Cached size written by updateBounds and read through getWidth and getHeight, which refresh
     * it first.
     */
    private float contentWidth;
    private float contentHeight;
    /** An ordered list of the child actors. */
    protected final ArrayList<Actor> children;
    private boolean clipEnabled = false;
    /**
     * Scratch rectangle that receives a copy of each child's local bounds, so transforming it
     * leaves the child's own bounds untouched.
     */
    private Rectangle tmpBounds = new Rectangle();

    public DisplayContainer() {
        children = new ArrayList<Actor>();
    }

    /**
     * Add a display object to the end of this container, i.e. above all other children
     */
    public final void addChild(Actor child) {
        // Detaching from the old parent first keeps a child in one list; re-adding a child that is
        // already here moves it to the end.
        if (child.parent != null) child.parent.removeChild(child);
        insertChild(children.size(), child);
    }

    /** Add a display object to this container at the given index. */
    public void insertChild(int index, Actor child) {
        // Unlike addChild this does not detach the child from a previous parent, and an index
        // outside 0 to the child count makes ArrayList throw.
        children.add(index, child);
        child.setParent(this);
    }

    public final void removeChildAt(int index) {
        // The child is fetched before removal so its parent link can be cleared afterwards.
        Actor child = children.get(index);
        children.remove(index);
        child.clearParent(this);
    }

    /** Remove an existing child. */
    public final void removeChild(Actor child) {
        // A child that is not in the list gives index -1, which makes removeChildAt throw from
        // ArrayList.get.
        int index = children.indexOf(child);
        removeChildAt(index);
    }

    @Override
    public float getWidth() {
        // The size is recomputed on every call, so each call walks all children.
        updateBounds();
        return contentWidth;
    }

    @Override
    public float getHeight() {
        updateBounds();
        return contentHeight;
    }

    /** Remove all existing children. */
    public final void clearChildren() {
        // Removing from the end keeps the remaining indices valid and avoids shifting the list on
        // each removal.
        for (int i = children.size() - 1; i >= 0; i--) {
            removeChildAt(i);
        }
    }

    /** Passes the clipper on to all children. */
    @Override
    protected void setClipper(SceneStage stage) {
        super.setClipper(stage);
        for (int i = children.size() - 1; i >= 0; i--)
            children.get(i).setClipper(stage);
    }

    @Override
    protected void clearClipper() {
        super.clearClipper();
        for (int i = children.size() - 1; i >= 0; i--)
            children.get(i).clearClipper();
    }

    @Override
    public void drawSelf(BatchRenderer renderer) {
        if (clipBounds != null) {
            renderer.beginStencil();
            // Write the mask into the stencil buffer
            GL20 gl = Gdx.gl20;
            gl.glEnable(GL20.GL_STENCIL_TEST);
            gl.glStencilMask(0xFF);
            // With GL_NEVER every mask fragment fails the test, and GL_INCR on failure adds one to
            // the stencil value beneath it, so the mask marks pixels without writing colour.
            gl.glStencilFunc(GL20.GL_NEVER, 0, 0xFF);
            gl.glStencilOp(GL20.GL_INCR, GL20.GL_KEEP, GL20.GL_KEEP);

            // Disable drawing colour bits
            gl.glColorMask(false, false, false, false);
            // Render mask geometry
            renderClipMask(renderer);
            // Enable drawing colour bits
            gl.glColorMask(true, true, true, true);
            // Freezes the stencil buffer and lets the children draw only where the stencil value
            // equals the renderer's current stencil depth.
            gl.glStencilMask(0x00);
            gl.glStencilFunc(GL20.GL_EQUAL, renderer.getStencilDepth(), 0xFF);
        }
        // Drawn in list order, so later children land on top of earlier ones.
        for (int i = 0, size = children.size(); i < size; i++) {
            Actor child = children.get(i);
            child.draw(renderer);
        }
        if (clipEnabled) {
            renderer.flush();
            Gdx.gl20.glDisable(GL20.GL_STENCIL_TEST);
        }
    }

    /** Draws the clip rectangle as the stencil mask. */
    private void renderClipMask(BatchRenderer renderer) {
        renderer.beginClip(this, clipBounds);
    }

    @Override
    protected boolean handleTouch(TouchEvent event, TouchDispatcher dispatcher) {
        //Check if input event is in this container's boundaries
        if (!visible || !touchable) return false;
        // A touch outside this container's world bounds is rejected before any child is tried.
        if (!bounds.containsWorldPoint(event.stageX, event.stageY)) return false;

        Actor hit = null;
        //Traverse in reverse order
        for (int i = children.size() - 1; i >= 0; i--) {
            // The last child is drawn on top, so it is asked first, and the first child that
            // accepts the touch ends the search.
            Actor child = children.get(i);
            if (child.handleTouch(event, dispatcher)) {
                hit = child;
                break;
            }
        }
        if (hit != null) {
            // The container records itself as hit only after a child accepted, so a touch on empty
            // space inside the bounds returns false.
            dispatcher.addHit(this);
            //Queue the touch event to this node
            if (!inputListeners.isEmpty()) {
                // An event is queued only when listeners exist; the touch still counts as handled
                // either way.
                dispatcher.queueEvent(this, createEvent(dispatcher.getTarget(), event,
                        dispatcher.getHitX(), dispatcher.getHitY()));
            }
            return true;
        }
        return false;
    }

    @Override
    public void applyTransform(Transform2D parentTransform, Tint parentTint) {
        tint.multiplyBy(parentTint);
        Transform2D transform = getLocalTransform();
        // The world transform is parent then local, and it is what each child receives as its
        // parent transform.
        worldTransform.setConcat(parentTransform, transform);
        for (int i = children.size() - 1; i >= 0; i--) {
            Actor child = children.get(i);
            child.applyTransform(worldTransform, tint);
        }
        // Runs after the loop so every child has received this frame's world transform before its
        // world bounds are read.
        layoutChildren();
    }

    /**
     * Populate the width and height of this container by the size of its contents.
     */
    private void updateBounds() {
        // The sentinels start inverted so the first visible child sets every edge. If every child
        // is hidden, they stay inverted and the width and height are 0.
        float right = -Float.MAX_VALUE;
        float left = Float.MAX_VALUE;
        float top = -Float.MAX_VALUE;
        float bottom = Float.MAX_VALUE;
        if (children.isEmpty()) {
            contentHeight = contentWidth = 0;
        } else {
            // The world transform is fetched at most once, and only if some visible child is
            // dirty.
            Transform2D transform = null;
            for (int i = children.size() - 1; i >= 0; i--) {
                Actor child = children.get(i);
                if (!child.visible) continue;
                if (child.dirty) {
                    if (transform == null) {
                        transform = getWorldTransform();
                    }
                    // A dirty child is brought up to date before its bounds are read.
                    child.applyTransform(transform, tint);
                }
                tmpBounds.set(child.getBounds().localBounds);
                Rectangle childBounds = tmpBounds;
                Transform2D childTransform = child.getLocalTransform();
                // Moves the copied local bounds into this container's space using the child's
                // local transform.
                childTransform.applyToRectangle(childBounds);

                float x = childBounds.x;
                float y = childBounds.y;
                float w = x + childBounds.width;
                float h = y + childBounds.height;
                left = x < left ? x : left;
                right = w > right ? w : right;
                bottom = y < bottom ? y : bottom;
                top = h > top ? h : top;
            }
            // For children at (0, 0, 10, 10) and (20, 5, 5, 20) this gives left 0, right 25,
            // bottom 0 and top 25, so both sizes are 25.
            contentWidth = left > right ? 0 : right - left;
            contentHeight = bottom > top ? 0 : top - bottom;
        }
    }

    /**
     * Set the bounds of this container.
     */
    protected void layoutChildren() {
        float right = -Float.MAX_VALUE;
        float left = Float.MAX_VALUE;
        float top = -Float.MAX_VALUE;
        float bottom = Float.MAX_VALUE;
        if (children.isEmpty()) {
            // With no children the bounds collapse to zero and locked is set, which makes a
            // parent's layoutChildren skip this container.
            bounds.setLocalBounds(0, 0, 0, 0);
            locked = true;
        } else {
            int count = 0;
            for (int i = children.size() - 1; i >= 0; i--) {
                Actor child = children.get(i);
                // Locked children, such as empty containers, and hidden ones add nothing to the
                // bounds.
                if (child.locked || !child.visible) continue;
                count++;
                Rectangle childBounds = child.getBounds().worldBounds;

                float w = childBounds.x + childBounds.width;
                float h = childBounds.y + childBounds.height;
                left = childBounds.x < left ? childBounds.x : left;
                right = w > right ? w : right;
                bottom = childBounds.y < bottom ? childBounds.y : bottom;
                top = h > top ? h : top;
            }
            // When every child was skipped, the result is the same as having no children.
            if (count == 0) {
                bounds.setLocalBounds(0, 0, 0, 0);
                locked = true;
            } else {
                locked = false;
                if (clipBounds != null) {
                    // A clip rectangle replaces the children's union, so content outside it does
                    // not grow the bounds.
                    bounds.localBounds.set(clipBounds);
                    bounds.transform(worldTransform);
                } else bounds.worldBounds.set(left, bottom, right - left, top - bottom);
                // Visibility
                if (hasClipper) {
                    // inViewport is updated only when a clipper is attached; otherwise it keeps
                    // its previous value.
                    inViewport = clipper.isVisible(bounds.worldBounds);
                }
            }
        }
    }

    public final int getChildCount() {
        return children.size();
    }

    public final Actor getChild(int index) {
        return children.get(index);
    }

    @Override
    public boolean hit(float x, float y) {
        // A point outside this container's bounds misses even if a child would contain it; inside,
        // any child that reports a hit counts.
        if (!bounds.containsWorldPoint(x, y)) return false;
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).hit(x, y)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // A container without a name falls back to the inherited string.
        return getName() == null ? super.toString() : "[DisplayContainer(name: " + getName() + ")]";
    }
}
