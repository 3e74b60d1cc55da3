/*
 * Lists the actor properties a tween can animate. Each constant maps its property to the actor's
 * matching getter and setter, so PropTween and the tweens read and write values without a switch.
 * Values are plain floats, in whatever units the actor's accessors use.
 */
package com.oblara.engine.core.display.timeline;

import com.zendelin.sudo.display.Actor;

public enum TweenProp {
	
	X {
		@Override
		float getValue(Actor object) {
			return object.getX();
		}

		@Override
		void setValue(Actor object, float value) {
			object.setX(value);
		}
	}, Y {
		@Override
		float getValue(Actor object) {
			return object.getY();
		}

		@Override
		void setValue(Actor object, float value) {
			object.setY(value);
		}
	}, ALPHA {
		@Override
		float getValue(Actor object) {
			return object.getAlpha();
		}

		@Override
		void setValue(Actor object, float value) {
			object.setAlpha(value);
		}
	}, SCALE_X {
		@Override
		float getValue(Actor object) {
			return object.getScaleX();
		}
		@Override
		void setValue(Actor object, float value) {
			object.setScaleX(value);
		}
	}, SCALE_Y {
		@Override
		float getValue(Actor object) {
			return object.getScaleY();
		}
		@Override
		void setValue(Actor object, float value) {
			object.setScaleY(value);
		}
	}, ROTATION {
		@Override
		float getValue(Actor object) {
			return object.getRotation();
		}

		@Override
		void setValue(Actor object, float value) {
			object.setRotation(value);
		}
	};
	
	/**
	 * Read by PropTween.prepare for TO and FROM to capture the actor's current value.
	 */
	abstract float getValue(Actor object);
	
	/**
	 * Called on every seek and once more at the end.
	 */
	abstract void setValue(Actor object, float value);
}
