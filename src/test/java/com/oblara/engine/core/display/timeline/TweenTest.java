/*
 * Drives a TweenManager from a clock that reads the test's own now field, so each update sees an
 * exact millisecond, and checks that a 0.5 s tween of x from 100 to 300 is halfway at 250 ms, ends
 * at 300 and then stops touching the actor.
 */
package com.oblara.engine.core.display.timeline;

import static org.junit.Assert.assertEquals;

import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.BatchRenderer;

import org.junit.Test;

public class TweenTest {

	private long now = 1000;

	@Test
	public void tweenReachesItsEndValueAtItsDuration() {
		Actor actor = new Actor() {
			@Override
			protected void drawSelf(BatchRenderer renderer) {
			}
		};
		TweenManager manager = new TweenManager(() -> now);
		manager.add(TweenBuilder.of(actor).setDuration(0.5f).fromTo(TweenProp.X, 100f, 300f).build());

		// 250 ms of the 500 ms duration is half: 100 + 0.5 * 200 = 200.
		now = 1250;
		manager.update();
		assertEquals(200f, actor.getX(), 1e-3f);

		now = 1600;
		manager.update();
		assertEquals(300f, actor.getX(), 1e-3f);

		// The finished tween no longer writes x, so the value set by hand survives the next
		// update.
		actor.setX(0);
		now = 1700;
		manager.update();
		assertEquals(0f, actor.getX(), 0f);

		// Added in the millisecond of the last update, a tween still starts from the actor's value.
		actor.setX(100);
		manager.add(TweenBuilder.of(actor).setDuration(0.5f).to(TweenProp.X, 300f).build());
		// 250 ms after 1700 is again half of 0.5 s, so x should be 200.
		now = 1950;
		manager.update();
		assertEquals(200f, actor.getX(), 1f);
	}
}
