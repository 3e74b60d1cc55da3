/*
 * Drives whole rounds through the real launcher under Robolectric. startRound taps Play and a
 * mode's arrow on the title, and untilPlaying steps frames past the countdown. Each test then
 * reads or overwrites private fields of the GameScreen, its MilkWorld and Stopwatch through Peek
 * and set, either to reach a goal at once or to check what the HUD and overlays show. Input goes
 * to the engine's view through TitleJobsTest's tap, touch and key. Its screen, overlays and root
 * helpers locate actors by child index. Each test starts from a fresh activity that has already
 * run 700 frames.
 */
package com.jalnetor.game;

import static com.jalnetor.game.TitleJobsTest.overlays;
import static com.jalnetor.game.TitleJobsTest.root;
import static com.jalnetor.game.TitleJobsTest.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.utils.SnapshotArray;
import com.oblara.engine.core.util.ListenerList;
import com.oblara.engine.entity.physics.BodyComponent;
import com.zendelin.milk_sim.R;
import com.zendelin.milkomaniac.GameScene;
import com.zendelin.milkomaniac.game.CountdownState;
import com.zendelin.milkomaniac.game.CowSoundController;
import com.zendelin.milkomaniac.game.GameMode;
import com.zendelin.milkomaniac.game.GameScreen;
import com.zendelin.milkomaniac.game.GameState;
import com.zendelin.milkomaniac.game.PlayingState;
import com.zendelin.milkomaniac.game.PauseScreen;
import com.zendelin.milkomaniac.game.PausedState;
import com.zendelin.milkomaniac.game.ResultScreen;
import com.zendelin.milkomaniac.game.ResultState;
import com.zendelin.milkomaniac.game.ScoreOverlay;
import com.zendelin.milkomaniac.game.Stopwatch;
import com.zendelin.milkomaniac.level.MilkWorld;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.LabelWidget;
import com.zendelin.sudo.display.SceneStage;
import com.zendelin.sudo.state.StateMachine;

import galsanix.libgdx.liquidfun.ParticleSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;
import host.Peek;

/**
 * A round of milking, from the title's mode choice to the result, run from AndroidLauncher with
 * touches and keys sent to the engine's view as Android sends them.
 */
@RunWith( RobolectricTestRunner.class )
public class RoundJobsTest {
	/**
	 * Holds the started activity and the frame driver that every helper advances.
	 */
	private Host<AndroidLauncher> host;
	/**
	 * The first child of cont_root is the view the engine draws into, and it receives all touches
	 * and keys.
	 */
	private View view;

	@Before
	public void start() {
		host = Host.start( AndroidLauncher.class );
		view = ( ( ViewGroup ) host.activity.findViewById( R.id.cont_root ) ).getChildAt( 0 );
		// Frames run before any tap so that the title has been drawn, because tap aims at each
		// actor's bounds as drawn last frame.
		host.frames.run( 700 );
	}

	/** Play on the title, then the mode's arrow. */
	private GameScreen startRound( GameMode mode ) {
		// Child 2 of the title's content is the Play button, and the extra frame lets the mode
		// overlay be drawn before its arrows are located.
		tap( screen().getContent().getChild( 2 ) );
		host.frames.frame();
		// The list's order matches the mode buttons, which sit at children 3, 4 and 5 of the
		// overlay's root: TIMED gives index 1 and so child 4.
		int index = Arrays.asList( GameMode.FREE_PLAY, GameMode.TIMED, GameMode.TEN_LITERS ).indexOf( mode );
		DisplayContainer modeButton = ( DisplayContainer ) root( overlays().get( 0 ) ).getChild( 3 + index );
		// The arrow that starts the mode is the button's last child.
		tap( modeButton.getChild( modeButton.getChildCount() - 1 ) );
		// tap has already run two frames, so Sudo's screen is now the new GameScreen.
		return ( GameScreen ) screen();
	}

	/** Runs frames through the countdown until the round is played. */
	private void untilPlaying( GameScreen game ) {
		// The loop has no frame count; it ends only once the state machine reports PlayingState.
		while ( !( state( game ) instanceof PlayingState ) ) {
			host.frames.frame();
		}
	}

	private void tap( Actor actor ) {
		TitleJobsTest.tap( host, view, actor );
	}

