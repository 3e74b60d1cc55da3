/*
 * Back-out easing on t/d: rises past one, then settles at exactly one.
 */
package com.oblara.engine.core.display.easing;

final class BackOut implements Equation {
	private float overshoot = 1.70158f;
	
	@Override
	public float apply(float t, float d) {
		return (t = (t / d) - 1) * t * ((overshoot + 1) * t + overshoot) + 1;
	}
}
