/*
 * Collects per-property specs for one actor, keyed by property, so a later to or fromTo on the
 * same property replaces the earlier one. It then turns them into a tween whose duration is
 * converted from seconds to milliseconds. Defaults are 1 second and linear easing, and of sets the
 * target. The start time is left to TweenManager.add.
 */
package com.oblara.engine.core.display.timeline;

import com.oblara.engine.core.display.easing.Equation;
import com.zendelin.sudo.display.Actor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * Fluent builder for tweens on an actor; builds a SingleTween when exactly one
 * property is set, otherwise a MultiTween.
 */
public class TweenBuilder {
	Actor target;
	/**
	 * Seconds; truncated to whole milliseconds when built, so 0.0015 becomes 1.
	 */
	float duration;
	Equation easing;
	/**
	 * EnumMap keeps one spec per property and iterates in enum order, which fixes the order of the
	 * PropTween list.
	 */
	Map<TweenProp, PropSpec> props;
	
	private static final Equation DEFAULT_EASING = Equation.LINEAR;
	
	public TweenBuilder(){
		this.duration = 1f;
		this.easing = DEFAULT_EASING;
		this.props = new EnumMap<TweenProp, PropSpec>(TweenProp.class);
	}
	
	public TweenBuilder setDuration(float duration) {
		this.duration = duration;
		return this;
	}
	
	public TweenBuilder to(TweenProp type, float end){
		// The start passed here is not used: for TO, PropTween.prepare reads the start from the
		// actor.
		PropSpec spec = new PropSpec(type, TweenDefinition.TweenType.TO, 0, end);
		props.put(type, spec);
		return this;
	}
	
	public TweenBuilder fromTo(TweenProp type, float start, float end){
		PropSpec spec = new PropSpec(type, TweenDefinition.TweenType.FROM_TO, start, end);
		props.put(type, spec);
		return this;
	}
	
	public TweenBuilder setEasing(Equation equation) {
		this.easing = equation;
		return this;
	}
	
	public Tween build(){
		// Zero specs also take the multi path, giving a tween with an empty property list.
		return props.size() == 1 ? buildSingle() : buildMulti();
	}
	
	public static TweenBuilder of(Actor target) {
		TweenBuilder tb = new TweenBuilder();
		tb.target = target;
		return tb;
	}

	private Tween buildMulti(){
		ArrayList<PropTween> propTweens = new ArrayList<PropTween>(props.size());
		PropTween propertyTween;
		
		for (PropSpec item : props.values()){
			propertyTween = new PropTween(item.prop, item.type, item.start, item.end);
			propTweens.add(propertyTween);
		}
		
		long duration = (long)(this.duration * 1000);
		
		return new MultiTween(target, duration, easing, propTweens);
	}
	
	private Tween buildSingle(){
		PropTween propTween = null;
		
		// The map holds exactly one spec here, so the loop just takes it.
		for(PropSpec item : props.values()){
			propTween = new PropTween(item.prop, item.type, item.start, item.end);
		}
		
		long duration = (long)(this.duration * 1000);
		
		return new SingleTween(target, duration, easing, propTween);
	}
	
	private static class PropSpec{
		private final TweenProp prop;
		private final TweenDefinition.TweenType type;
		private final float start;
		private final float end;
		
		public PropSpec(TweenProp prop, TweenDefinition.TweenType type, float start, float end){
			this.prop = prop;
			this.type = type;
			this.start = start;
			this.end = end;
		}
	}
}
