package com.oblara.engine.entity.physics;

import com.badlogic.gdx.math.Vector2;

/**
 * Supplies a position in pixels and a rotation in degrees.
 */
public interface TransformProvider {

    /**
     * Supplies the location of this provider.
     *
     * @param position the vector in which the provider will return the position
     */
    void getPosition(Vector2 position);

    /**
     * Gets the rotation in degrees of this provider
     */
    float getRotation();
}
