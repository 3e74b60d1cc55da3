/*
 * Two-image toggle: ToggleInputListener turns a press followed by a release into toggle(),
 * ToggleFocusable clears the press when focus leaves, and setChecked swaps the region and notifies
 * the listener.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ToggleButton extends SpriteRenderable {
    private ToggleListener toggleListener;
    private boolean checked = false;
    /**
     * Package-visible so ToggleInputListener can read it.
     */
    boolean pressed = false;

    private TextureRegion onRegion;
    private TextureRegion offRegion;

    public ToggleButton(TextureRegion onRegion, TextureRegion offRegion) {
        super(onRegion);
        this.onRegion = onRegion;
        this.offRegion = offRegion;
        addListener(new ToggleInputListener(this));
        hoverListener = new ToggleFocusable(this);
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public interface ToggleListener {
        void onToggle(ToggleButton sender, boolean checked);
    }

    /**
     * A checked button shows offRegion and an unchecked one shows onRegion; the listener is called
     * on every call, even when the value does not change.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        if( this.checked ) {
            setRegion(offRegion);
        } else {
            setRegion(onRegion);
        }

        if( toggleListener != null ) {
            toggleListener.onToggle(this, this.checked);
        }
    }

    final void toggle() {
        setChecked(!checked);
    }

    void setPressed(boolean pressed) {
        if (this.pressed == pressed) return;
        this.pressed = pressed;
    }
}