	private static GameState state( GameScreen game ) {
		// GameScreen keeps its StateMachine in the private field stateManager, read here by
		// declaring class and name.
		StateMachine<GameState, GameScreen> machine = Peek.field( game, GameScreen.class, "stateManager" );
		return machine.getCurrentState();
	}

	private static String text( LabelWidget label ) {
		return Peek.field( label, LabelWidget.class, "text" );
	}

	private static String text( ScoreOverlay overlay ) {
		// The string a ScoreOverlay shows is the text of its topLabel.
		return text( ( LabelWidget ) Peek.field( overlay, ScoreOverlay.class, "topLabel" ) );
	}

	private static String secondsHud( GameScreen game ) {
		// The seconds counter lives in the bottom overlay, and the litres in the top one.
		return text( ( ScoreOverlay ) Peek.field( game, GameScreen.class, "bottomOverlay" ) );
	}

	/**
	 * getDeclaredField looks only at the class given, so declaring must be the class that declares
	 * name, or NoSuchFieldException is thrown.
	 */
	private static void set( Object owner, Class<?> declaring, String name, Object value ) throws ReflectiveOperationException {
		Field field = declaring.getDeclaredField( name );
		field.setAccessible( true );
		field.set( owner, value );
	}

	private static Stopwatch timer( GameScreen game ) {
		return Peek.field( game, GameScreen.class, "timer" );
	}

	private static MilkWorld milk( GameScreen game ) {
		return Peek.field( game, GameScreen.class, "milkModel" );
	}

	@Test
	public void countdownThenPlayWithSecondsHud() {
		GameScreen game = startRound( GameMode.TIMED );
		List<String> shown = new ArrayList<>();
		while ( !( state( game ) instanceof PlayingState ) ) {
			if ( state( game ) instanceof CountdownState ) {
				// countdownLabel belongs to CountdownState, so it is read only while that state is
				// current.
				String digit = text( ( LabelWidget ) Peek.field( state( game ), CountdownState.class, "countdownLabel" ) );
				// Empty text and repeats of the last entry are skipped, so a digit that stays on
				// screen for many frames is recorded once.
				if ( !digit.isEmpty() && ( shown.isEmpty() || !shown.get( shown.size() - 1 ).equals( digit ) ) ) {
					shown.add( digit );
				}
			}
			host.frames.frame();
		}
		assertEquals( Arrays.asList( "3", "2", "1", "Go!" ), shown );

		// Distinct HUD strings are collected until two are seen; "0 sec" then "1 sec" shows the
		// counter starts at zero and advances by whole seconds.
		List<String> seconds = new ArrayList<>();
		while ( seconds.size() < 2 ) {
			host.frames.frame();
			if ( !seconds.contains( secondsHud( game ) ) ) {
				seconds.add( secondsHud( game ) );
			}
		}
		assertEquals( Arrays.asList( "0 sec", "1 sec" ), seconds );
	}

	@Test
	public void goalsEndTenLitersAndTimedButNotFreePlay() throws ReflectiveOperationException {
		GameScreen game = startRound( GameMode.TEN_LITERS );
		untilPlaying( game );
		set( milk( game ), MilkWorld.class, "destructionParticleCount", 2400 );
		host.frames.frame();
		assertTrue( state( game ) instanceof PlayingState );
		assertTrue( milk( game ).getMilkAmount() >= 9.6f );
		// The top overlay shows the same amount to two decimals, followed by " L".
		assertEquals( String.format( "%.2f L", milk( game ).getMilkAmount() ),
				text( ( ScoreOverlay ) Peek.field( game, GameScreen.class, "topOverlay" ) ) );
		set( milk( game ), MilkWorld.class, "destructionParticleCount", 2510 );
		host.frames.frame();
		assertTrue( state( game ) instanceof ResultState );
		// A Ten Liters result reports seconds, and a Timed result reports liters.
		assertTrue( score().endsWith( " seconds" ) );
		game.exitToMenu();
		// After exitToMenu, 700 frames bring the title back before the next startRound taps it.
		host.frames.run( 700 );

		game = startRound( GameMode.TIMED );
		untilPlaying( game );
		set( timer( game ), Stopwatch.class, "elapsedMillis", 45000L );
		host.frames.frame();
		assertTrue( state( game ) instanceof PlayingState );
		set( timer( game ), Stopwatch.class, "elapsedMillis", 45900L );
		host.frames.frame();
		assertTrue( state( game ) instanceof ResultState );
		assertTrue( score().endsWith( " liters" ) );
		game.exitToMenu();
		host.frames.run( 700 );

		game = startRound( GameMode.FREE_PLAY );
		untilPlaying( game );
		set( timer( game ), Stopwatch.class, "elapsedMillis", 100000L );
		set( milk( game ), MilkWorld.class, "destructionParticleCount", 5000 );
		host.frames.frame();
		assertTrue( state( game ) instanceof PlayingState );
		assertTrue( overlays().isEmpty() );
	}

