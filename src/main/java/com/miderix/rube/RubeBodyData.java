/*
 * Holds one body as Gson reads it from the JSON, with plain getters and no setters, so Gson fills
 * the fields by reflection. The type field is read through BodyTypeDeserializer and
 * customProperties through RubeCustomPropDeserializer, both registered by RubeParser.
 */
package com.miderix.rube;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.ArrayList;
import java.util.HashMap;

public class RubeBodyData
{
    /**
     * A concrete, non-generic map type, so the deserializer registered for this class is applied
     * exactly to custom property fields.
     */
    static class CustomHashMap extends HashMap<String, Object>
    {};

    private String name;
    private BodyDef.BodyType type;
    private float angularVelocity;
    private float angularDamping;
    private float linearDamping;
    private Vector2 linearVelocity;
    private boolean awake;
    private boolean bullet;
    private boolean fixedRotation;

    private Vector2 position;
    private float angle;

    private ArrayList<RubeFixtureData> fixture;
    private CustomHashMap customProperties;

    public RubeBodyData() {}
	public float getAngle()  {
        return angle;
    }
	
	public float getAngularVelocity() {
        return angularVelocity;
    }
	
	public float getAngularDamping() {
        return angularDamping;
    }
	
	public float getLinearDamping() {
        return linearDamping;
    }
	
	public boolean isAwake() {
        return awake;
    }
	
	public boolean isBullet() {
        return bullet;
    }
	
	public boolean isFixedRotation() {
        return fixedRotation;
    }
	
	public Vector2 getLinearVelocity() {
        return linearVelocity;
    }
	
	public String getName() {
        return name;
    }
	
	public Vector2 getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <E> E getCustomProperty(String key) {
        if (customProperties == null) {
            return null;
        }
        return (E)customProperties.get(key);
    }
	
	public BodyDef.BodyType getType() {
        return type;
    }
    
    public ArrayList<RubeFixtureData> getFixtures() {
        return fixture;
    }
}
