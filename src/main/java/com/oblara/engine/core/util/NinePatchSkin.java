package com.oblara.engine.core.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A region cut into 3x3 patches: left and bottom are the widths of the left and bottom bands,
 * right and top the region pixels where the right and top bands start.
 */
public class NinePatchSkin
{
	public final TextureRegion region;
	public final int left;
	/**
	 * right and top are positions, not widths; the right band's width is the region width minus
	 * right.
	 */
	public final int right;
	public final int bottom;
	public final int top;

	public NinePatchSkin(TextureRegion region, int left, int right, int bottom, int top)
	{
		this.region = region;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.top = top;
	}
}
