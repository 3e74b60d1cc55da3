/*
 * Batches liquid particles into textured quads and draws them with one indexed GL call per flush.
 * draw takes a LiquidRenderer and sets the view matrix from its transform. It then appends four
 * corner positions and four colour floats per particle, first for each layer's particle groups and
 * then for the visible particles. Nothing is drawn until flush, which uploads the arrays to the GL
 * buffers, binds shader, matrices, texture and attributes, draws, and resets the write state.
 * setMatrix must fill the projection before the first render, and one texture, one colour uniform
 * and one texture-coordinate buffer serve the whole batch.
 */
package com.zendelin.milkomaniac.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.MatrixConverter;
import com.oblara.engine.physics.BodyViewSync;
import com.zendelin.sudo.DebugLog;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.ClassProvider;
import com.zendelin.sudo.display.Renderer;
import com.zendelin.sudo.display.Transform2D;
import com.zendelin.sudo.gl.MeshUtils;

import galsanix.libgdx.liquidfun.ParticleGroup;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;

public class ParticleBatch implements Renderer {
    /**
     * Index pattern for one quad; the constructor offsets it by four vertices per quad.
     */
    private static short[] QUAD_INDICES = MeshUtils.QUAD_INDICES;

    /**
     * Sets the size of every buffer allocated in the constructor; no buffer grows after that.
     */
    private static final int MAX_FLUID_PARTICLES = 8000;

    /**
     * Counts triangles, two per particle; uploadBuffers multiplies it by three to get the index
     * count, and flush draws only when it is above zero.
     */
    private int quadCount = 0;

    /**
     * Colour uniform for the draw; drawParticleGroup overwrites it per layer, so render uses
     * whichever layer set it last.
     */
    private Color particleColor = Color.DEFAULT_PARTICLE_COLOR;

    private Buffers buffers;
    private ParticleShader shader;

    /**
     * Texture-coordinate buffers already built, one per region, filled by getTexCoords on first
     * use of that region.
     */
    private HashMap<TextureRegion, FloatBuffer> regionTexCoords = new HashMap<TextureRegion, FloatBuffer>();

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer particleColorBuffer;

    /**
     * Scratch array for building a cached texture-coordinate buffer; its contents are overwritten
     * on each cache miss.
     */
    private float[] texCoordArray;
    /**
     * One float per vertex, four per particle, written at buffers.vertexCount.
     */
    private float[] particleColorArray;

    private ShortBuffer indexBuffer;

    /**
     * 3x3 view matrix from the renderer's transform, written by setTransform.
     */
    private FloatBuffer viewBuffer;
    /**
     * 3x3 projection from setMatrix; reset leaves it alone, so it stays valid across flushes.
     */
    private FloatBuffer projectionBuffer;

    private Matrix4 projection;
    private Matrix3 tempMatrix = new Matrix3();

    public ParticleBatch() {
        // The shader variant depends on whether Sudo uses premultiplied alpha, and the shader is
        // handed to Sudo.addResource.
        shader = ParticleShader.create(Sudo.isPremultiplied());
        Sudo.addResource(shader);

        indexBuffer = MeshUtils.allocateBuffer(MAX_FLUID_PARTICLES * 6).asShortBuffer();
        ((Buffer) indexBuffer).position(0);
        ((Buffer) indexBuffer).position(0);
        // Indices are filled once for every quad; drawing only moves the limit.
        for (int i = 0; i < MAX_FLUID_PARTICLES / 2; i++) {
            for (int j = 0; j < QUAD_INDICES.length; j++) {
                // Quad i uses vertices 4i to 4i+3, so quad 2 adds 8 to every entry of the pattern.
                indexBuffer.put((short) (QUAD_INDICES[j] + i * 4));
            }
        }

        viewBuffer = MeshUtils.allocateBuffer(9 * 4).asFloatBuffer();
        projectionBuffer = MeshUtils.allocateBuffer(9 * 4).asFloatBuffer();

        // Each particle writes eight floats here, two per corner, by way of Buffers.positionArray.
        vertexBuffer = MeshUtils.allocateBuffer(MAX_FLUID_PARTICLES * 4 * 6).asFloatBuffer();
        texCoordBuffer = MeshUtils.allocateBuffer(MAX_FLUID_PARTICLES * 4 * 6).asFloatBuffer();
        // Same length as the buffer, so a cache miss can fill a whole buffer with one put.
        texCoordArray = new float[texCoordBuffer.capacity()];

        particleColorBuffer = MeshUtils.allocateBuffer(MAX_FLUID_PARTICLES * 4 * 3).asFloatBuffer();
        particleColorArray = new float[particleColorBuffer.capacity()];
        // Buffers sizes positionArray from vertexBuffer's capacity and carries the write offsets
        // that the draw methods advance.
        buffers = new Buffers(vertexBuffer, texCoordBuffer, MAX_FLUID_PARTICLES);
    }

