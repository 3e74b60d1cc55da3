/*
 * Maps a joint type string from the JSON onto the matching Box2D JointType, and RubeParser
 * registers it so Gson uses it for the type field of each joint's data.
 */
package com.miderix.rube;

import com.badlogic.gdx.physics.box2d.JointDef;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Json deserializer for strings representing the joint type.
 *
 */
class JointTypeDeserializer implements JsonDeserializer<JointDef.JointType>
{
    @Override
    public JointDef.JointType deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context)
    {
        // getAsString throws if the element is an object or array, while a number primitive comes
        // back as its text, which matches none of the names below.
        String jointType = json.getAsString();
        if ( "revolute".equals(jointType) ) {
            return  JointDef.JointType.RevoluteJoint;
        }else if ( "distance".equals(jointType) ) {
            return  JointDef.JointType.DistanceJoint;
        }else if ( "prismatic".equals(jointType) ) {
            return  JointDef.JointType.PrismaticJoint;
        }else if ( "wheel".equals(jointType) ) {
            return  JointDef.JointType.WheelJoint;
        }else if ( "rope".equals(jointType) ) {
            return  JointDef.JointType.RopeJoint;
        }else if ( "motor".equals(jointType) ) {
            return  JointDef.JointType.MotorJoint;
        }else if ( "weld".equals(jointType) ) {
            return  JointDef.JointType.WeldJoint;
        }else if ( "friction".equals(jointType) ) {
            return  JointDef.JointType.FrictionJoint;
        }
        // Any other string, for example "pulley", and a name with different case such as
        // "Revolute" give null.
        return null;
    }

}
