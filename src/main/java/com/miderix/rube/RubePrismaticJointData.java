/*
 * Holds the settings of a prismatic joint from a RUBE scene behind getters only. No setters exist,
 * so each field keeps its Java default (0, false or null) unless the reader fills it by field
 * name.
 */
package com.miderix.rube;

import com.badlogic.gdx.math.Vector2;

/**
 * Read from the RUBE JSON keys of the same names; the limits are translations along localAxisA.
 */
public class RubePrismaticJointData extends RubeJointData
{
	private float refAngle;
	private boolean enableLimit;
	private boolean enableMotor;
	/**
	 * Null until filled, because no default vector is created here.
	 */
	private Vector2 localAxisA;
	private float lowerLimit;
	private float upperLimit;
	private float maxMotorForce;
	private float motorSpeed;

	public float getRefAngle() {
		return refAngle;
	}

	public boolean isEnableLimit() {
		return enableLimit;
	}

	public boolean isEnableMotor() {
		return enableMotor;
	}

	public Vector2 getLocalAxisA() {
		return localAxisA;
	}

	public float getLowerLimit() {
		return lowerLimit;
	}

	public float getUpperLimit() {
		return upperLimit;
	}

	public float getMaxMotorForce() {
		return maxMotorForce;
	}

	public float getMotorSpeed() {
		return motorSpeed;
	}
}
