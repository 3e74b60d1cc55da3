/*
 * Exercises the title screen's controls through the real launcher, and also provides the static
 * helpers that RoundJobsTest imports. screen reads Sudo's current Scene, overlays its overlay
 * stack, and root the display tree an overlay shows. Controls are then picked by child index and
 * hit through tap, touch and key, which turn stage coordinates into Android MotionEvents and
 * KeyEvents dispatched to the engine's view. Some tests first change SharedPreferences, or private
 * fields of the activity, to choose a branch: whether coloured milk is unlocked, or whether a
 * rewarded ad is loaded.
 */
package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.scene.Overlay;
import com.oblara.engine.scene.Scene;
import com.zendelin.milk_sim.R;
import com.zendelin.milkomaniac.assets.AudioManager;
import com.zendelin.milkomaniac.game.CreditsScreen;
import com.zendelin.milkomaniac.game.GameMode;
import com.zendelin.milkomaniac.game.GameScreen;
import com.zendelin.milkomaniac.game.colorpicker.ModeSelectScreen;
import com.zendelin.milkomaniac.level.MilkWorld;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.Bounds;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.SpriteRenderable;
import com.zendelin.sudo.display.Tint;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zendelin.milkomaniac.game.GameController;
import com.zendelin.milkomaniac.game.colorpicker.ColorSlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.FrameDriver;
import host.Host;
import host.Peek;

/**
 * The title screen's controls, run from AndroidLauncher with touches sent to the engine's view as
 * Android sends them.
 */
@RunWith( RobolectricTestRunner.class )
public class TitleJobsTest {
	private Host<AndroidLauncher> host;
	private View view;

	@Before
	public void start() {
		host = Host.start( AndroidLauncher.class );
		view = ( ( ViewGroup ) host.activity.findViewById( R.id.cont_root ) ).getChildAt( 0 );
		// The 700 frames let the title be drawn once, so every actor has bounds for tap to aim at.
		host.frames.run( 700 );
	}

	static Scene screen() {
		// Sudo's singleton is held in a static field named instance, hence the null owner.
		return Peek.field( Peek.field( null, Sudo.class, "instance" ), Sudo.class, "screen" );
	}

	static List<Overlay> overlays() {
		// The list is declared on Scene, and the newest overlay is at its end.
		return Peek.field( screen(), Scene.class, "overlayStack" );
	}

	/** The display tree an overlay shows. */
	static DisplayContainer root( Overlay overlay ) {
		return Peek.field( overlay, Overlay.class, "parent" );
	}

	static String region( Actor actor ) {
		// The toggle's state shows only in the atlas region name of its sprite.
		return ( ( TextureAtlas.AtlasRegion ) Peek.field( actor, SpriteRenderable.class, "region" ) ).name;
	}

	/** A finger down at the actor's centre on the screen (as drawn last frame), then up there. */
	static void tap( Host<?> host, View view, Actor actor ) {
		Bounds b = actor.getBounds();
		// The mean of the four corners is the centre even when the actor is rotated or scaled.
		float x = ( b.corner1X + b.corner2X + b.corner3X + b.corner4X ) / 4;
		float y = ( b.corner1Y + b.corner2Y + b.corner3Y + b.corner4Y ) / 4;
		touch( view, MotionEvent.ACTION_DOWN, x, y );
		touch( view, MotionEvent.ACTION_UP, x, y );
		// Two frames run after release so that the touch is handled and what it triggers is
		// applied before the caller's assertions.
		host.frames.frame();
		host.frames.frame();
	}

	/** One MotionEvent at stage (x, y): the screen's y runs down. */
	static void touch( View view, int action, float x, float y ) {
		long now = SystemClock.uptimeMillis();
		// Stage y runs up while Android y runs down, so y is flipped against FrameDriver.HEIGHT;
		// the final 0 is the event's meta state.
		MotionEvent event = MotionEvent.obtain( now, now, action, x, FrameDriver.HEIGHT - y, 0 );
		view.dispatchTouchEvent( event );
		// The event is recycled only after dispatch has finished with it.
		event.recycle();
	}

