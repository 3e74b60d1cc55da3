/*
 * Compiles a vertex shader and a fragment shader, links them into a GL program, and returns its
 * handle or throws when linking fails.
 */
package com.zendelin.sudo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.zendelin.sudo.gl.MeshUtils;

import java.nio.IntBuffer;

public class ShaderUtils {

	public static int linkProgram(String vertexSource, String fragmentSource) {
		GL20 gl = Gdx.gl20;

		int vs = compileShader(GL20.GL_VERTEX_SHADER, vertexSource);
		int fs = compileShader(GL20.GL_FRAGMENT_SHADER, fragmentSource);
		int prog = 0;

		int handle = gl.glCreateProgram();

		gl.glAttachShader(handle, vs);
		gl.glAttachShader(handle, fs);

		gl.glLinkProgram(handle);

		// Receives the single link-status int written by glGetProgramiv.
		IntBuffer ib = MeshUtils.allocateBuffer(4).asIntBuffer();
		gl.glGetProgramiv(handle, GL20.GL_LINK_STATUS, ib);
		
		// Once linked, the shaders are only flagged for deletion here, because GL keeps attached
		// shaders alive until the program itself goes.
		gl.glDeleteShader(vs);
		gl.glDeleteShader(fs);

		System.out.println("Link status: " + ib.get(0) + " prog handle: " + handle);
		// A zero status means the link failed: the program is deleted and prog stays 0, which
		// leads to the exception below.
		if(ib.get(0) == 0) {
			gl.glDeleteProgram(handle);
		} else {
			prog = handle;
		}
		
		if(prog == 0) {
			throw new RuntimeException("Shader program could not be linked!");
		} else {
			return prog;
		}
	}
	
	/**
	 * Returns minus one on compile failure, after deleting the failed shader; the caller still
	 * attaches it, and linking then fails and throws.
	 */
	public static int compileShader(int shaderType, String source) {
		GL20 gl = Gdx.gl20;
		int shader = gl.glCreateShader(shaderType);
		gl.glShaderSource(shader, source);
		gl.glCompileShader(shader);
		IntBuffer ib = MeshUtils.allocateBuffer(4).asIntBuffer();
		gl.glGetShaderiv(shader, GL20.GL_COMPILE_STATUS, ib);
		if(ib.get(0) == 0) {
			// Any type other than GL_VERTEX_SHADER is reported as Fragment in the log.
			String sType = shaderType == GL20.GL_VERTEX_SHADER ? "Vertex" : "Fragment";
			DebugLog.info(sType + " shader compilation failed: " + gl.glGetShaderInfoLog(shader));
			gl.glDeleteShader(shader);
			shader = -1;
		}
		return shader;
	}

}
