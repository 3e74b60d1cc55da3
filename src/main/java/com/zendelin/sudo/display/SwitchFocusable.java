/*
 * Lets a SwitchImage act as a Focusable: losing focus releases its pressed state, while gaining
 * focus does nothing.
 */
package com.zendelin.sudo.display;

class SwitchFocusable implements Focusable {

    final SwitchImage image;

    SwitchFocusable(SwitchImage image) {
        this.image = image;
    }

    @Override
    public void unfocus() {
        image.setPressed(false);
    }

    @Override
    public void focus() {

    }

}
