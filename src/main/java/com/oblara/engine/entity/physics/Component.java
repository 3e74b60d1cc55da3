package com.oblara.engine.entity.physics;

import com.oblara.engine.ecs.Entity;

/**
 * Base for entity parts; name is the key used by findByName lookups.
 */
public abstract class Component {

    protected Entity owner;

    public final String name;

    public Component(String name) {
        this.name = name;
    }

    /**
     * Attaches this component to the specified owner.
     *
     * @param owner the parent of this component
     */
    public void attach(Entity owner) {
        this.owner = owner;
    }

    /**
     * Called when the owner attaches; the default does nothing.
     */
    public void init() {
    }
}
