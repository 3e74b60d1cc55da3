/*
 * Owns one shared set of native buffers and the two shape shader programs, created on first use
 * through getInstance. The constructor fills two four-entry index orders for one quad, an identity
 * matrix, and scratch buffers for positions, colours, texture coordinates and matrices. Each
 * scratch buffer is paired with a float array of the same capacity. setProjection then loads a 3x3
 * projection into projectionBuffer for later reads.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.graphics.ShapeProgram;
import com.oblara.engine.graphics.TexturedShapeProgram;
import com.zendelin.sudo.DebugLog;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.gl.MeshUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * RenderBuffers - Static instance buffer management
 */
public class RenderBuffers {
    private static RenderBuffers instance;

    public static RenderBuffers getInstance() {
        // Created on the first call and reused by every later call.
        if (instance == null) {
            instance = new RenderBuffers();
        }
        return instance;
    }

    /**
     * Corner order for one quad that visits 0, 1, 3, 2, swapping the last two; orderedIndices
     * keeps them in sequence.
     */
    private static short[] stripIndices = {0, 1, 3, 2};
    private static short[] orderedIndices = {0, 1, 2, 3};
    private ShortBuffer stripIndexBuffer;
    private ShortBuffer orderedIndexBuffer;
    private FloatBuffer projectionBuffer;
    private FloatBuffer identityBuffer;
    private FloatBuffer positions;
    private FloatBuffer colors;
    private FloatBuffer texCoords;
    private float[] matrixArray;
    private float[] positionArray;
    private float[] colorArray;
    private float[] texCoordArray;
    private FloatBuffer matrixBuffer;
    private int spriteCount = 0;
    private int vertexCount = 0;
    private int indexCount = 0;
    private int colorCount = 0;
    private int texCoordCount = 0;
    private Color fillColor = Color.DEFAULT_FILL;
    private Color borderColor = Color.DEFAULT_BORDER;
    private Matrix3 normalMatrix = new Matrix3().idt();
    private ShapeProgram shapeProgram;
    private TexturedShapeProgram texturedShapeProgram;

    public RenderBuffers() {
        stripIndexBuffer = MeshUtils.allocateBuffer(8).asShortBuffer();
        ((Buffer) stripIndexBuffer).position(0);
        // The outer loop runs once, so e * 4 adds nothing and the buffer holds the four indices as
        // listed.
        for (int e = 0; e < 1; e++) {
            for (int i = 0; i < stripIndices.length; i++) {
                stripIndexBuffer.put((short) (stripIndices[i] + e * 4));
            }
        }
        orderedIndexBuffer = MeshUtils.allocateBuffer(8).asShortBuffer();
        ((Buffer) orderedIndexBuffer).position(0);
        for (int e = 0; e < 1; e++) {
            for (int i = 0; i < orderedIndices.length; i++) {
                orderedIndexBuffer.put((short) (orderedIndices[i] + e * 4));
            }
        }

        projectionBuffer = MeshUtils.allocateBuffer(36).asFloatBuffer();
        identityBuffer = MeshUtils.allocateBuffer(36).asFloatBuffer();
        Matrix3 identityMatrix = new Matrix3().idt();
        identityBuffer.put(identityMatrix.getValues());

        DebugLog.info("cap: " + stripIndexBuffer.capacity() + " " + projectionBuffer.capacity());

        positions = MeshUtils.allocateBuffer(32).asFloatBuffer();
        colors = MeshUtils.allocateBuffer(32).asFloatBuffer();
        texCoords = MeshUtils.allocateBuffer(32).asFloatBuffer();
        // Each float array matches its buffer's capacity so one can be copied into the other in
        // full.
        positionArray = new float[positions.capacity()];
        colorArray = new float[colors.capacity()];
        texCoordArray = new float[texCoords.capacity()];
        matrixBuffer = MeshUtils.allocateBuffer(112).asFloatBuffer();
        matrixArray = new float[matrixBuffer.capacity()];

        shapeProgram = new ShapeProgram();
        texturedShapeProgram = new TexturedShapeProgram();

        Sudo.addResource(shapeProgram);
        Sudo.addResource(texturedShapeProgram);
    }

    public void setProjection(Matrix4 projection) {
        //Convert projection matrix to a Matrix3
        float[] v = projection.val;
        float[] m = new float[9];
        // Keeps the x, y and w rows and columns of the 4x4 matrix, dropping z, and stores them
        // column by column, so m[6] and m[7] take the translation from M03 and M13.
        m[0] = v[Matrix4.M00];
        m[3] = v[Matrix4.M01];
        m[6] = v[Matrix4.M03];

        m[1] = v[Matrix4.M10];
        m[4] = v[Matrix4.M11];
        m[7] = v[Matrix4.M13];

        m[2] = v[Matrix4.M30];
        m[5] = v[Matrix4.M31];
        m[8] = v[Matrix4.M33];
        ((Buffer) projectionBuffer).position(0);
        projectionBuffer.put(m);
        ((Buffer) projectionBuffer).position(0);
    }

    public interface Token {

    }

}
