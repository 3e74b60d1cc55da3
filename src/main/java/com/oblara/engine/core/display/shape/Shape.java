package com.oblara.engine.core.display.shape;

import com.badlogic.gdx.math.Rectangle;
import com.oblara.engine.core.util.Color;
import com.zendelin.sudo.display.Tint;

// A simple shape implementation used for processing
abstract class Shape {
    /**
     * The owning actor's tint, whose combined channels multiply the style colour.
     */
    private final Tint tint;
    /**
     * The base colour; each channel query multiplies it by the matching tint channel.
     */
    private final Color style;


    public Shape(Tint tint, Color style) {
        this.tint = tint;
        this.style = style;
    }

    abstract Rectangle getBounds();
    abstract boolean contains(float x, float y);

    /** Querying shape blend color with tint **/

    protected final float red() {
        // For example, a style red of 0.5 and a combined red of 0.5 give 0.25.
        return style.r * tint.combinedRed;
    }

    protected final float green() {
        return style.g * tint.combinedGreen;
    }

    protected final float blue() {
        return style.b * tint.combinedBlue;
    }

    protected final float alpha() {
        return style.a * tint.combinedAlpha;
    }



}
