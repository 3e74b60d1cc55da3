/*
 * Turns a slider fraction into a gradient colour, tints the swatch's red, green and blue with it,
 * and stores that colour as the global milk colour.
 */
package com.zendelin.milkomaniac.game.colorpicker;

import com.zendelin.milkomaniac.level.MilkWorld;
import com.zendelin.sudo.display.SpriteRenderable;

class ColorSliderListener implements ColorSlider.ValueListener {
    final ModeSelectScreen screen;
    final ColorGradient gradient;
    final SpriteRenderable swatch;

    ColorSliderListener(ModeSelectScreen screen, ColorGradient gradient, SpriteRenderable swatch) {
        this.screen = screen;
        this.gradient = gradient;
        this.swatch = swatch;
    }

    @Override
    public void onValueChanged(float t) {
        com.oblara.engine.core.util.Color c = gradient.colorAt(t);
        swatch.getTint().combinedRed = c.r;
        swatch.getTint().combinedGreen = c.g;
        swatch.getTint().combinedBlue = c.b;

        // A new Color object is stored on each change, so earlier values are left as they were.
        MilkWorld.milkColor = c;
    }
}
