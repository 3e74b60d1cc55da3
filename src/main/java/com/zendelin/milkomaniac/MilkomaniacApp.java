/*
 * Holds the GameController that scenes reach through getGame; on activation it loads assets,
 * registers two batch renderers and shows the title scene.
 */
package com.zendelin.milkomaniac;

import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.milkomaniac.game.GameController;
import com.zendelin.milkomaniac.physics.ParticleBatch;
import com.zendelin.milkomaniac.physics.QuadBatch;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.SudoScene;

public class MilkomaniacApp extends SudoScene {

	private GameController game;
	
	public MilkomaniacApp(GameController game) {
		this.game = game;
	}
	
	@Override
	protected void activate() {
		GameAssets.init();
		Sudo.getStage().registerRenderer(new QuadBatch());
		Sudo.getStage().registerRenderer(new ParticleBatch());
		// A null mode means the first title screen requests no interstitial.
		Sudo.setScreen(new GameScene(null));
	}
	
	@Override
	protected void deactivate() {
	}
	
	public GameController getGame() {
		return game;
	}
}
