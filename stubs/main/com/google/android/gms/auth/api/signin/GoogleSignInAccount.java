package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's GoogleSignInAccount: a signed-in player's account, by name.
 */
public class GoogleSignInAccount {
	final String name;

	GoogleSignInAccount( String name ) {
		this.name = name;
	}
}
