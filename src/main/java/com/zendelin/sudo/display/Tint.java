package com.zendelin.sudo.display;

/**
 * alpha, red, green and blue hold this tint's own colour, and the combined channels hold the
 * colour that is drawn.
 */
public class Tint {
    float alpha = 1;
    float red = 1;
    float green = 1;
    float blue = 1;
    public float combinedAlpha = 1;
    public float combinedRed = 1;
    public float combinedGreen = 1;
    public float combinedBlue = 1;

    /**
     * Sets this tint's combined alpha to its own alpha multiplied by the passed tint's combined alpha.
     */
    public final void multiplyBy(Tint other) {
        combinedAlpha = alpha * other.combinedAlpha;
    }
}
