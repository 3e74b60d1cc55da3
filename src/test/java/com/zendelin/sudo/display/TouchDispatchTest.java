/*
 * Builds a Sudo instance with a flipped 400 by 800 screen, feeds touches through postTouch and
 * render, and checks which actor's listener receives them; a second test checks that hidden
 * children add nothing to a container's size.
 */
package com.zendelin.sudo.display;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.SudoConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import host.HostGL20;

public class TouchDispatchTest {

	/**
	 * A 100 by 100 actor placed at the given x, logging the action of each event its listener
	 * receives.
	 */
	static class Box extends Actor {
		final List<Integer> actions = new ArrayList<Integer>();

		Box(float x) {
			setBounds(0, 0, 100, 100);
			setX(x);
			addListener(event -> actions.add(event.getAction()));
		}

		@Override
		protected void drawSelf(BatchRenderer renderer) {
		}
	}

	@Test
	public void touchReachesTheActorUnderItOnAFlippedStage() {
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Application.class }, (p, m, a) -> null);
		Gdx.gl = Gdx.gl20 = new HostGL20();
		SudoConfig config = new SudoConfig();
		config.flipped = true;
		config.width = 400;
		config.height = 800;
		Sudo.getHook().createInstance(config);
		Sudo.getHook().setContinuous(true);
		ApplicationListener listener = Sudo.getHook().getListener();
		listener.create();
		listener.resize(400, 800);

		Box left = new Box(0);
		Box right = new Box(100);
		DisplayContainer layer = new DisplayContainer();
		layer.addChild(left);
		layer.addChild(right);
		Sudo.getStage().addActor(layer);
		// One render before touching, so the boxes are on screen when the touches arrive.
		listener.render();

		// Screen y 750 (from the top) is stage y 50 on the y-up stage: inside the left box.
		Sudo.postTouch(Sudo.createTouchEvent(2, 0, 50, 750));
		Sudo.postTouch(Sudo.createTouchEvent(4, 0, 50, 750));
		// Screen y 50 is stage y 750, above both boxes.
		Sudo.postTouch(Sudo.createTouchEvent(2, 0, 50, 50));
		listener.render();

		// The left box got both events at x 50; the touch at stage y 750 hit nothing, and the
		// right box, spanning x 100..200, was never under x 50.
		assertEquals(Arrays.asList(2, 4), left.actions);
		assertEquals(0, right.actions.size());
	}

	@Test
	public void containerOfHiddenChildrenHasNoSize() {
		Box hidden = new Box(0);
		hidden.setVisible(false);
		DisplayContainer layer = new DisplayContainer();
		layer.addChild(hidden);
		// The hidden box is 100 by 100, yet the container measures 0 by 0, so hidden children add
		// no size.
		assertEquals(0f, layer.getWidth(), 0f);
		assertEquals(0f, layer.getHeight(), 0f);
	}
}
