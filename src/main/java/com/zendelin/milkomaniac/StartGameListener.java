/*
 * Attaches a new mode selection screen to the title scene each time the start button's switch
 * image reports a change.
 */
package com.zendelin.milkomaniac;

import com.zendelin.milkomaniac.game.colorpicker.ModeSelectScreen;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SwitchImage;

class StartGameListener implements SwitchImage.Callback {
	final GameScene scene;
	
	StartGameListener(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void onChange(Actor reference) {
		new ModeSelectScreen().attachTo(scene);
	}
}
