/*
 * Draws textured geometry tinted per vertex. Positions are projected through u_projection, and the
 * colour and texture coordinates are passed on for interpolation. Each fragment is the sampled
 * texel times the vertex colour.
 */
package com.oblara.engine.graphics;

import com.zendelin.sudo.ShaderProgram;

/**
 * Textured, vertex-coloured program for the RenderBuffers geometry (2D positions, RGBA colours,
 * texture coordinates, 3x3 projection).
 */
public class TexturedShapeProgram extends ShaderProgram {
	private static final String VERTEX =
			"uniform mat3 u_projection;\n"
			+ "attribute vec2 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoord;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoord;\n"
			+ "void main() {\n"
			+ "    v_color = a_color;\n"
			+ "    v_texCoord = a_texCoord;\n"
			+ "    vec3 p = u_projection * vec3(a_position, 1.0);\n"
			+ "    gl_Position = vec4(p.xy, 0.0, p.z);\n"
			+ "}\n";

	/**
	 * The product is per channel: texel (1, 1, 1, 0.8) times colour (1, 0, 0, 0.5) gives (1, 0, 0,
	 * 0.4).
	 */
	private static final String FRAGMENT =
			"#ifdef GL_ES\nprecision mediump float;\n#endif\n"
			+ "uniform sampler2D u_texture;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoord;\n"
			+ "void main() {\n"
			+ "    gl_FragColor = texture2D(u_texture, v_texCoord) * v_color;\n"
			+ "}\n";

	public TexturedShapeProgram() {
		super(VERTEX, FRAGMENT);
	}
}
