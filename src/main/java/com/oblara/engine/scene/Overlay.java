/*
 * Wraps an actor in a content container, with an invisible backdrop added ahead of it and
 * stretched over the stage. Content stays empty until setParent runs. attachTo puts the overlay on
 * a scene's overlay stack, and hide takes it off and tells closeListener.
 */
package com.oblara.engine.scene;

import com.badlogic.gdx.math.Vector2;
import com.oblara.engine.input.KeyEvent;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.BatchRenderer;

public class Overlay
{
	public interface OverlayListener
	{
		public void onHidden(Overlay overlay);
	}

	private OverlayContent				content		= new OverlayContent();
	private OverlayBackdrop				backdrop	= new OverlayBackdrop();
	private Actor						parent;
	private Scene						scene;
	private OverlayListener				closeListener;
	private boolean						modal		= true;

	Actor getContent()
	{
		return this.content;
	}

	public void setParent(Actor parent)
	{
		this.parent = parent;
		setup();
	}

	
	public void onFrame()
	{
		
	}
	
	public void attachTo(Scene scene)
	{
		// A second attach while already attached does nothing.
		if(this.scene == null)
		{
			this.scene = scene;
			this.scene.addOverlay(this);
			
		}
	} 
	
	private class OverlayBackdrop extends Actor
	{
		public OverlayBackdrop()
		{
			this.locked = false;
		}
		
		protected void setBackdropBounds(float x, float y, float width, float height)
		{
			setBounds(x, y, width, height);
		}
		
		/**
		 * Draws nothing; the backdrop exists for its bounds and for the listener that setup adds.
		 */
		@Override
		protected void drawSelf(BatchRenderer renderer)
		{
			//do nothing
		}
	}
	
	private class OverlayContent extends DisplayContainer
	{		
	}
	
	private void setup()
	{
		content.addChild(backdrop);
		backdrop.addListener(new OverlayHandler(this));
		
		// The parent goes after the backdrop, and only if content does not already hold it.
		if(parent != null && parent.getParent() != content)
		{
			content.addChild(parent);
		}	
	}
	
	public void hide()
	{
		if(this.scene != null)
		{
			scene.removeOverlay(this);
			// scene is cleared before onHidden runs, so the listener can attach the overlay again.
			scene = null;
			
			if(closeListener != null)
			{
				closeListener.onHidden(this);
			}
		}
	}
	
	void layout(DisplayContainer screen)
	{
		Vector2 min = new Vector2(0, 0);
		screen.stageToLocalCoordinates(min);
		Vector2 max = new Vector2(Sudo.getStage().getScreenWidth(),  Sudo.getStage().getScreenHeight());
		
		screen.stageToLocalCoordinates(max);
		
		// If the corners map to (-100,-50) and (700,430), the backdrop spans x -100, y -50, 800
		// wide by 480 high.
		backdrop.setBackdropBounds(min.x, min.y, max.x - min.x, max.y - min.y); 
	}
	
	/**
	 * Returns true for every event, and Scene.handleInput passes this result on for its topmost
	 * overlay.
	 */
	public boolean handleInput(KeyEvent event) 
	{
		//TODO: implement this to be a back button handler that can be defaulted to hiding using the overlay handler
		return true;
	}
	
	
	
}