    /**
     * Rewinds the buffers, zeroes every write offset and sets the Buffers texture to null;
     * texCoordBuffer keeps pointing at the last cached region buffer.
     */
    public void reset() {
        quadCount = 0;
        ((Buffer) vertexBuffer).position(0);
        ((Buffer) indexBuffer).position(0);
        ((Buffer) texCoordBuffer).position(0);
        buffers.clear();
    }

    @Override
    public void flush() {
        // An empty batch is skipped, which also keeps render from binding the null texture left by
        // reset.
        if (quadCount > 0) {
            render();
            reset();
        }
    }

    /**
     * Needs at least one draw since the last reset, because it binds buffers.texture; flush checks
     * quadCount before calling it.
     */
    public void render() {
        final GL20 gl = Gdx.gl20;

        // Must come first: it sets the limits that the draw count and attribute reads below depend
        // on.
        uploadBuffers();

        ParticleShader particleShader = shader;
        gl.glUseProgram(particleShader.getHandle());

        ((Buffer) viewBuffer).position(0);
        // GL reads the uniform from the buffer's current position, so the buffer is rewound before
        // each upload.
        gl.glUniformMatrix3fv(particleShader.getViewMatrixLocation(), 1, false, viewBuffer);

        ((Buffer) projectionBuffer).position(0);
        gl.glUniformMatrix3fv(particleShader.getProjectionLocation(), 1, false, projectionBuffer);

        gl.glActiveTexture(GL20.GL_TEXTURE0);
        gl.glBindTexture(GL20.GL_TEXTURE_2D, buffers.texture.getTextureObjectHandle());
        gl.glUniform1i(particleShader.getTextureLocation(), 0);

        int texLocation = particleShader.getTexCoordLocation();
        gl.glEnableVertexAttribArray(texLocation);
        gl.glVertexAttribPointer(texLocation, 2, GL20.GL_FLOAT, false, 0, texCoordBuffer);

        gl.glUniform4f(particleShader.getColorLocation(), particleColor.r, particleColor.g, particleColor.b, particleColor.a);

        int particleLocation = particleShader.getParticleAttributeLocation();
        gl.glEnableVertexAttribArray(particleLocation);
        // One float per vertex from particleColorBuffer: each particle's colour value repeated on
        // its four corners.
        gl.glVertexAttribPointer(particleLocation, 1, GL20.GL_FLOAT, false, 0, particleColorBuffer);

        gl.glEnableVertexAttribArray(particleShader.getPositionLocation());
        gl.glVertexAttribPointer(particleShader.getPositionLocation(), 2, GL20.GL_FLOAT, false, 0, vertexBuffer);

        // With no element buffer bound, glDrawElements takes its indices from indexBuffer in
        // client memory.
        gl.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
        // The count is indexBuffer.limit(), which is quadCount times three, so only the indices
        // for this batch's particles are drawn.
        gl.glDrawElements(GL20.GL_TRIANGLES, indexBuffer.limit(), GL20.GL_UNSIGNED_SHORT, indexBuffer);
        gl.glDisableVertexAttribArray(texLocation);
        gl.glDisableVertexAttribArray(particleLocation);
        gl.glDisableVertexAttribArray(particleShader.getPositionLocation());
        Sudo.applyBlend();
    }

    /**
     * Copies the written part of each array into its GL buffer and sets the limits; with 10
     * particles, quadIndex is 80, vertexCount 40 and quadCount 20, so 60 indices are drawn.
     */
    private void uploadBuffers() {
        ((Buffer) vertexBuffer).clear();
        vertexBuffer.put(buffers.positionArray, 0, buffers.quadIndex);
        ((Buffer) vertexBuffer).flip();
        ((Buffer) texCoordBuffer).position(0);
        ((Buffer) texCoordBuffer).limit(quadCount * 6);
        ((Buffer) indexBuffer).position(0);
        ((Buffer) indexBuffer).limit(quadCount * 3);
        ((Buffer) particleColorBuffer).clear();
        particleColorBuffer.put(particleColorArray, 0, buffers.vertexCount);
        ((Buffer) particleColorBuffer).flip();
    }

