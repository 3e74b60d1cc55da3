package com.oblara.engine.core.display.shape;

import com.badlogic.gdx.math.Rectangle;
import com.oblara.engine.core.util.Color;
import com.zendelin.sudo.display.Tint;

// A simple shape implementation used for processing
abstract class Shape {
    /**
     * Per-component multipliers taken from the owning actor's tint at creation.
     */
    private final Tint scale;
    private final Color style;


    public Shape(Tint scale, Color style) {
        this.scale = scale;
        this.style = style;
    }

    abstract Rectangle getBounds();
    abstract boolean contains(float x, float y);

    /** Querying shape blend color with tint **/

    protected final float scaledLeft() {
        return style.r * scale.combinedRed;
    }

    protected final float scaledTop() {
        return style.g * scale.combinedGreen;
    }

    protected final float scaledRight() {
        return style.b * scale.combinedBlue;
    }

    protected final float scaledBottom() {
        return style.a * scale.combinedAlpha;
    }



}
