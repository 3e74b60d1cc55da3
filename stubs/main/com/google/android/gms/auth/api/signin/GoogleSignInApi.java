package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google sign-in's GoogleSignInApi: reads the sign-in screen's result. No Intent is no
 * result; an Intent that carries an account name (AccountManager.KEY_ACCOUNT_NAME) is a success,
 * and that account is then signed in; any other Intent is a failure.
 */
public class GoogleSignInApi {

	public GoogleSignInResult getSignInResultFromIntent( Intent intent ) {
		if ( intent == null ) {
			return null;
		}
		String name = intent.getStringExtra( AccountManager.KEY_ACCOUNT_NAME );
		if ( name == null ) {
			return new GoogleSignInResult( null, new Status( 1, "Sign-in was not completed." ) );
		}
		GoogleSignInAccount account = new GoogleSignInAccount( name );
		GoogleSignIn.signedIn( account );
		return new GoogleSignInResult( account, new Status( 0, null ) );
	}
}
