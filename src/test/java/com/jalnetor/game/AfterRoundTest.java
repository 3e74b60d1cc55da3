/*
 * Robolectric tests of what follows a round. Submitting a score asks for sign-in, and a successful
 * sign-in stores a new best and opens the leaderboard. A failed sign-in shows an error.
 * Interstitials are limited by play count and elapsed time. Each test starts the launcher through
 * Host and runs one frame, then reaches the game controller through the Sudo scene and the "root"
 * preferences.
 */
package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.games.LeaderboardsClient;
import com.zendelin.milk_sim.R;
import com.zendelin.milkomaniac.MilkomaniacApp;
import com.zendelin.milkomaniac.game.GameController;
import com.zendelin.milkomaniac.game.GameMode;
import com.zendelin.milkomaniac.game.GameScreen;
import com.zendelin.sudo.Sudo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;

@RunWith( RobolectricTestRunner.class )
public class AfterRoundTest {
	private static final long HOUR = 3600000L;

	private Host<AndroidLauncher> host;
	private ShadowActivity activity;
	private GameController game;
	private SharedPreferences prefs;

	@Before
	public void start() {
		host = Host.start( AndroidLauncher.class );
		// The scene is read from Sudo only after one frame has run.
		host.frames.frame();
		activity = shadowOf( host.activity );
		game = ( ( MilkomaniacApp ) Sudo.getScene() ).getGame();
		prefs = host.activity.getSharedPreferences( "root", Context.MODE_PRIVATE );
	}

	@Test
	public void newBestIsSubmittedAfterSignInAndSaved() {
		new GameScreen( GameMode.TEN_LITERS ).submitScore( GameMode.TEN_LITERS, 12.5f, 10f );
		signIn();
		assertEquals( 12.5f, game.getBestScore( GameMode.TEN_LITERS ), 0f );
		Intent board = leaderboard();
		assertEquals( host.activity.getString( R.string.leaderboard_best_times ),
				board.getStringExtra( LeaderboardsClient.EXTRA_LEADERBOARD ) );
		// The leaderboard score is the best times 1000, so 12.5 is sent as 12500.
		assertEquals( 12500L, board.getLongExtra( LeaderboardsClient.EXTRA_SCORE, -1 ) );

		// Signed in now: a timed best is saved and the leaderboard opens with no sign-in.
		new GameScreen( GameMode.TIMED ).submitScore( GameMode.TIMED, 45f, 3.5f );
		// For TIMED the best is the third argument (3.5), whereas TEN_LITERS took the second.
		assertEquals( 3.5f, game.getBestScore( GameMode.TIMED ), 0f );
		// This asserts that the next request is the leaderboard (502) rather than a new sign-in
		// (501).
		leaderboard();
	}

	@Test
	public void scoreThatIsNoBestOnlyShowsTheLeaderboard() {
		// With a stored best of 12.5, a TEN_LITERS score of 20 is no improvement, so lower wins
		// here and no score is attached.
		prefs.edit().putFloat( "best_score", 12.5f ).commit();
		new GameScreen( GameMode.TEN_LITERS ).submitScore( GameMode.TEN_LITERS, 20f, 10f );
		signIn();
		assertEquals( 12.5f, game.getBestScore( GameMode.TEN_LITERS ), 0f );
		assertFalse( leaderboard().hasExtra( LeaderboardsClient.EXTRA_SCORE ) );
	}

	@Test
	public void failedSignInShowsAnError() {
		new GameScreen( GameMode.TEN_LITERS ).submitScore( GameMode.TEN_LITERS, 12.5f, 10f );
		activity.receiveResult( signInRequest(), Activity.RESULT_CANCELED, null );
		assertEquals( "Error!", shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getMessage() );

		new GameScreen( GameMode.TEN_LITERS ).submitScore( GameMode.TEN_LITERS, 12.5f, 10f );
		// A cancel with no data and a cancel with an empty Intent produce different messages.
		activity.receiveResult( signInRequest(), Activity.RESULT_CANCELED, new Intent() );
		assertEquals( "Sign-in was not completed.", shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getMessage() );
		// -1 means no best has been stored.
		assertEquals( -1f, game.getBestScore( GameMode.TEN_LITERS ), 0f );
		// A failed sign-in leads to no leaderboard request.
		assertNull( activity.getNextStartedActivityForResult() );
	}

	@Test
	public void interstitialNeedsThreeRoundsAndTwoHours() {
		game.countPlay();
		game.countPlay();
		// With only two plays, the last-interstitial time stays at its unset 0.
		game.showInterstitial();
		assertEquals( 0L, prefs.getLong( "last_interstitial_time", 0L ) );

		game.countPlay();
		long hourAgo = System.currentTimeMillis() - HOUR;
		// Three plays but only one hour elapsed, so the stored time is left as it was.
		prefs.edit().putLong( "last_interstitial_time", hourAgo ).commit();
		game.showInterstitial();
		assertEquals( hourAgo, prefs.getLong( "last_interstitial_time", 0L ) );

		// Three hours back clears the two-hour gap, so showing records the current time, checked
		// to within a second.
		prefs.edit().putLong( "last_interstitial_time", hourAgo - 2 * HOUR ).commit();
		long before = System.currentTimeMillis();
		game.showInterstitial();
		assertEquals( before, prefs.getLong( "last_interstitial_time", 0L ), 1000 );
	}

	/**
	 * Request code 501 is the sign-in and 502 the leaderboard.
	 */
	private Intent signInRequest() {
		IntentForResult request = activity.getNextStartedActivityForResult();
		assertEquals( 501, request.requestCode );
		return request.intent;
	}

	private void signIn() {
		activity.receiveResult( signInRequest(), Activity.RESULT_OK,
				new Intent().putExtra( AccountManager.KEY_ACCOUNT_NAME, "player" ) );
	}

	private Intent leaderboard() {
		IntentForResult request = activity.getNextStartedActivityForResult();
		assertEquals( 502, request.requestCode );
		return request.intent;
	}
}
