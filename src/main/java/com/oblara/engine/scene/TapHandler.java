/*
 * Calls onTap when action 4 arrives after action 2 with no action 16 in between; pressed resets
 * after each tap.
 */
package com.oblara.engine.scene;

import com.oblara.engine.input.InputEvent;
import com.zendelin.sudo.display.InputListener;

public abstract class TapHandler implements InputListener
{	
	private boolean pressed = false;
	
	@Override
	public void onInput(InputEvent event)
	{
		switch(event.getAction())
		{
			case 2:
				pressed = true;
				break;
				
			case 16:
				pressed = false;
				break;
				
			case 4:
				if(pressed)
				{
					onTap(event);
					pressed = false;
				}
		}
	}
	
	public abstract void onTap(InputEvent event);
}
