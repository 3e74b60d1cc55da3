/*
 * Time source reading the wall clock in milliseconds via System.currentTimeMillis.
 */
package com.oblara.engine.core.display.easing;

final class SystemTimeSource implements TimeSource {

	@Override
	public long currentTime() {
		return System.currentTimeMillis();
	}

}
