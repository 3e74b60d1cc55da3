/*
 * Compiles the mask program, which projects 2D positions through u_matrix and fills them with
 * solid white. After linking it caches the matrix and position locations for callers.
 */
package com.oblara.engine.shader;

import com.zendelin.sudo.ShaderProgram;

/**
 * Untextured program for clip masks: world positions projected by a 3x3 matrix, drawn opaque white.
 */
public class FlatShader extends ShaderProgram {
	private static final String VERTEX =
			"uniform mat3 u_matrix;\n"
			+ "attribute vec2 a_position;\n"
			+ "void main() {\n"
			+ "    vec3 p = u_matrix * vec3(a_position, 1.0);\n"
			+ "    gl_Position = vec4(p.xy, 0.0, p.z);\n"
			+ "}\n";

	/**
	 * Every covered fragment becomes (1, 1, 1, 1), so only which pixels the geometry covers
	 * carries meaning.
	 */
	private static final String FRAGMENT =
			"#ifdef GL_ES\nprecision mediump float;\n#endif\n"
			+ "void main() {\n"
			+ "    gl_FragColor = vec4(1.0);\n"
			+ "}\n";

	private int matrixLocation;
	private int positionLocation;

	public FlatShader() {
		super(VERTEX, FRAGMENT);
	}

	/**
	 * Both getters return 0 until the program has linked.
	 */
	@Override
	protected void onLinked() {
		matrixLocation = getUniformLocation("u_matrix");
		positionLocation = getAttribLocation("a_position");
	}

	public int getMatrixLocation() {
		return matrixLocation;
	}

	public int getPositionLocation() {
		return positionLocation;
	}
}
