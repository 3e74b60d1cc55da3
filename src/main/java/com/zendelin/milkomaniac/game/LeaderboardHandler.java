/*
 * The screen's listener is read at press time, so one set after construction is used, but it must
 * be set before the first press.
 */
package com.zendelin.milkomaniac.game;

import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SwitchImage;

/**
 * Calls onLeaderboard on the result screen's listener.
 */
class LeaderboardHandler implements SwitchImage.Callback
{
    final ResultScreen screen;

    LeaderboardHandler(ResultScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onChange(Actor actor)
    {
        screen.listener.onLeaderboard();
    }
}
