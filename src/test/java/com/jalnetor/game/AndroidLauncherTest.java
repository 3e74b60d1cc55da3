/*
 * Robolectric tests that start the launcher through Host and check the title screen: its children,
 * their images once the intro tween ends, and that a back press there finishes the activity.
 * Private state is read by field name through Peek, from Sudo's static instance and from each
 * sprite's region.
 */
package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.oblara.engine.scene.Scene;
import com.zendelin.milkomaniac.GameScene;
import com.zendelin.milkomaniac.assets.AudioManager;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.LabelWidget;
import com.zendelin.sudo.display.SpriteRenderable;
import com.zendelin.sudo.display.SwitchImage;
import com.zendelin.sudo.display.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import host.Peek;

@RunWith( RobolectricTestRunner.class )
public class AndroidLauncherTest {

	@Test
	public void startsUpToTheTitleScreen() {
		Host<AndroidLauncher> host = Host.start( AndroidLauncher.class );
		host.frames.frame();
		GameAssets assets = GameAssets.getInstance();
		Scene screen = screen();
		assertTrue( screen instanceof GameScene );
		DisplayContainer content = screen.getContent();
		Actor title = content.getChild( 1 );
		// Right after the first frame the title has not yet reached its resting y of 1050, because
		// it drops in.
		assertNotEquals( 1050f, title.getY(), 1f );

		host.frames.run( 1600 ); // the title's drop tween lasts 1.45 s
		assertFalse( host.activity.isFinishing() );
		// Indexes 0 to 4 and 6 of the seven children are checked one by one below.
		assertEquals( 7, content.getChildCount() );
		assertSame( assets.background, region( content.getChild( 0 ) ) );
		assertSame( assets.title, region( title ) );
		assertEquals( 1050f, title.getY(), 0.01f );
		assertTrue( content.getChild( 2 ) instanceof SwitchImage );
		assertSame( assets.btnPlay, region( content.getChild( 2 ) ) );
		assertSame( assets.btnCredits, region( content.getChild( 3 ) ) );
		assertTrue( content.getChild( 4 ) instanceof ToggleButton );
		// Checked (muted) shows the sound-off image; the sound state outlives a test run.
		assertSame( AudioManager.getInstance().isEnabled() ? assets.btnIcSoundOn : assets.btnIcSoundOff,
				region( content.getChild( 4 ) ) );
		// The label text has no getter here and is read from its field.
		assertEquals( "Privacy Policy", Peek.field( content.getChild( 6 ), LabelWidget.class, "text" ) );
	}

	@Test
	public void backKeyOnTheTitleExits() {
		Host<AndroidLauncher> host = Host.start( AndroidLauncher.class );
		host.frames.frame();
		host.activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
		host.activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
		host.frames.frame();
		// Idling the main looper runs queued main-thread work before finishing is checked.
		shadowOf( Looper.getMainLooper() ).idle();
		assertTrue( host.activity.isFinishing() );
	}

	private static Scene screen() {
		// The null target reads Sudo's static instance field, and its screen field is then read
		// from that object.
		return Peek.field( Peek.field( null, Sudo.class, "instance" ), Sudo.class, "screen" );
	}

	private static Object region( Actor sprite ) {
		return Peek.field( sprite, SpriteRenderable.class, "region" );
	}
}
