package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (Fabric's crash-report kit, shut down): it reports nothing.
 */
public class Crashlytics extends Kit {
}
