package com.oblara.engine.core.display.timeline;

import com.oblara.engine.core.display.easing.Equation;
import com.zendelin.sudo.display.Actor;

/**
 * Same as MultiTween for exactly one property, with no list to loop over.
 */
class SingleTween extends Tween {
	private Actor target3;
	protected Equation easing;
	private PropTween prop;

	public SingleTween(Actor target, long duration, Equation easing, PropTween prop){
		super(target, duration);
		this.target3 = target;
		this.easing = easing;
		this.prop = prop;
	}

	@Override
	protected void applyStart() {
		prop.prepare(target3);
	}
	
	@Override
	protected void interpolate(long time) {
		float t = easing.apply(time - startTime, duration);
		// Uses start and delta computed in prepare.
		prop.prop.setValue(target3, prop.start + t * prop.delta);
	}

	@Override
	protected void applyEnd() {
		prop.prop.setValue(target3, prop.end);
	}

}