	/** The score line of the result screen on top. */
	private static String score() {
		// The overlay stack keeps the newest overlay last, and the result screen is that one.
		ResultScreen result = ( ResultScreen ) overlays().get( overlays().size() - 1 );
		// Child 6 of the result's root is its score line.
		return text( ( ScoreOverlay ) root( result ).getChild( 6 ) );
	}

	@Test
	public void backPausesCancelResumesOkGoesToTitle() {
		// play_counter is stored as 2 before the round; leaving through the pause screen must then
		// leave a non-zero last_interstitial_time.
		host.activity.prefs.edit().putInt( "play_counter", 2 ).commit();
		GameScreen game = startRound( GameMode.FREE_PLAY );
		untilPlaying( game );
		host.frames.frame();
		TitleJobsTest.key( host, view, KeyEvent.KEYCODE_BACK );
		assertTrue( state( game ) instanceof PausedState );
		assertTrue( overlays().get( 0 ) instanceof PauseScreen );
		ParticleSystem particles = Peek.field( milk( game ), MilkWorld.class, "particleSystem" );
		// The buffer is cloned so that the later comparison is made against positions taken at the
		// moment of pausing.
		float[] where = particles.getPositionBuffer( true ).clone();
		float seconds = game.getElapsed();
		// While paused, 300 frames must change neither the elapsed time nor any particle position.
		host.frames.run( 300 );
		assertEquals( seconds, game.getElapsed(), 0 );
		assertArrayEquals( where, particles.getPositionBuffer( true ), 0 );

		// Child 2 of the pause overlay resumes: the state returns to playing, the overlay closes,
		// and time runs again.
		tap( root( overlays().get( 0 ) ).getChild( 2 ) );
		assertTrue( state( game ) instanceof PlayingState );
		assertTrue( overlays().isEmpty() );
		host.frames.run( 300 );
		assertNotEquals( seconds, game.getElapsed(), 0 );

		TitleJobsTest.key( host, view, KeyEvent.KEYCODE_BACK );
		// Back pauses again, and child 3 of the pause overlay leaves for the title scene.
		tap( root( overlays().get( 0 ) ).getChild( 3 ) );
		assertTrue( screen() instanceof GameScene );
		assertNotEquals( 0, host.activity.prefs.getLong( "last_interstitial_time", 0 ) );
	}

	@Test
	public void resultLeaderboardReplayAndReturn() throws ReflectiveOperationException {
		GameScreen game = startRound( GameMode.TEN_LITERS );
		untilPlaying( game );
		set( milk( game ), MilkWorld.class, "destructionParticleCount", 2510 );
		// The 100 frames give the result overlay time to open before its buttons are located.
		host.frames.run( 100 );
		DisplayContainer buttons = root( overlays().get( 0 ) );

		// Child 4 of the result is the leaderboard button: it marks a score as pending and starts
		// another activity.
		tap( buttons.getChild( 4 ) );
		assertTrue( host.activity.scorePending );
		assertTrue( shadowOf( host.activity ).getNextStartedActivity() != null );

		// Child 2 replays, which builds a new GameScreen in the same mode.
		tap( buttons.getChild( 2 ) );
		GameScreen replay = ( GameScreen ) screen();
		assertNotSame( game, replay );
		assertEquals( GameMode.TEN_LITERS, replay.getMode() );
		// Only the new round's input handler stays on the stage.
		Object stageRoot = Peek.field( Sudo.getStage(), SceneStage.class, "root" );
		SnapshotArray<?> handlers = Peek.field( Peek.field( stageRoot, Actor.class, "inputListeners" ), ListenerList.class, "listeners" );
		// contains with true compares by identity: the old round's handler must no longer be
		// registered on the stage root, and the new one must be.
		assertFalse( handlers.contains( Peek.field( game, GameScreen.class, "inputHandler" ), true ) );
		assertTrue( handlers.contains( Peek.field( replay, GameScreen.class, "inputHandler" ), true ) );

		untilPlaying( replay );
		set( milk( replay ), MilkWorld.class, "destructionParticleCount", 2510 );
		host.frames.run( 100 );
		// Child 3 of the result returns to the title scene.
		tap( root( overlays().get( 0 ) ).getChild( 3 ) );
		assertTrue( screen() instanceof GameScene );
	}

