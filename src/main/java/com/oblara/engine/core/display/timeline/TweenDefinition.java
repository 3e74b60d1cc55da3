/*
 * Holds the TweenType modes that PropTween.prepare switches on, plus a cached array of every
 * TweenProp.
 */
package com.oblara.engine.core.display.timeline;

import com.oblara.engine.core.display.easing.Equation;

public class TweenDefinition {
	static final TweenProp[] PROPS 						= TweenProp.values();
	private static final int PROP_COUNT 				= PROPS.length;
	private static final Equation DEFAULT_EASING 		= Equation.LINEAR;
	
	public enum TweenType{
		TO,
		FROM,
		FROM_TO
	}
}
