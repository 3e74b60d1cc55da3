package com.miderix.rube;

/**
 * Read from the RUBE JSON keys "length", "frequency" and "dampingRatio".
 */
public class RubeDistanceJointData extends RubeJointData
{
	/**
	 * Getters only, so nothing in this class changes the values once they are read.
	 */
	private float length;
	private float frequency;
	private float dampingRatio;

	public float getLength() {
		return length;
	}

	public float getFrequency() {
		return frequency;
	}

	public float getDampingRatio() {
		return dampingRatio;
	}
}
