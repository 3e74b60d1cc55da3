/*
 * Entered from PlayingState on the back key. On entry it pauses the game timer and attaches a
 * PauseScreen whose callbacks lead back to PlayingState or out to the menu. While it is active,
 * updatesWorld returns false so the world stays frozen, and the state reports itself as not
 * pauseable.
 */
package com.zendelin.milkomaniac.game;

import com.oblara.engine.input.KeyEvent;

public class PausedState extends GameState {

    @Override
    public void onEnter(GameState prev) {
        super.onEnter(prev);
        getOwner().pauseTimer();

        openPauseMenu();
    }

    @Override
    boolean isPauseable() {
        return false;
    }

    @Override
    public boolean updatesWorld() {
        // Freezes the milk world while the pause overlay is open.
        return false;
    }

    @Override
    public boolean onInput(KeyEvent e) {
        return super.onInput(e);
    }

    void openPauseMenu() {
        GameMode mode = getOwner().getMode();
        PauseScreen screen = new PauseScreen( mode );
        // The listener is set before attaching, so the first input the overlay gets already finds
        // it.
        screen.setListener(new PauseMenuCallbacks(PausedState.this));
        screen.attachTo(getOwner());
    }
}
