package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (a crash-report service, shut down): starting it does nothing.
 */
public class Fabric {

	public static Fabric with( Context context, Kit... kits ) {
		// Gives null, where Fabric returns its instance.
		return null;
	}
}
