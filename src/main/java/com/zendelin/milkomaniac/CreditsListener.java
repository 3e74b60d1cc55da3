/*
 * Opens the credits screen on the scene whenever its switch image reports a change.
 */
package com.zendelin.milkomaniac;

import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SwitchImage;

class CreditsListener implements SwitchImage.Callback {
	final GameScene scene;
	
	CreditsListener(GameScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onChange(Actor reference) {
		scene.showCredits();
	}
}
