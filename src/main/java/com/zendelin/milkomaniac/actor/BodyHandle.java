package com.zendelin.milkomaniac.actor;

import com.badlogic.gdx.physics.box2d.Body;
import com.oblara.engine.entity.physics.BodyComponent;

/**
 * Pairs a body component with its index in the scene data so joints can be matched to bodies by
 * index.
 */
public class BodyHandle {

	private BodyComponent component;
	private int index;
	
	public BodyHandle(BodyComponent component, int bodyIndex) {
		this.component = component;
		this.index = bodyIndex;
	}
	
	public Body getBody() {
		return (Body) this.component.getBody();
	}
	
	public int getIndex() {
		return this.index;
	}
}
