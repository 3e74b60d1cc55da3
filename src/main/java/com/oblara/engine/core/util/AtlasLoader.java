package com.oblara.engine.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zendelin.sudo.Sudo;

/**
 * Loads a libGDX TextureAtlas pack file from the assets; needs the GL context. With a flipped
 * (y-up) engine the regions are flipped vertically so that v runs up the image like y.
 */
public class AtlasLoader
{
	private final TextureAtlas atlas;

	public AtlasLoader(String path)
	{
		// Loading the atlas also loads its page textures, which is why a GL context is needed.
		atlas = new TextureAtlas(Gdx.files.internal(path));
		if (Sudo.isFlipped())
		{
			for (TextureAtlas.AtlasRegion region : atlas.getRegions())
			{
				// Flips only the vertical texture range; the horizontal range and the region size
				// stay.
				region.flip(false, true);
			}
		}
	}

	/**
	 * @return the named region, or null if the atlas has none
	 */
	public TextureRegion getRegion(String name)
	{
		return atlas.findRegion(name);
	}
}
