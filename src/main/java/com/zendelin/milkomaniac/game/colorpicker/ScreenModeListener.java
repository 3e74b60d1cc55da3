/*
 * Handles a chosen mode by hiding the mode select overlay first and then switching the app to a
 * new game screen for that mode.
 */
package com.zendelin.milkomaniac.game.colorpicker;

import com.zendelin.milkomaniac.game.GameMode;
import com.zendelin.milkomaniac.game.GameScreen;
import com.zendelin.sudo.Sudo;

class ScreenModeListener implements ModeSelectScreen.ModeListener {
    final ModeSelectScreen screen;

    ScreenModeListener(ModeSelectScreen screen)  {
        this.screen = screen;
    }

    @Override
    public void onModeSelected(GameMode mode) {
        screen.hide();
        Sudo.setScreen(new GameScreen(mode));
    }
}
