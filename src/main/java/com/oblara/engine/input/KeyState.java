/*
 * Tracks whether W, S, A and D are held, in static flags shared by every caller and updated one
 * event at a time by apply.
 */
package com.oblara.engine.input;

import com.badlogic.gdx.Input.Keys;

public class KeyState {

	private static boolean wDown = false;
	private static boolean sDown = false;
	private static boolean aDown = false;
	private static boolean dDown = false;

	/**
	 * Any action value other than 0 or 1 changes no flag. A repeated down event only sets true
	 * again, so it is harmless.
	 */
	public static void apply(KeyEvent event) {

		// action 0 = down, 1 = up
		if (event.getAction() == 0) {
			// An unlisted key code leaves every flag unchanged.
			switch (event.getKeyCode()) {
				case Keys.W:
					wDown = true;
					break;
				case Keys.S:
					sDown = true;
					break;
				case Keys.A:
					aDown = true;
					break;
				case Keys.D:
					dDown = true;
					break;
			}
		} else if (event.getAction() == 1) {
			switch (event.getKeyCode()) {
				case Keys.W:
					wDown = false;
					break;
				case Keys.S:
					sDown = false;
					break;
				case Keys.A:
					aDown = false;
					break;
				case Keys.D:
					dDown = false;
					break;
			}
		}
	}
}
