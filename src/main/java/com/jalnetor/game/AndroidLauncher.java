package com.jalnetor.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.oblara.engine.core.util.ResizePolicy;
import com.zendelin.milk_sim.R;
import com.zendelin.milkomaniac.MilkomaniacApp;
import com.zendelin.milkomaniac.game.GameController;
import com.zendelin.milkomaniac.game.GameMode;
import com.zendelin.sudo.DebugLog;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.SudoConfig;

import io.fabric.sdk.android.Fabric;

/**
 * Hosts the engine view, and bridges engine callbacks to ads, Play Games sign-in and leaderboards,
 * and SharedPreferences.
 */
public class AndroidLauncher extends AndroidApplication {
	/**
	 * Request code for the sign-in activity, checked in onActivityResult. The leaderboard uses
	 * 502, so the two never clash.
	 */
	private static final int SIGN_IN = 501;

	SharedPreferences prefs;
	/**
	 * Set by the game listener before finishRound or openLeaderboard is posted. submitScores uploads
	 * only while this is true, then clears it.
	 */
	boolean scorePending;
	/**
	 * The most recent listener passed to showRewardedAd. Later ad results are delivered to it, so
	 * a second request replaces the first.
	 */
	GameController.AdListener adCallback;

	private GameMode gameMode;
	private RelativeLayout rootLayout;
	private RewardedVideoAd rewardedAd;
	private InterstitialAd interstitialAd;
    /**
     * Created at field initialisation, before onCreate has run. Its prefs-reading methods must
     * therefore not be called until onCreate has set prefs.
     */
    private GameController gameListener = new LauncherGameListener( this );
	private RewardedVideoAdListener rewardListener = new LauncherRewardListener( this );

	private float score;

	final void openPrivacyPolicy() {
		Intent browser = new Intent( Intent.ACTION_VIEW,
				Uri.parse( "http://game-maker.example/privacy/cow_milking_sim/privacy_policy.html" ) );
		startActivity( browser );
	}

	// SHOWS ADS
	void showRewardedAd( GameController.AdListener callback ) {
		// Stored before the load check, so that both AdNotLoadedRunnable and a later
		// AdResultRunnable can reach this callback.
		adCallback = callback;
		if ( !rewardedAd.isLoaded() ) {
			// Ad has failed to load or has not been loaded yet
			DebugLog.info( "Rewarded video not loaded!!" );
			loadRewardedAd();
			// The game is told on its own frame loop that no ad could be shown, while a fresh load
			// is started for next time.
			Sudo.postFrameTask( new AdNotLoadedRunnable( this ) );
		} else {
			// success this launches rewarded video
			rewardedAd.show();
			DebugLog.info( "Showing rewarded video ad!" );

			// record the ad time
			saveInterstitialTime();
		}
	}

	// LEADERBOARD AUTH
	void finishRound( GameMode gameMode, float score ) {
		// Stored in fields because sign-in may run first. submitScores then reads these values
		// after the sign-in activity returns.
		this.score = score;
		this.gameMode = gameMode;
		GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount( this );
		if ( acct != null ) {
			// If the user is already signed in,
			// submit score to leaderboard
			submitScores( acct );
		} else {
			// User not signed in, start the sign-in flow
			startSignIn();
		}
	}

	/**
	 * Uses the same sign-in path as finishRound. showLeaderboard has already cleared scorePending, so
	 * this only ends up showing the leaderboard.
	 */
	void openLeaderboard( GameMode gameMode ) {
		this.gameMode = gameMode;
		GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount( this );
		if ( acct != null ) {
			// If the user is already signed in,
			// submit score to leaderboard
			submitScores( acct );
		} else {
			// User not signed in, start the sign-in flow
			startSignIn();
		}
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		Fabric.with( this, new Crashlytics() );

		// This is required for full screen mode
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN );
		getWindow().clearFlags( LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );

		// Set the window view
		setContentView( R.layout.act_main );

		// get User Data prefs
		prefs = getSharedPreferences( "root", Context.MODE_PRIVATE );

		SudoConfig sConfig = new SudoConfig();
		sConfig.fps = 59;
		sConfig.title = "Milkomaniac";

