/*
 * An Actor that holds one quad per visible glyph in parallel arrays. BitmapFont constructs it with
 * the exact glyph count, calls addGlyph for each glyph in local coordinates, then calls
 * finishLayout, which sets the actor bounds and computes world positions. Afterwards
 * applyTransform recomputes positions only when the world transform changes. fillBatch copies
 * colors, positions and texture coordinates into a shared QuadBatch buffer.
 */
package com.oblara.engine.core.display.font;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.RectUtil;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.QuadBatch;
import com.zendelin.sudo.display.BatchRenderer;
import com.zendelin.sudo.display.Tint;
import com.zendelin.sudo.display.Transform2D;
import com.zendelin.sudo.gl.MeshUtils;

/**
 * Contains a dynamic layout of character quads for a particular piece of text,
 * using a specific font.
 */
public class GlyphLayout extends Actor {

    String text;

    private float[] positions;
    private float[] texCoords;
    private float[] colors;
    private short[] indices;
    private short glyphCount = 0;
    private Rectangle textBounds = new Rectangle();

    private int lastColor = 0;
    private Color tintColor = Color.DEFAULT;
    private int glyphCapacity = 0;

    private Transform2D lastTransform = new Transform2D();

    private float[] glyphBounds;

    private final BitmapFont font;

    @Override
    protected boolean hitLocal(float localX, float localY) {
        // Every local point is reported as a hit.
        return true;
    }

    /**
     * Sets the base color tint onto the text to be laid out.
     */
    public final void setTint(Color tint) {
        this.tintColor = tint;
    }

    public GlyphLayout(String text, int glyphCount, BitmapFont font) {
        this.text = text;
        this.font = font;

        allocate(glyphCount);
    }

    /**
     * Sizes every array for glyphCount quads: four vertices of two floats each for positions and
     * texture coordinates, four color floats per vertex, six indices and four bounds values per
     * glyph.
     */
    private void allocate(int glyphCount) {
        this.glyphCapacity = glyphCount;
        this.positions = new float[glyphCount * 4 * 2];
        this.texCoords = new float[glyphCount * 4 * 2];
        this.colors = new float[glyphCount * 4 * 4];
        this.indices = new short[glyphCount * 6];
        this.glyphCount = 0;

        // local glyph bounds, four values per glyph
        this.glyphBounds = new float[4 * glyphCount];
        this.textBounds.set(0, 0, 0, 0);

        final short[] quadIndices = MeshUtils.QUAD_INDICES;
        int i = 0;
        int index = 0;
        int indexLen = quadIndices.length;

        // Each quad repeats QUAD_INDICES shifted by i * 4, so glyph i refers to its own vertices
        // 4i..4i+3. As shorts, vertex numbers above 32767, reached from the 8193rd glyph on, wrap
        // negative.
        for (i = 0; i < glyphCount; i++) {
            for (int j = 0; j < indexLen; j++) {
                indices[index++] = (short) (quadIndices[j] + i * 4);
            }
        }
    }

    final void addGlyph(int x, int y, FontGlyph g) {
        // Writes slot glyphCount without a capacity check, so callers must add no more glyphs than
        // were allocated. The same local rectangle is merged into textBounds and stored as x, y, x
        // + width, y + height.
        RectUtil.merge(this.textBounds, x, y, g.width, g.height);

        // store bounds
        glyphBounds[(glyphCount * 4)] = x;
        glyphBounds[(glyphCount * 4) + 1] = y;
        glyphBounds[(glyphCount * 4) + 2] = x + g.width;
        glyphBounds[(glyphCount * 4) + 3] = y + g.height;

        texCoords[(glyphCount * 8)] = g.uMin;
        texCoords[(glyphCount * 8) + 1] = g.vMin;

        texCoords[(glyphCount * 8) + 2] = g.uMin;
        texCoords[(glyphCount * 8) + 3] = g.vMax;

        texCoords[(glyphCount * 8) + 4] = g.uMax;
        texCoords[(glyphCount * 8) + 5] = g.vMin;

        texCoords[(glyphCount * 8) + 6] = g.uMax;
        texCoords[(glyphCount * 8) + 7] = g.vMax;

        glyphCount++;
    }

    public Texture getTexture() {
        return this.font.getRegion().getTexture();
    }

    public void fillBatch(QuadBatch.BatchBuffers buffers) {
        // Multiplies the base tint by the inherited combined tint and refills the colors only when
        // the packed result differs from the last one written.
        final float tint_r = (tintColor.r * tint.combinedRed);
        final float tint_g = (tintColor.g * tint.combinedGreen);
        final float tint_b = (tintColor.b * tint.combinedBlue);
        final float tint_a = (tintColor.a * tint.combinedAlpha);
        final int abgr = Color.toIntBits(tint_r, tint_g, tint_b, tint_a);
        final int len = colors.length;

        if (abgr != lastColor) {
            for (int i = 0; i < len; i += 4) {
                colors[i] = tint_r; // R
                colors[i + 1] = tint_g; // G
                colors[i + 2] = tint_b; // B
                colors[i + 3] = tint_a; // A
            }

            lastColor = abgr;
        }

        // Each array is appended at the buffer's current count, and the count advances by the
        // array's full length, so the buffer needs room for the whole capacity.
        System.arraycopy(colors, 0, buffers.colors, buffers.colorCount, len);

        buffers.colorCount += len;

        System.arraycopy(positions, 0, buffers.positions, buffers.positionCount, positions.length);

        buffers.positionCount += positions.length;

        buffers.texture = this.font.getRegion().getTexture();

        System.arraycopy(texCoords, 0, buffers.texCoords, buffers.texCoordCount, texCoords.length);

        buffers.texCoordCount += texCoords.length;
    }

    @Override
    public void applyTransform(Transform2D transform, Tint localTint) {
        super.applyTransform(transform, localTint);

        // Positions depend only on the world transform, so they are rebuilt only when it differs
        // from the copy kept in lastTransform.
        if (!worldTransform.isEqualTo(lastTransform)) {
            lastTransform.set(worldTransform);
            updateVertices();
        }
    }

    private void updateVertices() {
        // transform the local glyph bounds into world positions
        MeshUtils.transformQuads(worldTransform, glyphBounds, this.glyphCapacity, positions);
    }

    /**
     * Called after all glyphs have been added to update the bounds. The vertices are placed by the
     * current transform, which lastTransform matches until the first change.
     */
    public void finishLayout() {
        if (this.textBounds == null) {
            this.textBounds = new Rectangle(0, 0, 0, 0);
        }

        // The actor bounds come from the union of all glyph rectangles added so far, in local
        // coordinates.
        setBounds(this.textBounds.x, this.textBounds.y, this.textBounds.width, this.textBounds.height);
        updateVertices();
    }

    @Override
    protected void drawSelf(BatchRenderer renderer) {
        renderer.drawText(this);
    }

    public int getGlyphCapacity() {
        return this.glyphCapacity;
    }
}
