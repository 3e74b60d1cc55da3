/*
 * Maps int keys to values with two parallel arrays kept sorted by key and searched by binary
 * search. Deleting only marks a slot with a sentinel. size and valueAt squeeze marked slots out
 * first, so indices 0 to size()-1 are dense in ascending key order, while put compacts only when
 * the arrays are full.
 */
package com.oblara.engine.core.util;

public class IntSparseArray<E>
{
	/**
	 * Marks a deleted slot; callers can never store it, so null stays a legal value.
	 */
	private static final Object DELETED = new Object();

	private boolean needsCompaction = false;
	private int[] keys;
	private Object[] values;
	private int size;

	public IntSparseArray(int initialCapacity)
	{
		int initialIntCapacity = idealIntArraySize(initialCapacity);
		keys = new int[initialIntCapacity];
		values = new Object[initialIntCapacity];
		size = 0;
	}

	public IntSparseArray()
	{
		// Ten requested becomes 13 slots: 10*4=40 fits under 64-12=52, and 52/4=13.
		this(10);
	}

	public E get(int key)
	{
		return getOrDefault(key, null);
	}

	@SuppressWarnings("unchecked")
	public E getOrDefault(int key, E valueIfKeyNotFound)
	{
		int index = binarySearch(keys, 0, size, key);
		// A key that is found but whose slot is marked deleted counts as absent.
		return index >= 0 ? ((values[index] != DELETED) ? (E)values[index] : valueIfKeyNotFound) : valueIfKeyNotFound;
	}

	public void delete(int key)
	{
		int index = binarySearch(keys, 0, size, key);
		
		if (index >= 0 && values[index] != DELETED)
		{
			values[index] = DELETED;
			needsCompaction = true;
		}
	}


	public void remove(int key)
	{
		delete(key);
	}

	private void compact()
	{
		int n = size;
		int[] keys = this.keys;
		Object[] values = this.values;
		int o = 0;
		
		for (int i = 0; i < n; i++)
		{
			Object value = values[i];
			
			if (value != DELETED)
			{
				if (i != o)
				{
					keys[o] = keys[i];
					values[o] = value;
				}
				
				o++;
			}
		}

		needsCompaction = false;
		size = o;
	}

	public void put(int key, E value)
	{
		int i = binarySearch(keys, 0, size, key);
		if (i >= 0)
		{
			values[i] = value;
		}
		else
		{
			i = ~i;

			// Reuses a deleted slot that sits exactly at the insertion point, which keeps the keys
			// sorted without shifting anything.
			if (i < size && values[i] == DELETED)
			{
				keys[i] = key;
				values[i] = value;
				return;
			}

			if (needsCompaction && size >= keys.length)
			{
				compact();
				// Compaction moves entries down, so the insertion point is searched again.
				i = ~binarySearch(keys, 0, size, key);
			}

			if (size >= keys.length)
			{
				// When 13 slots are full, size+1=14 gives 56, which fits under 116, and 116/4=29
				// slots.
				int n = idealIntArraySize(size + 1);

				int[] nkeys = new int[n];
				Object[] nvalues = new Object[n];

				System.arraycopy(keys, 0, nkeys, 0, keys.length);
				System.arraycopy(values, 0, nvalues, 0, values.length);

				keys = nkeys;
				values = nvalues;
			}

			if (size - i != 0)
			{
				System.arraycopy(keys, i, keys, i + 1, size - i);
				System.arraycopy(values, i, values, i + 1, size - i);
			}

			keys[i] = key;
			values[i] = value;
			size++;
		}
	}

	public int size()
	{
		if (needsCompaction)
		{
			compact();
		}

		return size;
	}

	@SuppressWarnings("unchecked")
	public E valueAt(int index)
	{
		if (needsCompaction)
		{
			compact();
		}

		return (E)values[index];
	}

	/**
	 * Returns the key's index, or the complement of its insertion point; searching 7 in [2,5,9]
	 * ends with high=2 and returns ~2 = -3.
	 */
	private static int binarySearch(int[] a, int start, int len, int key)
	{
		int high = start + len, low = start - 1, guess;
		
		while (high - low > 1)
		{
			guess = (high + low) / 2;
			
			if (a[guess] < key)
			{
				low = guess;
			}
			else
			{
				high = guess;
			}
		}
		
		if (high == start + len)
		{
			return ~(start + len);
		}
		else
		{
			return (a[high] == key) ? high : ~high;
		}
	}

	private static int idealCapacity(int requestedSize)
	{
		for (int i = 4; i < 32; i++)
		{
			if (requestedSize <= ((1 << i) - 12))
			{
				return (1 << i) - 12;
			}
		}
		
		return requestedSize;
	}

	private static int idealIntArraySize(int need)
	{
		return idealCapacity(need * 4) / 4;
	}
}
