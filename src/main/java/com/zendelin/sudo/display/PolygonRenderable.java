/*
 * An actor drawn as a textured polygon. Its outline points are ear-clipped into triangle indices,
 * and its bounds are taken from the outline. When drawn, it hands itself to the renderer's polygon
 * path, which has it write indices, tint colours, world-space positions and texture coordinates
 * into the quad batch's shared arrays. With debugDraw set, the batch is flushed and the triangle
 * mesh is also drawn through the shape renderer.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;
import com.oblara.engine.core.util.BoundsUtil;
import com.zendelin.sudo.gl.MeshUtils;

public class PolygonRenderable extends Actor {

    /**
     * Indices into the outline's points, three per triangle, recomputed by triangulate.
     */
    private ShortArray indices;

    EarClippingTriangulator triangulator = new EarClippingTriangulator();

    private Rectangle outlineBounds = new Rectangle();

    private boolean debugDraw = false;

    TextureRegion region;
    /**
     * Texture coordinate pairs taken from data.values and copied unchanged into the batch for each
     * draw.
     */
    private float[] baseVertices;

    public static class VertexData {

        final float[] values;
        final float offsetX;
        final float offsetY;

        public VertexData(float[] values, float offsetX, float offsetY) {
            this.values = values;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    private float[] vertices;
    private VertexData data;


    /**
     * The vertices array is stored as given, not copied. It is triangulated once and the bounds
     * are set from it before the actor is used.
     */
    public PolygonRenderable(TextureRegion region, float[] vertices, VertexData data) {
        this.region = region;
        this.vertices = vertices;
        this.data = data;

        baseVertices = this.data.values;
        triangulate();
        updateBounds();
    }

    private void triangulate() {
        FloatArray arr = new FloatArray(vertices);
        indices = triangulator.computeTriangles(arr);
    }

    private void updateBounds() {
        BoundsUtil.computeBounds(vertices, outlineBounds);
        setBounds(outlineBounds.x, outlineBounds.y, outlineBounds.getWidth(), outlineBounds.getHeight());
    }

    /**
     * Writes point index into the flat x,y array, so point 3 lands in slots 6 and 7. Neither
     * indices nor bounds are updated here; rebuild recomputes the triangles but not the bounds.
     */
    public void setVertex(int index, float x, float y) {
        vertices[index * 2] = x;
        vertices[index * 2 + 1] = y;
    }

    @Override
    protected void drawSelf(BatchRenderer renderer) {
        renderer.drawPolygon(this);
        if(debugDraw) {
            // Flushing first draws the batched polygon before the debug mesh is rendered over it.
            renderer.flush();
            renderer.getShapeBatch().renderMesh(getWorldTransform(), vertices, indices.toArray());
        }
    }

    public int getTriangleCount() {
        // Three indices per triangle; ear clipping a 5-point simple outline gives 9 indices, which
        // is 3 triangles.
        return indices.size / 3;
    }

    /**
     * Appends this polygon to the shared batch. Indices go first, because addIndices offsets them
     * by positionCount / 2, the vertex count before this polygon's positions are added.
     */
    void fillBuffers(QuadBatch.BatchBuffers batchData) {
        batchData.addIndices(indices.toArray());

        // One vertex per x,y pair and four colour floats per vertex, so a 5-point outline adds 20
        // colour floats, all with the same combined tint.
        int vertexCount = vertices.length / 2;

        float[] colors = batchData.colors;
        int start = batchData.colorCount;
        int end = start + vertexCount * 4;
        for(int i = start; i < end; i+=4) {
            colors[i] = tint.combinedRed;
            colors[i + 1] = tint.combinedGreen;
            colors[i + 2] = tint.combinedBlue;
            colors[i + 3] = tint.combinedAlpha;
        }
        batchData.colorCount = end;

        start = batchData.positionCount;
        float[] positions = batchData.positions;
        // Positions are the outline transformed by the world transform; the texture coordinates
        // below come from baseVertices, which must hold as many points as the outline.
        MeshUtils.transformVertices(getWorldTransform(), vertices, positions, start);
        batchData.positionCount += vertices.length;
        // QuadBatch.drawPolygon has already flushed if the queued texture differed, so the whole
        // batch shares this texture.
        batchData.texture = region.getTexture();

        float[] texCoords = batchData.texCoords;
        start = batchData.texCoordCount;
        System.arraycopy(baseVertices, 0, texCoords, start, baseVertices.length);
        batchData.texCoordCount += baseVertices.length;
    }

    public void rebuild() {
        triangulate();
    }
}