	/** Fingers pull the teats' milkers down in turn until milk reaches the bucket. */
	@Test
	public void pulledTeatsMilkIntoTheBucketWithSound() {
		GameScreen game = startRound( GameMode.FREE_PLAY );
		untilPlaying( game );
		MilkWorld world = milk( game );
		Object ground = ( ( BodyComponent ) Peek.field( world, MilkWorld.class, "groundBody" ) ).getBody();
		boolean milkingSound = false;
		// Pulls alternate between the left and right teat and stop after 8, or as soon as the
		// bucket holds 0.006 L.
		for ( int pull = 0; pull < 8 && world.getMilkAmount() < 0.006f; pull++ ) {
			// The tips rest at (9.5, 36.5) and (19.5, 36.5) m, 24 px a metre; the finger goes 200 px down.
			String side = pull % 2 == 0 ? "left" : "right";
			// 9.5 m times 24 gives 228 px and 19.5 m gives 468 px; 36.5 m gives the 876 px height.
			float x = pull % 2 == 0 ? 228 : 468;
			TitleJobsTest.touch( view, MotionEvent.ACTION_DOWN, x, 876 );
			host.frames.frame();
			// The side's MouseJoint exists only while a finger holds that teat, and it is anchored
			// on the ground body.
			MouseJoint held = Peek.field( world, MilkWorld.class, side + "MouseJoint" );
			assertSame( ground, held.getBodyA() );
			for ( int i = 1; i < 30; i++ ) {
				// Each move goes 40 px further down, capped at 200: the fifth event reaches 676
				// px, and the remaining 24 hold there while frames run.
				TitleJobsTest.touch( view, MotionEvent.ACTION_MOVE, x, 876 - Math.min( 200, 40 * i ) );
				// |= keeps any frame in which a sound was heard, so milkingSound stays true once
				// it is set.
				milkingSound |= frameHearing( world );
			}
			// 30 m is 720 px, so the held tip has been pulled below its resting height.
			assertTrue( held.getBodyB().getPosition().y < 30 );
			TitleJobsTest.touch( view, MotionEvent.ACTION_UP, x, 676 );
			host.frames.frame();
			// On release the mouse joint is cleared, and the side's DistanceJoint still ties the
			// teat to the ground.
			assertEquals( null, Peek.field( world, MilkWorld.class, side + "MouseJoint" ) );
			assertSame( ground, ( ( DistanceJoint ) Peek.field( world, MilkWorld.class, side + "DistanceJoint" ) ).getBodyB() );
			// 60 free frames after each pull give the squeezed milk time to fall into the bucket.
			for ( int i = 0; i < 60; i++ ) {
				milkingSound |= frameHearing( world );
			}
		}
		String litres = text( ( ScoreOverlay ) Peek.field( game, GameScreen.class, "topOverlay" ) );
		// The label text is the failure message, so a failing run shows what was displayed.
		assertTrue( litres, litres.endsWith( " L" ) && Float.parseFloat( litres.replace( " L", "" ) ) > 0 );
		assertTrue( milkingSound );
	}

	/** Runs a frame, then tells whether the cow's milking sound plays for either teat. */
	private boolean frameHearing( MilkWorld world ) {
		host.frames.frame();
		CowSoundController cow = Peek.field( world, MilkWorld.class, "logic" );
		// A sound id of -1 counts as no milking sound for that teat.
		return ( long ) Peek.field( cow, CowSoundController.class, "leftMilkSoundId" ) != -1
				|| ( long ) Peek.field( cow, CowSoundController.class, "rightMilkSoundId" ) != -1;
	}
}
