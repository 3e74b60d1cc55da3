/*
 * Button callback that forwards a press to the PauseScreen listener's onQuit; unlike the resume
 * path, it does not hide the overlay.
 */
package com.zendelin.milkomaniac.game;

import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SwitchImage;

class QuitClickHandler implements SwitchImage.Callback
{
    final PauseScreen screen;

    QuitClickHandler(PauseScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onChange(Actor actor)
    {
        screen.listener.onQuit();
    }
}
