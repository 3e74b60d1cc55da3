/*
 * Configures Gson with the four custom deserializers and reads a whole world description from a
 * stream into RubeWorldData.
 */
package com.miderix.rube;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;

public class RubeParser
{
    public RubeParser() {}
    
    public RubeWorldData parse(InputStream is) {
        // A new builder and Gson are made on each call, and the adapters must be registered before
        // create().
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BodyDef.BodyType.class,    new BodyTypeDeserializer() );
        gsonBuilder.registerTypeAdapter(RubeJointData.class, new RubeJointPropsDeserializer());
        gsonBuilder.registerTypeAdapter(JointDef.JointType.class, new JointTypeDeserializer());
        gsonBuilder.registerTypeAdapter(RubeBodyData.CustomHashMap.class, new RubeCustomPropDeserializer());
        
        Gson gson = gsonBuilder.create();
        // InputStreamReader uses the platform default charset, and the reader is not closed here,
        // so the caller closes the stream.
        JsonReader jsonReader = new JsonReader(new InputStreamReader(is));
        RubeWorldData rubeWorldData = gson.fromJson(jsonReader, RubeWorldData.class);
        
        return rubeWorldData;
    }
}
