/*
 * An actor whose visuals come from its ShapeGroup. Drawing is handed to the renderer along with
 * the actor itself, hits are tested against the group's shapes in local coordinates, and the group
 * resizes the actor after each shape is added.
 */
package com.oblara.engine.core.display.shape;

import com.zendelin.sudo.DebugLog;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.BatchRenderer;

public class ShapeActor  extends Actor {
    // shape group
    private final ShapeGroup shapes = new ShapeGroup(this);

    public final ShapeGroup getShapes() {
        return shapes;
    }

    @Override
    protected void drawSelf(BatchRenderer renderer) {
        // When the user data equals "a", the renderer's projection is logged before drawing.
        if ("a".equals(getUserData())) {
            DebugLog.info(renderer.getProjection().toString());
        }
        renderer.drawShape(this);

    }

    @Override
    protected boolean hitLocal(float localX, float localY) {
        return shapes.hitTest(localX,localY);
    }

    /** update bounds **/
    final void setShapeBounds(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
    }
}
