/*
 * Base for shapes, where each subclass constructor supplies its fixed Shape.Type.
 */
package com.miderix.rube;

import com.badlogic.gdx.physics.box2d.Shape;

public abstract class RubeShapeData
{
    public final Shape.Type type;

    public RubeShapeData(Shape.Type type) {
        this.type = type;
    }
}
