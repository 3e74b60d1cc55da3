package com.miderix.rube;

/**
 * Read from the RUBE JSON keys of the same names; angles are in radians.
 */
public class RubeRevoluteJointData extends RubeJointData
{
	private float refAngle;
	private boolean enableLimit;
	private boolean enableMotor;
	/**
	 * Both limits bound the joint angle, which is measured from refAngle.
	 */
	private float lowerLimit;
	private float upperLimit;
	/**
	 * A torque rather than a force, since this motor turns the bodies about the anchor.
	 */
	private float maxMotorTorque;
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

	public float getLowerLimit() {
		return lowerLimit;
	}

	public float getUpperLimit() {
		return upperLimit;
	}

	public float getMaxMotorTorque() {
		return maxMotorTorque;
	}

	public float getMotorSpeed() {
		return motorSpeed;
	}
}
