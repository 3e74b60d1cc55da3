package com.oblara.engine.core.util;

public class RollingAverage
{
	public final int capacity;

	private int count = 0;
	private int index = 0;
	private float[] samples;
	private float sum = 0;

	/**
	 * capacity must be at least 1, or the modulo in add() divides by zero.
	 */
	public RollingAverage(int capacity)
	{
		this.capacity = capacity;
		this.samples = new float[capacity];
	}

	public void add(float sample)
	{
		// Once the buffer is full, each new sample overwrites the oldest one, which leaves the
		// running sum.
		count = Math.min(capacity, count + 1);
		final float oldest = this.samples[index];
		this.samples[index] = sample;
		sum = sample - oldest + sum;
		index = (index + 1) % capacity;
	}

	public float latest()
	{
		// The newest sample sits just before index, which wraps to the end of the buffer.
		return index == 0 ? samples[capacity - 1] : samples[index - 1];
	}

	public float oldest()
	{
		if (count == 0)
		{
			throw new IllegalStateException();
		}
		else
		{
			// Before the buffer is full the oldest is the first sample; after, it is the next to
			// be overwritten.
			return count < capacity ? samples[0] : samples[index];
		}
	}

	public final float average()
	{
		// With no samples, count is 0 and this gives NaN.
		return sum / count;
	}
}
