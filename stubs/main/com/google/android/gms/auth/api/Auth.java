package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

/**
 * Stand-in for Play services' Auth: the entry to the sign-in API.
 */
public class Auth {
	public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
