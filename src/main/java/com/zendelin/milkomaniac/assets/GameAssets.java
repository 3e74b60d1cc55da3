/*
 * A singleton that adds two bitmap fonts and a nine-patch panel to the atlas regions.
 * getInstance() returns null until init() has run. The superclass regions load first, so they
 * exist when these fields are built.
 */
package com.zendelin.milkomaniac.assets;

import com.oblara.engine.core.display.font.BitmapFont;
import com.oblara.engine.core.util.NinePatchSkin;

public class GameAssets extends AtlasRegions {
	
	private static GameAssets instance;
	public static void init() { instance = new GameAssets(); }
	public static GameAssets getInstance() { return instance; }
	
	private GameAssets() {
		
	}
	
	public final BitmapFont carterFont = new BitmapFont("carter", carter);
	public final BitmapFont carterShadowFont = new BitmapFont("cartershadow", carterShadow);
	
	public final NinePatchSkin panel = new NinePatchSkin(panelRegion, 130, 230, 65, 110);
}
