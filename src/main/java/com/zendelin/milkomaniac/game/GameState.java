package com.zendelin.milkomaniac.game;

import com.oblara.engine.input.KeyEvent;
import com.zendelin.sudo.state.State;

/**
 * Base for the game screen's states; by default a state lets the milk world run and handles no key.
 */
public abstract class GameState extends State<GameState, GameScreen> {
    public void onUpdate() { }

    public boolean onInput(KeyEvent e) { return false; }

    public boolean updatesWorld() {
        return true;
    }

    /**
     * Each state decides whether the game may pause during it.
     */
    abstract boolean isPauseable();
}
