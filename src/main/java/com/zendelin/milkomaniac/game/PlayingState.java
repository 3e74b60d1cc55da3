package com.zendelin.milkomaniac.game;

import com.badlogic.gdx.Input;
import com.oblara.engine.input.KeyEvent;

/**
 * Starts or resumes the timer on entry and opens the pause state when the back key is released.
 */
public class PlayingState extends GameState {
    @Override
    public void onEnter(GameState prev) {
        // Unlike PausedState, this does not call super.onEnter.
        getOwner().startTimer();
    }

    @Override
    boolean isPauseable() {
        return true;
    }

    @Override
    public boolean onInput(KeyEvent e) {
        // back key released
        if( e.getKeyCode() == Input.Keys.BACK && e.getAction() == 1 ) {
            getOwner().changeState( new PausedState() );
            // Consumes the release so that no other handler acts on it.
            return true;
        }
        return false;
    }


}
