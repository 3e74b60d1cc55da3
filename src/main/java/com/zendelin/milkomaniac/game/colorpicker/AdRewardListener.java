/*
 * Receives the rewarded-ad result for a mode select screen and, only when the ad succeeds,
 * replaces the ad prompt with the colour picker.
 */
package com.zendelin.milkomaniac.game.colorpicker;

import com.zendelin.milkomaniac.game.GameController;

class AdRewardListener implements GameController.AdListener {
    final ModeSelectScreen screen;

    AdRewardListener(ModeSelectScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart()  {
    }

    @Override
    public void onFinished(boolean success) {
        if(success) {
            screen.showColorPicker();
        }
    }
}
