/*
 * Maps input actions onto a SwitchImage: action 2 presses it, action 4 releases it and notifies
 * its callback only if it was pressed, and action 16 releases it without notifying.
 */
package com.zendelin.sudo.display;

import com.oblara.engine.input.InputEvent;

class SwitchInputListener implements InputListener {

    final SwitchImage image;

    SwitchInputListener(SwitchImage image) {
        this.image = image;
    }

    @Override
    public void onInput(InputEvent event) {
        int action = event.getAction();
        if(action == 2) {
            // pressed
            image.setPressed(true);
        } else if(action == 4){
            // released while pressed
            if(image.pressed) {
                image.setPressed(false);
                image.notifyListener();
            }
        } else if(action == 16) {
            // cancelled
            image.setPressed(false);
        }
    }

}
