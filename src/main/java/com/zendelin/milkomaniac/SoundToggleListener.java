/*
 * Turns audio off when the toggle becomes checked and on when it is unchecked, matching how
 * GameScene sets its initial state.
 */
package com.zendelin.milkomaniac;

import com.zendelin.milkomaniac.assets.AudioManager;
import com.zendelin.sudo.display.ToggleButton;

class SoundToggleListener implements ToggleButton.ToggleListener {
	final GameScene scene;
	
	SoundToggleListener(GameScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onToggle(ToggleButton reference, boolean checked) {
		AudioManager.getInstance().setEnabled(!checked);
	}
}
