/*
 * Callback for the ad prompt's play button: any change asks the running game to show a rewarded
 * ad, which reports back through the screen's adListener.
 */
package com.zendelin.milkomaniac.game.colorpicker;

import com.zendelin.milkomaniac.MilkomaniacApp;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SwitchImage;

class AdUnlockListener implements SwitchImage.Callback
{
   final ModeSelectScreen screen;

   AdUnlockListener(ModeSelectScreen screen) {
      this.screen = screen;
   }

    @Override
    public void onChange(Actor source) {
       MilkomaniacApp game = Sudo.getScene();
       game.getGame().showRewardedAd(screen.adListener);
    }
}
