/*
 * Converts a JSON number into a Box2D body type for Gson: 0 gives StaticBody, 1 gives
 * KinematicBody and 2 gives DynamicBody.
 */
package com.miderix.rube;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Json deserializer for ints representing the body type.
 *
 */
class BodyTypeDeserializer implements JsonDeserializer<BodyDef.BodyType>
{
    @Override
    public BodyDef.BodyType deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context)
    {
        if ( json.isJsonPrimitive() ) {
            int type = json.getAsInt();
            if (type == 0) {
                return BodyDef.BodyType.StaticBody;
            }else if (type == 1) {
                return BodyDef.BodyType.KinematicBody;
            }else if (type == 2) {
                return BodyDef.BodyType.DynamicBody;
            }
        }
        // Any other number, such as 3, and any non-primitive element such as an object or array
        // yield null, which leaves the body without a type.
        return null;
    }

}
