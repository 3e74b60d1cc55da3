/*
 * Draws one flat-shaded quad per call with FlatShader: drawQuad copies an actor's four bound
 * corners into a vertex buffer and immediately issues the draw, so nothing accumulates between
 * calls. setProjection turns the projection into the 3x3 matrix uniform used by each draw.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.oblara.engine.core.util.MatrixConverter;
import com.oblara.engine.shader.FlatShader;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.gl.MeshUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class RectBatch {

    private FloatBuffer vertexBuffer;
    private FloatBuffer matrixBuffer;
    private ShortBuffer indexBuffer;

    /**
     * Vertices are stored in corner order 1, 3, 2, 4, so these two triangles cover corners 1-3-4
     * and 1-4-2.
     */
    private static final short[] quadIndices = {
            0, 1, 3, 0, 3, 2,
    };

    private float[] corners;

    private Matrix4 transform;
    private Matrix3 matrix3;
    private FlatShader shader;

    public RectBatch() {

        transform = new Matrix4();
        matrix3 = new Matrix3();
        matrixBuffer = MeshUtils.allocateBuffer(36).asFloatBuffer();
        indexBuffer = MeshUtils.allocateBuffer(12).asShortBuffer();

        ((Buffer) indexBuffer).position(0);
        indexBuffer.put(quadIndices);

        matrixBuffer = MeshUtils.allocateBuffer(36).asFloatBuffer();
        corners = new float[8];
        vertexBuffer = MeshUtils.allocateBuffer(32).asFloatBuffer();

        shader = new FlatShader();
        Sudo.addResource(shader);
    }

    /**
     * Corners are written in the order 1, 3, 2, 4 that quadIndices expects, and the quad is drawn
     * at once through flush.
     */
    public void drawQuad(Actor actor, Rectangle rectangle) {

        corners[0] = actor.bounds.corner1X;
        corners[1] = actor.bounds.corner1Y;
        corners[2] = actor.bounds.corner3X;
        corners[3] = actor.bounds.corner3Y;

        corners[4] = actor.bounds.corner2X;
        corners[5] = actor.bounds.corner2Y;
        corners[6] = actor.bounds.corner4X;
        corners[7] = actor.bounds.corner4Y;

        ((Buffer) vertexBuffer).clear();
        vertexBuffer.put(corners, 0, 8);
        ((Buffer) vertexBuffer).flip();

        flush();

    }

    /**
     * transform keeps a copy of the projection, while the shader uses the 3x3 reduction placed in
     * matrixBuffer.
     */
    public void setProjection(Matrix4 projection) {
        transform.set(projection);
        MatrixConverter.toMatrix3(projection, matrix3);

        float[] matrixValues = matrix3.getValues();
        ((Buffer) matrixBuffer).position(0);
        matrixBuffer.put(matrixValues);
        ((Buffer) matrixBuffer).flip();
    }

    /**
     * The constructor's put left the index buffer at position 6, so the position is reset to 0 and
     * the limit set to 6 before every draw to read the six indices from the start.
     */
    public void flush() {

        GL20 gl = Gdx.gl20;

        ((Buffer) indexBuffer).position(0);
        ((Buffer) indexBuffer).limit(6);

        gl.glUseProgram(shader.getHandle());

        ((Buffer) matrixBuffer).position(0);
        gl.glUniformMatrix3fv(shader.getMatrixLocation(), 1, false, matrixBuffer);
        int positionLocation = shader.getPositionLocation();
        gl.glEnableVertexAttribArray(positionLocation);
        gl.glVertexAttribPointer(positionLocation, 2, GL20.GL_FLOAT, false, 0, vertexBuffer);
        // Unbinding the element array buffer makes glDrawElements read indices from the
        // client-side indexBuffer.
        gl.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
        gl.glDrawElements(GL20.GL_TRIANGLES, 6, GL20.GL_UNSIGNED_SHORT, indexBuffer);

        gl.glDisableVertexAttribArray(positionLocation);
    }
}
