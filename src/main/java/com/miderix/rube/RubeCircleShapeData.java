/*
 * Circle shape read from JSON as a center and a radius, with its type fixed to Circle by the
 * constructor Gson invokes.
 */
package com.miderix.rube;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Shape;

public class RubeCircleShapeData extends RubeShapeData
{
    private Vector2 center;
    private float radius;
    
    public RubeCircleShapeData() {
        super(Shape.Type.Circle);
    }
    
    public Vector2 getCenter() {
        return center;
    }
    
    public float getRadius() {
        return radius;
    }
}
