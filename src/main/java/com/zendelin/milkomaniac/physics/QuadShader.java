package com.zendelin.milkomaniac.physics;

import com.zendelin.sudo.ShaderProgram;

/**
 * Program for QuadBatch: textured quads with a 2D position and a texture coordinate per vertex,
 * transformed by one 3x3 matrix. QuadBatch binds no colour attribute, so the texel is drawn as it
 * is; with premultiplied blending the texture is expected to be premultiplied already.
 */
public class QuadShader extends ShaderProgram {

    /**
     * w is fixed at 1.0, so only the first two rows of u_matrix reach the output and its third row
     * has no effect.
     */
    private static final String VERTEX_SOURCE =
            "uniform mat3 u_matrix;\n" +
            "attribute vec2 a_position;\n" +
            "attribute vec2 a_texCoord;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    v_texCoord = a_texCoord;\n" +
            "    vec3 p = u_matrix * vec3(a_position, 1.0);\n" +
            "    gl_Position = vec4(p.xy, 0.0, 1.0);\n" +
            "}\n";

    /**
     * The texel is output unchanged. The mediump line applies only on GL ES, where fragment
     * shaders have no default float precision.
     */
    private static final String FRAGMENT_SOURCE =
            "#ifdef GL_ES\n" +
            "precision mediump float;\n" +
            "#endif\n" +
            "uniform sampler2D u_texture;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(u_texture, v_texCoord);\n" +
            "}\n";

    private int matrixLocation;
    private int textureLocation;
    private int texCoordLocation;
    private int positionLocation;

    private QuadShader() {
        super(VERTEX_SOURCE, FRAGMENT_SOURCE);
    }

    public static QuadShader create(boolean premultiplied) {
        return new QuadShader();
    }

    /**
     * Runs after linking; until then every location field holds 0.
     */
    @Override
    protected void onLinked() {
        matrixLocation = getUniformLocation("u_matrix");
        textureLocation = getUniformLocation("u_texture");
        texCoordLocation = getAttribLocation("a_texCoord");
        positionLocation = getAttribLocation("a_position");
    }

    public int getMatrixLocation() { return matrixLocation; }
    public int getTextureLocation() { return textureLocation; }
    public int getTexCoordLocation() { return texCoordLocation; }
    public int getPositionLocation() { return positionLocation; }
}
