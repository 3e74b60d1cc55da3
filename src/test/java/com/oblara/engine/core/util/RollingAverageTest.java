/*
 * Checks a three-slot RollingAverage: once 4 overwrites the 1, oldest is 2, latest is 4 and the
 * average is (2 + 3 + 4) / 3 = 3.
 */
package com.oblara.engine.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RollingAverageTest {

	@Test
	public void latestAndOldestBeforeAndAfterTheBufferWraps() {
		RollingAverage samples = new RollingAverage(3);
		samples.add(1);
		samples.add(2);
		assertEquals(2f, samples.latest(), 0f);
		assertEquals(1f, samples.oldest(), 0f);

		samples.add(3);
		samples.add(4);
		assertEquals(4f, samples.latest(), 0f);
		assertEquals(2f, samples.oldest(), 0f);
		assertEquals(3f, samples.average(), 0f);
	}
}
