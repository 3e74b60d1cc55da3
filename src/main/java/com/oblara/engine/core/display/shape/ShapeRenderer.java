/*
 * Draws a ShapeActor's shapes one at a time through ShapeShader. Each shape's geometry is copied
 * into reusable direct buffers, the actor's world transform and the stored projection are uploaded
 * as 3x3 uniforms, and glDrawElements runs with a primitive chosen per shape kind. Because the
 * buffers are shared by every draw, each render step refills them first. setProjection must run
 * before drawing, since draw only rewinds the projection buffer and never fills it.
 */
package com.oblara.engine.core.display.shape;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.MatrixConverter;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.Tint;
import com.zendelin.sudo.display.Transform2D;
import com.zendelin.sudo.gl.MeshUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class ShapeRenderer {

    /**
     * Two triangles over the corners that renderRect writes in the order (x,y), (x,y+h), (x+w,y),
     * (x+w,y+h), together covering the quad.
     */
    private static final short[] QUAD_INDICES = new short[] {0,1,3,0,3,2 };


    private ShortBuffer indexBuffer;
    private short[] indexArray;

    private FloatBuffer vertexBuffer;
    private float[] vertexArray;
    private Matrix4 projection = new Matrix4();
    private Matrix3 matrix3 = new Matrix3();


    /**
     * 36 bytes hold the nine floats of a 3x3 matrix.
     */
    private FloatBuffer projectionBuffer = MeshUtils.allocateBuffer(36).asFloatBuffer();
    private FloatBuffer transformBuffer = MeshUtils.allocateBuffer(36).asFloatBuffer();

    private ShapeShader shader;


    public ShapeRenderer() {

        // Starts with room for 100 indices and 100 floats (50 points); larger meshes make
        // ensureCapacity reallocate.
        allocateIndices(100);
        allocateVertices(100);

        shader = ShapeShader.create(Sudo.isPremultiplied());
        Sudo.addResource(shader);
    }


    /**
     * Counts are in elements, not bytes. Buffers only grow, and a reallocation drops their
     * contents, so every caller refills after this check.
     */
    private void ensureCapacity(int indiceCount, int vertexCount) {
        if(indiceCount > indexBuffer.capacity()) {
            allocateIndices(indiceCount);
        }

        if (vertexCount > vertexBuffer.capacity()) {
            allocateVertices(vertexCount);
        }
    }

    private void allocateVertices(int vertices) {
        // 4 bytes per float
        ByteBuffer byteBuffer = MeshUtils.allocateBuffer(vertices * 4);
        this.vertexBuffer = byteBuffer.asFloatBuffer();
        // The float array matches the buffer's capacity, so renderRect can write its 8 floats
        // without a size check.
        this.vertexArray = new float[vertexBuffer.capacity()];
    }

    private void allocateIndices(int indices) {
        // 1 short per index
        ByteBuffer byteBuffer = MeshUtils.allocateBuffer(indices * Short.BYTES);
        this.indexBuffer = byteBuffer.asShortBuffer();
        this.indexArray = new short[indexBuffer.capacity()];
    }

    public void render(ShapeActor actor) {

        prepareBatch();
        renderShapes(actor);
    }



    private void prepareBatch() {

    }

    private void rewindBuffers() {
        ((Buffer) vertexBuffer).position(0);
        ((Buffer) indexBuffer).position(0);
    }

    /**
     * Draws an indexed triangle mesh with the given transform. The colour uniform comes from a
     * throwaway shape built with Color.CLEAR and a new Tint.
     */
    public void renderMesh(Transform2D worldTransform, float[] vertices, short[] indices) {
        this.setWorldTransform(worldTransform);

        ensureCapacity(indices.length, vertices.length);

        ((Buffer) vertexBuffer).clear();
        vertexBuffer.put(vertices, 0, vertices.length);
        ((Buffer) vertexBuffer).flip();

        ((Buffer) indexBuffer).clear();
        indexBuffer.put(indices, 0, indices.length);
        ((Buffer) indexBuffer).flip();

        Shape shape = new RectShape(0,0,0, 0, Color.CLEAR, new Tint());
        draw(shape,GL20.GL_TRIANGLES, indices.length);

    }


    /** Drawing reusable shapes **/

    private void renderShapes(ShapeActor actor) {

        // Uploaded once per actor, since all of the actor's shapes share one transform.
        setWorldTransform(actor.getWorldTransform());

        ArrayList<Shape> shapeList = actor.getShapes().getShapes();

        for (int i = 0; i < shapeList.size(); i++) {
            Shape shape = shapeList.get(i);

            rewindBuffers();

            // A shape of any other kind matches none of these branches and draws nothing.
            if (shape instanceof RectShape) {
                RectShape rect = (RectShape)shape;
                renderRect(rect);
            } else if (shape instanceof CircleShape) {
                CircleShape circle = (CircleShape)shape;
                renderCircle(circle);
            }else if (shape instanceof PolylineShape) {
                PolylineShape polyline = (PolylineShape) shape;
                renderPolyline(polyline);
            }else if (shape instanceof FilledPolygonShape) {
                FilledPolygonShape polygon = (FilledPolygonShape) shape;
                renderFilledPolygon(polygon);
            }

        }




    }

    private void renderFilledPolygon(FilledPolygonShape shape) {
        float[] vertices = shape.getVertices();
        short[] indices = shape.getIndices();

        ensureCapacity(indices.length, vertices.length);


        ((Buffer) vertexBuffer).clear();
        vertexBuffer.put(vertices, 0, vertices.length);
        ((Buffer) vertexBuffer).flip();

        ((Buffer) indexBuffer).clear();
        indexBuffer.put(indices, 0, indices.length);
        ((Buffer) indexBuffer).flip();


        // The shape's own indices are read as a triangle list, three per triangle.
        draw(shape, GL20.GL_TRIANGLES, indices.length);
    }


    private void renderPolyline(PolylineShape shape) {
        float[] vertices = shape.getVertices();
        short[] indices = shape.getIndices();

        ensureCapacity(indices.length, vertices.length);


        ((Buffer) vertexBuffer).clear();
        vertexBuffer.put(vertices, 0, vertices.length);
        ((Buffer) vertexBuffer).flip();

        ((Buffer) indexBuffer).clear();
        indexBuffer.put(indices, 0, indices.length);
        ((Buffer) indexBuffer).flip();


        // Polylines are drawn as an open line strip, so the last point is not joined to the first.
        draw(shape, GL20.GL_LINE_STRIP, indices.length);
    }



    private void renderCircle(CircleShape shape) {

        float[] vertices = shape.vertices;
        short[] indices = shape.indices;

        ensureCapacity(indices.length, vertices.length);


        ((Buffer) vertexBuffer).clear();
        vertexBuffer.put(vertices, 0, vertices.length);
        ((Buffer) vertexBuffer).flip();

        ((Buffer) indexBuffer).clear();
        indexBuffer.put(indices, 0, indices.length);
        ((Buffer) indexBuffer).flip();


        // Filled circles fan out from the first ring point, which covers the convex ring; outlines
        // join the last point back to the first.
        draw(shape, shape.filled ? GL20.GL_TRIANGLE_FAN : GL20.GL_LINE_LOOP, indices.length);
    }

    private void renderRect(RectShape shape) {

        // Writes into the shared array instead of allocating, relying on its initial 100-float
        // capacity.
        float[] vertices= vertexArray; // optimization

        Rectangle bounds = shape.getBounds();

        // top left
        vertices[0] = bounds.x; vertices[1] = bounds.y;

        // bottom left
        vertices[2] = bounds.x; vertices[3] = bounds.y + bounds.height;

        // top right
        vertices[4] = bounds.x + bounds.width; vertices[5] = bounds.y;

        // bottom right
        vertices[6] = bounds.x + bounds.width; vertices[7] = bounds.y + bounds.height;

        short[] indices = indexArray;
        System.arraycopy(QUAD_INDICES, 0, indices, 0, QUAD_INDICES.length);

        // load data in to buffers
        ((Buffer) vertexBuffer).clear();
        vertexBuffer.put(vertices, 0, 8);
        ((Buffer) vertexBuffer).flip();

        ((Buffer) indexBuffer).clear();
        indexBuffer.put(indices, 0, QUAD_INDICES.length);
        ((Buffer) indexBuffer).flip();



        draw(shape, GL20.GL_TRIANGLES, 6);

    }

    private void draw(Shape shape, int primitiveType, int indiceCount) {
        GL20 gl = Gdx.gl20;
        ShapeShader sh = shader;

        gl.glUseProgram(sh.getHandle());



        // set projection matrix
        ((Buffer) projectionBuffer).position(0);

        // The limit was set by the flip in setProjection, so only the position needs resetting
        // before the nine values are read.
        gl.glUniformMatrix3fv(sh.getProjectionLocation(), 1, false, projectionBuffer);

        // set transform matrix
        ((Buffer) transformBuffer).position(0);
        gl.glUniformMatrix3fv(sh.getTransformLocation(), 1, false, transformBuffer);



        // set vertices
        gl.glEnableVertexAttribArray(sh.getPositionLocation());

        // Two floats per vertex, tightly packed (stride 0), read straight from the client-side
        // buffer.
        gl.glVertexAttribPointer(sh.getPositionLocation(), 2, GL20.GL_FLOAT, false, 0, vertexBuffer);


        /** Draw shape shader specific params **/

        gl.glUniform4f(sh.getColorLocation(), shape.red(), shape.green(), shape.blue(), shape.alpha());

        // With no element buffer bound, glDrawElements reads indices from the client-side
        // indexBuffer.
        gl.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);

        gl.glDrawElements(primitiveType, indiceCount, GL20.GL_UNSIGNED_SHORT, indexBuffer);

        gl.glDisableVertexAttribArray(sh.getPositionLocation());
    }

    public void setProjection(Matrix4 projection) {
        this.projection.set(projection);

        // The 4x4 projection is reduced to 3x3 for the 2D shader, and the flip leaves exactly nine
        // values readable.
        MatrixConverter.toMatrix3(projection,matrix3);

        float[] matrixValues3 = matrix3.getValues();
        ((Buffer) projectionBuffer).position(0);
        projectionBuffer.put(matrixValues3);
        ((Buffer) projectionBuffer).flip();

    }

    private void setWorldTransform(Transform2D worldTransform) {
        float[] matrixValues4 = worldTransform.toMatrix4();

        Matrix4 t4 = new Matrix4(matrixValues4);

        // matrix3 is scratch space shared with setProjection; its values are copied into the
        // buffer at once, so the two uses do not clash.
        MatrixConverter.toMatrix3(t4,matrix3);

        float[] matrixValues3 = matrix3.getValues();
        ((Buffer) transformBuffer).position(0);
        transformBuffer.put(matrixValues3);
        ((Buffer) transformBuffer).flip();

    }
}
