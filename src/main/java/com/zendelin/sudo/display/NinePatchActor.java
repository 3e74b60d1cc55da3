/*
 * Draws a texture region as a nine-patch stretched to a requested size: the four corners keep
 * their size, the edge bands stretch along one axis and the centre stretches both ways.
 * setPatchSize picks the flipped or unflipped layout, which computes the band sizes and texture
 * coordinates and stores nine quads through setPatch. applyTransform then turns those quads into
 * world-space vertices. fill copies the vertices, colours and texture coordinates into a shared
 * batch. A layout has to run before a transform, and a transform before fill, for the copied
 * vertices to match the current size and position.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.NinePatchSkin;
import com.oblara.engine.core.util.RectUtil;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.gl.MeshUtils;

public class NinePatchActor extends Actor {
    /**
     * Index pattern for nine quads; each copy of the quad pattern is offset by 4 vertices per
     * quad, so quad 2 adds 8.
     */
    private static final short[] indices = new short[9 * 6];

    static {
        for (int i = 0; i < 9; i++) {
            final short[] quadIndices = MeshUtils.QUAD_INDICES;
            for (int e = 0; e < quadIndices.length; e++) {
                indices[i * quadIndices.length + e] = (short) (quadIndices[e] + i * 4);
            }
        }
    }

    /**
     * Packed colour last written into colors; when it matches, fill skips refilling the array.
     */
    private int bufferKey;
    private float leftWidth;
    private float rightWidth;
    private float centerWidth;
    private float bottomHeight;
    private float topHeight;
    private float centerHeight;
    private float targetX;
    private float targetY;
    private Color color;
    /**
     * Storage for nine quads of four vertices: vertices and texCoords hold two floats per vertex
     * (72), colors four channels per vertex (144) and positions two corners per quad (36).
     */
    private float[] vertices;
    private float[] colors;
    private float[] texCoords;
    private float[] positions;
    /**
     * Union of all nine quads, rebuilt by setPatch and passed to setBounds.
     */
    private Rectangle patchBounds;

    NinePatchSkin skin;

    public NinePatchActor(NinePatchSkin skin) {
        this.color = Color.DEFAULT_TINT;
        this.vertices = new float[72];
        this.colors = new float[144];
        this.texCoords = new float[72];
        this.positions = new float[36];
        this.patchBounds = new Rectangle();
        this.skin = skin;
        // Starts at the region's own size, the smallest size the layout accepts.
        this.setPatchSize(this.skin.region.getRegionWidth(), this.skin.region.getRegionHeight());
    }

    /**
     * Stores the requested size and lays the patches out again at once.
     */
    public void setPatchSize(float targetX, float targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.layoutPatchesFlipped(this.targetX, this.targetY, this.skin.left, this.skin.right, this.skin.bottom, this.skin.top);
    }

    private void layoutPatches(float x, float y, float left, float right, float bottom, float top) {
        TextureRegion region = this.skin.region;
        float regionWidth = region.getRegionWidth();
        float regionHeight = region.getRegionHeight();
        float textureWidth = region.getTexture().getWidth();
        float textureHeight = region.getTexture().getHeight();
        // A request below the region size is raised to it, so a 30-wide region asked for 20 is
        // laid out 30 wide.
        if (x < regionWidth) {
            x = regionWidth;
        }

        if (y < regionHeight) {
            y = regionHeight;
        }

        this.leftWidth = left;
        // Here right is the x where the right edge band starts, so the right band's width is the
        // region width minus right. For example, a width of 30 with right = 24 gives 6.
        this.rightWidth = regionWidth - right;
        // With a 30-wide region, left 6 and right 24, a width of 100 gives bands of 6, 88 and 6.
        this.centerWidth = x - (this.leftWidth + this.rightWidth);
        this.bottomHeight = bottom;
        this.topHeight = regionHeight - top;
        this.centerHeight = y - (this.bottomHeight + this.topHeight);
        float startX = region.getRegionX();
        float startY = region.getRegionY();
        float x0 = this.leftWidth;
        float x1 = this.leftWidth + this.centerWidth;
        // In this layout the rows run from the top band at y = 0 down to the bottom band, so y
        // grows downward.
        float y0 = this.topHeight;
        float y1 = this.topHeight + this.centerHeight;
        float u0 = region.getU();
        float v0 = region.getV();
        float u3 = region.getU2();
        float v3 = region.getV2();
        float u1 = (startX + left) / textureWidth;
        float u2 = (startX + right) / textureWidth;
        // v1 and v2 step in from the region's v edges by the top and bottom band heights, in
        // texture units.
        float v1 = v0 - this.topHeight / textureHeight;
        float v2 = v3 + this.bottomHeight / textureHeight;
        // Patch 0 must come first because setPatch restarts patchBounds on it, and the other eight
        // merge into it.
        this.setPatch(0, 0.0F, 0.0F, this.leftWidth, this.topHeight, u0, v0, u1, v1);
        this.setPatch(1, x0, 0.0F, this.centerWidth, this.topHeight, u1, v0, u2, v1);
        this.setPatch(2, x1, 0.0F, this.rightWidth, this.topHeight, u2, v0, u3, v1);
        this.setPatch(3, 0.0F, y0, this.leftWidth, this.centerHeight, u0, v1, u1, v2);
        this.setPatch(4, x0, y0, this.centerWidth, this.centerHeight, u1, v1, u2, v2);
        this.setPatch(5, x1, y0, this.rightWidth, this.centerHeight, u2, v1, u3, v2);
        this.setPatch(6, 0.0F, y1, this.leftWidth, this.bottomHeight, u0, v2, u1, v3);
        this.setPatch(7, x0, y1, this.centerWidth, this.bottomHeight, u1, v2, u2, v3);
        this.setPatch(8, x1, y1, this.rightWidth, this.bottomHeight, u2, v2, u3, v3);
        // The merged union of the quads becomes this actor's bounds.
        this.setBounds(this.patchBounds.x, this.patchBounds.y, this.patchBounds.width, this.patchBounds.height);
    }

    private void layoutPatchesFlipped(float x, float y, float left, float right, float bottom, float top) {
        // Flipped builds use the top-down layout. Otherwise the rows start with the bottom band at
        // y = 0, and the v coordinates come from the region's pixel y plus the band offsets.
        if (Sudo.isFlipped()) {
            this.layoutPatches(x, y, left, right, bottom, top);
        } else {
            TextureRegion region = this.skin.region;
            float regionWidth = region.getRegionWidth();
            float regionHeight = region.getRegionHeight();
            float textureWidth = region.getTexture().getWidth();
            float textureHeight = region.getTexture().getHeight();
            if (x < regionWidth) {
                x = regionWidth;
            }

            if (y < regionHeight) {
                y = regionHeight;
            }

            this.leftWidth = left;
            this.rightWidth = regionWidth - right;
            this.centerWidth = x - (this.leftWidth + this.rightWidth);
            this.bottomHeight = bottom;
            this.topHeight = regionHeight - top;
            this.centerHeight = y - (this.bottomHeight + this.topHeight);
            float startX = region.getRegionX();
            float startY = region.getRegionY();
            float x0 = this.leftWidth;
            float x1 = this.leftWidth + this.centerWidth;
            float y0 = this.bottomHeight;
            float y1 = this.bottomHeight + this.centerHeight;
            float u0 = region.getU();
            float v0 = region.getV();
            float u3 = region.getU2();
            float v3 = region.getV2();
            float u1 = (startX + left) / textureWidth;
            float u2 = (startX + right) / textureWidth;
            // For a region at pixel y 32 in a 256-high texture with bottom 6, v1 is 38 / 256.
            float v1 = (startY + bottom) / textureHeight;
            float v2 = (startY + top) / textureHeight;
            this.setPatch(0, 0.0F, 0.0F, this.leftWidth, this.bottomHeight, u0, v0, u1, v1);
            this.setPatch(1, x0, 0.0F, this.centerWidth, this.bottomHeight, u1, v0, u2, v1);
            this.setPatch(2, x1, 0.0F, this.rightWidth, this.bottomHeight, u2, v0, u3, v1);
            this.setPatch(3, 0.0F, y0, this.leftWidth, this.centerHeight, u0, v1, u1, v2);
            this.setPatch(4, x0, y0, this.centerWidth, this.centerHeight, u1, v1, u2, v2);
            this.setPatch(5, x1, y0, this.rightWidth, this.centerHeight, u2, v1, u3, v2);
            this.setPatch(6, 0.0F, y1, this.leftWidth, this.topHeight, u0, v2, u1, v3);
            this.setPatch(7, x0, y1, this.centerWidth, this.topHeight, u1, v2, u2, v3);
            this.setPatch(8, x1, y1, this.rightWidth, this.topHeight, u2, v2, u3, v3);
            this.setBounds(this.patchBounds.x, this.patchBounds.y, this.patchBounds.width, this.patchBounds.height);
        }
    }

    @Override
    public void applyTransform(Transform2D parentTransform, Tint parentTint) {
        super.applyTransform(parentTransform, parentTint);
        // Vertices are rebuilt from the stored quads after every transform, so fill copies
        // positions from the latest transform.
        this.updateIndices();
    }

    private void updateIndices() {
        // Expands the nine stored corner pairs into the 72 vertex floats using the world
        // transform.
        MeshUtils.transformQuads(this.worldTransform, this.positions, 9, this.vertices);
    }

    final void setPatch(int index, float x, float y, float width, float height, float u1, float v1, float u2, float v2) {
        if (index == 0) {
            // Index 0 restarts the union; any other index grows it with RectUtil.merge.
            this.patchBounds.set(x, y, width, height);
        } else {
            RectUtil.merge(this.patchBounds, x, y, width, height);
        }

        float[] pVert = this.positions;
        int vertIndex = index * 4;
        // Positions keep only two opposite corners of each quad; the four full vertices are
        // produced later in updateIndices.
        pVert[vertIndex] = x;
        pVert[vertIndex + 1] = y;
        pVert[vertIndex + 2] = x + width;
        pVert[vertIndex + 3] = y + height;
        float[] tVert = this.texCoords;
        vertIndex = index * 8;
        // Texture coordinates follow the vertex order (u1, v1), (u1, v2), (u2, v1), (u2, v2) for
        // each quad.
        tVert[vertIndex] = u1;
        tVert[vertIndex + 1] = v1;
        tVert[vertIndex + 2] = u1;
        tVert[vertIndex + 3] = v2;
        tVert[vertIndex + 4] = u2;
        tVert[vertIndex + 5] = v1;
        tVert[vertIndex + 6] = u2;
        tVert[vertIndex + 7] = v2;
    }

    @Override
    protected void drawSelf(BatchRenderer renderer) {
        renderer.drawGrid(this);
    }

    public void fill(QuadBatch.BatchBuffers buffers) {
        // The colour is the combined tint times this actor's colour, packed to an int for the
        // cache check.
        float red = this.tint.combinedRed * this.color.r;
        float green = this.tint.combinedGreen * this.color.g;
        float blue = this.tint.combinedBlue * this.color.b;
        float alpha = this.tint.combinedAlpha * this.color.a;
        int format = Color.toIntBits(red, green, blue, alpha);
        int entireLength = this.colors.length;
        // Only a changed packed colour refills all 36 vertex colours.
        if (format != this.bufferKey) {
            for (int i = 0; i < entireLength; i += 4) {
                this.colors[i] = red;
                this.colors[i + 1] = green;
                this.colors[i + 2] = blue;
                this.colors[i + 3] = alpha;
            }

            this.bufferKey = format;
        }

        float[] batchColors = buffers.colors;
        int index = buffers.colorCount;
        // Each array is appended at the batch's current count, and the count is then advanced. The
        // batch needs room for 144 colours, 72 positions and 72 texture coordinates.
        System.arraycopy(this.colors, 0, batchColors, index, entireLength);
        buffers.colorCount += entireLength;
        System.arraycopy(this.vertices, 0, buffers.positions, buffers.positionCount, this.vertices.length);
        buffers.positionCount += this.vertices.length;
        // Sets the batch texture to the texture of the skin's region.
        buffers.texture = this.skin.region.getTexture();
        System.arraycopy(this.texCoords, 0, buffers.texCoords, buffers.texCoordCount, this.texCoords.length);
        buffers.texCoordCount += this.texCoords.length;
    }
}
