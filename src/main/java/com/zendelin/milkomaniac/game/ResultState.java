package com.zendelin.milkomaniac.game;

import com.zendelin.milkomaniac.MilkomaniacApp;
import com.zendelin.sudo.Sudo;

/**
 * Final state: stops the timer, reads the result and shows the result screen.
 */
public class ResultState extends GameState {
    @Override
    public void enter(GameState prev) {
        // Stopped before the elapsed time is read, so the shown score cannot keep growing.
        getScreen().stopTimer();

        float elapsed = getScreen().getElapsed();
        float milked = getScreen().getMilkedLiters();
        GameMode mode = getScreen().getMode();

        ResultScreen screen = new ResultScreen(mode, elapsed, milked);
        // The values are captured now, so later changes on the screen do not alter what gets
        // submitted.
        screen.setListener( new ResultActions(this, mode, elapsed, milked) );
        screen.attachTo(getScreen());

        ((MilkomaniacApp) Sudo.getScene()).getGame().pause();
    }

    @Override
    boolean isPauseable() {
        return false;
    }

}
