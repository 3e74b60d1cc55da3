/*
 * Deferred task that applies its scene to the Sudo owner captured at construction.
 */
package com.zendelin.sudo;

class SceneBinder implements Runnable {

	final Sudo owner;
	final SudoScene scene;

	SceneBinder(Sudo owner, SudoScene scene) {
		this.owner = owner;
		this.scene = scene;
	}

	@Override
	public void run() {
		owner.applyScene(this.scene);
	}

}
