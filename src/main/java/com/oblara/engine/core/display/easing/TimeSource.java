/*
 * Supplies the millisecond clock the tween manager reads; SYSTEM uses the wall clock.
 */
package com.oblara.engine.core.display.easing;

public interface TimeSource {
	public long currentTime();
	
	public static final TimeSource SYSTEM = new SystemTimeSource();
	
}
