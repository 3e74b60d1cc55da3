/*
 * Keeps an axis-aligned rectangle that serves both as its bounds and as its hit area.
 */
package com.oblara.engine.core.display.shape;

import com.badlogic.gdx.math.Rectangle;
import com.oblara.engine.core.util.Color;
import com.zendelin.sudo.display.Tint;

// A simple shape implementation used for processing
class RectShape extends Shape {

    private Rectangle bounds = new Rectangle();

    public RectShape(float x, float y, float width, float height, Color c, Tint tint) {
        super(tint,c);
        this.bounds.set(x,y,width,height);
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    @Override
    public boolean contains(float x, float y) {
        // Uses the libGDX rectangle test, which counts points on the edges as inside.
        return bounds.contains(x,y);
    }
}
