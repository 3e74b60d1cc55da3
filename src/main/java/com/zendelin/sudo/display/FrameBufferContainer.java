/*
 * Renders its children into an offscreen FrameBuffer instead of the screen, so the result can be
 * read back as a TextureRegion through getRegion. The target size drives both computeFrame, which
 * fixes the frame size, and updateViewport, which builds the orthographic and look-at matrices. It
 * is the stage's world size by default, or whatever setSize gives. The product of those matrices
 * becomes the projection while drawing. applyTransform lays the children out in their own
 * transform rather than this container's world transform, so where they land in the buffer does
 * not depend on where the container sits.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.Size;
import com.zendelin.sudo.Sudo;

public class FrameBufferContainer extends DisplayContainer {
    private FrameBuffer frameBuffer;
    private Matrix4 orthoMatrix = new Matrix4();
    private Matrix4 lookAtMatrix = new Matrix4();
    private Matrix4 combinedMatrix = new Matrix4();
    private Transform2D matrixTransform = new Transform2D();
    /**
     * Size of the area drawn into the buffer; it is read when the object is built, so the stage
     * must already exist.
     */
    private Rectangle targetBounds = new Rectangle(0.0f, 0.0f, Sudo.getStage().getWorldWidth(), Sudo.getStage().getWorldHeight());
    private Size frameSize;
    private Color clearColor;
    /**
     * Transform handed to the children in place of this container's world transform.
     */
    private Transform2D childTransform;

    public FrameBufferContainer(FrameBuffer frameBuffer) {
        this.frameSize = new Size();
        this.clearColor = Color.DEFAULT_CLEAR;
        this.childTransform = new Transform2D();
        this.frameBuffer = frameBuffer;
        this.refresh();
    }

    private void refresh() {
        this.computeFrame();
        this.updateViewport(this.frameSize.width, this.frameSize.height);
    }

    /**
     * Changing the target size rebuilds the frame and the projection at once.
     */
    public void setSize(float x, float y) {
        this.targetBounds.width = x;
        this.targetBounds.height = y;
        this.refresh();
    }

    @Override
    public void drawSelf(BatchRenderer renderer) {
        Matrix4 cachedProjection = renderer.getProjection();
        // Pending batched draws are flushed first so they reach the screen and not the buffer.
        renderer.flush();
        this.frameBuffer.begin();
        Size frameSize = this.frameSize;
        // The viewport covers the frame size, and the buffer is cleared to clearColor before the
        // children draw.
        Gdx.gl.glViewport(0, 0, frameSize.width, frameSize.height);
        renderer.setProjection(this.combinedMatrix);
        Gdx.gl.glClearColor(this.clearColor.r, this.clearColor.g, this.clearColor.b, this.clearColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.drawSelf(renderer);
        // Flushed again before unbinding so the children's batched quads land in the buffer.
        renderer.flush();
        FrameBuffer.unbind();
        // Restores the stage viewport and the cached projection so drawing after this continues on
        // screen.
        Sudo.getStage().applyViewport();
        renderer.setProjection(cachedProjection);
    }

    private Size computeFrame() {
        float targetWidth = this.targetBounds.width;
        float targetHeight = this.targetBounds.height;
        float frameBufferWidth = this.frameBuffer.getWidth();
        float frameBufferHeight = this.frameBuffer.getHeight();
        float scale;
        // Picks the scale that fits the target inside the buffer. For an 800 by 600 target and a
        // 1024 by 1024 buffer, 1.33 is not below 1, so the scale is 1024 / 800 = 1.28.
        if (targetWidth / targetHeight < frameBufferWidth / frameBufferHeight) {
            scale = frameBufferHeight / targetHeight;
        } else {
            scale = frameBufferWidth / targetWidth;
        }

        // The scaled size is computed, but the frame always covers the whole buffer
        int width = (int) (targetWidth * scale);
        int height = (int) (scale * targetHeight);
        this.frameSize.set(this.frameBuffer.getWidth(), this.frameBuffer.getHeight());
        return this.frameSize;
    }

    public TextureRegion getRegion(boolean computeFrame) {
        boolean flipped = Sudo.isFlipped();
        TextureRegion region;
        float maxU;
        if (computeFrame) {
            // computeFrame sets frameSize to the buffer size, so maxU and maxV come out as 1 here.
            maxU = (float) this.frameSize.width / this.frameBuffer.getWidth();
            float maxV = (float) this.frameSize.height / this.frameBuffer.getHeight();
            if (flipped) {
                region = new TextureRegion(this.frameBuffer.getColorBufferTexture(), 0.0F, 0.0F, maxU, maxV);
            } else {
                // When not flipped, the region runs from v = maxV down to 0, turning the buffer's
                // image upside down when it is read.
                region = new TextureRegion(this.frameBuffer.getColorBufferTexture(), 0.0F, maxV, maxU, 0.0F);
            }
        } else {
            if (flipped) {
                region = new TextureRegion(this.frameBuffer.getColorBufferTexture(), 0.0F, 0.0F, 1.0F, 1.0F);
            } else {
                region = new TextureRegion(this.frameBuffer.getColorBufferTexture(), 0.0F, 1.0F, 1.0F, 0.0F);
            }
        }

        return region;
    }

    @Override
    public void applyTransform(Transform2D parentTransform, Tint parentTint) {
        this.tint.multiplyBy(parentTint);
        Transform2D transform = this.getLocalTransform();
        this.worldTransform.setConcat(parentTransform, transform);
        // The clipper judges visibility against the target area while the children are
        // transformed; refreshViewBounds is called once they are done.
        this.clipper.setViewBounds(this.targetBounds);

        for (int i = this.children.size() - 1; i >= 0; --i) {
            Actor child = this.children.get(i);
            child.applyTransform(this.childTransform, this.tint);
        }

        this.clipper.refreshViewBounds();
        this.layoutChildren();
        // Overwrites what layoutChildren set, leaving this container unlocked and in the viewport
        // after each transform.
        this.locked = false;
        this.inViewport = true;
    }

    public void updateViewport(int width, int height) {
        boolean flipped = Sudo.isFlipped();
        float cameraZ;
        float upY;
        if (flipped) {
            cameraZ = -1.0F;
        } else {
            cameraZ = 1.0F;
        }

        if (flipped) {
            upY = 1.0F;
        } else {
            upY = -1.0F;
        }
        int viewPortWidth = (int) this.targetBounds.width;
        int viewportHeight = (int) this.targetBounds.height;
        this.orthoMatrix.setToOrtho2D(0.0F, 0.0F, viewPortWidth, viewportHeight, 0.0F, 1.0F);
        // When not flipped, the camera sits at the viewport height facing +z with up along -y,
        // which maps y to height minus y so y grows downward. When flipped, it sits at the origin
        // facing -z with y unchanged.
        if (!flipped) {
            this.lookAtMatrix.setToLookAt(new Vector3(0.0F, viewportHeight + 0.0F, 0.0F), new Vector3(0.0F, viewportHeight + 0.0F, cameraZ), new Vector3(0.0F, upY, 0.0F));
        } else {
            this.lookAtMatrix.setToLookAt(new Vector3(0.0F, 0.0F, 0.0F), new Vector3(0.0F, 0.0F, cameraZ), new Vector3(0.0F, upY, 0.0F));
        }

        Matrix4 mat4 = this.combinedMatrix;
        mat4.set(this.orthoMatrix);
        // The projection is ortho times look-at, and matrixTransform receives the same sixteen
        // values.
        mat4.mul(this.lookAtMatrix);
        this.matrixTransform.setFromArray(mat4.val);
    }
}
