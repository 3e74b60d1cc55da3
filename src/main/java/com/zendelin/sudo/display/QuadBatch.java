/*
 * Collects textured, tinted triangles in plain arrays until a flush, then copies them into direct
 * buffers and draws them with one indexed GL call using a single texture and the shader made at
 * construction. Each draw method first checks that the new item fits under the 5000-triangle limit
 * and uses the queued texture, flushing when either check fails. It then appends indices before
 * letting the item fill positions, colours and texture coordinates. count tracks queued triangles,
 * and setProjection stores the 3x3 matrix given to the shader.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.oblara.engine.core.display.font.GlyphLayout;
import com.oblara.engine.core.util.MatrixConverter;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.gl.MeshUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class QuadBatch {

    private FloatBuffer positionBuffer;
    private FloatBuffer colorBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer matrixBuffer;
    private ShortBuffer indexBuffer;

    private BatchBuffers batchData;

    /**
     * Shared write target for the items being batched. The counts are float counts, not vertex
     * counts: per vertex there are 2 position floats, 2 texture floats and 4 colour floats.
     * positionCount / 2 is therefore the number of vertices already queued.
     */
    public static class BatchBuffers {

        public final ShortBuffer indexBuffer;
        public final FloatBuffer positionBuffer;

        public final FloatBuffer colorBuffer;
        public final int maxSprites;
        private final short[] indexArray;

        public final float[] positions;
        public final float[] texCoords;

        public float[] colors;


        /**
         * Float offset at which the next item writes its positions; the index helpers read it
         * before the item advances it.
         */
        public int positionCount = 0;

        public int texCoordCount = 0;
        public int colorCount = 0;
        public Texture texture;

        private int indexCount;

        public BatchBuffers(ShortBuffer indexBuffer, FloatBuffer positionBuffer, FloatBuffer colorBuffer, FloatBuffer texCoordBuffer, int maxSprites) {
            this.indexBuffer = indexBuffer;
            this.positionBuffer = positionBuffer;
            this.colorBuffer = colorBuffer;
            this.maxSprites = maxSprites;

            indexArray = new short[indexBuffer.capacity()];
            positions = new float[positionBuffer.capacity()];
            colors = new float[colorBuffer.capacity()];
            texCoords = new float[texCoordBuffer.capacity()];
        }

        /**
         * Indices are relative to the polygon, so each is shifted by the number of vertices
         * already added. With 40 position floats present, index 0 becomes 20.
         */
        public void addIndices(short[] indices) {
            int start = positionCount / 2;
            for(int i = 0; i < indices.length; i++) {
                indexArray[indexCount++] = (short)(indices[i] + start);
            }
        }

        /**
         * Six indices forming two triangles over the next four vertices, offset by the current
         * vertex count.
         */
        public void addQuadIndices() {
            int start = positionCount / 2;
            for(int i = 0; i < 6; i++) {
                indexArray[indexCount++] = (short)(quadIndices[i] + start);
            }
        }

        /**
         * Adds count quads, each four vertices past the previous one. With positionCount 16 (8
         * vertices) and count 2, the second quad gets QUAD_INDICES plus 12.
         */
        public void addSpriteIndices(int count) {
            int start = positionCount / 2;
            for(int i = 0; i < count; i++) {
                for(int x = 0; x < 6; x++) {
                    indexArray[indexCount++] = (short)(i * 4 + start + QuadBatch.quadIndices[x]);
                }
            }
        }



        /**
         * Only the counts and the texture are reset; the arrays keep old values, which are
         * overwritten as the next items fill them.
         */
        public void clear() {
            positionCount = 0;
            texCoordCount = 0;
            colorCount = 0;

            indexCount = 0;
            texture = null;
        }
    }

    private static short[] quadIndices = MeshUtils.QUAD_INDICES;

    /**
     * Each glyph slot is one quad, or two triangles, counted by glyph capacity rather than glyphs
     * shown. The text is rejected if it needs 5000 or more triangles on its own. For example, 2600
     * glyphs need 5200 triangles and throw, while 1000 glyphs with 4500 triangles already queued
     * cause a flush first.
     */
    public void drawText(GlyphLayout glyphLayout) {
        int glyphCount = glyphLayout.getGlyphCapacity();
        int spriteCount = glyphCount * 2;
        if(count + spriteCount >= 5000) {
            if(spriteCount >= 5000) {
                throw new IllegalStateException("Sprite batch size unable to accomodate, text too long: " + glyphLayout.toString());
            }

            flush();
        } else if(batchData.texture != glyphLayout.getTexture()) {
            if(batchData.texture != null) {
                flush();
            }
        }

        batchData.addSpriteIndices(glyphCount);
        glyphLayout.fillBatch(batchData);
        count += spriteCount;
    }

    private Matrix3 matrix3 = new Matrix3();

    private Matrix4 projection;
    private Shader shader;
    private int count = 0;

    /**
     * Registers the shader as a resource with Sudo. The index storage is sized for 5000 quads of
     * six indices each.
     */
    public QuadBatch() {
        shader = Shader.create(Sudo.isPremultiplied());
        Sudo.addResource(shader);

        int maxIndices = 5000 * 6;

        indexBuffer = MeshUtils.allocateBuffer(maxIndices).asShortBuffer();
        ((Buffer) indexBuffer).position(0);


        int matrixBufferSize = 3 * 3 * 4;

        matrixBuffer = MeshUtils.allocateBuffer(matrixBufferSize).asFloatBuffer();

        int sizeOfTexCoords = 120000;

        positionBuffer = MeshUtils.allocateBuffer(sizeOfTexCoords).asFloatBuffer();

        texCoordBuffer = MeshUtils.allocateBuffer(sizeOfTexCoords).asFloatBuffer();

        int sizeOfColors = 240000;
        colorBuffer = MeshUtils.allocateBuffer(sizeOfColors).asFloatBuffer();

        batchData = new BatchBuffers(
                indexBuffer,
                positionBuffer,
                colorBuffer,
                texCoordBuffer,
                5000);
    }

    /**
     * Runs after every successful flush and from BatchRenderer.reset, emptying the triangle count
     * and the array counts together.
     */
    public void reset() {
        count = 0;

        ((Buffer) positionBuffer).position(0);
        ((Buffer) colorBuffer).position(0);
        ((Buffer) indexBuffer).position(0);
        batchData.clear();
    }

    /**
     * A sprite is two triangles; with 4998 queued, 4998 + 2 reaches the limit and triggers a flush
     * before the sprite is added.
     */
    public void drawSprite(SpriteRenderable spriteRenderable) {
        //check for spacein buffers
        if(count + 2 >= 5000) {
            flush();
        } else if(batchData.texture != spriteRenderable.region.getTexture()) {
            if(batchData.texture != null)
                flush();
        }
        batchData.addQuadIndices();

        spriteRenderable.fillBatch(batchData);
        count = count + 2;
    }

    /**
     * Flushes when adding triCount would reach 5000 or the texture differs. The polygon writes its
     * own indices in fillBuffers, so none are added here.
     */
    public void drawPolygon(PolygonRenderable polygonRenderable) {
        int triCount = polygonRenderable.getTriangleCount();
        if(triCount + count >= 5000) {
            flush();
        } else if(batchData.texture != polygonRenderable.region.getTexture()) {
            if(batchData.texture != null)
                flush();
        }
        // fillBuffers adds the polygon's own indices.
        polygonRenderable.fillBuffers(batchData);
        count = count + triCount;
    }

    /**
     * A nine-patch is nine quads, which is 18 triangles; the actor fills them after their indices
     * are added.
     */
    public void drawGrid(NinePatchActor actor) {
        //check for spacein buffers
        if(count + 18 >= 5000) {
            flush();
        } else if(batchData.texture != actor.skin.region.getTexture()) {
            if(batchData.texture == null) {
            } else {
                flush();
            }
        }
        batchData.addSpriteIndices(9);

        actor.fill(batchData);
        count = count + 18;
    }

    /**
     * Draws and resets only when triangles are queued and a texture is set; otherwise the queued
     * state is left as it is.
     */
    public void flush() {
        if(count > 0 && batchData.texture != null) {
            renderBuffers();
            reset();
        }
    }



    /**
     * The order is: copy the arrays into direct buffers, bind the program, upload the matrix, bind
     * the texture to unit 0 and set the sampler to it, point the three attributes at client-side
     * buffers, draw, then disable the attributes again.
     */
    public void renderBuffers() {
        GL20 gl = Gdx.gl20;

        uploadBuffers();
        gl.glUseProgram(shader.getHandle());

        //now set shader mats

        ((Buffer) matrixBuffer).position(0);
        gl.glUniformMatrix3fv(shader.getMatrixLocation(), 1, false, matrixBuffer);
        gl.glActiveTexture(GL20.GL_TEXTURE0);
        gl.glBindTexture(GL20.GL_TEXTURE_2D, batchData.texture.getTextureObjectHandle());
        gl.glUniform1i(shader.getTextureLocation(), 0);
        int vertexAttribLocation = shader.getVertexLocation();
        gl.glEnableVertexAttribArray(vertexAttribLocation);
        gl.glVertexAttribPointer(vertexAttribLocation, 2, GL20.GL_FLOAT, false, 0, positionBuffer);
        int colorAttribLocation = shader.getColorLocation();
        gl.glEnableVertexAttribArray(colorAttribLocation);
        gl.glVertexAttribPointer(colorAttribLocation, 4, GL20.GL_FLOAT, false, 0, colorBuffer);
        gl.glEnableVertexAttribArray(shader.getTexCoordLocation());
        gl.glVertexAttribPointer(shader.getTexCoordLocation(), 2, GL20.GL_FLOAT, false, 0, texCoordBuffer);
        // With no element buffer bound, glDrawElements reads indices from the client-side
        // indexBuffer, whose limit after upload equals the index count.
        gl.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
        gl.glDrawElements(GL20.GL_TRIANGLES, indexBuffer.limit(), GL20.GL_UNSIGNED_SHORT, indexBuffer);

        gl.glDisableVertexAttribArray(vertexAttribLocation);
        gl.glDisableVertexAttribArray(colorAttribLocation);
        gl.glDisableVertexAttribArray(shader.getTexCoordLocation());
    }

    /**
     * Each buffer is cleared, filled with the used part of its array and flipped, leaving position
     * 0 and limit equal to the filled count.
     */
    private void uploadBuffers() {
        ((Buffer) positionBuffer).clear();
        positionBuffer.put(batchData.positions, 0, batchData.positionCount);
        ((Buffer) positionBuffer).flip();

        ((Buffer) texCoordBuffer).clear();
        texCoordBuffer.put(batchData.texCoords, 0, batchData.texCoordCount);
        ((Buffer) texCoordBuffer).flip();

        ((Buffer) colorBuffer).clear();
        colorBuffer.put(batchData.colors, 0, batchData.colorCount);
        ((Buffer) colorBuffer).flip();

        ((Buffer) indexBuffer).clear();
        indexBuffer.put(batchData.indexArray, 0, batchData.indexCount);
        ((Buffer) indexBuffer).flip();
    }

    /**
     * Reduces the 4x4 projection to 3x3 through MatrixConverter, then puts the nine values at the
     * start of matrixBuffer and flips it so renderBuffers uploads exactly those.
     */
    public void setProjection(Matrix4 projection) {
        this.projection = projection;

        MatrixConverter.toMatrix3(projection, matrix3);
        //and recopy the matrix
        float[] matrixValues = matrix3.getValues();
        ((Buffer) matrixBuffer).position(0);
        matrixBuffer.put(matrixValues);
        ((Buffer) matrixBuffer).flip();
    }
}
