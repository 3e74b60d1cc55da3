package com.zendelin.sudo.display;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.oblara.engine.core.util.RectUtil;
import com.zendelin.sudo.Sudo;

/**
 * Actor drawn as one textured quad whose size is the region's size.
 */
public class SpriteRenderable extends Actor {

    TextureRegion region;

    public SpriteRenderable(TextureRegion textureRegion) {
        setRegion(textureRegion);
    }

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
     * floats. The caller must add the quad indices before this, while texCoordCount still marks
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

        start = batchData.texCoordCount;
        float[] texCoords = batchData.texCoords;
        // Corner order 1, 3, 2, 4 here must match the region corner order written to positions
        // below.
        Bounds bounds = getBounds();
        texCoords[start] = bounds.corner1X;
        texCoords[start + 1] = bounds.corner1Y;
        texCoords[start + 2] = bounds.corner3X;
        texCoords[start + 3] = bounds.corner3Y;

        texCoords[start + 4] = bounds.corner2X;
        texCoords[start + 5] = bounds.corner2Y;
        texCoords[start + 6] = bounds.corner4X;
        texCoords[start + 7] = bounds.corner4Y;
        batchData.texCoordCount += 8;
        batchData.texture = region.getTexture();

        float[] positions = batchData.positions;
        start = batchData.positionCount;
        positions[start] = region.getU();
        positions[start + 1] = region.getV();

        positions[start + 2] = region.getU();
        positions[start + 3] = region.getV2();

        positions[start + 4] = region.getU2();
        positions[start + 5] = region.getV();

        positions[start + 6] = region.getU2();
        positions[start + 7] = region.getV2();

        batchData.positionCount += 8;
    }

    @Override
    protected boolean hitLocal(float x, float y) {
        // With flipped y the hit point is mirrored so it matches the region's orientation.
        return RectUtil.contains(region, x, Sudo.isFlipped() ? -y : y);
    }
}
