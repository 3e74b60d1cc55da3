package com.oblara.engine.core.util;

/**
 * Immutable RGBA colour with float channels in 0..1.
 */
public class Color
{
	public static final Color WHITE = new Color(0xFFFFFFFF);
	public static final Color BLACK = new Color(0xFF000000);
	public static final Color CLEAR = new Color(0x00000000);
	public static final Color DEFAULT = WHITE;
	public static final Color DEFAULT_TINT = WHITE;
	public static final Color DEFAULT_CLEAR = CLEAR;
	public static final Color DEFAULT_FILL = WHITE;
	public static final Color DEFAULT_BORDER = BLACK;
	public static final Color DEFAULT_PARTICLE_COLOR = WHITE;
	public static final Color LINK = new Color(0xFF3366CC);
	public static final Color JOINT = new Color(0xFFFFCC00);
	public static final Color STATIC = new Color(0x88808080);

	public final float r;
	public final float g;
	public final float b;
	public final float a;

	/**
	 * @param argb packed as 0xAARRGGBB
	 */
	public Color(int argb)
	{
		// Unsigned shifts keep the alpha byte positive; 0x80FF0000 gives alpha 128/255, about 0.5,
		// and red 1.
		this(((argb >>> 16) & 0xFF) / 255f, ((argb >>> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f, (argb >>> 24) / 255f);
	}

	public Color(float r, float g, float b, float a)
	{
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	/**
	 * Packs the channels as ABGR8888, the byte order GL reads from a little-endian int.
	 */
	public static int toIntBits(float r, float g, float b, float a)
	{
		// Channels must be in 0..1, or their bytes spill into each other. Values truncate: 0.999
		// packs to 254, and 1,0,0,1 packs to 0xFF0000FF.
		return ((int) (255 * a) << 24) | ((int) (255 * b) << 16) | ((int) (255 * g) << 8) | (int) (255 * r);
	}
}
