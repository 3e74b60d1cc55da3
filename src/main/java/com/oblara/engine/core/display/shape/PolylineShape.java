/*
 * Flattens a list of points into an x,y float array plus one index per point. Both are built once
 * in the constructor, so later changes to the list do not reach the mesh. The renderer reads both
 * arrays through the getters.
 */
package com.oblara.engine.core.display.shape;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.oblara.engine.core.util.BoundsUtil;
import com.oblara.engine.core.util.Color;
import com.zendelin.sudo.display.Tint;

import java.util.List;

class PolylineShape extends Shape{

    /**
     * The points of the shape
     */
    private List<Vector2> points;

    private short[] indices;
    private float[] vertices;

    private Rectangle bounds = new Rectangle();


    public PolylineShape(Tint tint, Color c, List<Vector2> worldPoints) {
        super(tint,c);
        this.points = worldPoints;
        buildMesh();
    }

    private void buildMesh() {
        final int vertexCount = this.points.size();

        final short[] indices = new short[vertexCount];
        final float[] vertices = new float[vertexCount * 2];

        for (int i = 0; i < vertexCount; i++) {
            Vector2 point = this.points.get(i);

            // Each index simply names its own point, so drawing follows the list order.
            indices[i]        = (short)i;
            vertices[i*2]     = point.x;
            vertices[i*2+1]   = point.y;

        }
        BoundsUtil.computeBounds(this.points, this.bounds);

        // apply values
        this.indices = indices;
        this.vertices = vertices;
    }


    public short[] getIndices() {
        return indices;
    }

    public float[] getVertices() {
        return vertices;
    }


    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    @Override
    public boolean contains(float x, float y) {
        // A polyline has no inside, so it never takes part in hit testing.
        return false;
    }
}
