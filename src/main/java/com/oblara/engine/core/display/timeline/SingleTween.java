/*
 * Tween for one property. start prepares the PropTween from the actor, each seek sets start plus
 * the eased factor times delta, and end writes the exact end value.
 */
package com.oblara.engine.core.display.timeline;

import com.oblara.engine.core.display.easing.Equation;
import com.zendelin.sudo.display.Actor;

class SingleTween extends Tween {
	private Actor actor;
	protected Equation easing;
	private PropTween prop;

	public SingleTween(Actor target, long duration, Equation easing, PropTween prop){
		super(target, duration);
		this.actor = target;
		this.easing = easing;
		this.prop = prop;
	}

	@Override
	protected void applyStart() {
		prop.prepare(actor);
	}
	
	@Override
	protected void interpolate(long time) {
		float t = easing.apply(time - startTime, duration);
		prop.prop.setValue(actor, prop.start + t * prop.delta);
	}

	@Override
	protected void applyEnd() {
		prop.prop.setValue(actor, prop.end);
	}

}
