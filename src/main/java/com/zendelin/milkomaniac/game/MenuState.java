package com.zendelin.milkomaniac.game;

/**
 * Moves on to the countdown on its first frame.
 */
public class MenuState extends GameState {
    @Override
    public void onUpdate() {
        // Switch to the countdown state on the first frame
        getOwner().changeState(new CountdownState());
    }

    @Override
    boolean isPauseable() {
        return false;
    }

}
