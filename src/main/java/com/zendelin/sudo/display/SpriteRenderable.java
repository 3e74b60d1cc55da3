/*
 * An actor that draws a texture region as one quad. Its bounds start at the region's pixel size,
 * drawing hands it to the batch renderer's sprite path, and fillBatch writes its tint, corner
 * positions and region texture coordinates into the quad batch. Hit tests check the region
 * rectangle, negating y when Sudo reports a flipped axis.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.oblara.engine.core.util.RectUtil;
import com.zendelin.sudo.Sudo;

public class SpriteRenderable extends Actor {

    TextureRegion region;

    public SpriteRenderable(TextureRegion textureRegion) {
        setRegion(textureRegion);
    }

    /**
     * Also resets bounds to the origin at the region's size, so a 64x32 region gives bounds (0, 0,
     * 64, 32) and any earlier position is replaced.
     */
    public final void setRegion(TextureRegion textureRegion) {
        this.region = textureRegion;
        setBounds(0, 0, textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
    }

    @Override
    public void drawSelf(BatchRenderer renderer) {
        renderer.drawSprite(this);
    }

    /**
     * Fills one quad: 16 colour floats (4 vertices by 4 channels) and 8 texture and position
     * floats. The caller must add the quad indices before this, while positionCount still marks
     * where this quad starts.
     */
    public void fillBatch(QuadBatch.BatchBuffers batchData) {
        float[] colors = batchData.colors;
        int start = batchData.colorCount;

        colors[start] = tint.combinedRed;
        colors[start + 1] = tint.combinedGreen;
        colors[start + 2] = tint.combinedBlue;
        colors[start + 3] = tint.combinedAlpha;
        colors[start + 4] = tint.combinedRed;
        colors[start + 5] = tint.combinedGreen;
        colors[start + 6] = tint.combinedBlue;
        colors[start + 7] = tint.combinedAlpha;
        colors[start + 8] = tint.combinedRed;
        colors[start + 9] = tint.combinedGreen;

        colors[start + 10] = tint.combinedBlue;
        colors[start + 11] = tint.combinedAlpha;
        colors[start + 12] = tint.combinedRed;
        colors[start + 13] = tint.combinedGreen;
        colors[start + 14] = tint.combinedBlue;
        colors[start + 15] = tint.combinedAlpha;

        batchData.colorCount += 16;

        start = batchData.positionCount;
        float[] positions = batchData.positions;
        // Corner order 1, 3, 2, 4 here must match the region corner order written to texCoords
        // below.
        Bounds bounds = getBounds();
        positions[start] = bounds.corner1X;
        positions[start + 1] = bounds.corner1Y;
        positions[start + 2] = bounds.corner3X;
        positions[start + 3] = bounds.corner3Y;

        positions[start + 4] = bounds.corner2X;
        positions[start + 5] = bounds.corner2Y;
        positions[start + 6] = bounds.corner4X;
        positions[start + 7] = bounds.corner4Y;
        batchData.positionCount += 8;
        // Recording the texture here is what QuadBatch compares against the next item to decide
        // whether to flush.
        batchData.texture = region.getTexture();

        float[] texCoords = batchData.texCoords;
        start = batchData.texCoordCount;
        // Texture corners follow the position order: (U, V) for corner 1, (U, V2) for corner 3,
        // (U2, V) for corner 2 and (U2, V2) for corner 4.
        texCoords[start] = region.getU();
        texCoords[start + 1] = region.getV();

        texCoords[start + 2] = region.getU();
        texCoords[start + 3] = region.getV2();

        texCoords[start + 4] = region.getU2();
        texCoords[start + 5] = region.getV();

        texCoords[start + 6] = region.getU2();
        texCoords[start + 7] = region.getV2();

        batchData.texCoordCount += 8;
    }

    @Override
    protected boolean hitLocal(float x, float y) {
        return RectUtil.contains(region, x, Sudo.isFlipped() ? -y : y);
    }
}
