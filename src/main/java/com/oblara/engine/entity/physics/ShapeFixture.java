/*
 * Holds a fixture definition until attach builds a Box2D fixture from it on a body and records the
 * owning BodyComponent for contact dispatch; setSensor writes to whichever of the two exists.
 */
package com.oblara.engine.entity.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class ShapeFixture {

    /**
     * forName returns the cached group, so every ShapeFixture starts with the same default
     * instance.
     */
    CollisionGroup group = CollisionGroup.forName("SUDO_DEFAULT_COLLISION_GROUP");
    BodyComponent owner;

    private Fixture fixture;
    private FixtureDef fixtureDef;
    private boolean attached;

    private static final Filter defaultFilter = new Filter();

    public ShapeFixture(FixtureDef fixtureDef) {
        this.fixtureDef = fixtureDef;
    }

    public void attach(BodyComponent owner, Body body) {
        this.owner = owner;
        fixture = body.createFixture(fixtureDef);
        // Lets the contact listener find this object from the fixture
        fixture.setUserData(this);
        attached = true;
        // The definition is dropped once used, and setSensor then relies on attached to avoid it.
        fixtureDef = null;
    }

    public void setSensor(boolean value) {
        if(attached) {
            fixture.setSensor(value);
        } else {
            fixtureDef.isSensor = value;
        }
    }
}
