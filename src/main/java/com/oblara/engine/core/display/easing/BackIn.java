/*
 * Back-in easing: the progress t/d squared, dipping below zero before reaching exactly one.
 */
package com.oblara.engine.core.display.easing;

final class BackIn implements Equation {
	private float overshoot = 1.70158f;
	
	@Override
	public float apply(float t, float d) {
		return (t /= d) * t * ((overshoot + 1) * t - overshoot);
	}

}
