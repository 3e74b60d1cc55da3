package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's GoogleSignInOptions: the options a sign-in asks for.
 */
public class GoogleSignInOptions {
	/** Sign-in for Play Games. */
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();
}
