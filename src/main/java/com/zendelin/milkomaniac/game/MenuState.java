package com.zendelin.milkomaniac.game;

/**
 * Waits for its overlay to be hidden, then moves on to the countdown.
 */
public class MenuState extends GameState {
    @Override
    public void onHide() {
        // Switch to the countdown state once hidden
        getOwner().changeState(new CountdownState());
    }

    @Override
    boolean isPauseable() {
        return false;
    }

}
