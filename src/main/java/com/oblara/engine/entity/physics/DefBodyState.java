/*
 * Answers transform queries from a BodyDef before any Box2D body exists, converting the
 * definition's meters to pixels and radians to degrees.
 */
package com.oblara.engine.entity.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.List;
import com.oblara.engine.physics.BodyViewSync;

public class DefBodyState implements BodyState {

    BodyDef def;
    private List<ShapeFixture> fixtures;
    
    public DefBodyState(BodyDef def, List<ShapeFixture> fixtures) {
        this.def = def;
        this.fixtures = fixtures;
        // Mutates the caller's definition, so the body later built from it in createBody starts
        // active.
        this.def.active = true;
    }
    @Override
    public float getRotation() {
        // An angle of π/2 radians returns 90.
        return def.angle * MathUtils.radiansToDegrees;
    }
    @Override
    public void getPosition(Vector2 position) {
        position.x = def.position.x * BodyViewSync.PIXELS_PER_METER;
        position.y = def.position.y * BodyViewSync.PIXELS_PER_METER;
    }
    @Override
    public Object getBody() {
        return def;
    }

}
