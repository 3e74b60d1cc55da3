/*
 * Helpers for GL geometry: an allocator for direct buffers in native byte order, the index order
 * for drawing a quad as two triangles, and routines that push axis-aligned quads or x, y vertex
 * pairs through a Transform2D into flat float arrays.
 */
package com.zendelin.sudo.gl;

import com.zendelin.sudo.display.Transform2D;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MeshUtils
{
    // vertices:
    // a b
    // c d
    // triangles:
    // (a, b, d), (a, d, c)
    public static final short[] QUAD_INDICES = new short[] {0, 1, 3, 0, 3, 2};

    /**
     * Native byte order makes multi-byte values written here match the platform's layout, and
     * resetting the position makes writing start at the first byte.
     */
    public static ByteBuffer allocateBuffer(int capacity)
    {
        ByteBuffer buffer = ByteBuffer.allocateDirect(capacity);
        buffer.order(ByteOrder.nativeOrder());
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * Each input quad holds four floats (left, top, right, bottom) and yields four corners of
     * eight floats in out, so out needs quadCount * 8 entries.
     */
    public static void transformQuads(Transform2D transform, float[] positions,
            int quadCount, float[] out)
    {
        final float a = transform.scaleX;
        final float b = transform.shearY;
        final float c = transform.shearX;
        final float d = transform.scaleY;
        final float tx = transform.translateX;
        final float ty = transform.translateY;
        // positions needs quadCount * 4 entries. For each quad the output vertices are (left,
        // top), (left, bottom), (right, top), (right, bottom). Example: a translation of (10, 0)
        // alone and quad (0, 0, 4, 2) give 10, 0, 10, 2, 14, 0, 14, 2.
        for (int i = 0; i < quadCount; ++i)
        {
            int o = i * 4; // offset into verts.
            float left = positions[o + 0];
            float top = positions[o + 1];
            float right = positions[o + 2];
            float bottom = positions[o + 3];

            float al = a * left;
            float bl = b * left;
            float ar = a * right;
            float br = b * right;

            float c_t_tx = c * top + tx;
            float c_b_tx = c * bottom + tx;
            float d_t_ty = d * top + ty;
            float d_b_ty = d * bottom + ty;

            o *= 2; // offset into out.
            out[o + 0] = al + c_t_tx;
            out[o + 1] = bl + d_t_ty;
            out[o + 2] = al + c_b_tx;
            out[o + 3] = bl + d_b_ty;
            out[o + 4] = c_t_tx + ar;
            out[o + 5] = d_t_ty + br;
            out[o + 6] = ar + c_b_tx;
            out[o + 7] = br + d_b_ty;
        }
    }

    /**
     * verts holds x, y pairs and must have even length. out needs outIndex + verts.length entries,
     * and each pair keeps its offset from outIndex.
     */
    public static void transformVertices(Transform2D t, float[] verts, float[] out, int outIndex)
    {
        final int vertCount = verts.length;
        for (int i = 0; i < vertCount; i += 2)
        {
            final float x = verts[i + 0];
            final float y = verts[i + 1];
            out[outIndex + i + 0] = (t.scaleX * x) + (t.shearX * y) + t.translateX;
            out[outIndex + i + 1] = (t.shearY * x) + (t.scaleY * y) + t.translateY;
        }
    }
}
