/*
 * Frame task that applies its scene to whichever Sudo instance is current when it runs.
 */
package com.zendelin.sudo;

final class SceneActivator implements Runnable {
	final SudoScene scene;

	SceneActivator(SudoScene scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		Sudo.instance.applyScene(scene);
	}
}
