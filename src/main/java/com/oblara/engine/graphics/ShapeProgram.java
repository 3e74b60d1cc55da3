/*
 * Draws untextured geometry with one colour per vertex. The vertex stage projects each 2D position
 * through u_projection and passes its colour on, and the fragment stage outputs the interpolated
 * colour unchanged.
 */
package com.oblara.engine.graphics;

import com.zendelin.sudo.ShaderProgram;

/**
 * Vertex-coloured, untextured program for the RenderBuffers geometry (2D positions, RGBA colours,
 * 3x3 projection).
 */
public class ShapeProgram extends ShaderProgram {
	/**
	 * w comes from p.z, which is 1 for an affine matrix with bottom row 0,0,1.
	 */
	private static final String VERTEX =
			"uniform mat3 u_projection;\n"
			+ "attribute vec2 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "varying vec4 v_color;\n"
			+ "void main() {\n"
			+ "    v_color = a_color;\n"
			+ "    vec3 p = u_projection * vec3(a_position, 1.0);\n"
			+ "    gl_Position = vec4(p.xy, 0.0, p.z);\n"
			+ "}\n";

	private static final String FRAGMENT =
			"#ifdef GL_ES\nprecision mediump float;\n#endif\n"
			+ "varying vec4 v_color;\n"
			+ "void main() {\n"
			+ "    gl_FragColor = v_color;\n"
			+ "}\n";

	public ShapeProgram() {
		super(VERTEX, FRAGMENT);
	}
}
