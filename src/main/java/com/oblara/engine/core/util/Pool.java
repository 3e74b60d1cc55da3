package com.oblara.engine.core.util;

import java.util.List;

/**
 * Object pool that keeps at most max freed objects.
 */
public abstract class Pool<T> extends com.badlogic.gdx.utils.Pool<T>
{
	public Pool(int max)
	{
		// Initial capacity and limit are both max; objects freed beyond the limit are dropped.
		super(max, max);
	}

	public void freeAll(List<T> objects)
	{
		for (int i = 0, n = objects.size(); i < n; i++)
		{
			free(objects.get(i));
		}
	}
}
