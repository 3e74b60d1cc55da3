/*
 * Quadratic ease-out: p(2-p) with p=t/d, so halfway gives 0.75.
 */
package com.oblara.engine.core.display.easing;

final class QuadOut implements Equation {

	@Override
	public float apply(float t, float d) {
		return -(t /= d) * (t-2);
	}

}
