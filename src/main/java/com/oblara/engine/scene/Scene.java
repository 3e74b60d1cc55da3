/*
 * Owns a root container holding content and then overlayGroup; enter adds root to the stage and
 * exit removes it. Overlays are stacked in attach order. The last one gets key events, and the
 * scene's own onInput runs only when no overlay is attached.
 */
package com.oblara.engine.scene;

import com.oblara.engine.input.KeyEvent;
import com.zendelin.sudo.DebugLog;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.DisplayContainer;

import java.util.ArrayList;

public abstract class Scene
{
	private DisplayContainer root = new DisplayContainer();
	private DisplayContainer content = new DisplayContainer();
	private DisplayContainer overlayGroup = new DisplayContainer();
	private ArrayList<Overlay> overlayStack = new ArrayList<Overlay>();
	
	public Scene()
	{
		root.addChild(content);	
		root.addChild(overlayGroup);	
	}
	
	public final DisplayContainer getContent()
	{
		return content;
	}

	public final void enter()
	{
		// root is added before onEnter, so the hook runs with the scene already on the stage.
		Sudo.getStage().addActor(root);
		onEnter();
	}
	
	public final void exit()
	{
		Sudo.getStage().removeActor(root);
		onExit();
	}
	
	public final void build()
	{
		DebugLog.info(root + "");
		onBuild();
	}
	
	protected abstract void onBuild();

	public final void update()
	{
		onUpdate();
	}
	
	public final boolean handleInput(KeyEvent event)
	{
		// With overlays [a, b], b.handleInput answers and onInput is skipped.
		return !overlayStack.isEmpty() ? overlayStack.get(overlayStack.size() - 1).handleInput(event) : onInput(event);
	}
	
	protected void onUpdate()
	{
		
	}
	
	protected void onEnter()
	{
		
	}
	
	protected void onExit()
	{
		
	}
	
	protected boolean onInput(KeyEvent event)
	{
		//override to set input handler
		return false;
	}
	
	void addOverlay(Overlay overlay)
	{
		overlayGroup.addChild(overlay.getContent());
		// Stretches the overlay's backdrop over the stage, in overlayGroup's space.
		overlay.layout(overlayGroup);
		overlayStack.add(overlay);
	}
	
	void removeOverlay(Overlay overlay)
	{
		overlayGroup.removeChild(overlay.getContent());
		// The overlay may sit anywhere in the stack; ArrayList.remove takes its first occurrence.
		overlayStack.remove(overlay);
	}
	
	public final void notifyOverlays()
	{
		// Overlays are notified bottom to top, then onFrame runs.
		for(int i = 0; i < overlayStack.size(); i++)
		{
			overlayStack.get(i).onFrame();
		}
		
		onFrame();
	}
	
	protected void onFrame()
	{
	}
}
