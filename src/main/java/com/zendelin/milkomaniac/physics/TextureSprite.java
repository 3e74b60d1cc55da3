/*
 * Actor that shows one TextureRegion as a tinted quad. drawSelf hands the sprite to the renderer,
 * and when QuadBatch draws it, writeTo appends the tint, the four bound corners and the region's
 * texture coordinates to the batch's staging arrays. hitLocal tests points against the region.
 */
package com.zendelin.milkomaniac.physics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.oblara.engine.core.util.RectUtil;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.Bounds;
import com.zendelin.sudo.display.ClassProvider;
import com.zendelin.sudo.display.Renderer;
import com.zendelin.sudo.display.BatchRenderer;
import com.zendelin.sudo.display.Tint;

/**
 * Sprite drawn through QuadBatch; getRendererClass() names that renderer class.
 */
public class TextureSprite extends Actor implements ClassProvider {

    /**
     * Package-private so QuadBatch.draw can compare its texture with the batch texture before
     * adding the sprite.
     */
    TextureRegion region;

    public TextureSprite(TextureRegion region) {
        setRegion(region);
    }

    /**
     * Bounds follow the region's pixel size; a 32 by 16 region gives bounds of width 32 and height
     * 16 at (0, 0).
     */
    public final void setRegion(TextureRegion region) {
        this.region = region;
        setBounds(0, 0, region.getRegionWidth(), region.getRegionHeight());
    }

    @Override
    public void drawSelf(BatchRenderer renderer) {
        renderer.dispatchCommand(this);
    }

    /**
     * Appends 16 colour floats, 8 corner floats and 8 texture floats and advances each count;
     * QuadBatch.draw calls Buffers.addQuad first, which reads vertexCount before this moves it.
     */
    public void writeTo(QuadBatch.Buffers targetBuffers) {
        float[] mesh = targetBuffers.colorArray;
        int targetIndex = targetBuffers.colorCount;

        Tint tint = this.tint;

        // Every vertex gets the same colour, in the order red, green, blue, alpha.
        mesh[targetIndex] = tint.combinedRed;
        mesh[targetIndex + 1] = tint.combinedGreen;
        mesh[targetIndex + 2] = tint.combinedBlue;
        mesh[targetIndex + 3] = tint.combinedAlpha;

        mesh[targetIndex + 4] = tint.combinedRed;
        mesh[targetIndex + 5] = tint.combinedGreen;
        mesh[targetIndex + 6] = tint.combinedBlue;
        mesh[targetIndex + 7] = tint.combinedAlpha;

        mesh[targetIndex + 8] = tint.combinedRed;
        mesh[targetIndex + 9] = tint.combinedGreen;
        mesh[targetIndex + 10] = tint.combinedBlue;
        mesh[targetIndex + 11] = tint.combinedAlpha;

        mesh[targetIndex + 12] = tint.combinedRed;
        mesh[targetIndex + 13] = tint.combinedGreen;
        mesh[targetIndex + 14] = tint.combinedBlue;
        mesh[targetIndex + 15] = tint.combinedAlpha;

        targetBuffers.colorCount += 16;

        int index = targetBuffers.vertexCount;
        float[] vertices = targetBuffers.vertexArray;
        Bounds bounds = getBounds();

        // Corners go 1, 3, 2, 4, matching the texture coordinates below: corner 1 gets (U, V),
        // corner 3 (U, V2), corner 2 (U2, V) and corner 4 (U2, V2).
        vertices[index] = bounds.corner1X;
        vertices[index + 1] = bounds.corner1Y;
        vertices[index + 2] = bounds.corner3X;
        vertices[index + 3] = bounds.corner3Y;
        vertices[index + 4] = bounds.corner2X;
        vertices[index + 5] = bounds.corner2Y;
        vertices[index + 6] = bounds.corner4X;
        vertices[index + 7] = bounds.corner4Y;
        targetBuffers.vertexCount += 8;

        // The batch texture comes from the last sprite written; QuadBatch.draw flushes first
        // whenever that would change it.
        targetBuffers.texture = region.getTexture();

        index = targetBuffers.texCoordCount;
        vertices = targetBuffers.texCoordArray;
        vertices[index] = region.getU();
        vertices[index + 1] = region.getV();

        vertices[index + 2] = region.getU();
        vertices[index + 3] = region.getV2();

        vertices[index + 4] = region.getU2();
        vertices[index + 5] = region.getV();

        vertices[index + 6] = region.getU2();
        vertices[index + 7] = region.getV2();
        targetBuffers.texCoordCount += 8;
    }

    @Override
    protected boolean hitLocal(float x, float y) {
        return RectUtil.contains(region, x, y);
    }

    @Override
    public Class<? extends Renderer> getRendererClass() {
        return QuadBatch.class;
    }
}
