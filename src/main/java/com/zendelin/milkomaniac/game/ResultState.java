/*
 * Closing state of a round. On entry it pauses the timer, reads the elapsed seconds, milked liters
 * and mode from GameScreen, and shows a ResultScreen wired to ResultActions. It then asks the
 * app's game controller to show an interstitial.
 */
package com.zendelin.milkomaniac.game;

import com.zendelin.milkomaniac.MilkomaniacApp;
import com.zendelin.sudo.Sudo;

public class ResultState extends GameState {
    @Override
    public void onEnter(GameState prev) {
        getOwner().pauseTimer();

        float elapsed = getOwner().getElapsed();
        float milked = getOwner().getMilkedLiters();
        GameMode mode = getOwner().getMode();

        // The same three values go to both the screen and the actions, so the score shown matches
        // the score submitted.
        ResultScreen screen = new ResultScreen(mode, elapsed, milked);
        screen.setListener( new ResultActions(this, mode, elapsed, milked) );
        screen.attachTo(getOwner());

        ((MilkomaniacApp) Sudo.getScene()).getGame().showInterstitial();
    }

    @Override
    boolean isPauseable() {
        return false;
    }

}
