/*
 * Cancel-button callback on the pause overlay: it hides the overlay and then calls the listener's
 * onResume, which re-enters PlayingState through PauseMenuCallbacks.
 */
package com.zendelin.milkomaniac.game;

import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SwitchImage;

class ResumeClickHandler implements SwitchImage.Callback
{
    final PauseScreen screen;

    ResumeClickHandler(PauseScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onChange(Actor actor)
    {
        screen.hide();
        if( screen.mode == GameMode.FREE_PLAY ) {
        }
        screen.listener.onResume();
    }
}
