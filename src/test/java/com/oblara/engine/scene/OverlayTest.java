/*
 * Sets up a real Sudo listener with a 400 by 800 flipped screen and a scene, lays an Overlay over
 * it, and posts identical touches before and after hiding the overlay to check which full-screen
 * pad receives them.
 */
package com.oblara.engine.scene;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.SudoConfig;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.BatchRenderer;

import java.lang.reflect.Proxy;

import org.junit.Test;

import host.HostGL20;

public class OverlayTest {

	/**
	 * A 400 by 800 actor covering the whole configured screen, so any touch is inside it; it
	 * counts every event its listener gets.
	 */
	static class Pad extends Actor {
		int touches;

		Pad() {
			setBounds(0, 0, 400, 800);
			addListener(event -> touches++);
		}

		@Override
		protected void drawSelf(BatchRenderer renderer) {
		}
	}

	@Test
	public void overlayTakesTheTouchesUntilHidden() {
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Application.class }, (p, m, a) -> null);
		// GL calls go to HostGL20, and create and resize are run by hand so the later render calls
		// can draw and dispatch touches.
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

		Pad scenePad = new Pad();
		Scene scene = new Scene() {
			@Override
			protected void onBuild() {
			}
		};
		scene.getContent().addChild(scenePad);
		Sudo.setScreen(scene);

		Pad overlayPad = new Pad();
		DisplayContainer overlayRoot = new DisplayContainer();
		overlayRoot.addChild(overlayPad);
		Overlay overlay = new Overlay();
		overlay.setParent(overlayRoot);
		overlay.attachTo(scene);
		// A render before touching shows the scene with the overlay attached.
		listener.render();

		// A touch at (200, 400) lies inside both pads; while the overlay shows, only its pad
		// counts it.
		Sudo.postTouch(Sudo.createTouchEvent(2, 0, 200, 400));
		listener.render();
		assertEquals(1, overlayPad.touches);
		assertEquals(0, scenePad.touches);

		overlay.hide();
		// After hide the same touch falls through to the scene's pad, and the overlay's count
		// stays at 1.
		Sudo.postTouch(Sudo.createTouchEvent(2, 0, 200, 400));
		listener.render();
		assertEquals(1, overlayPad.touches);
		assertEquals(1, scenePad.touches);
	}
}
