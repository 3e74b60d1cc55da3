package com.zendelin.sudo.display;

class ToggleFocusable implements Focusable {
    final ToggleButton owner;

    ToggleFocusable(ToggleButton owner) {
        this.owner = owner;
    }

    @Override
    public void focus() {
        //no need to do anything
    }

    /**
     * Losing focus drops any pressed state, so the button does not stay held.
     */
    @Override
    public void unfocus() {
        //stop pressing
        owner.setPressed(false);
    }
}
