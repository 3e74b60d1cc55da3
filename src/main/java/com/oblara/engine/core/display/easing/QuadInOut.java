/*
 * Quadratic in-out: accelerates, then decelerates, and t/d of 0.5 gives exactly 0.5.
 */
package com.oblara.engine.core.display.easing;

final class QuadInOut implements Equation {

	@Override
	public float apply(float t, float d) {
		if ((t /= d * 0.5f) < 1)
			return 0.5f * t * t;
		return -0.5f * ((--t) * (t - 2) - 1);
	}
	
}
