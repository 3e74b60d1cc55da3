/*
 * Friction joint data, adding maxForce and maxTorque to the fields every joint shares.
 */
package com.miderix.rube;

public class RubeFrictionJointData extends RubeJointData {
    private float maxForce;
    private float maxTorque;

    public float getMaxForce() {
        return maxForce;
    }

    public float getMaxTorque() {
        return maxTorque;
    }
}
