/*
 * Answers transform queries from a created Box2D body, reading its current position and angle on
 * each call so values follow the simulation.
 */
package com.oblara.engine.entity.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.oblara.engine.physics.BodyViewSync;

public class LiveBodyState implements BodyState {

    Body body;
    public LiveBodyState(Body body) {
        this.body = body;
    }
    @Override
    public float getRotation() {
        return body.getAngle() * MathUtils.radiansToDegrees;
    }
    @Override
    public void getPosition(Vector2 position) {
        Vector2 pos = body.getPosition();
        // Scales meters to pixels by the same factor DefBodyState uses, so positions stay
        // consistent across the swap.
        position.x = pos.x * BodyViewSync.PIXELS_PER_METER;
        position.y = pos.y * BodyViewSync.PIXELS_PER_METER;
    }
    @Override
    public Object getBody() {
        return body;
    }
}
