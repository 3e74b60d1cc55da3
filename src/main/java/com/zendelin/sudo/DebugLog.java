/*
 * Routes info and debug messages to the libGDX log under one shared tag.
 */
package com.zendelin.sudo;

import com.badlogic.gdx.Gdx;

public class DebugLog {
	public static void info(String msg) {
		Gdx.app.log("Sudo", msg);
	}
	public static void debug(String msg) {
		Gdx.app.log("Sudo", msg);
	}
}
