package com.oblara.engine.core.util;

import com.oblara.engine.input.InputEvent;
import com.zendelin.sudo.display.InputListener;

/**
 * Forwards each InputEvent to the listener's onInput.
 */
public class InputEventDispatcher extends ListenerList<InputListener, InputEvent>
{
	@Override
	protected void dispatch(InputListener listener, InputEvent data)
	{
		listener.onInput(data);
	}
}
