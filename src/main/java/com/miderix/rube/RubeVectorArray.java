/*
 * Stores points as parallel x and y arrays, with the length taken from x.
 */
package com.miderix.rube;

public class RubeVectorArray
{
	private float[] x;
	private float[] y;
	
	public float[] getX() {
		return x;
	}

	public float[] getY() {
		return y;
	}
	
	public int getLength() {
		return x.length;
	}
}
