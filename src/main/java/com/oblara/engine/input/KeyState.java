package com.oblara.engine.input;

public class KeyState {

	private static boolean wDown = false;
	private static boolean sDown = false;
	private static boolean aDown = false;
	private static boolean dDown = false;

	/**
	 * Tracks W, S, A and D as held or released. Other key codes and actions other than 0 or 1 are
	 * ignored, and a repeated down or up just rewrites the same value.
	 */
	public static void apply(KeyEvent event) {

		// action 0 = down, 1 = up
		if (event.getAction() == 0) {
			// Key codes 51, 47, 29 and 32 are matched as the comments label them; an unlisted code
			// leaves every flag unchanged.
			switch (event.getKeyCode()) {
				case 51: // W
					wDown = true;
					break;
				case 47: // S
					sDown = true;
					break;
				case 29: // A
					aDown = true;
					break;
				case 32: // D
					dDown = true;
					break;
			}
		} else if (event.getAction() == 1) {
			switch (event.getKeyCode()) {
				case 51: // W
					wDown = false;
					break;
				case 47: // S
					sDown = false;
					break;
				case 29: // A
					aDown = false;
					break;
				case 32: // D
					dDown = false;
					break;
			}
		}
	}
}
