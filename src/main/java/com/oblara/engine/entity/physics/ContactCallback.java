/*
 * Receives contact starts and ends, with the receiving body and its fixture always passed first.
 */
package com.oblara.engine.entity.physics;

public interface ContactCallback {
	public void beginContact(BodyComponent owner, BodyComponent other, ShapeFixture ownerFixture, ShapeFixture otherFixture);
	public void endContact(BodyComponent owner, BodyComponent other, ShapeFixture ownerFixture, ShapeFixture otherFixture);
	
}
