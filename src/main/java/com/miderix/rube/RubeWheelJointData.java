/*
 * Holds wheel joint settings: a motor flag, maximum torque and speed, the local axis for body A,
 * and the spring damping ratio and frequency, all exposed through getters.
 */
package com.miderix.rube;

import com.badlogic.gdx.math.Vector2;

public class RubeWheelJointData extends RubeJointData
{
	private boolean enableMotor;
	private Vector2 localAxisA;
	private float maxMotorTorque;
	private float motorSpeed;
	private float springDampingRatio;
	private float springFrequency;

	public boolean isEnableMotor() {
		return enableMotor;
	}

	public Vector2 getLocalAxisA() {
		return localAxisA;
	}

	public float getMaxMotorTorque() {
		return maxMotorTorque;
	}

	public float getMotorSpeed() {
		return motorSpeed;
	}

	public float getSpringDampingRatio() {
		return springDampingRatio;
	}

	public float getSpringFrequency() {
		return springFrequency;
	}

}
