package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (a crash-report service module): the type Fabric.with takes.
 */
public abstract class Kit {
}
