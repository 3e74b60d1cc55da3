/*
 * Adapts the listener list to actors: dispatch passes each fired actor to a visitor's visit
 * method, and the stage passed in is only stored.
 */
package com.zendelin.sudo.display;

import com.oblara.engine.core.util.ListenerList;

class RenderableDispatcher extends ListenerList<SceneStage.RenderableVisitor, Actor> {

    final SceneStage stage;

    RenderableDispatcher(SceneStage stage) {
        this.stage = stage;
    }

    @Override
    protected void dispatch(SceneStage.RenderableVisitor callback, Actor event) {
        callback.visit(event);
    }
}
