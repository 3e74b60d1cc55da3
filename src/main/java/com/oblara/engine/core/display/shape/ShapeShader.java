/*
 * Builds the program that ShapeRenderer fills shapes with, and decides when it is created whether
 * the single colour uniform is premultiplied. The create method patches the fragment source and
 * the constructor hands both sources to ShaderProgram. onLinked then caches the four locations
 * that the package-private getters pass to the renderer.
 */
package com.oblara.engine.core.display.shape;

import com.zendelin.sudo.ShaderProgram;

/**
 * Program of ShapeRenderer: local positions moved by the actor's transform and the projection,
 * both 3x3, filled with one uniform colour.
 */
class ShapeShader extends ShaderProgram {
    /**
     * The homogeneous w comes from p.z, which is 1 for an affine 3x3 matrix with bottom row 0,0,1.
     */
    private static final String VERTEX =
            "uniform mat3 u_projection;\n"
            + "uniform mat3 u_transform;\n"
            + "attribute vec2 a_position;\n"
            + "void main() {\n"
            + "    vec3 p = u_projection * (u_transform * vec3(a_position, 1.0));\n"
            + "    gl_Position = vec4(p.xy, 0.0, p.z);\n"
            + "}\n";

    private static final String FRAGMENT =
            "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "uniform vec4 u_color;\n"
            + "void main() {\n"
            + "    gl_FragColor = COLOR;\n"
            + "}\n";

    private int projectionLocation;
    private int transformLocation;
    private int positionLocation;
    private int colorLocation;

    private ShapeShader(String fragment) {
        super(VERTEX, fragment);
    }

    static ShapeShader create(boolean premultiplied) {
        // COLOR is a placeholder replaced as text. With premultiplied output, u_color (1, 0.5, 0,
        // 0.5) is written as (0.5, 0.25, 0, 0.5).
        return new ShapeShader(FRAGMENT.replace("COLOR", premultiplied ? "vec4(u_color.rgb * u_color.a, u_color.a)" : "u_color"));
    }

    /**
     * Locations exist only after linking, so every getter returns 0 until this has run.
     */
    @Override
    protected void onLinked() {
        projectionLocation = getUniformLocation("u_projection");
        transformLocation = getUniformLocation("u_transform");
        positionLocation = getAttribLocation("a_position");
        colorLocation = getUniformLocation("u_color");
    }

    int getProjectionLocation() {
        return projectionLocation;
    }

    int getTransformLocation() {
        return transformLocation;
    }

    int getPositionLocation() {
        return positionLocation;
    }

    int getColorLocation() {
        return colorLocation;
    }
}
