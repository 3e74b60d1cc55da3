/*
 * Holds the overlay it was made for and ignores every input event it receives.
 */
package com.oblara.engine.scene;

import com.oblara.engine.input.InputEvent;
import com.zendelin.sudo.display.InputListener;

class OverlayHandler implements InputListener
{
	final Overlay overlay;
	
	OverlayHandler(Overlay overlay)
	{
		this.overlay = overlay;
	}

	@Override
	public void onInput(InputEvent event)
	{
	}
	
}
