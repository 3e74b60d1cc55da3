/*
 * Fills a polygon given as a list of points. The constructor computes its bounding rectangle and
 * an ear-clipping triangulation once, and contains answers hit tests with a bounding-box check
 * followed by an even-odd test on the same points. The list is kept by reference, so later edits
 * to it reach contains but not the stored bounds, vertices or indices.
 */
package com.oblara.engine.core.display.shape;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;
import com.oblara.engine.core.util.BoundsUtil;
import com.oblara.engine.core.util.Color;
import com.zendelin.sudo.display.Tint;

import java.util.List;

public class FilledPolygonShape extends Shape {
    private float[] vertices;
    private short[] indices;
    private Rectangle bounds;
    private List<Vector2> points;

    public FilledPolygonShape(List<Vector2> points, Color color, Tint tint) {
        super(tint, color);
        this.points = points;
        computeBounds();
        triangulate();
    }

    private void triangulate() {
        EarClippingTriangulator triangulator = new EarClippingTriangulator();
        FloatArray points = new FloatArray(this.points.size() * 2);
        for (int i = 0, n = this.points.size(); i < n; i++) {
            Vector2 point = this.points.get(i);
            points.add(point.x);
            points.add(point.y);
        }

        // Each triangle is three indices into the flattened point list, and vertices keeps that
        // same x, y order so the two can be drawn together.
        ShortArray triangles = triangulator.computeTriangles(points);
        int indexCount = triangles.size;

        vertices = new float[points.size];
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = points.get(i);
        }

        indices = new short[indexCount];
        for (int i = 0; i < indexCount; i++) {
            indices[i] = triangles.get(i);
        }
    }

    public float[] getVertices() {
        return vertices;
    }

    public short[] getIndices() {
        return indices;
    }


    // even-odd ray casting test against every polygon edge
    private boolean pointInPolygon(float x, float y) {
        boolean oddNodes = false;
        Vector2 vector;
        Vector2 vector2;
        int numPointsInPolygon = this.points.size();
        final List<Vector2> polygon = this.points;

        for (int i = 0; i < numPointsInPolygon; i++) {
            vector = polygon.get(i);
            // The modulo closes the polygon by pairing the last point with the first.
            vector2 = polygon.get((i + 1) % numPointsInPolygon);

            double slope = (vector2.x - vector.x) / (vector2.y - vector.y);
            boolean startAtOrBelow = vector.y <= y;
            boolean endAbove = y < vector2.y;
            boolean endAtOrBelow = vector2.y <= y;
            boolean startAbove = y < vector.y;
            boolean leftOfEdge = x < slope * (y - vector.y) + vector.x;

            // An edge counts only when y falls in its half-open vertical span and x lies left of
            // its crossing; horizontal edges never pass the span check, so whatever their slope
            // evaluates to is ignored. Example: for the square (0,0),(10,0),(10,10),(0,10), point
            // (5,5) is left of only the right edge's crossing, so the result is true.
            if (((startAtOrBelow && endAbove) || (endAtOrBelow && startAbove)) && leftOfEdge) {
                oddNodes = !oddNodes;
            }
        }

        return oddNodes;
    }

    private void computeBounds() {
        bounds = new Rectangle();
        BoundsUtil.computeBounds(points,bounds);
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    @Override
    public boolean contains(float worldX, float worldY) {
        // The bounding box rejects outside points before the loop over every edge.
        if (!bounds.contains(worldX, worldY)) {
            return false;
        }
        return pointInPolygon(worldX, worldY);
    }

}
