package com.oblara.engine.core.display.easing;

/**
 * Dips below 0 at the start and passes 1 near the end, with each half taking d/2.
 */
final class BackInOut implements Equation {
	private float overshoot = 1.70158f;
	
	@Override
	public float apply(float t, float d) {
		// scaled overshoot for the in-out curve, computed per call so the shared instance keeps its base value
		float s = overshoot * 1.525f;
		// Same half-duration split as QuadInOut, so t is in [0,2].
		if ((t /= d * 0.5f) < 1)
			return 0.5f * (t * t * ((s + 1) * t - s));
		// Shifting by 2 puts the second half in [-1,0]; at t=d this gives 1.
		return 0.5f * ((t -= 2) * t * ((s + 1) * t + s) + 2);
	}
	
}
