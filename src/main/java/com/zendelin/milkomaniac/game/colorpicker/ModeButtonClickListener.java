/*
 * Forwards a play-arrow press to the button's current mode listener, reading both listener and
 * mode at press time, and ignores the press when no listener is set.
 */
package com.zendelin.milkomaniac.game.colorpicker;

import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SwitchImage;

class ModeButtonClickListener implements SwitchImage.Callback
{
   final ModeButton button;


   ModeButtonClickListener(ModeButton button)
   {
      this.button = button;
   }


   @Override
   public void onChange(Actor source)
   {
      if (button.listener != null) {
         button.listener.onModeSelected(button.mode);
      }
   }
}
