package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Play Games' Games: the leaderboards of the running application, one set of boards.
 */
public class Games {
	private static Context app;
	private static LeaderboardsClient leaderboards;

	public static LeaderboardsClient getLeaderboardsClient( Activity activity, GoogleSignInAccount account ) {
		if ( activity.getApplicationContext() != app ) {
			app = activity.getApplicationContext();
			leaderboards = new LeaderboardsClient();
		}
		return leaderboards;
	}
}
