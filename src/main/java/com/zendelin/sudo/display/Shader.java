/*
 * Builds the textured, vertex-coloured program in one of two flavours chosen at creation. create
 * rewrites the fragment source so the vertex colour is premultiplied or not, and the private
 * constructor passes both sources to ShaderProgram. onLinked then caches the locations that the
 * package-private getters expose. A caller sets u_matrix and u_texture at their locations and
 * feeds positions, colours and texture coordinates to the three attribute locations.
 */
package com.zendelin.sudo.display;

import com.zendelin.sudo.ShaderProgram;

/**
 * Program of QuadBatch: textured, vertex-coloured triangles in world coordinates, projected by a
 * 3x3 matrix.
 */
class Shader extends ShaderProgram {
    /**
     * w is taken from p.z, which is 1 for an affine matrix with bottom row 0,0,1.
     */
    private static final String VERTEX =
            "uniform mat3 u_matrix;\n"
            + "attribute vec2 a_position;\n"
            + "attribute vec2 a_texCoord;\n"
            + "attribute vec4 a_color;\n"
            + "varying vec2 v_texCoord;\n"
            + "varying vec4 v_color;\n"
            + "void main() {\n"
            + "    v_texCoord = a_texCoord;\n"
            + "    v_color = a_color;\n"
            + "    vec3 p = u_matrix * vec3(a_position, 1.0);\n"
            + "    gl_Position = vec4(p.xy, 0.0, p.z);\n"
            + "}\n";

    /**
     * COLOR is not valid GLSL, so this source compiles only after create substitutes it.
     */
    private static final String FRAGMENT =
            "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "uniform sampler2D u_texture;\n"
            + "varying vec2 v_texCoord;\n"
            + "varying vec4 v_color;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(u_texture, v_texCoord) * COLOR;\n"
            + "}\n";

    private int matrixLocation;
    private int textureLocation;
    private int vertexLocation;
    private int colorLocation;
    private int texCoordLocation;

    private Shader(String fragment) {
        super(VERTEX, fragment);
    }

    /**
     * Premultiplied textures take the vertex colour with its rgb multiplied by its alpha.
     */
    static Shader create(boolean premultiplied) {
        // Premultiplying the tint matches premultiplied texels. v_color (1, 1, 1, 0.5) becomes
        // (0.5, 0.5, 0.5, 0.5), which fades all four channels of a texel alike.
        return new Shader(FRAGMENT.replace("COLOR", premultiplied ? "vec4(v_color.rgb * v_color.a, v_color.a)" : "v_color"));
    }

    /**
     * Until this runs after linking, every getter returns 0.
     */
    @Override
    protected void onLinked() {
        matrixLocation = getUniformLocation("u_matrix");
        textureLocation = getUniformLocation("u_texture");
        vertexLocation = getAttribLocation("a_position");
        colorLocation = getAttribLocation("a_color");
        texCoordLocation = getAttribLocation("a_texCoord");
    }

    int getMatrixLocation() {
        return matrixLocation;
    }

    int getTextureLocation() {
        return textureLocation;
    }

    int getVertexLocation() {
        return vertexLocation;
    }

    int getColorLocation() {
        return colorLocation;
    }

    int getTexCoordLocation() {
        return texCoordLocation;
    }
}
