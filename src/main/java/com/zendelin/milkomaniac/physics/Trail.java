/*
 * Draws a polyline as a DisplayContainer of alternating sprites: a dot sprite on each point and a
 * stretched segment sprite across each gap. setPoints resizes the child list to 2n - 1 children
 * for n points, recomputes one Segment per gap with updateSegments, then places and rotates the
 * sprites. Removed sprites go to per-kind free lists and Segments go back to a pool, so later
 * calls reuse them; recycle empties everything. Width and tint are stored and applied both to
 * current children and to each sprite taken from a free list.
 */
package com.zendelin.milkomaniac.physics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.Pool;
import com.oblara.engine.core.util.ViewportUtil;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.SpriteRenderable;
import com.zendelin.sudo.display.Tint;

import java.util.ArrayList;
import java.util.List;

public class Trail {

    /**
     * Identity markers stored as user data; children are sorted by kind by comparing against these
     * two objects.
     */
    private static final Object SEGMENT_MARKER = new Object();

    private static final Object DOT_MARKER = new Object();

    private TextureRegion dotRegion;
    private TextureRegion segmentRegion;

    private DisplayContainer group = new DisplayContainer();

    /**
     * Sprites out of the group, kept for reuse; they may hold an old width or tint until obtained
     * again.
     */
    private ArrayList<Actor> freeSegmentSprites = new ArrayList<Actor>();
    private ArrayList<Actor> freeDotSprites = new ArrayList<Actor>();

    private ArrayList<Vector2> points = new ArrayList<Vector2>();

    /**
     * Capacity 100 is passed to the Pool constructor.
     */
    private Pool<Segment> segmentPool = new SegmentPool(this, 100);

    private ArrayList<Segment> segments = new ArrayList<Segment>();

    /**
     * Height of every sprite and width of dot sprites.
     */
    private float width = 9;

    private Color tint = Color.DEFAULT_TINT;

    public Trail(TextureRegion dotRegion, TextureRegion segmentRegion) {
        this.dotRegion = dotRegion;
        this.segmentRegion = segmentRegion;
    }

    /**
     * Only children in the group change; sprites on the free lists pick up the width in
     * obtainSegmentSprite or obtainDotSprite.
     */
    public void setWidth(float width) {
        this.width = width;
        for (int i = 0; i < group.getChildCount(); i++) {
            Actor child = group.getChild(i);
            if (child.getUserData() == SEGMENT_MARKER) {
                child.setHeight(width);
            } else if (child.getUserData() == DOT_MARKER) {
                // Only dot sprites have their width set, because a spanning sprite's width follows the
                // segment length.
                child.setWidth(width);
                child.setHeight(width);
            }
        }
    }

    /**
     * The tint is also stored, so sprites obtained later get the same one.
     */
    public void setTint(Color tint) {
        this.tint = tint;
        for (int i = 0; i < group.getChildCount(); i++) {
            Actor child = group.getChild(i);
            applyTint(child, tint);
        }
    }

    /**
     * Writes the colour straight into the sprite's combined tint values.
     */
    private static void applyTint(Actor sprite, Color tint) {
        Tint sc = sprite.getTint();
        sc.combinedAlpha = tint.a;
        sc.combinedRed = tint.r;
        sc.combinedGreen = tint.g;
        sc.combinedBlue = tint.b;
    }

    /**
     * Children are sorted into the free lists before clearChildren, because after it the group has
     * no children left to read.
     */
    public void recycle() {
        points.clear();
        int numSprites = group.getChildCount();
        for (int i = 0; i < numSprites; i++) {
            Actor child = group.getChild(i);
            if (child.getUserData() == SEGMENT_MARKER) {
                freeSegmentSprites.add(child);
            } else if (child.getUserData() == DOT_MARKER) {
                freeDotSprites.add(child);
            }
        }
        segmentPool.freeAll(segments);
        segments.clear();
        group.clearChildren();
    }

    private Actor obtainSegmentSprite() {
        Actor sprite = null;
        if (freeSegmentSprites.isEmpty()) {
            sprite = new SpriteRenderable(segmentRegion);
            ViewportUtil.centerOrigin(sprite);
            sprite.setUserData(SEGMENT_MARKER);
        } else {
            // Takes from the end of the list, so no elements shift.
            sprite = freeSegmentSprites.remove(freeSegmentSprites.size() - 1);
        }
        // A reused sprite may carry an old width or tint, so both are applied on every obtain.
        sprite.setHeight(width);
        applyTint(sprite, tint);
        return sprite;
    }

