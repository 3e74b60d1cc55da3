/*
 * Maps elapsed time t over a duration d to an easing factor, 0 at t=0 and about 1 at t=d. The
 * constants are shared instances that the tweens and builders use.
 */
package com.oblara.engine.core.display.easing;

public interface Equation {
    public static final Equation LINEAR 	= new LinearEquation();
    public static final Equation QUAD_IN 	= new QuadIn();
    public static final Equation QUAD_OUT 	= new QuadOut();
    public static final Equation QUAD_IN_OUT= new QuadInOut();
    public static final Equation BACK_IN	= new BackIn();
    public static final Equation BACK_OUT	= new BackOut();
    public static final Equation BACK_IN_OUT= new BackInOut();
    public static final Equation ELASTIC_OUT= new ElasticOut();
	
	public float apply(float t, float d);
}
