/*
 * Holds weld joint settings: a reference angle in radians plus a spring damping ratio and
 * frequency.
 */
package com.miderix.rube;

public class RubeWeldJointData extends RubeJointData
{
	public float refAngle;
	public float dampingRatio;
	public float frequency;

	public float getRefAngle() {
		return refAngle;
	}

	public float getDampingRatio() {
		return dampingRatio;
	}

	public float getFrequency() {
		return frequency;
	}
}
