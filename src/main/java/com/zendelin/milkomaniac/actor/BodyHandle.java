package com.zendelin.milkomaniac.actor;

import com.badlogic.gdx.physics.box2d.Body;
import com.oblara.engine.entity.physics.BodyComponent;

/**
 * Pairs a grabbable body component with the milker it moves: 1 is the left milker, 2 the right
 * (its custom_flags value).
 */
public class BodyHandle {

	private BodyComponent component;
	private int milker;
	
	public BodyHandle(BodyComponent component, int milker) {
		this.component = component;
		this.milker = milker;
	}
	
	public Body getBody() {
		return (Body) this.component.getBody();
	}
	
	public int getMilker() {
		return this.milker;
	}
}
