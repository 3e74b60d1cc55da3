/*
 * Batches textured, tinted sprite quads and draws them with one indexed GL call per flush. draw
 * takes a TextureSprite and first flushes when the batch is full or the texture changes. It then
 * adds six indices through Buffers.addQuad and lets the sprite write its colours, corners and
 * texture coordinates into the Buffers arrays. flush copies those arrays into the GL buffers,
 * binds the shader, matrix, texture and attributes, draws and resets. The matrix from setMatrix
 * serves every draw until it is set again.
 */
package com.zendelin.milkomaniac.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.oblara.engine.core.util.MatrixConverter;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.ClassProvider;
import com.zendelin.sudo.display.Renderer;
import com.zendelin.sudo.gl.MeshUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class QuadBatch implements Renderer {

    private static short[] QUAD_INDICES = MeshUtils.QUAD_INDICES;

    /**
     * Buffers are sized for twice this many quads; draw flushes before the 2500th sprite, so one
     * batch holds at most 2499.
     */
    private static final int MAX_SPRITES = 2500;

    /**
     * Counts triangles, two per sprite; draw compares it with MAX_SPRITES * 2.
     */
    private int quadCount = 0;

    private Buffers buffers;
    private QuadShader shader;

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer colorBuffer;

    private ShortBuffer indexBuffer;

    private FloatBuffer matrixBuffer;

    private Matrix4 projection;
    private Matrix3 tempMatrix = new Matrix3();

    public QuadBatch() {
        shader = QuadShader.create(Sudo.isPremultiplied());
        Sudo.addResource(shader);

        // Refilled on every flush from the indices that Buffers.addQuad writes per sprite.
        indexBuffer = MeshUtils.allocateBuffer(MAX_SPRITES * 6 * 2).asShortBuffer();
        ((Buffer) indexBuffer).position(0);

        matrixBuffer = MeshUtils.allocateBuffer(9 * 4).asFloatBuffer();

        final int QUAD_COUNT = MAX_SPRITES * 2;

        vertexBuffer = MeshUtils.allocateBuffer(QUAD_COUNT * 4 * 6).asFloatBuffer();
        texCoordBuffer = MeshUtils.allocateBuffer(QUAD_COUNT * 4 * 6).asFloatBuffer();
        colorBuffer = MeshUtils.allocateBuffer(QUAD_COUNT * 4 * 12).asFloatBuffer();

        // Buffers gets staging arrays that match each GL buffer's capacity.
        buffers = new Buffers(indexBuffer, vertexBuffer, colorBuffer, texCoordBuffer, MAX_SPRITES * 2);
    }

    /**
     * Zeroes the staging counts and drops the texture, so the next draw starts a fresh batch.
     */
    public void reset() {
        quadCount = 0;
        ((Buffer) vertexBuffer).position(0);
        ((Buffer) colorBuffer).position(0);
        ((Buffer) indexBuffer).position(0);
        buffers.clear();
    }

    @Override
    public void flush() {
        if (quadCount > 0) {
            render();
            reset();
        }
    }

    public void render() {
        // Uses whatever GL20 instance Gdx.gl20 holds; render must run on the thread owning that
        // context.
        final GL20 gl = Gdx.gl20;

        uploadBuffers();

        QuadShader quadShader = shader;
        gl.glUseProgram(quadShader.getHandle());

        ((Buffer) matrixBuffer).position(0);
        gl.glUniformMatrix3fv(quadShader.getMatrixLocation(), 1, false, matrixBuffer);

        gl.glActiveTexture(GL20.GL_TEXTURE0);
        // buffers.texture is null unless a draw has happened since the last reset.
        gl.glBindTexture(GL20.GL_TEXTURE_2D, buffers.texture.getTextureObjectHandle());
        gl.glUniform1i(quadShader.getTextureLocation(), 0);

        int texLocation = quadShader.getTexCoordLocation();

        gl.glEnableVertexAttribArray(texLocation);
        gl.glVertexAttribPointer(texLocation, 2, GL20.GL_FLOAT, false, 0, texCoordBuffer);

        gl.glEnableVertexAttribArray(quadShader.getPositionLocation());
        gl.glVertexAttribPointer(quadShader.getPositionLocation(), 2, GL20.GL_FLOAT, false, 0, vertexBuffer);

        gl.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
        // With the element buffer unbound, indices come from indexBuffer, whose limit is the index
        // count set by uploadBuffers.
        gl.glDrawElements(GL20.GL_TRIANGLES, indexBuffer.limit(), GL20.GL_UNSIGNED_SHORT, indexBuffer);
        gl.glDisableVertexAttribArray(texLocation);
        gl.glDisableVertexAttribArray(quadShader.getPositionLocation());
    }

    /**
     * Copies each staging array up to its count and flips it, so each limit equals what was
     * written; three sprites give 24 vertex floats, 48 colour floats, 24 texture floats and 18
     * indices.
     */
    private void uploadBuffers() {
        ((Buffer) vertexBuffer).clear();
        vertexBuffer.put(buffers.vertexArray, 0, buffers.vertexCount);
        ((Buffer) vertexBuffer).flip();
        ((Buffer) texCoordBuffer).clear();
        texCoordBuffer.put(buffers.texCoordArray, 0, buffers.texCoordCount);
        ((Buffer) texCoordBuffer).flip();
        ((Buffer) colorBuffer).clear();
        colorBuffer.put(buffers.colorArray, 0, buffers.colorCount);
        ((Buffer) colorBuffer).flip();
        ((Buffer) indexBuffer).clear();
        indexBuffer.put(buffers.indexArray, 0, buffers.indexCount);
        ((Buffer) indexBuffer).flip();
    }

    /**
     * Stores the 3x3 form of the matrix in matrixBuffer for the next render; reset does not clear
     * it.
     */
    @Override
    public void setMatrix(Matrix4 matrix) {
        projection = matrix;
        MatrixConverter.toMatrix3(projection, tempMatrix);
        float[] mat = tempMatrix.getValues();
        ((Buffer) matrixBuffer).position(0);
        matrixBuffer.put(mat);
        ((Buffer) matrixBuffer).flip();
    }

    @Override
    public void draw(ClassProvider provider) {
        TextureSprite source = (TextureSprite) provider;
        // Sprite n arrives with quadCount 2(n-1); for n = 2500 that is 4998 + 2 >= 5000, so the
        // batch is drawn first.
        if (quadCount + 2 >= MAX_SPRITES * 2) {
            flush();
        } else if (buffers.texture != source.region.getTexture() && buffers.texture != null){
            // A different texture ends the batch, because render binds one texture; a null texture
            // means the batch is empty and needs no flush.
            flush();
        }
        // addQuad must run before writeTo, since it takes the base vertex from vertexCount before
        // writeTo advances it.
        buffers.addQuad();
        source.writeTo(buffers);
        quadCount += 2;
    }

    public static class Buffers {
        private final short[] indexArray;
        public final float[] vertexArray;
        public float[] colorArray;
        public final float[] texCoordArray;

        public final ShortBuffer indices;

        public final FloatBuffer vertices;

        public final FloatBuffer colors;

        public final int maxSprites;

        public Texture texture;

        public int vertexCount = 0;
        public int texCoordCount = 0;
        public int colorCount = 0;
        /**
         * Number of shorts written to indexArray, six per sprite.
         */
        private int indexCount;

        public Buffers(ShortBuffer indices, FloatBuffer vertices, FloatBuffer colors,
                       FloatBuffer texCoords, int maxSprites) {
            this.indices = indices;
            this.vertices = vertices;
            this.colors = colors;
            this.maxSprites = maxSprites;

            indexArray = new short[indices.capacity()];
            vertexArray = new float[vertices.capacity()];
            colorArray = new float[colors.capacity()];
            texCoordArray = new float[texCoords.capacity()];
        }

        public void addQuad() {
            // Two position floats per vertex, so this is the first vertex of the new quad.
            int index = vertexCount / 2;
            for (int i = 0; i < 6; i++) {
                // After three sprites vertexCount is 24, so the fourth quad's indices are the
                // pattern plus 12.
                indexArray[indexCount++] = (short) (QUAD_INDICES[i] + index);
            }
        }

        public void clear() {
            vertexCount = 0;
            texCoordCount = 0;
            colorCount = 0;
            indexCount = 0;
            texture = null;
        }
    }
}
