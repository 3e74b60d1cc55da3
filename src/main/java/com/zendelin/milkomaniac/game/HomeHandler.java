/*
 * Button callback that forwards a press to the ResultScreen listener's onHome; setListener must
 * run before the first press.
 */
package com.zendelin.milkomaniac.game;

import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SwitchImage;

class HomeHandler implements SwitchImage.Callback
{
    final ResultScreen screen;

    HomeHandler(ResultScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onChange(Actor actor)
    {
        screen.listener.onHome();
    }
}
