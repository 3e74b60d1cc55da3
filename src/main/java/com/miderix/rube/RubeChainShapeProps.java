package com.miderix.rube;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Shape;

public class RubeChainShapeProps extends RubeShapeData
{
    /**
     * Filled by Gson from the "vertices" key; RubeVectorArray has no deserializer of its own, so
     * Gson reads its x and y arrays by field name.
     */
    private RubeVectorArray vertices;
    private boolean hasNextVertex;
    private boolean hasPrevVertex;
    private Vector2 nextVertex;
    private Vector2 prevVertex;

    /**
     * Gson needs this no-arg constructor to set the shape type, since type is final.
     */
    public RubeChainShapeProps() {
        super(Shape.Type.Chain);
    }

    public RubeVectorArray getVertices() {
        return vertices;
    }

    public boolean isHasNextVertex() {
        return hasNextVertex;
    }

    public boolean isHasPrevVertex() {
        return hasPrevVertex;
    }

    public Vector2 getNextVertex() {
        return nextVertex;
    }

    public Vector2 getPrevVertex() {
        return prevVertex;
    }
}
