/*
 * Picks the concrete joint data class from the JSON "type" string and hands the same object back
 * to Gson, which fills that class by field name.
 */
package com.miderix.rube;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Json deserializer for Joint properties types.
 *
 */
class RubeJointPropsDeserializer implements JsonDeserializer<RubeJointData>
{
    @Override
    public RubeJointData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        JsonObject jointData = (JsonObject)json;

        // For a joint object without a "type" key, get returns null, so this line throws
        // NullPointerException.
        final String jointType = jointData.get("type").getAsString();
        if ( "revolute".equals(jointType) ) {
            // registerTypeAdapter binds this deserializer to RubeJointData only, so deserializing
            // a subclass uses Gson's reflective reading and does not loop back here.
            return context.deserialize(jointData, RubeRevoluteJointData.class);
        }else if ( "distance".equals(jointType) ) {
            return context.deserialize(jointData, RubeDistanceJointData.class);
        }else if ( "prismatic".equals(jointType) ) {
            return context.deserialize(jointData, RubePrismaticJointData.class);
        }else if ( "wheel".equals(jointType) ) {
            return context.deserialize(jointData, RubeWheelJointData.class);
        }else if ( "rope".equals(jointType) ) {
            return context.deserialize(jointData, RubeRopeJointData.class);
        }else if ( "motor".equals(jointType) ) {
            return context.deserialize(jointData, RubeMotorJointData.class);
        }else if ( "weld".equals(jointType) ) {
            return context.deserialize(jointData, RubeWeldJointData.class);
        }else if ( "friction".equals(jointType) ) {
            return context.deserialize(jointData, RubeFrictionJointData.class);
        }
        
        // An unrecognised type, such as "pulley", produces a null joint entry.
        return null;
    }
}
