/*
 * Tween that drives several actor properties with one easing curve. On start, each PropTween
 * resolves its start and delta from the actor. Each seek computes a single eased factor from the
 * time since startTime and applies start + factor × delta to every property. The end step writes
 * each exact end value, so no easing error remains.
 */
package com.oblara.engine.core.display.timeline;

import com.oblara.engine.core.display.easing.Equation;
import com.zendelin.sudo.display.Actor;

import java.util.ArrayList;

public class MultiTween extends Tween {
	private Actor actor;
	private ArrayList<PropTween> props;
	protected Equation easing;
	
	MultiTween(Actor target, long duration, Equation easing, ArrayList<PropTween> props){
		super(target, duration);
		this.actor = target;
		this.props = props;
		this.easing = easing;
	}

	@Override
	protected void applyStart() {
		for (int i = props.size() - 1; i >= 0; i--){
			props.get(i).prepare(actor);
		}
	}

	@Override
	protected void interpolate(long time) {
		PropTween propertyTween;
		// Example: duration 1000, startTime 5000, time 5250 with QUAD_IN gives 0.0625, so an x
		// tween from 0 to 200 sets 12.5.
		float t = easing.apply(time - startTime, duration);
		for (int i = props.size() - 1; i >= 0; i--) {
			propertyTween = props.get(i);
			
			propertyTween.prop.setValue(actor, propertyTween.start + t * propertyTween.delta);
		}
	}

	@Override
	protected void applyEnd() {
		PropTween propertyTween;
		
		for(int i = props.size() - 1; i >= 0; i--) {
			propertyTween = props.get(i);
			propertyTween.prop.setValue(actor, propertyTween.end);
		}
	}

}
