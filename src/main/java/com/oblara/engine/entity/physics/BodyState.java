/*
 * Gives position, rotation and body for a defined or live physics body.
 */
package com.oblara.engine.entity.physics;

import com.badlogic.gdx.math.Vector2;

interface BodyState {

    float getRotation();

    void getPosition(Vector2 position);

    Object getBody();
}
