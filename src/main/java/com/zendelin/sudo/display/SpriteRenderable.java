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
        setBounds(0, 0, textureRegion.p(), textureRegion.q());
    }

    @Override
    public void drawSelf(Renderer2 renderer) {
        renderer.drawSprite(this);
    }

    /**
     * Fills one quad: 16 colour floats (4 vertices by 4 channels) and 8 texture and position
     * floats. The caller must add the quad indices before this, while texCoordCount still marks
     * where this quad starts.
     */
    public void fillBatch(BatchBuffers batchData) {
        float[] colors = batchData.colors;
        int start = batchData.colorCount;

        colors[start] = tint3.g2;
        colors[start + 1] = tint3.b2;
        colors[start + 2] = tint3.a2;
        colors[start + 3] = tint3.r2;
        colors[start + 4] = tint3.g2;
        colors[start + 5] = tint3.b2;
        colors[start + 6] = tint3.a2;
        colors[start + 7] = tint3.r2;
        colors[start + 8] = tint3.g2;
        colors[start + 9] = tint3.b2;

        colors[start + 10] = tint3.a2;
        colors[start + 11] = tint3.r2;
        colors[start + 12] = tint3.g2;
        colors[start + 13] = tint3.b2;
        colors[start + 14] = tint3.a2;
        colors[start + 15] = tint3.r2;

        batchData.colorCount += 16;

        start = batchData.texCoordCount;
        float[] texCoords = batchData.texCoords;
        // Corner order 1, 3, 2, 4 here must match the region corner order written to positions
        // below.
        Bounds bounds = getBounds();
        texCoords[start] = bounds.x1;
        texCoords[start + 1] = bounds.y1;
        texCoords[start + 2] = bounds.x3;
        texCoords[start + 3] = bounds.y3;

        texCoords[start + 4] = bounds.x2;
        texCoords[start + 5] = bounds.y2;
        texCoords[start + 6] = bounds.x4;
        texCoords[start + 7] = bounds.y4;
        batchData.texCoordCount += 8;
        batchData.texture = region.i();

        float[] positions = batchData.positions;
        start = batchData.positionCount;
        positions[start] = region.j();
        positions[start + 1] = region.k();

        positions[start + 2] = region.j();
        positions[start + 3] = region.m();

        positions[start + 4] = region.l();
        positions[start + 5] = region.k();

        positions[start + 6] = region.l();
        positions[start + 7] = region.m();

        batchData.positionCount += 8;
    }

    @Override
    protected boolean hitLocal(float x, float y) {
        // With flipped y the hit point is mirrored so it matches the region's orientation.
        boolean hit = RectUtil.contains(region, x, Sudo.isFlipped() ? -y : y);
        return hit;
    }
}
