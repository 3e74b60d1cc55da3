package com.oblara.engine.input;

/**
 * Provides information about a completed key action triggered by the user.
 * It provides two pieces of information:
 * <ol>
 *   <li>The key code triggered.</li>
 *   <li>The action that was performed on the key (0 for down, 1 for up).</li>
 * </ol>
 */
public final class KeyEvent {

	/**
	 * The key triggered by the user.
	 */
	private int keyCode;


	/**
	 * The action performed on the key.
	 */
	private int action;

	/**
	 * Values are stored as given; neither the key code nor the action is checked, so any int is
	 * accepted.
	 */
	public KeyEvent(int keyCode, int keyAction) {
		this.keyCode = keyCode;
		this.action = keyAction;
	}

	/**
	 * Returns the key on the KEYBOARD.
	 */
	public int getKeyCode() {
		return keyCode;
	}

	/**
	 * Returns the action that took place on the displayed key.
	 */
	public int getAction() {
		return action;
	}


}
