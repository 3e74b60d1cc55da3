/*
 * Forwards touch events from the global stage to the milk world only while the current state
 * reports itself pauseable, so CountdownState, which returns false, blocks touches.
 */
package com.zendelin.milkomaniac.game;

import com.oblara.engine.input.InputEvent;
import com.zendelin.sudo.display.InputListener;

class GameInputHandler implements InputListener {
    final GameScreen owner;

    GameInputHandler(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onInput(InputEvent e) {
        if (owner.stateManager.getCurrentState().isPauseable()) {
            owner.milkModel.handleTouch(e);
        }
    }
}