		sConfig.premultiplied = true;

		sConfig.width = 720;
		sConfig.height = 1280;
		sConfig.resizePolicy = ResizePolicy.SCALE_INSIDE;
		sConfig.flipped = true;
		// With continuous set to false, the engine does not redraw every frame on its own.
		sConfig.continuous = false;

		// Scales game to the proper DPI
		sConfig.scale = this.getResources().getDisplayMetrics().density;

		// We take the created view and add it to our layout
		View v = GameViewFactory.createView( sConfig, this );
		// The engine view is inserted at index 0, so it sits beneath any other children of the
		// layout.
		rootLayout = findViewById( R.id.cont_root );

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		params.addRule( RelativeLayout.ALIGN_PARENT_TOP );
		params.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
		params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
		params.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );

		rootLayout.addView( v, 0, params );

		// Finally we set our screen to the view
		MilkomaniacApp sScreen = new MilkomaniacApp( gameListener );

		Sudo.setScene( sScreen );
		// Touches are routed through forwardTouch and not through the engine's default input.
		graphics.getView().setOnTouchListener( new LauncherTouchListener(this) );

		// Initialize Ads
		MobileAds.initialize( this, "YOUR_ADMOB_APP_ID" );

		rewardedAd = MobileAds.getRewardedVideoAdInstance( this );
		// The rewarded ad is not preloaded once the "col_milk" reward has been collected.
		// showRewardedAd still loads one on demand.
		if( !gameListener.isColoredMilkUnlocked() ) {
			loadRewardedAd();
		}

		interstitialAd = new InterstitialAd( this );
        interstitialAd.setAdUnitId( "YOUR_INTERSTITIAL_AD_UNIT_ID" );
	}

    private void loadRewardedAd() {
	    // The listener is set again on every load, so a retry after a failed load still reports
	    // back to the game.
	    rewardedAd.setRewardedVideoAdListener( rewardListener );
        rewardedAd.loadAd( "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build() );
    }

	@Override
	public void onBackPressed() {
		// Disable Back button
	}

	/**
	 * This may be called from ad SDK callbacks. The reward is saved at once, but the game callback
	 * is posted as a frame task so it runs on the engine loop.
	 */
	final void onRewardResult( boolean rewarded ) {
		// Ensures callback is executed in Sudo App Loop
		if( rewarded ) {
            DebugLog.info( "Ad rewarded" );
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean( "col_milk", true );
            edit.commit();
        }
		Sudo.postFrameTask( new AdResultRunnable( this, rewarded ) );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent intent ) {
		super.onActivityResult( requestCode, resultCode, intent );
		if ( requestCode == SIGN_IN ) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent( intent );

			// A null result or a failed sign-in leads to an error dialog. If the status text is
			// missing or empty, "Error!" is shown.
			if ( result != null && result.isSuccess() ) {
				GoogleSignInAccount account = result.getSignInAccount();
				submitScores( account );
			} else {
				String message = null;
				// result may be null here. The resulting exception is caught, and message stays
				// null, so the fallback text is used.
				try {
					message = result.getStatus().getStatusMessage();
					result.getStatus().getStatusCode();
				} catch ( Exception e) {
					e.printStackTrace();
				}
				if ( message == null || message.isEmpty() ) {
					message = "Error!";
				}

				// unsuccessful sign in is reported with a dialog
				new AlertDialog.Builder(this).setMessage(message)
						.setNeutralButton(android.R.string.ok, null).show();
			}
		}
	}

	private void submitScores( GoogleSignInAccount acct ) {
		// Submit the score to the leaderboard in Google Play Services
		if ( scorePending ) { // Only submit if pending variable is true
			if ( gameMode == GameMode.TEN_LITERS ) {
				// Seconds are converted to whole milliseconds and truncated. For example, 12.3456
				// s becomes 12345.
				long scoreMs = ( long )( score * 1000F );
				Games.getLeaderboardsClient( this, acct ).submitScore( getString( R.string.leaderboard_best_times ), scoreMs );

				// Save the score so it can be viewed locally in game
				SharedPreferences.Editor edit = prefs.edit();
				edit.putFloat( "best_score", score );
				edit.commit();
			}
			else if ( gameMode == GameMode.TIMED ) {
				long scoreMs = ( long ) ( score * 1000F );
				Games.getLeaderboardsClient( this, acct ).submitScore( getString( R.string.leaderboard_most_milk_in_timed_mode ),
										 scoreMs );

				// Save the score so it can be viewed locally in game
				SharedPreferences.Editor edit = prefs.edit();
				edit.putFloat( "score_timed_mode", score );
				edit.commit();
			}
			scorePending = false; // Set pending to false so it can't be submitted again
		}
		// The leaderboard is always opened, even when there was nothing to submit.
		showLeaderboard( acct );
	}

	private void showLeaderboard( GoogleSignInAccount acct ) {
		// Opens the leaderboard of the game mode: timed mode has its own, the others show the best times.
		int board = gameMode == GameMode.TIMED ? R.string.leaderboard_most_milk_in_timed_mode : R.string.leaderboard_best_times;
		Games.getLeaderboardsClient( this, acct ).getLeaderboardIntent( getString( board ) ).addOnSuccessListener( new LeaderboardIntentListener( this ) );
	}

	private void startSignIn() {
		GoogleSignInClient signInClient = GoogleSignIn.getClient( this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN );
		Intent intent = signInClient.getSignInIntent();
		startActivityForResult( intent, SIGN_IN );
	}

	@Override
	protected void onResume() {
		// The ad is resumed before super.onResume. In onPause the ad is paused before
		// super.onPause.
		rewardedAd.resume( this );
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if( gameListener.isInterstitialDue() ) {
            loadInterstitial();
		}
	}

	private void loadInterstitial() {
		if( gameListener.isInterstitialDue() ) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd( adRequest );
		}
	}

	final void showInterstitialIfReady() {
		// Show only when the time limit allows it, the ad is loaded
		// and at least 3 games were played
		if( !gameListener.isInterstitialDue() ) {
			DebugLog.info( "Not showing, only one per 1 hours" );
		}
		else if( !interstitialAd.isLoaded() ) {
			DebugLog.info( "Not showing, not loaded" );
		} else if( getPlayCounter() < 3 ) {
            DebugLog.info( "Not showing, less than 3 games played" );
        } else {
			interstitialAd.show();
			saveInterstitialTime();
		}
	}

	private int getPlayCounter() {
		return prefs.getInt( "play_counter", 0 );
	}

	private void saveInterstitialTime() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong( "last_interstitial_time", System.currentTimeMillis() );
		edit.commit();
	}

	@Override
	protected void onPause() {
		rewardedAd.pause( this );
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		rewardedAd.destroy( this );
		super.onDestroy();
	}

	/**
	 * Converts Android touches into engine events. Coordinates are truncated to ints. The method
	 * always consumes the event.
	 */
	public boolean forwardTouch( MotionEvent e ) {
		// Engine touch types used here: 2 = down, 1 = dragged, 4 = up
		int type = 2;

		// Get the Action type
		int actId = e.getActionMasked();

		int pointer;

		// This will be used to keep the index of the pointer associated
		// with the event
		int index;

		if( actId == MotionEvent.ACTION_MOVE ) {
			// The user is moving his/her fingers
			// Input here contains every pointer info
			for( int i = 0, count = e.getPointerCount(); i < count; i++ ) {
				// Get the pointer id of this index
				// and forward it as a dragged touch
				pointer = e.getPointerId( i );
				Sudo.postTouch( Sudo.createTouchEvent( 1, pointer, ( int ) e.getX( i ),
						( int ) e.getY( i ) ) );
			}
		} else {
			// We need to get the MotionEvents index associated with
			// this particular MotionEvent
			index = e.getActionIndex();
			pointer = e.getPointerId( index );

			switch( actId ) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					type = 4;
					break;
				default:
					// Other actions, such as CANCEL, are given type 0 and dropped.
					type = 0;
			}
			// Forward the event only if it's a valid event
			if( type != 0 ) {
				Sudo.postTouch( Sudo.createTouchEvent( type, pointer, ( int ) e.getX( index ), ( int ) e.getY( index ) ) );
			}
		}
		return true;
	}
}
