/*
 * Holds an actor's rectangle in local space. After transform runs, it also holds the four
 * transformed corners and the axis-aligned box around them, which Actor uses for quick hit
 * rejection and viewport tests.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.math.Rectangle;

public class Bounds

{
    // Bounds in local space, and the stage-aligned box around the
    // transformed local bounds.
    Rectangle localBounds = new Rectangle();
    Rectangle worldBounds = new Rectangle();
    /**
     * All four corners are in stage space: corner 1 is local (x, y), 2 is (x + width, y), 3 is (x,
     * y + height) and 4 is (x + width, y + height).
     */
    public float corner1X, corner1Y;
    public float corner2X, corner2Y;
    public float corner3X, corner3Y;
    public float corner4X, corner4Y;

    public final void transform(Transform2D worldTransform)
    {
        // Transforms the four corners of the local bounds and derives the
        // stage-aligned box from them.
        Rectangle bounds = localBounds;

        // Despite their names, top and bottom2 hold the x-part and bottom and top2 the y-part
        // contributed by local y. So topLeft, topRight, bottomLeft2 and bottomRight2 are world x
        // values, and the other four are world y values.
        final float left = (bounds.x * worldTransform.scaleX);
        final float leftShear = (bounds.x * worldTransform.shearY);

        final float right = (bounds.x + bounds.width) * worldTransform.scaleX;
        final float rightShear = (bounds.x + bounds.width) * worldTransform.shearY;

        final float top = (worldTransform.shearX * bounds.y) + worldTransform.translateX;
        final float topLeft = left + top;
        final float topRight = right + top;

        final float bottom = (worldTransform.scaleY * bounds.y) + worldTransform.translateY;
        final float bottomLeft = leftShear + bottom;
        final float bottomRight = rightShear + bottom;

        final float bottom2 = (worldTransform.shearX * (bounds.y + bounds.height))
                + worldTransform.translateX;
        final float bottomLeft2 = left + bottom2;
        final float bottomRight2 = right + bottom2;

        final float top2 = (worldTransform.scaleY * (bounds.y + bounds.height))
                + worldTransform.translateY;
        final float topLeft2 = leftShear + top2;
        final float topRight2 = rightShear + top2;

        Rectangle worldBounds = this.worldBounds;
        // The signs of scaleX and shearY decide which corners are extreme, as for a rotation with
        // positive scale. When both are non-negative, corner 3 is leftmost, corner 2 rightmost,
        // corner 1 lowest and corner 4 highest. Example: bounds (0, 0, 10, 20) moved by (5, 5)
        // give corners (5, 5), (15, 5), (5, 25), (15, 25) and a box at (5, 5) sized 10 by 20.
        if (worldTransform.scaleX >= 0)
        {
            if (worldTransform.shearY >= 0)
            {
                worldBounds.x = bottomLeft2;
                worldBounds.width = topRight - bottomLeft2;
                worldBounds.y = bottomLeft;
                worldBounds.height = topRight2 - bottomLeft;
            }
            else
            {
                worldBounds.x = topLeft;
                worldBounds.width = bottomRight2 - topLeft;
                worldBounds.y = bottomRight;
                worldBounds.height = topLeft2 - bottomRight;
            }
        }
        else
        {
            if (worldTransform.shearY >= 0)
            {
                worldBounds.x = bottomRight2;
                worldBounds.width = topLeft - bottomRight2;
                worldBounds.y = topLeft2;
                worldBounds.height = bottomRight - topLeft2;
            }
            else
            {
                worldBounds.x = topRight;
                worldBounds.width = bottomLeft2 - topRight;
                worldBounds.y = topRight2;
                worldBounds.height = bottomLeft - topRight2;
            }
        }

        corner1X = topLeft;
        corner1Y = bottomLeft;
        corner2X = topRight;
        corner2Y = bottomRight;
        corner3X = bottomLeft2;
        corner3Y = topLeft2;
        corner4X = bottomRight2;
        corner4Y = topRight2;
    }

    public final void setLocalBounds(float x, float y, float width, float height)
    {
        Rectangle localBounds = this.localBounds;
        localBounds.x = x;
        localBounds.y = y;
        localBounds.width = width;
        localBounds.height = height;
    }

    public final Rectangle getLocalBounds()
    {
        return localBounds;
    }

    public boolean containsWorldPoint(float x, float y)
    {
        return worldBounds.contains(x, y);
    }

    public boolean containsLocalPoint(float localX, float localY)
    {
        return localBounds.contains(localX, localY);
    }
}
