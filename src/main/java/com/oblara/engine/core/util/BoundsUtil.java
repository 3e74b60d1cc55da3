/*
 * Computes the axis-aligned bounding rectangle of points given as a list or as a flat x,y array
 * and writes it into a caller-supplied Rectangle. The list form copies into an array and
 * delegates.
 */
package com.oblara.engine.core.util;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.List;

/**
 * Axis-aligned bounding boxes of point sets.
 */
public class BoundsUtil
{
	public static void computeBounds(List<Vector2> points, Rectangle out)
	{
		float[] xy = new float[points.size() * 2];
		for (int i = 0; i < points.size(); i++)
		{
			xy[i * 2] = points.get(i).x;
			xy[i * 2 + 1] = points.get(i).y;
		}
		computeBounds(xy, out);
	}

	public static void computeBounds(float[] xy, Rectangle out)
	{
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		// A trailing unpaired value is ignored: {1,2,3,4,5} gives x=1, y=2, width 2, height 2.
		for (int i = 0; i + 1 < xy.length; i += 2)
		{
			minX = Math.min(minX, xy[i]);
			maxX = Math.max(maxX, xy[i]);
			minY = Math.min(minY, xy[i + 1]);
			maxY = Math.max(maxY, xy[i + 1]);
		}
		// Fewer than two values means no point, so a zero rectangle is written instead of the
		// sentinel extremes.
		if (xy.length < 2)
		{
			out.set(0, 0, 0, 0);
		}
		else
		{
			out.set(minX, minY, maxX - minX, maxY - minY);
		}
	}
}
