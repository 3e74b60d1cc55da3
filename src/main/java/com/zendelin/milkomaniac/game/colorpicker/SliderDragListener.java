/*
 * Stage-wide listener registered when the knob is grabbed; it moves the knob with the touch and
 * unregisters itself on release.
 */
package com.zendelin.milkomaniac.game.colorpicker;

import com.oblara.engine.input.InputEvent;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.InputListener;

class SliderDragListener implements InputListener
{
   final ColorSlider slider;


   SliderDragListener(ColorSlider slider)
   {
      this.slider = slider;
   }


   @Override
   public void onInput(InputEvent event)
   {
      // Released: stop dragging
      if (event.getAction() == 4)
      {
         slider.dragging = false;
         Sudo.getStage().removeInputListener(this);
      }
      // Moved while dragging: follow the touch
      else if (event.getAction() == 1
            && slider.dragging)
      {
         slider.touchPoint.set(event.getGlobalX(), event.getGlobalY());
         slider.stageToLocalCoordinates(slider.touchPoint);
         // Subtracting the grab offset keeps the same knob point under the finger: with a grab 10
         // units into the knob, a touch at slider x 150 puts the knob at 140.
         float delta = slider.touchPoint.x - slider.dragStart.x;
         slider.setValue(delta);
      }
   }
}