	private void tap( Actor actor ) {
		tap( host, view, actor );
	}

	/** A key pressed and released on the engine's view, then a frame. */
	static void key( Host<?> host, View view, int code ) {
		view.dispatchKeyEvent( new android.view.KeyEvent( android.view.KeyEvent.ACTION_DOWN, code ) );
		view.dispatchKeyEvent( new android.view.KeyEvent( android.view.KeyEvent.ACTION_UP, code ) );
		host.frames.frame();
	}

	@Test
	public void soundToggleMutesAndUnmutes() {
		AudioManager audio = AudioManager.getInstance();
		// Music is started here so that muting can be seen to stop it.
		audio.playMusic();
		Music music = Peek.field( audio, AudioManager.class, "music" );
		assertTrue( music.isPlaying() );
		// Child 4 of the title's content is the sound toggle.
		Actor toggle = screen().getContent().getChild( 4 );

		tap( toggle );
		assertFalse( audio.isEnabled() );
		assertFalse( music.isPlaying() );
		assertEquals( "btn_ic_sound_off", region( toggle ) );

		tap( toggle );
		assertTrue( audio.isEnabled() );
		assertEquals( "btn_ic_sound_on", region( toggle ) );
	}

	@Test
	public void privacyLinkOpensThePolicy() {
		// Child 6 is the privacy link, which must start an ACTION_VIEW intent for the policy page.
		tap( screen().getContent().getChild( 6 ) );
		Intent browser = shadowOf( host.activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, browser.getAction() );
		assertTrue( browser.getDataString().endsWith( "privacy_policy.html" ) );
	}

	@Test
	public void creditsOpenAndOkCloses() {
		tap( screen().getContent().getChild( 3 ) );
		assertTrue( overlays().get( 0 ) instanceof CreditsScreen );
		// One frame draws the credits overlay before its OK button, child 2, is located.
		host.frames.frame();

		tap( root( overlays().get( 0 ) ).getChild( 2 ) );
		assertTrue( overlays().isEmpty() );
	}

	@Test
	public void playOpensModesWhoseArrowsStartTheirGame() {
		GameMode[] modes = { GameMode.FREE_PLAY, GameMode.TIMED, GameMode.TEN_LITERS };
		// Each pass opens the modes and taps button 3 + i, then exitToMenu and 700 frames return
		// to the title for the next mode.
		for ( int i = 0; i < 3; i++ ) {
			tap( screen().getContent().getChild( 2 ) );
			DisplayContainer modeButton = ( DisplayContainer ) root( overlays().get( 0 ) ).getChild( 3 + i );
			host.frames.frame();
			tap( modeButton.getChild( modeButton.getChildCount() - 1 ) );
			assertEquals( modes[i], ( ( GameScreen ) screen() ).getMode() );
			( ( GameScreen ) screen() ).exitToMenu();
			host.frames.run( 700 );
		}

		tap( screen().getContent().getChild( 2 ) );
		assertTrue( overlays().get( 0 ) instanceof ModeSelectScreen );
		// Back on the mode overlay closes it without starting a round.
		key( host, view, android.view.KeyEvent.KEYCODE_BACK );
		assertTrue( overlays().isEmpty() );
	}

	@Test
	public void rewardedAdUnlocksColouredMilk() {
		ModeSelectScreen modes = openModes();
		// With the ad loaded, tapping its button unlocks col_milk, clears the popup, and puts a
		// ColorSlider at child 2 of the picker, the last child of the mode screen's root.
		tap( adButton( modes ) );
		host.frames.frame();
		assertTrue( host.activity.prefs.getBoolean( "col_milk", false ) );
		assertEquals( null, Peek.field( modes, ModeSelectScreen.class, "popup" ) );
		assertTrue( lastChild( Peek.field( modes, ModeSelectScreen.class, "root" ) ).getChild( 2 ) instanceof ColorSlider );

		// A later ad closed before its reward grants nothing.
		host.activity.prefs.edit().remove( "col_milk" ).commit();
		( ( RewardedVideoAdListener ) Peek.field( host.activity, AndroidLauncher.class, "rewardListener" ) ).onRewardedVideoAdClosed();
		assertFalse( host.activity.prefs.getBoolean( "col_milk", false ) );
	}

