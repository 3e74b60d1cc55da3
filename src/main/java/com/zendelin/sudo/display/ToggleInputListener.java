/*
 * Turns input actions into press state on the owning button, and toggles only when an up arrives
 * while a press is still held.
 */
package com.zendelin.sudo.display;

import com.oblara.engine.input.InputEvent;

class ToggleInputListener implements InputListener {
    final ToggleButton owner;

    ToggleInputListener(ToggleButton owner) {
        this.owner = owner;
    }

    @Override
    public void onInput(InputEvent event) {
        int action = event.getAction();
        if (action == 2) {
            //down event
            owner.setPressed(true);
        } else if (action == 4) {
            //up event
            if (owner.pressed) {
                // Clearing the press first means a second up without a new down does nothing.
                owner.setPressed(false);
                owner.toggle();
            }
        } else if (action == 16) {
            //canceled, so we're definitely not pressing anymore
            owner.setPressed(false);
        }
    }
}
