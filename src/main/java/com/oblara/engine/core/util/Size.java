package com.oblara.engine.core.util;

/**
 * A width and height in whole pixels.
 */
public class Size
{
	/**
	 * Mutable, so a shared Size changes for every holder.
	 */
	public int width;
	public int height;

	public Size()
	{
	}

	public Size(int width, int height)
	{
		set(width, height);
	}

	public void set(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
