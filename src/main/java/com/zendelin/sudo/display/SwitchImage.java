/*
 * Image that swaps between an off and an on texture region as it is pressed. Its
 * SwitchInputListener drives the pressed state from input events. A SwitchFocusable releases it
 * when hover focus is lost, and a completed press is reported to the optional Callback.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SwitchImage extends SpriteRenderable {
    private TextureRegion offImage;
    private TextureRegion onImage;
    private Callback listener;
    boolean pressed = false;

    public SwitchImage(TextureRegion offImage, TextureRegion onImage) {
        super(offImage);
        this.offImage = offImage;
        this.onImage = onImage;
        addListener(new SwitchInputListener(this));
        hoverListener = new SwitchFocusable(this);
    }

    public void setCallback(Callback listener) {
        this.listener = listener;
    }

    protected void notifyListener() {
        if(listener != null) {
            listener.onChange(this);
        }
    }

    void setPressed(boolean pressed) {
        // Swaps the region only when the state changes, so repeated calls with the same value do
        // nothing.
        if(this.pressed != pressed) {
            this.pressed = pressed;
            if(this.pressed) {
                setRegion(onImage);
            } else {
                setRegion(offImage);
            }
        }
    }

    public static interface Callback {
        void onChange(Actor sender);
    }
}