    private Actor obtainDotSprite() {
        Actor sprite = null;
        if (freeDotSprites.isEmpty()) {
            sprite = new SpriteRenderable(dotRegion);
            ViewportUtil.centerOrigin(sprite);
            sprite.setUserData(DOT_MARKER);
        } else {
            sprite = freeDotSprites.remove(freeDotSprites.size() - 1);
        }
        sprite.setWidth(width);
        sprite.setHeight(width);
        applyTint(sprite, tint);
        return sprite;
    }

    public Actor getGroup() {
        return group;
    }

    /**
     * An empty list clears the trail; otherwise segments are recomputed before sprites are placed,
     * since the odd children read them.
     */
    public void setPoints(List<Vector2> points) {
        if (points.isEmpty()) {
            recycle();
        } else {
            updateSegments(points);
            int index = 0;
            // Children alternate: even indices sit on points, odd indices span the segment between them.
            int pairs = points.size() - 1 + points.size();
            int numSprites = group.getChildCount();
            int numPairs = numSprites - (((numSprites + 1) / 2));
            // Three points need five children; with seven present, two are removed from the end,
            // which keeps the dot-segment alternation.
            if (numSprites > pairs) {
                int diff = numSprites - pairs;
                for (int i = 0; i < diff; i++) {
                    Actor child = group.getChild(group.getChildCount() - 1);
                    group.removeChildAt(group.getChildCount() - 1);
                    if (child.getUserData() == DOT_MARKER) {
                        freeDotSprites.add(child);
                    } else if (child.getUserData() == SEGMENT_MARKER) {
                        freeSegmentSprites.add(child);
                    }
                }
            } else if (numSprites < pairs) {
                int diff = pairs - numSprites;
                for (int i = 0; i < diff; i++) {
                    Actor child;
                    // An even child count means the next child is at an even index; this pairs
                    // even indices with obtainDotSprite.
                    if (group.getChildCount() % 2 == 0) {
                        child = obtainDotSprite();
                    } else {
                        child = obtainSegmentSprite();
                    }
                    group.addChild(child);
                }
            }
            while (index < points.size()) {
                Vector2 center = points.get(index);
                // The dot for a point sits at child index * 2, and the segment sprite that follows
                // it at index * 2 + 1.
                Actor child = group.getChild(index * 2);
                child.setPosition( center.x, center.y );
                if (index < points.size() - 1) {
                    child = group.getChild(index * 2 + 1);
                    Segment segment = segments.get(index);
                    child.setPosition(segment.x, segment.y);
                    child.setWidth(segment.length);
                    // Segment angles are in radians; setRotation takes degrees.
                    child.setRotation(segment.angle * MathUtils.radiansToDegrees);
                }
                index++;
            }
        }
    }

    /**
     * Keeps exactly points.size() - 1 segments, returning extras from the end to the pool or
     * taking new ones from it, then fills each from its two endpoints.
     */
    private void updateSegments(List<Vector2> points) {
        // One point or none leaves no gap, so all segments go back to the pool.
        if (points.size() <= 1) {
            segmentPool.freeAll(segments);
            segments.clear();
        } else {
            int numSegments = segments.size();
            int numDesiredSegments = points.size() - 1;
            if (numSegments > numDesiredSegments) {
                int diff = numSegments - numDesiredSegments;
                for (int i = 0; i < diff; i++) {
                    Segment segment = segments.remove(segments.size() - 1);
                    segmentPool.free(segment);
                }
            } else if (numSegments < numDesiredSegments) {
                int diff = numDesiredSegments - numSegments;
                for (int i = 0; i < diff; i++) {
                    Segment segment = segmentPool.obtain();
                    segments.add(segment);
                }
            }
            for (int i = 0; i < points.size() - 1; i++) {
                Vector2 start = points.get(i);
                Vector2 end = points.get(i + 1);
                Segment segment = segments.get(i);
                float dx = end.x - start.x;
                float dy = end.y - start.y;
                // From (0, 0) to (6, 8): midpoint (3, 4), length 10, angle atan2(8, 6), about
                // 0.927 radians.
                segment.x = start.x + dx / 2.0f;
                segment.y = start.y + dy / 2.0f;
                segment.length = (float) Math.sqrt(dx * dx + dy * dy);
                segment.angle = MathUtils.atan2(dy, dx);
            }
        }
    }

    /**
     * Midpoint, length and angle in radians of one gap between points; it is an inner class, so
     * SegmentPool creates it through a Trail.
     */
    class Segment {

        public float x;
        public float y;
        public float length;
        public float angle;
    }
}
