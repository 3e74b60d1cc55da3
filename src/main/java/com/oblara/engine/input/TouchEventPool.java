package com.oblara.engine.input;

import com.oblara.engine.core.util.Pool;

/**
 * Raw Pool type; newObject returns InputEvent instances, so InputEvent's typed pool can cast what
 * it obtains.
 */
final class TouchEventPool extends Pool {

	TouchEventPool(int initialCapacity) {
		super(initialCapacity);
	}

	@Override
	protected Object newObject() {
		return createEvent();
	}

	protected InputEvent createEvent () {
		return new InputEvent();
	}


}
