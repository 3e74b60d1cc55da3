/*
 * Deferred task that applies its screen to the current Sudo instance once run.
 */
package com.zendelin.sudo;

import com.oblara.engine.scene.Scene;

final class ViewSetter implements Runnable {
	final Scene screen;

	ViewSetter(Scene screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		Sudo.instance.applyScreen(screen);
	}
}
