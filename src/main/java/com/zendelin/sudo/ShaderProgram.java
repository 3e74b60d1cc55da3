/*
 * Wraps a GL shader program as a managed resource. The constructor only stores the sources; load
 * links them, records which context the handle belongs to, then calls onLinked so subclasses can
 * look up locations.
 */
package com.zendelin.sudo;

import com.badlogic.gdx.Gdx;
import com.zendelin.sudo.gl.ManagedResource;

public class ShaderProgram implements ManagedResource {

	protected int handle;
	/**
	 * Starts at -1, so it never matches a real context id, since those start at 1.
	 */
	protected int contextId = -1;
	private String vertexSource;
	private String fragmentSource;

	protected ShaderProgram(String vertexSource, String fragmentSource) {
		this.vertexSource = vertexSource;
		this.fragmentSource = fragmentSource;
	}

	public int getHandle() {
		return handle;
	}

	// called after the program has been linked
	protected void onLinked() {
	}

	@Override
	public int getContextId() {
		return contextId;
	}

	@Override
	public void load() {
		handle = linkShaders(vertexSource, fragmentSource);
		contextId = Sudo.getContextId();
		onLinked();
	}

	protected int getUniformLocation(String name) {
		return Gdx.gl20.glGetUniformLocation(handle, name);
	}

	protected int getAttribLocation(String name) {
		return Gdx.gl20.glGetAttribLocation(handle, name);
	}

	protected static int linkShaders(String vertexSource, String fragmentSource) {
		return ShaderUtils.linkProgram(vertexSource, fragmentSource);
	}

	@Override
	public void unload() {
	}
}
