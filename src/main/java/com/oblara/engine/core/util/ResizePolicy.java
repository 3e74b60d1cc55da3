package com.oblara.engine.core.util;

import com.badlogic.gdx.math.Rectangle;

/**
 * How the world (design size) is placed on the screen.
 */
public enum ResizePolicy
{
	/** Fills the whole screen, scaling each axis on its own. */
	STRETCH
	{
		@Override
		public Result calculateBounds(Size screen, Size world)
		{
			Result result = new Result();
			result.bounds.set(0, 0, screen.width, screen.height);
			// The two scales differ unless the screen and world aspect ratios match.
			result.scaleX = screen.width / (float) world.width;
			result.scaleY = screen.height / (float) world.height;
			return result;
		}
	},
	/** Keeps the aspect ratio: the whole world fits, centred, and the bands outside it are clipped. */
	SCALE_INSIDE
	{
		@Override
		public Result calculateBounds(Size screen, Size world)
		{
			Result result = new Result();
			// The smaller ratio makes the whole world fit; a 1920x1080 screen and an 800x600 world
			// give 1.8, placed at 240,0 with size 1440x1080.
			float scale = Math.min(screen.width / (float) world.width, screen.height / (float) world.height);
			float width = world.width * scale;
			float height = world.height * scale;
			result.bounds.set((screen.width - width) / 2f, (screen.height - height) / 2f, width, height);
			result.scaleX = scale;
			result.scaleY = scale;
			result.clip = true;
			return result;
		}
	};

	/**
	 * @return the screen rectangle the world lands in, the world-to-screen scale and whether to clip to it
	 */
	public abstract Result calculateBounds(Size screen, Size world);

	public static class Result
	{
		public final Rectangle bounds = new Rectangle();
		/**
		 * Both scales start at 1 and are overwritten by each policy.
		 */
		public float scaleX = 1;
		public float scaleY = 1;
		public boolean clip;
	}
}
