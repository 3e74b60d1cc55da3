/*
 * Declares one no-argument update method for objects advanced on demand.
 */
package com.oblara.engine.entity.physics;

public interface Updatable {
    void update();
}
