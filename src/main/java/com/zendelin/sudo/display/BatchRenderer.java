/*
 * Routes each draw call to one of several batches and switches between them by a mode value. A
 * call whose kind differs from the current mode first flushes what is pending, so draws of one
 * kind accumulate until a different kind interrupts them. Sprites, text, polygons and nine-patch
 * grids share the quad batch, shapes go to the shape renderer, and clip rectangles go to the rect
 * batch. Other commands are looked up by the renderer class they name. A frame calls reset,
 * setProjection, the draw methods and then end, which flushes whatever remains.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.oblara.engine.core.display.font.GlyphLayout;
import com.oblara.engine.core.display.shape.ShapeActor;
import com.oblara.engine.core.display.shape.ShapeRenderer;

import java.util.HashMap;

public class BatchRenderer {

    // batch currently collecting draw calls
    private static final int MODE_NONE = 0;
    private static final int MODE_SPRITE = 1;
    private static final int MODE_SHAPE = 2;
    private static final int MODE_CLIP = 4;
    private static final int MODE_CLASSMAP = 6;

    private ShapeRenderer shapeBatch;
    private QuadBatch spriteBatch;
    private RectBatch rectBatch;

    private Matrix4 projection;

    private Renderer activeHandler;

    /**
     * Starts at MODE_NONE, so the first draw call of any kind runs flush, which has nothing to do
     * in that mode, before taking its own mode.
     */
    private int mode = 0;
    private int stencilDepth = 0;

    /**
     * Keyed by the handler's concrete class, so at most one handler per class is kept.
     */
    private HashMap<Class<? extends Renderer>, Renderer> renderers;

    public BatchRenderer() {
        spriteBatch = new QuadBatch();
        shapeBatch = new ShapeRenderer();
        rectBatch = new RectBatch();
        renderers = new HashMap<Class<? extends Renderer>, Renderer>();
    }


    public void drawSprite(SpriteRenderable spriteRenderable) {
        if(mode != MODE_SPRITE) {
            flush();
            mode = MODE_SPRITE;
        }
        spriteBatch.drawSprite(spriteRenderable);
    }

    public void registerRenderer(Renderer displayHandler) {
        // HashMap.put replaces any handler already registered under the same class.
        renderers.put(displayHandler.getClass(), displayHandler);
    }

    /**
     * Only the sprite and class-mapped modes have pending work in this switch; MODE_NONE,
     * MODE_SHAPE and MODE_CLIP fall through to default and do nothing.
     */
    public final void flush() {
        switch(mode) {
            case MODE_SPRITE:
                spriteBatch.flush();
                break;
            case MODE_CLASSMAP:
                if (activeHandler != null)
                    activeHandler.flush();
                break;
            default:
                break;
        }
    }

    public void drawShape(ShapeActor shape) {
        if(mode != MODE_SHAPE) {
            flush();
            mode = MODE_SHAPE;
        }
        shapeBatch.render(shape);
    }

    public void drawText(GlyphLayout glyphLayout) {
        if(mode != MODE_SPRITE) {
            flush();
            mode = MODE_SPRITE;
        }
        spriteBatch.drawText(glyphLayout);
    }

    /**
     * Returns to MODE_NONE without flushing, and spriteBatch.reset empties the quad batch, so
     * anything still queued there is discarded; end must run first for it to be drawn.
     */
    public void reset() {
        mode = MODE_NONE;
        spriteBatch.reset();
        stencilDepth = 0;
    }

    /**
     * Ends a frame by flushing the batch of the current mode.
     */
    public void end() {
        flush();
    }

    public int getStencilDepth() {
        return stencilDepth;
    }

    /**
     * Only the outermost call, at depth 0, enables the stencil test and clears the stencil buffer
     * to 0; nested calls only raise the depth, which goes back to 0 on reset.
     */
    public void beginStencil() {
        if(stencilDepth == 0) {
            GL20 gl = Gdx.gl20;
            gl.glEnable(GL20.GL_STENCIL_TEST);
            gl.glStencilMask(0xFF);
            gl.glClearStencil(0);
            gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
        }
        stencilDepth++;
    }

    /**
     * The same matrix goes to all three batches and to every handler registered so far; a handler
     * registered afterwards gets it only on the next call.
     */
    public void setProjection(Matrix4 worldProjection) {
        projection = worldProjection;
        spriteBatch.setProjection(worldProjection);
        shapeBatch.setProjection(worldProjection);
        rectBatch.setProjection(worldProjection);

        if(!renderers.isEmpty()) {
            for(Renderer displayHandler: renderers.values()) {
                displayHandler.setMatrix(worldProjection);
            }
        }
    }

    public Matrix4 getProjection() {
        return projection;
    }

    /**
     * Switches to clip mode; the rect batch issues its GL draw inside drawQuad, so each clip
     * rectangle is drawn immediately.
     */
    public void beginClip(DisplayContainer displayContainer, Rectangle rectangle) {
        if(mode != MODE_CLIP) {
            flush();
            mode = MODE_CLIP;
        }
        rectBatch.drawQuad(displayContainer, rectangle);
    }

    public void drawPolygon(PolygonRenderable polygonRenderable) {
        if(mode != MODE_SPRITE) {
            flush();
            mode = MODE_SPRITE;
        }
        spriteBatch.drawPolygon(polygonRenderable);
    }

    public void drawGrid(NinePatchActor actor) {
        if(mode != MODE_SPRITE) {
            flush();
            mode = MODE_SPRITE;
        }
        spriteBatch.drawGrid(actor);
    }

    /**
     * Entering class-mapped mode clears activeHandler so that the first command adopts its own
     * handler. Consecutive commands for the same handler keep accumulating. When the handler
     * changes, the previous one is flushed first. Example: commands for A, A, then B draw twice
     * into A, flush A, then draw into B.
     */
    public void dispatchCommand(ClassProvider cmd) {
        if(mode != MODE_CLASSMAP) {
            this.flush();
            mode = MODE_CLASSMAP;
            activeHandler = null;
        }
        // No handler registered for the class leaves handler null, and draw then throws.
        Class<? extends Renderer> target = cmd.getRendererClass();
        Renderer handler = renderers.get(target);
        if(activeHandler == null) {
            activeHandler = handler;
        } else if(activeHandler != handler) {
            activeHandler.flush();
            activeHandler = handler;
        }
        handler.draw(cmd);
    }

    public ShapeRenderer getShapeBatch() {
        return shapeBatch;
    }
}
