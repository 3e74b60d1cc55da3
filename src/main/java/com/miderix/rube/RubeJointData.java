/*
 * Fields common to every joint, filled by Gson when RubeJointPropsDeserializer asks for a concrete
 * subclass; the class is abstract, so it is never built directly.
 */
package com.miderix.rube;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.JointDef;

public abstract class RubeJointData
{
    /**
     * Set from the "type" string through JointTypeDeserializer, and null for names it does not
     * recognise.
     */
    protected JointDef.JointType type;
    protected String name;
    protected Vector2 anchorA;
    protected Vector2 anchorB;
    protected int bodyA;
    protected int bodyB;
    protected boolean collideConnected;

    public JointDef.JointType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Vector2 getAnchorA() {
        return anchorA;
    }

    public Vector2 getAnchorB() {
        return anchorB;
    }

    public int getBodyA() {
        return bodyA;
    }

    public int getBodyB() {
        return bodyB;
    }

    public boolean isCollideConnected() {
        return collideConnected;
    }
}