    /**
     * Keeps the 4x4 projection and stores its 3x3 form in projectionBuffer for the next render.
     */
    @Override
    public void setMatrix(Matrix4 matrix) {
        projection = matrix;
        MatrixConverter.toMatrix3(projection, tempMatrix);
        float[] mat = tempMatrix.getValues();
        ((Buffer) projectionBuffer).position(0);
        projectionBuffer.put(mat);
        ((Buffer) projectionBuffer).flip();
    }

    // Every particle quad uses the same texture coordinates, so one full buffer is cached per region.
    private FloatBuffer getTexCoords(TextureRegion region) {
        FloatBuffer buffer = regionTexCoords.get(region);
        // On a cache miss, texCoordArray is filled with the same eight values for every quad and
        // copied into a new buffer, which is then stored under the region.
        if (buffer == null) {
            DebugLog.info("Created cached texture coords buffer!!!");
            buffer = MeshUtils.allocateBuffer(MAX_FLUID_PARTICLES * 4 * 6).asFloatBuffer();
            ((Buffer) buffer).position(0);
            float[] array = texCoordArray;
            float left = region.getU();
            float bottom = region.getV();
            float right = region.getV2();
            float top = region.getU2();
            // The array length is a multiple of eight, so each pass writes one whole quad and
            // never runs past the end.
            for (int i = 0; i < array.length; ) {
                array[i++] = left;
                array[i++] = bottom;
                array[i++] = left;
                array[i++] = right;
                array[i++] = top;

                array[i++] = bottom;

                array[i++] = top;
                array[i++] = right;
            }
            // The put leaves the position at the end; uploadBuffers rewinds it and sets the limit
            // before drawing.
            buffer.put(texCoordArray);
            regionTexCoords.put(region, buffer);
        }
        return buffer;
    }

    /**
     * Turns the renderer's transform into a 3x3 view matrix in viewBuffer; a new Matrix4 is
     * allocated on each call.
     */
    private void setTransform(Transform2D transform) {
        float[] mat = transform.toMatrix4();
        MatrixConverter.toMatrix3(new Matrix4(mat), tempMatrix);
        mat = tempMatrix.getValues();
        ((Buffer) viewBuffer).position(0);
        viewBuffer.put(mat);
        ((Buffer) viewBuffer).flip();
    }

    /**
     * Only appends to the batch; nothing reaches GL until flush. The provider must be a
     * LiquidRenderer or the cast throws, and the view matrix is set before any particle is
     * written.
     */
    @Override
    public void draw(ClassProvider provider) {
        LiquidRenderer source = (LiquidRenderer) provider;
        setTransform(source.getTransform());
        float[] position = source.getPositions();
        float[] color = source.getColors();
        for (int i = 0; i < source.getLayerCount(); i++) {
            ParticleLayer group = source.getLayer(i);
            drawParticleGroup(group, source, position, color);
        }
        drawSprites(source, source.getVisibleCount(), source.getVisiblePositions(), source.getVisibleColors());
    }

    /**
     * Appends the visible particles after the layers, using layer 0's texture and the renderer's
     * particle radius, so at least one layer must exist.
     */
    private void drawSprites(LiquidRenderer source, int numParticles, float[] position, float[] colors) {
        int positionOffset = 0;
        int colorOffset = 0;
        // Two floats per particle: 5 particles read position[0] to position[9] and colors[0] to
        // colors[4].
        int positionCount = numParticles * 2;
        int colorCount = numParticles;
        Buffers buffers = this.buffers;
        TextureRegion region = source.getLayer(0).getTexture();
        buffers.texture = region.getTexture();

        float particleSize = source.getParticleRadius();

        float[] data = buffers.positionArray;
        while (positionOffset < positionCount) {
            int index = buffers.quadIndex;

            float x = position[positionOffset++] * BodyViewSync.PIXELS_PER_METER;
            float y = position[positionOffset++] * BodyViewSync.PIXELS_PER_METER;

            // A particle at (100, 50) pixels with radius 4 gives corners (96, 46), (96, 54), (104,
            // 46) and (104, 54).
            float left = x - particleSize;
            float bottom = y - particleSize;
            float right = x + particleSize;
            float top = y + particleSize;

            // Corners are written left-bottom, left-top, right-bottom, right-top.
            data[index++] = left;
            data[index++] = bottom;
            data[index++] = left;
            data[index++] = top;
            data[index++] = right;
            data[index++] = bottom;
            data[index++] = right;
            data[index++] = top;

            // quadIndex is a float offset into positionArray, so it moves by eight per particle.
            buffers.quadIndex += 8;
        }

        // Each particle's colour float is repeated for its four vertices.
        data = particleColorArray;
        for (; colorOffset < colorCount; colorOffset++) {
            float colorFloat = colors[colorOffset];
            int index = buffers.vertexCount;

            data[index] = colorFloat;
            data[index + 1] = colorFloat;
            data[index + 2] = colorFloat;
            data[index + 3] = colorFloat;

            buffers.vertexCount += 4;
        }

        // Swaps in the cached buffer for this region; render uses only the last one set.
        texCoordBuffer = getTexCoords(region);
        // Two triangles per particle.
        quadCount += numParticles * 2;
    }

