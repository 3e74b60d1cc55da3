/*
 * Quadratic ease-in: (t/d) squared, so halfway gives 0.25.
 */
package com.oblara.engine.core.display.easing;

final class QuadIn implements Equation {

	@Override
	public float apply(float t, float d) {
		return (t /= d) * t;
	}

}
