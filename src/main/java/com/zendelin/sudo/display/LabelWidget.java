/*
 * Shows a text string by building a GlyphLayout from its BitmapFont and sizing the actor to that
 * layout's local bounds. Every change of text or wrap width goes through applyText, which replaces
 * the layout, carries the current clipper and tint onto the new one, updates the actor bounds and
 * then re-anchors. The clipper, tint and transform setters forward to the current layout when
 * there is one, and keep their value for layouts built later.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.math.Rectangle;
import com.oblara.engine.core.display.font.BitmapFont;
import com.oblara.engine.core.display.font.GlyphLayout;
import com.oblara.engine.core.util.Color;

public class LabelWidget extends Actor {
    private GlyphLayout view;
    private String text = "";

    private Color tintColor = null;
    /**
     * Any value of 0 or below, such as this -1, means no wrapping, since only a positive width
     * selects layoutWrapped.
     */
    private float wrapWidth = -1;
    private int alignment = Anchor.TOP_LEFT;

    private Rectangle layoutBounds = new Rectangle();
    private BitmapFont font;

    /**
     * Read only when a wrapped layout is built, so setLineHeight takes effect at the next rebuild.
     */
    private int lineHeight;

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public LabelWidget(BitmapFont font) {
        this.font = font;
        this.lineHeight = this.font.getLineHeight();
    }

    /**
     * Rebuilds only when force is set or the text differs from the stored text, so on a new label,
     * setting text equal to the initial value leaves view null.
     */
    private void applyText(String text, boolean force) {
        if (force || !this.text.equals(text)) {
            this.text = text;
            if (view != null) {
                view.clearClipper();
            }
            if (wrapWidth > 0) {
                view = font.layoutWrapped(text, wrapWidth, getLineHeight());
            } else {
                view = font.layout(text);
            }
            if (clipper != null) {
                view.setClipper(clipper);
            }
            if (tintColor != null) {
                view.setTint(tintColor);
            }
            // Bounds are updated before anchoring so that Anchor.applyAnchor positions the actor
            // from the new size.
            updateBounds();
            refreshView();
        }
    }

    private void refreshView() {
        Anchor.applyAnchor(this, alignment);
    }

    public void setText(String text) {
        applyText(text, false);
    }

    private void updateBounds() {
        if (view == null) {
            setBounds(0, 0, 0, 0);
        } else {
            layoutBounds.set(view.getBounds().getLocalBounds());
            setBounds(layoutBounds.x, layoutBounds.y, layoutBounds.width, layoutBounds.height);
        }
    }

    /**
     * Forces a rebuild so the new wrap width takes effect even when the text is unchanged.
     */
    public void setWrapWidth(float wrapWidth) {
        this.wrapWidth = wrapWidth;
        applyText(text, true);
    }

    @Override
    public void setClipper(SceneStage clipper) {
        this.clipper = clipper;
        if (view != null) {
            view.setClipper(clipper);
        }
    }

    @Override
    public void clearClipper() {
        this.clipper = null;
        if (view != null) {
            view.clearClipper();
        }
    }

    @Override
    public void drawSelf(BatchRenderer renderer) {
        if (view != null) {
            view.draw(renderer);
        }
    }

    public void setTint(Color tint) {
        this.tintColor = tint;
        if (view != null) {
            view.setTint(tint);
        }
    }

    @Override
    public void applyTransform(Transform2D parentTransform, Tint parentTint) {
        // Runs first so the layout gets the freshly updated worldTransform and tint.
        super.applyTransform(parentTransform, parentTint);
        if (view != null) {
            view.applyTransform(worldTransform, tint);
        }
    }
}
