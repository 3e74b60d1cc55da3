package com.oblara.engine.ecs;

public abstract class Entity
{
	/**
	 * Ids come from a static counter that is not synchronized, and they serve as sparse-array keys
	 * in the world and its systems.
	 */
	public final int componentId = nextId++;
	private static int nextId = 0;
	protected boolean attached;
	protected EntityWorld world;

	public void attach(EntityWorld world)
	{
		// attached and world are set before onAttach so the subclass hook runs on an entity
		// already attached.
		attached = true;
		this.world = world;
		onAttach();
	}
	
	protected abstract void onAttach();
	
	//TODO: Have these finding things take a token so it's obvious where it's finding something... ie Entity.findById(myComponentId);
	public abstract com.oblara.engine.entity.physics.Component findByName(String name);
	public abstract Object findByType(Class<?> clazz);
	
	/**
	 * Leaves onAttach effects in place; subclasses undo their own state.
	 */
	public void detach()
	{
		// Unlike attach, this calls no hook.
		world = null;
		attached = false;
	}
}
