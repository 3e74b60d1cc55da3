/*
 * A pooled record of one touch event. obtain takes an instance from a static pool (initial
 * capacity 3) and overwrites its positions, action, pointer, tap count and actors. recycle drops
 * the actor references before returning the event to the pool, so an event must not be used after
 * recycling. consumed and the string builder are not touched by init and carry over between uses.
 */
package com.oblara.engine.input;

import com.oblara.engine.core.util.Pool;
import com.zendelin.sudo.display.Actor;

/**
 * Informations about a touch event.
 * 
 */
public final class InputEvent {
	

	private static int created = 0;
	private static final Pool<InputEvent> pool = new TouchEventPool(3);

	public static InputEvent obtain(Actor source, Actor dispatcher, int action, int pointer,
									float x, float y, float globalX, float globalY, int tapCount) {
		InputEvent event = pool.obtain();
		event.init(source, dispatcher, action, pointer, x, y, globalX, globalY, tapCount);
		return event;
	}

	public static void recycle(InputEvent event) {
		// Clearing the actors keeps an idle pooled event from holding them reachable.
		event.dispatcher = null;
		event.source = null;
		pool.free(event);
	}

	InputEvent() {
	}

	private Actor source;
	private Actor dispatcher;
	private float localX;
	private float localY;
	private float globalX;
	private float globalY;
	private int action;
	private int pointer;
	private int tapCount;
	private StringBuilder builder;

	private boolean consumed = false;

	private void init(Actor source, Actor dispatcher, int action, int pointer, float localX, float localY,
					  float globalX, float globalY, int tapCount) {
		this.source = source;
		this.dispatcher = dispatcher;
		this.pointer = pointer;
		this.action = action;
		this.localX = localX;
		this.localY = localY;
		this.globalX = globalX;
		this.globalY = globalY;
		this.tapCount = tapCount;
	}

	public int getPointer() {
		return pointer;
	}

	public boolean isConsumed() {
		return consumed;
	}

	public final float getLocalX() {
		return localX;
	}

	public float getLocalY() {
		return localY;
	}

	public float getGlobalX() {
		return globalX;
	}

	public float getGlobalY() {
		return globalY;
	}

	public int getAction() {
		return action;
	}

	@Override
	public String toString() {
		// The builder is kept and emptied on each call, so repeated logging of one event allocates
		// only one builder. The pointer and tap count are left out of the text.
		if (builder == null) {
			builder = new StringBuilder();
		} else {
			builder.delete(0, builder.length());
		}
		builder.append("[TouchEvent(source: ")
				.append(source);
		builder.append(", dispatcher: ").append(dispatcher);
		builder.append(", globalX: ").append(globalX);
		builder.append(", globalY: ").append(globalY);
		builder.append(", localX: ").append(localX);
		builder.append(", localY: ").append(localY);
		builder.append(", action: ").append(action);
		builder.append(")]");
		return builder.toString();
	}

}
