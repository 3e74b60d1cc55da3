/*
 * Holds one fixture as Gson reads it: material values, collision filter bits, custom properties
 * and one of three shape objects, exposed through getters only.
 */
package com.miderix.rube;

import com.google.gson.annotations.SerializedName;

public class RubeFixtureData
{
    private float density;
    private float friction;
    private float restitution;
    private boolean sensor;
    private String name;

    /**
     * Gson calls the implicit no-arg constructor, so these initial values remain when the JSON
     * leaves out the filter keys: category 0x0001 and mask 0xFFFF.
     */
    @SerializedName(value = "filter-categoryBits")
    private int filterCategoryBits = 0x0001;

    @SerializedName(value = "filter-maskBits")
    private int filterMaskBits = 0xFFFF;

    @SerializedName(value = "filter-groupIndex")
    private int filterGroupIndex;

    private RubePolygonShapeData polygon;
    private RubeCircleShapeData circle;
    private RubeChainShapeProps chain;
    
    private RubeBodyData.CustomHashMap customProperties;

    public String getName() {
        return name;
    }

    public float getDensity() {
        return density;
    }

    public int getFilterCategoryBits() {
        return filterCategoryBits;
    }

    public int getFilterMaskBits() {
        return filterMaskBits;
    }

    public int getFilterGroupIndex() {
        return filterGroupIndex;
    }

    public float getFriction() {
        return friction;
    }

    public float getRestitution() {
        return restitution;
    }
    
    public boolean isSensor() {
        return sensor;
    }

    /**
     * Returns the first non-null shape in the order polygon, circle, chain, so polygon wins if the
     * JSON filled two; gives null when none is present.
     */
    public RubeShapeData getShape() {
        if ( polygon != null ) {
            return polygon;
        }else if ( circle != null ) {
            return circle;
        }else if ( chain != null ) {
            return chain;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <E> E getCustomProperty(String key) {
        if (customProperties == null) {
            return null;
        }
        return (E)customProperties.get(key);
    }
}
