package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google sign-in's GoogleSignIn: no account is signed in until a sign-in result
 * succeeded; that account is then the last signed-in one of the application that asked for the
 * sign-in screen.
 */
public class GoogleSignIn {
	static Context signingIn;
	private static Context signedIn;
	private static GoogleSignInAccount account;

	public static GoogleSignInAccount getLastSignedInAccount( Context context ) {
		// Forgotten when the process ends, unlike Play services.
		return context.getApplicationContext() == signedIn ? account : null;
	}

	public static GoogleSignInClient getClient( Activity activity, GoogleSignInOptions options ) {
		return new GoogleSignInClient( activity.getApplicationContext() );
	}

	static void signedIn( GoogleSignInAccount account ) {
		GoogleSignIn.signedIn = signingIn;
		GoogleSignIn.account = account;
	}
}
