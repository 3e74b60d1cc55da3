/*
 * Jumps the knob to a touched track point on action 2.
 */
package com.zendelin.milkomaniac.game.colorpicker;

import com.oblara.engine.input.InputEvent;
import com.zendelin.sudo.display.InputListener;

class SliderTrackListener implements InputListener
{
   final ColorSlider slider;


   SliderTrackListener(ColorSlider slider)
   {
      this.slider = slider;
   }


   @Override
   public void onInput(InputEvent event)
   {
      if (event.getAction() == 2)
      {
         slider.touchPoint.set(event.getGlobalX(), event.getGlobalY());
         slider.stageToLocalCoordinates(slider.touchPoint);
         // Subtracting half the knob width centres the knob on the touch: a touch at slider x 200
         // with a 40-wide knob gives setValue(180).
         slider.setValue(slider.touchPoint.x - slider.knob.getWidth() / 2.0F);
      }
   }
}
