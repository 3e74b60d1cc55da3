/*
 * Approximates a circle with a ring of points computed once at construction and stored in package
 * fields that the renderer reads directly. The filled flag decides both the draw mode the renderer
 * uses and whether contains can ever report a hit.
 */
package com.oblara.engine.core.display.shape;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.oblara.engine.core.util.Color;
import com.zendelin.sudo.display.Tint;

class CircleShape extends Shape{
    private Rectangle bounds;
    final boolean filled;

    private final float centerX;
    private final float centerY;
    private final float radius;

    short[] indices;
    float[] vertices;

    public CircleShape(float x, float y, float radius, Color c, Tint tint, boolean fill) {
        super(tint,c);
        this.centerX = x;
        this.centerY = y;
        this.radius = radius;
        this.filled = fill;
        buildVertices();
    }

    private void buildVertices() {
        bounds = new Rectangle(centerX - radius, centerY -radius, radius * 2, radius * 2);

        // The point count grows with the radius but stays within 10 to 120. A radius of 50 gives
        // 33 points; a radius of 5 gives 3, which is raised to 10; a radius of 300 gives 198,
        // which is capped at 120.
        int vertexCount = MathUtils.clamp((int)(radius * 0.66f), 10,120);

        float[] vertices = new float[vertexCount * 2];
        short[] indices = new short[vertexCount];

        float ANGLE_INCREMENT = ((float) (2 * Math.PI / vertexCount));

        for (int i = 0; i < vertexCount; i++) {
            float angle = i * ANGLE_INCREMENT;
            float x = centerX + MathUtils.cos(angle) * radius;
            float y = centerY - MathUtils.sin(angle) * radius;

            // Index i names point i, so the ring is drawn in generation order.
            indices[i] = (short)i;
            vertices[i * 2] = x;
            vertices[i * 2 + 1] = y;
        }

        // put as prop
        this.vertices = vertices;
        this.indices = indices;
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    @Override
    public boolean contains(float x, float y) {
        if (filled) {
            // Compares the squared distance with the squared radius to avoid a square root, so
            // points exactly on the edge count as inside.
            return (centerX - x) * (centerX - x) + (centerY - y) * (centerY - y) <= radius * radius;
        } else {
            return false;
        }
    }

}
