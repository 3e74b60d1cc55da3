/*
 * Linear easing: returns the fraction t/d, so 250 of 1000 gives 0.25.
 */
package com.oblara.engine.core.display.easing;

final class LinearEquation implements Equation{
	
	@Override
	public float apply(float t, float d) {
		return t/d;
	}
}
