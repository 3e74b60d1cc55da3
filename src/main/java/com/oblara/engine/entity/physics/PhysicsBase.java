/*
 * Declares an empty package-private class with no members.
 */
package com.oblara.engine.entity.physics;

class PhysicsBase {
}
