package com.oblara.engine.core.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class RectUtil
{
	/**
	 * One shared scratch rectangle, so concurrent merge calls overwrite each other's input.
	 */
	private static final Rectangle tmp = new Rectangle();

	/**
	 * Whether a local point lies on the region. With a flipped y axis callers pass -y, so y is
	 * taken by its size.
	 */
	public static boolean contains(TextureRegion region, float x, float y)
	{
		// Points on the edges count as inside.
		return x >= 0 && x <= region.getRegionWidth() && Math.abs(y) <= region.getRegionHeight();
	}

	/**
	 * Grows rect to also cover the given rectangle.
	 */
	public static void merge(Rectangle rect, float x, float y, float width, float height)
	{
		rect.merge(tmp.set(x, y, width, height));
	}
}
