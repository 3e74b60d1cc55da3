/*
 * Exposes package-private Sudo state through the public EngineHook interface. Each method forwards
 * to a static on Sudo or writes a field on the current instance, so createInstance must run before
 * setContinuous or setGraphics.
 */
package com.zendelin.sudo;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Graphics;

final class EngineHookImpl implements Sudo.EngineHook {
	
	@Override
	public ApplicationListener getListener() {
		return Sudo.getListener();
	}
	
	@Override
	public void setContinuous(boolean continuous) {
		Sudo.instance.continuous = continuous;
	}

	@Override
	public void setGraphics(Graphics graphics) {
		Sudo.instance.graphics = graphics;		
	}

	@Override
	public void attachInput(SudoConfig config) {
		Sudo.attachInput(config);
	}

	@Override
	public void setBackend(Sudo.BackendType type) {
		Sudo.backend = type;		
	}

	@Override
	public void createInstance(SudoConfig config) {
		Sudo.initialize(config);
	}

}
