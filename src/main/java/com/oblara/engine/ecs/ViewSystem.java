/*
 * Tracks entities that have a component named ViewComponent and puts each one's sprite on the
 * stage. On update it syncs every tracked sprite in ascending id order.
 */
package com.oblara.engine.ecs;

import com.oblara.engine.core.util.IntSparseArray;
import com.oblara.engine.entity.physics.ViewComponent;
import com.zendelin.sudo.display.DisplayContainer;

public class ViewSystem extends ComponentSystem
{
	private IntSparseArray<ViewComponent> viewComponents = new IntSparseArray<ViewComponent>();
	private DisplayContainer stage;
	
	public ViewSystem(DisplayContainer stage)
	{
		this.stage = stage;
	}

	@Override
	public boolean accept(Entity entity)
	{	
		boolean accepted = false;
		// A component found under this name must be a ViewComponent, or the cast throws.
		ViewComponent component = (ViewComponent) entity.findByName("ViewComponent");
		
		if(component  != null)
		{
			accepted = true;
			viewComponents.put(entity.componentId, component);
			stage.addChild(component.getSprite());
		}
		
		return accepted;
	}

	@Override
	public void remove(Entity entity)
	{
		ViewComponent component = (ViewComponent) entity.findByName("ViewComponent");
		
		if(component  != null)
		{
			viewComponents.remove(entity.componentId);
			// The sprite is removed only while this stage is still its parent, so a sprite moved
			// elsewhere is left alone.
			if(component.getSprite().getParent() == stage)
			{
				stage.removeChild(component.getSprite());
			}
		}
	}
	
	@Override
	public void update()
	{
		int count = viewComponents.size();

		for (int i = 0; i < count; i++)
		{
			viewComponents.valueAt(i).syncSprite();
		}
	}
}
