package com.zendelin.milkomaniac.game;

import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SwitchImage;

/**
 * Calls onNext on the result screen's listener.
 */
class NextHandler implements SwitchImage.Callback
{
    final ResultScreen screen;

    NextHandler(ResultScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onChange(Actor actor)
    {
        screen.listener.onNext();
    }
}
