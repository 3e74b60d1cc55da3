/*
 * Motor joint data, adding maxForce, maxTorque and correctionFactor, each of which stays 0 when
 * the JSON leaves it out.
 */
package com.miderix.rube;

public class RubeMotorJointData extends RubeJointData
{
    private float maxForce;
    private float maxTorque;
    private float correctionFactor;
    
    public float getMaxForce() {
        return maxForce;
    }
    
    public float getMaxTorque() {
        return maxTorque;
    }
    
    public float getCorrectionFactor() {
        return correctionFactor;
    }
}
