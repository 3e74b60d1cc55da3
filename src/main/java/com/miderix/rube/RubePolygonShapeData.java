/*
 * Polygon shape read from JSON as its vertices, with its type fixed to Polygon by the constructor.
 */
package com.miderix.rube;

import com.badlogic.gdx.physics.box2d.Shape;

public class RubePolygonShapeData extends RubeShapeData
{
    private RubeVectorArray vertices;

    public RubePolygonShapeData() {
        super(Shape.Type.Polygon);
    }

    public RubeVectorArray getVertices() {
        return vertices;
    }
}
