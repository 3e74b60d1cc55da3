package com.oblara.engine.core.util;

import com.oblara.engine.input.TouchEvent;
import com.zendelin.sudo.display.InputListener;

/**
 * Forwards each TouchEvent to the listener's onInput.
 */
public class InputEventDispatcher extends EventDispatcher<InputListener, TouchEvent>
{
	@Override
	protected void dispatch(InputListener listener, TouchEvent data)
	{
		listener.onInput(data);
	}
}
