/*
 * Maps a fraction to a colour along eight equal bands of 0.125, each a linear blend between two
 * fixed stops running white, red, magenta, blue, cyan, green, yellow, red and black.
 */
package com.zendelin.milkomaniac.game.colorpicker;

import com.badlogic.gdx.math.MathUtils;
import com.oblara.engine.core.util.Color;

public class ColorGradient
{
   private static Color WHITE = new Color(1.0F, 1.0F, 1.0F, 1.0F);
   private static Color RED = new Color(1.0F, 0.0F, 0.0F, 1.0F);
   private static Color MAGENTA = new Color(1.0F, 0.0F, 1.0F, 1.0F);
   private static Color BLUE = new Color(0.0F, 0.0F, 1.0F, 1.0F);
   private static Color CYAN = new Color(0.0F, 1.0F, 1.0F, 1.0F);
   private static Color GREEN = new Color(0.0F, 1.0F, 0.0F, 1.0F);
   private static Color YELLOW = new Color(1.0F, 1.0F, 0.0F, 1.0F);
   private static Color DEEP_RED = new Color(1.0F, 0.0F, 0.0F, 1.0F);
   private static Color BLACK = new Color(0.0F, 0.0F, 0.0F, 1.0F);
   
   
   public Color colorAt(float f)
   {
      // Each branch rescales f within its band to 0..1; e.g. f = 0.3 falls in the magenta-to-blue
      // band with t = (0.3 - 0.25) / 0.125 = 0.4, giving (0.6, 0, 1). Values outside 0..1 are not
      // clamped, so they extrapolate past the end stops.
      return
      f < 0.125F?
      lerp( WHITE, RED, f / 0.125F ):
      f < 0.25F?
      lerp( RED, MAGENTA, (f - 0.125F) / 0.125F ):
      f < 0.375F?
      lerp( MAGENTA, BLUE, (f - 0.25F) / 0.125F ):
      f < 0.5F?
      lerp( BLUE, CYAN, (f - 0.375F) / 0.125F ):
      f < 0.625F?
      lerp( CYAN, GREEN, (f - 0.5F) / 0.125F ):
      f < 0.75F?
      lerp( GREEN, YELLOW, (f - 0.625F) / 0.125F ):
      f < 0.875F?
      lerp( YELLOW, DEEP_RED, (f - 0.75F) / 0.125F ):
      lerp( DEEP_RED, BLACK, (f - 0.875F) / 0.125F );
   }
   
   
   /**
    * Blends each channel separately and returns a new Color; alpha stays 1 because every stop has
    * alpha 1.
    */
   private Color lerp( Color a, Color b, float f )
   {
      float r = MathUtils.lerp(a.r, b.r, f);
      float g = MathUtils.lerp(a.g, b.g, f);
      float _b = MathUtils.lerp(a.b, b.b, f);
      float alpha = MathUtils.lerp(a.a, b.a, f);
      
      return new Color(r, g, _b, alpha);
   }
}
