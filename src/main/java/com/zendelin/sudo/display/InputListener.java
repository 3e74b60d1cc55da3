/*
 * Single callback through which an object receives input events.
 */
package com.zendelin.sudo.display;

import com.oblara.engine.input.InputEvent;

public interface InputListener {
    void onInput(InputEvent event);
}
