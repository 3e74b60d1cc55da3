package com.zendelin.milkomaniac;

import com.oblara.engine.input.InputEvent;
import com.oblara.engine.scene.TapHandler;
import com.zendelin.sudo.DebugLog;
import com.zendelin.sudo.Sudo;

/**
 * Opens the privacy policy on tap; the current scene must be a MilkomaniacApp.
 */
class PrivacyPolicyListener extends TapHandler {
	final GameScene scene;
	
	PrivacyPolicyListener(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void onTap(InputEvent event) {
		DebugLog.info("Clicked!!");
    	MilkomaniacApp mApp = Sudo.getScene();
    	mApp.getGame().openPrivacyPolicy();
	}
}
