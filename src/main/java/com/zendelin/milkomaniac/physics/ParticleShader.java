package com.zendelin.milkomaniac.physics;

import com.zendelin.sudo.ShaderProgram;

/**
 * Program for ParticleBatch: one textured quad per particle, placed by a view matrix (the
 * renderer's transform) and a projection matrix, tinted with one colour for the whole draw. The
 * per-vertex particle value is the particle's weight from the particle system: lone particles
 * (weight near 0) are drawn at half strength, particles inside the liquid at full strength.
 */
public class ParticleShader extends ShaderProgram {

    private static final String VERTEX_SOURCE =
            "uniform mat3 u_view;\n" +
            "uniform mat3 u_projection;\n" +
            "attribute vec2 a_position;\n" +
            "attribute vec2 a_texCoord;\n" +
            "attribute float a_particle;\n" +
            "varying vec2 v_texCoord;\n" +
            "varying float v_particle;\n" +
            "void main() {\n" +
            "    v_texCoord = a_texCoord;\n" +
            "    v_particle = a_particle;\n" +
            "    vec3 p = u_projection * (u_view * vec3(a_position, 1.0));\n" +
            "    gl_Position = vec4(p.xy, 0.0, 1.0);\n" +
            "}\n";

    private static final String FRAGMENT_HEADER =
            "#ifdef GL_ES\n" +
            "precision mediump float;\n" +
            "#endif\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform vec4 u_color;\n" +
            "varying vec2 v_texCoord;\n" +
            "varying float v_particle;\n" +
            "void main() {\n" +
            "    float alpha = texture2D(u_texture, v_texCoord).a * u_color.a * clamp(v_particle, 0.5, 1.0);\n";

    // With premultiplied blending the colour carries its alpha; otherwise the blend applies it.
    private static final String FRAGMENT_PREMULTIPLIED = FRAGMENT_HEADER +
            "    gl_FragColor = vec4(u_color.rgb * alpha, alpha);\n" +
            "}\n";

    /**
     * rgb stays unscaled here, so the blend has to apply alpha.
     */
    private static final String FRAGMENT_STRAIGHT = FRAGMENT_HEADER +
            "    gl_FragColor = vec4(u_color.rgb, alpha);\n" +
            "}\n";

    private int viewMatrixLocation;
    private int projectionLocation;
    private int textureLocation;
    private int colorLocation;
    private int texCoordLocation;
    private int particleAttributeLocation;
    private int positionLocation;

    private ParticleShader(String fragmentSource) {
        super(VERTEX_SOURCE, fragmentSource);
    }

    /**
     * The choice must match the blend mode used when drawing, or particle edges come out too dark
     * or too bright.
     */
    public static ParticleShader create(boolean premultiplied) {
        return new ParticleShader(premultiplied ? FRAGMENT_PREMULTIPLIED : FRAGMENT_STRAIGHT);
    }

    @Override
    protected void onLinked() {
        // Looked up after linking, since locations exist only in a linked program.
        viewMatrixLocation = getUniformLocation("u_view");
        projectionLocation = getUniformLocation("u_projection");
        textureLocation = getUniformLocation("u_texture");
        colorLocation = getUniformLocation("u_color");
        texCoordLocation = getAttribLocation("a_texCoord");
        particleAttributeLocation = getAttribLocation("a_particle");
        positionLocation = getAttribLocation("a_position");
    }

    public int getViewMatrixLocation() { return viewMatrixLocation; }
    public int getProjectionLocation() { return projectionLocation; }
    public int getTextureLocation() { return textureLocation; }
    public int getColorLocation() { return colorLocation; }
    public int getTexCoordLocation() { return texCoordLocation; }
    public int getParticleAttributeLocation() { return particleAttributeLocation; }
    public int getPositionLocation() { return positionLocation; }
}
