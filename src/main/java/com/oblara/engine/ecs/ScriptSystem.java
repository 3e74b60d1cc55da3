/*
 * Keeps the entities that implement Updatable, keyed by componentId, and calls their update in
 * ascending id order.
 */
package com.oblara.engine.ecs;

import com.oblara.engine.core.util.IntSparseArray;
import com.oblara.engine.entity.physics.Updatable;

public class ScriptSystem extends ComponentSystem
{
	private IntSparseArray<Updatable> scripts = new IntSparseArray<Updatable>();

	@Override
	public boolean accept(Entity entity)
	{
		boolean result = false;
		
		if (entity instanceof Updatable)
		{
			scripts.put(entity.componentId, (Updatable) entity);
			result = true;
		}
		
		return result;
	}

	@Override
	public void remove(Entity entity)
	{
		if (entity instanceof Updatable)
		{
			scripts.remove(entity.componentId);
		}
	}

	@Override
	public void update()
	{
		// size() compacts first, so valueAt indices 0 to count-1 each hold a live script.
		int count = scripts.size();

		for (int i = 0; i < count; i++)
		{
			scripts.valueAt(i).update();
		}
	}
}
