/*
 * Rope joint data, adding maxLength, which is read from the JSON by name.
 */
package com.miderix.rube;

public class RubeRopeJointData extends RubeJointData
{
    private float maxLength;
    
    public float getMaxLength() {
        return maxLength;
    }
}
