package com.zendelin.milkomaniac.game;

import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SwitchImage;

/**
 * Calls onRestart on the result screen's listener.
 */
class RestartHandler implements SwitchImage.Callback
{
    final ResultScreen screen;

    RestartHandler(ResultScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onChange(Actor actor)
    {
        screen.listener.onRestart();
    }
}
