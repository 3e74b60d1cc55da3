/*
 * Used by ResultScreen's replay button. The listener is looked up on every press, so setListener
 * must run before the first press.
 */
package com.zendelin.milkomaniac.game;

import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SwitchImage;

/**
 * Calls onReplay on the result screen's listener.
 */
class ReplayHandler implements SwitchImage.Callback
{
    final ResultScreen screen;

    ReplayHandler(ResultScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onChange(Actor actor)
    {
        screen.listener.onReplay();
    }
}
