/*
 * Registers entities by componentId and hands each one to the systems, which update() runs in list
 * order. While the systems are updating, adds and removes are queued. update() applies queued adds
 * before the systems run and queued removes after, so no system sees its set change mid-pass.
 */
package com.oblara.engine.ecs;

import com.oblara.engine.core.util.IntSparseArray;
import com.oblara.engine.entity.physics.PhysicsWorld;
import com.zendelin.sudo.display.DisplayContainer;

import java.util.ArrayList;

//TODO: Come up with a better name
public class EntityWorld
{
	/**
	 * True only while update() loops over the systems; addEntity and removeEntity then queue
	 * instead of acting.
	 */
	private boolean iterating;
	private IntSparseArray<Entity> entities = new IntSparseArray<Entity>();
	private ArrayList<ComponentSystem> systems = new ArrayList<ComponentSystem>(4);
	private ArrayList<Entity> pendingAdds = new ArrayList<Entity>();
	private ArrayList<Entity> pendingRemoves = new ArrayList<Entity>();
	private PhysicsWorld physicsWorld = new PhysicsWorld(false);
	private ComponentSystem viewSystem;
	private ScriptSystem scriptSystem = new ScriptSystem();

	private boolean debugDraw = false;
	
	private DisplayContainer stage;
	
	public EntityWorld(DisplayContainer stage)
	{
		this.stage = stage;
		// Called from the constructor, so an override runs before a subclass's own fields are
		// initialised.
		this.viewSystem = createViewSystem(this.stage);
		// This order sets update order: scripts, then physics, then view.
		systems.add(scriptSystem);
		systems.add(physicsWorld);
		systems.add(viewSystem);
		
	}

	protected ComponentSystem createViewSystem(DisplayContainer stage)
	{
		return new com.oblara.engine.ecs.ViewSystem(stage);
	}

	public EntityWorld()
	{
		this(new DisplayContainer());
	}
	
	public void setDebugDraw(boolean value)
	{
		if(debugDraw != value)
		{
			debugDraw = value;
			
			if(debugDraw)
			{
				DisplayContainer layer = new DisplayContainer();
				// Index 0 puts the debug layer ahead of every existing child of the stage.
				stage.insertChild(0, layer);
				physicsWorld.enableDebugDraw(layer);
			}
		}
	}

	public DisplayContainer getStage()
	{
		return stage;
	}

	public PhysicsWorld getPhysicsWorld()
	{
		return physicsWorld;
	}

	public void addEntity(Entity node)
	{
		if(iterating)
		{
			pendingAdds.add(node);
		}
		else
		{
			// An entity already in this world is skipped, so a duplicate add does not reach the
			// systems twice.
			if (node.world != this)
			{
				entities.put(node.componentId, node);
				node.attach(this);

				int count = systems.size();
				for (int i = 0; i < count; i++)
				{
					// Every system is offered the entity and decides for itself whether to keep
					// it; the result is ignored.
					systems.get(i).accept(node);
				}
			}
		}
	}

	public void removeEntity(Entity node)
	{
		// Removals made during system updates are put off until the current update() ends. An add
		// still pending for the same entity is dropped, so it does not rejoin on the next update.
		if(iterating)
		{
			pendingAdds.remove(node);
			pendingRemoves.add(node);
		}
		else
		{
			if (node.world == this)
			{
				entities.remove(node.componentId);
				// Detaching before the systems' remove calls means the entity's world is already
				// null when they run.
				node.detach();

				int count = systems.size();
				for (int i = 0; i < count; i++)
				{
					systems.get(i).remove(node);
				}
			}
		}
	}

	public void update()
	{
		flushAdded();
		
		int count = systems.size();
		iterating = true;
		for (int i = 0; i < count; i++)
		{
			systems.get(i).update();
		}
		iterating = false;

		flushRemoved();
	}
	
	private void flushAdded()
	{
		// iterating is false here, so addEntity acts at once and never appends to the list being
		// read.
		for(int i = 0; i < pendingAdds.size(); i++)
		{
			addEntity(pendingAdds.get(i));
		}
		
		pendingAdds.clear();
	}
	
	private void flushRemoved()
	{
		for(int i = 0; i < pendingRemoves.size(); i++)
		{
			removeEntity(pendingRemoves.get(i));
		}
		
		pendingRemoves.clear();
	}
}
