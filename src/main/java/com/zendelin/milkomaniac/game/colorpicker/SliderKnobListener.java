/*
 * Starts a knob drag on action 2: it records the event's local touch point and adds the slider's
 * drag listener to the stage.
 */
package com.zendelin.milkomaniac.game.colorpicker;

import com.oblara.engine.input.InputEvent;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.InputListener;

class SliderKnobListener implements InputListener
{
   final ColorSlider slider;


   SliderKnobListener(ColorSlider slider)
   {
      this.slider = slider;
   }


   @Override
   public void onInput(InputEvent event)
   {
      if (event.getAction() == 2)
      {
         slider.dragging = true;
         // Only the x of this point is used later, as the grab offset.
         slider.dragStart.set(event.getLocalX(), event.getLocalY());
         Sudo.getStage().addInputListener(slider.dragListener);
      }
   }
}