    /**
     * Appends every group of one layer and sets the batch texture and colour uniform from that
     * layer. Each ParticleGroup covers a contiguous run of the shared position and colour arrays.
     */
    private void drawParticleGroup(ParticleLayer group, LiquidRenderer source, float[] position, float[] colors) {
        Buffers buffers = this.buffers;

        int particleCount = group.getParticleCount();
        TextureRegion region = group.getTexture();
        buffers.texture = region.getTexture();

        particleColor = group.getColor();

        int numberOfGroups = group.getGroupCount();
        float particleSize = group.getParticleSize();
        for (int i = 0; i < numberOfGroups; i++) {
            ParticleGroup particleGroup = group.getGroup(i);
            // getBufferIndex() gives the group's first particle index and getParticleCount() its particle count.
            int positionOffset = particleGroup.getBufferIndex();
            int count = particleGroup.getParticleCount();

            int colorOffset = positionOffset;

            // With buffer index 10 and 5 particles, positions run from float 20 up to 30 and
            // colours from 10 up to 15.
            int positionCount = positionOffset * 2 + count * 2;
            int colorCount = colorOffset + count;
            // Positions hold two floats per particle.
            positionOffset *= 2;

            int index;

            float[] data = buffers.positionArray;
            while (positionOffset < positionCount) {
                index = buffers.quadIndex;

                float x = position[positionOffset++] * BodyViewSync.PIXELS_PER_METER;
                float y = position[positionOffset++] * BodyViewSync.PIXELS_PER_METER;

                float left = x - particleSize;
                float bottom = y - particleSize;
                float right = x + particleSize;
                float top = y + particleSize;

                data[index++] = left;
                data[index++] = bottom;
                data[index++] = left;
                data[index++] = top;
                data[index++] = right;
                data[index++] = bottom;
                data[index++] = right;
                data[index++] = top;

                buffers.quadIndex += 8;
            }

            data = particleColorArray;
            for (; colorOffset < colorCount; colorOffset++) {
                float colorFloat = colors[colorOffset];
                index = buffers.vertexCount;

                data[index] = colorFloat;
                data[index + 1] = colorFloat;
                data[index + 2] = colorFloat;
                data[index + 3] = colorFloat;

                buffers.vertexCount += 4;
            }
        }
        texCoordBuffer = getTexCoords(region);
        // The triangle total uses the layer's particle count, not the sum of the group counts.
        quadCount += particleCount * 2;
    }

    /**
     * Write state for the particle arrays.
     */
    public static class Buffers {
        /**
         * Staging copy of the vertex buffer, written by the draw methods and copied into
         * vertexBuffer in uploadBuffers.
         */
        public final float[] positionArray;

        public final FloatBuffer vertices;

        public final int maxQuads;

        public Texture texture;

        /**
         * Offset into particleColorArray, advanced by four per particle.
         */
        public int vertexCount = 0;
        public int texCoordCount = 0;
        private int colorCount = 0;
        public int quadIndex = 0;

        public Buffers(FloatBuffer vertices, FloatBuffer texCoords, int maxQuads) {
            this.vertices = vertices;
            this.maxQuads = maxQuads;

            this.positionArray = new float[vertices.capacity()];
        }

        /**
         * Also drops the texture, so the next draw must set it again.
         */
        public void clear() {
            quadIndex = 0;
            texCoordCount = 0;
            colorCount = 0;
            texture = null;
            vertexCount = 0;
        }
    }
}
