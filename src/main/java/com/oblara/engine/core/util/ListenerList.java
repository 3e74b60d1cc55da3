package com.oblara.engine.core.util;

import com.badlogic.gdx.utils.SnapshotArray;

/**
 * A list of listeners that each get an event through dispatch. Listeners may be added or removed
 * while an event is fired; the change applies from the next fire.
 */
public abstract class ListenerList<L, E>
{
	private final SnapshotArray<L> listeners = new SnapshotArray<L>();

	public void addListener(L listener)
	{
		// Duplicates are kept, so a listener added twice gets each event twice.
		listeners.add(listener);
	}

	public void removeListener(L listener)
	{
		// Compares by identity and removes only the first match.
		listeners.removeValue(listener, true);
	}

	public boolean isEmpty()
	{
		return listeners.size == 0;
	}

	public void fire(E event)
	{
		Object[] items = listeners.begin();
		for (int i = 0, n = listeners.size; i < n; i++)
		{
			dispatch((L) items[i], event);
		}
		listeners.end();
	}

	protected abstract void dispatch(L listener, E event);
}
