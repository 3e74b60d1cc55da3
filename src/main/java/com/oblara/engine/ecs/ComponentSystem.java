package com.oblara.engine.ecs;

// A class that interprets entities that are passed into it
public abstract class ComponentSystem
{
	public void update()
	{
		
	}
	
	/**
	 * Called for every entity that is removed; the system must ignore entities it never took.
	 */
	public abstract void remove(Entity entity);
	/**
	 * Called for every entity that is added; returns whether the system took it.
	 */
	public abstract boolean accept(Entity entity);
}
