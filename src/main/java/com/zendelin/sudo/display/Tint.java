package com.zendelin.sudo.display;

/**
 * The base channels r, g, b and a hold this tint's own colour, and the channels ending in 2 hold
 * the combined value.
 */
public class Tint {
    float r = 1;
    float g = 1;
    float b = 1;
    float a = 1;
    public float r2 = 1;
    public float g2 = 1;
    public float b2 = 1;
    public float a2 = 1;

    /**
     * Sets this tint's combined first channel to its base first channel multiplied by the passed tint's combined one.
     */
    public final void multiplyBy(Tint other) {
        r2 = r * other.r2;
    }
}