	@Test
	public void withNoAdLoadedNothingUnlocks() throws ReflectiveOperationException {
		Field loaded = RewardedVideoAd.class.getDeclaredField( "loaded" );
		loaded.setAccessible( true );
		// Clearing the ad's loaded flag by reflection selects the branch where no ad can be shown.
		loaded.setBoolean( Peek.field( host.activity, AndroidLauncher.class, "rewardedAd" ), false );
		ModeSelectScreen modes = openModes();
		tap( adButton( modes ) );
		host.frames.frame();
		// The activity keeps the mode screen's listener as its callback, col_milk stays unset, and
		// the popup stays open.
		assertSame( Peek.field( modes, ModeSelectScreen.class, "adListener" ), host.activity.adCallback );
		assertFalse( host.activity.prefs.getBoolean( "col_milk", false ) );
		assertNotEquals( null, Peek.field( modes, ModeSelectScreen.class, "popup" ) );

		// The game is told that no ad was shown and nothing was earned.
		loaded.setBoolean( Peek.field( host.activity, AndroidLauncher.class, "rewardedAd" ), false );
		// Only onFinished(false) may arrive: no "start" entry means onStart was never called.
		List<Object> told = new ArrayList<Object>();
		host.activity.showRewardedAd( new GameController.AdListener() {
			@Override
			public void onStart() {
				told.add( "start" );
			}

			@Override
			public void onFinished( boolean rewarded ) {
				told.add( rewarded );
			}
		} );
		host.frames.frame();
		assertEquals( Arrays.asList( false ), told );
	}

	@Test
	public void colourPickerKnobColoursSwatchAndMilk() {
		// With col_milk already true, the mode screen opens with the colour picker in place.
		host.activity.prefs.edit().putBoolean( "col_milk", true ).commit();
		ModeSelectScreen modes = openModes();
		DisplayContainer picker = lastChild( Peek.field( modes, ModeSelectScreen.class, "root" ) );
		Actor knob = ( ( DisplayContainer ) picker.getChild( 2 ) ).getChild( 1 );
		Actor swatch = ( ( DisplayContainer ) picker.getChild( 3 ) ).getChild( 1 );
		Bounds b = knob.getBounds();
		// Corners 1 and 3 face each other, so their midpoint is the knob's centre.
		float x = ( b.corner1X + b.corner3X ) / 2, y = ( b.corner1Y + b.corner3Y ) / 2;
		touch( view, MotionEvent.ACTION_DOWN, x, y );
		// The knob is dragged 100 px to the right in one move.
		touch( view, MotionEvent.ACTION_MOVE, x + 100, y );
		touch( view, MotionEvent.ACTION_UP, x + 100, y );
		host.frames.frame();

		Color milk = MilkWorld.milkColor;
		// The milk colour must leave its default, the swatch's tint must match it channel by
		// channel, and it must not be a grey with r, g and b all equal.
		assertNotEquals( MilkWorld.defaultColor, milk );
		Tint tint = swatch.getTint();
		assertEquals( milk.r, tint.combinedRed, 0 );
		assertEquals( milk.g, tint.combinedGreen, 0 );
		assertEquals( milk.b, tint.combinedBlue, 0 );
		assertTrue( milk.r != milk.g || milk.g != milk.b );
	}

	private ModeSelectScreen openModes() {
		tap( screen().getContent().getChild( 2 ) );
		// One extra frame draws the overlay so that its buttons have bounds.
		host.frames.frame();
		return ( ModeSelectScreen ) overlays().get( 0 );
	}

	/** The ad prompt's play button. */
	private static Actor adButton( ModeSelectScreen modes ) {
		DisplayContainer popup = Peek.field( modes, ModeSelectScreen.class, "popup" );
		// The play button is child 1 of the ad popup.
		return popup.getChild( 1 );
	}

	private static DisplayContainer lastChild( DisplayContainer parent ) {
		return ( DisplayContainer ) parent.getChild( parent.getChildCount() - 1 );
	}
}
