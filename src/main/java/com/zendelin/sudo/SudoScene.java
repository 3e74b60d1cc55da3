/*
 * Paired scene hooks: activate runs when applied, deactivate when Sudo disposes.
 */
package com.zendelin.sudo;

public abstract class SudoScene {
	protected abstract void activate();

	protected abstract void deactivate();
}
