/*
 * Holds one property's start, end and delta for a tween. prepare must run before interpolation,
 * since for TO and FROM it reads the actor's current value, and delta is only set there.
 */
package com.oblara.engine.core.display.timeline;

import com.zendelin.sudo.display.Actor;

class PropTween {
	public TweenDefinition.TweenType type;
	public TweenProp prop;
	public float start;
	public float end;
	public float delta;

	public PropTween(TweenProp prop, TweenDefinition.TweenType type, float start, float end){
		this.prop = prop;
		this.type = type;
		this.start = start;
		this.end = end;	
	}
	
	public void prepare(Actor target){
		if (type == TweenDefinition.TweenType.TO){
			this.start	= prop.getValue(target);
			this.delta  = (end - start);
			
		} else if (type == TweenDefinition.TweenType.FROM){
			// The value given as end is where a FROM animation begins, so it is kept before end is
			// overwritten.
			float from	= end;
			// the actor's current value becomes the end value
			end 		= prop.getValue(target);
			start 		= from;
			delta       = end - from;
			
		} else if (type == TweenDefinition.TweenType.FROM_TO){
			delta		= end - start;
		}
	}
}
