package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google sign-in's GoogleSignInClient: gives the Intent for the sign-in screen, whose
 * result then belongs to this client's application.
 */
public class GoogleSignInClient {
	/** The action of the sign-in screen's Intent. */
	public static final String SIGN_IN = "sign_in";

	private final Context app;

	GoogleSignInClient( Context app ) {
		this.app = app;
	}

	public Intent getSignInIntent() {
		GoogleSignIn.signingIn = app;
		return new Intent( SIGN_IN );
	}
}
