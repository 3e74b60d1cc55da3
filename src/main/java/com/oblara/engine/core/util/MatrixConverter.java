/*
 * Copies a libGDX Matrix4 into a Matrix3 by keeping its rows and columns 0, 1 and 3 and dropping
 * the third, filling dst unless it is null.
 */
package com.oblara.engine.core.util;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;

public class MatrixConverter
{
	public static Matrix3 toMatrix3(Matrix4 m4, Matrix3 dst)
	{
		if (dst == null)
		{
			dst = new Matrix3();
		}
		
		float[] val = m4.getValues();
		dst.val[0] = val[0];
		dst.val[3] = val[4];
		dst.val[6] = val[12];
		dst.val[1] = val[1];
		dst.val[4] = val[5];
		dst.val[7] = val[13];
		dst.val[2] = val[3];
		dst.val[5] = val[7];
		dst.val[8] = val[15];
		return dst;
	}
}
