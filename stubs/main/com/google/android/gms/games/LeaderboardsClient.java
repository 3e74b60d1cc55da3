package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;

/**
 * Stand-in for Play Games' LeaderboardsClient: keeps each board's best in memory, and gives the
 * Intent of a board's screen, which names the board and the best it holds.
 */
public class LeaderboardsClient {
	/** The action of a leaderboard screen's Intent. */
	public static final String SHOW_LEADERBOARD = "show_leaderboard";
	/** The extra naming the board (its id). */
	public static final String EXTRA_LEADERBOARD = "leaderboard";
	/** The extra holding the board's best score, when it has one. */
	public static final String EXTRA_SCORE = "score";

	private final HashMap<String, Long> bests = new HashMap<String, Long>();

	/**
	 * The player submits only a new best of their own, so the submitted score is the board's best.
	 */
	public void submitScore( String leaderboardId, long score ) {
		// A lower score replaces a higher one here, where Play Games keeps the best.
		bests.put( leaderboardId, score );
	}

	public Task<Intent> getLeaderboardIntent( String leaderboardId ) {
		Intent intent = new Intent( SHOW_LEADERBOARD ).putExtra( EXTRA_LEADERBOARD, leaderboardId );
		if ( bests.containsKey( leaderboardId ) ) {
			intent.putExtra( EXTRA_SCORE, bests.get( leaderboardId ).longValue() );
		}
		return new Task<Intent>( intent );
	}
}
