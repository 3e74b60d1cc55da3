/*
 * Elastic-out easing: 0 at t=0, then a decaying oscillation around 1 with period 0.3 of d.
 */
package com.oblara.engine.core.display.easing;

final class ElasticOut implements Equation {
	
	@Override
	public float apply(float t, float d) {
		t = t / d;
		float p = 0.3f;
		float a = 1;
		float s = p / 4;
		return (float)(((a * Math.pow(2, -10 * t) * Math.sin( (t - s) * (2 * Math.PI) / p )) + 1));
	}
}
