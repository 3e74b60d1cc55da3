/*
 * Adapts the listener list to key events: dispatch hands each fired event to a listener's onKey,
 * and the stage passed in is only stored.
 */
package com.zendelin.sudo.display;

import com.oblara.engine.core.util.ListenerList;
import com.oblara.engine.input.KeyEvent;
import com.oblara.engine.input.KeyListener;

class EventDispatcher extends ListenerList<KeyListener, KeyEvent> {

    final SceneStage stage;

    EventDispatcher(SceneStage stage) {
        this.stage = stage;
    }

    @Override
    protected void dispatch(KeyListener callback, KeyEvent event) {
        callback.onKey(event);
    }
}
