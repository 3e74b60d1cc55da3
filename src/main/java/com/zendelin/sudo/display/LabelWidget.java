package com.zendelin.sudo.display;

import com.badlogic.gdx.math.Rectangle;
import com.oblara.engine.core.display.font.BitmapFont;
import com.oblara.engine.core.display.font.GlyphLayout;
import com.oblara.engine.core.util.Color;

public class LabelWidget extends Actor {
    private GlyphLayout view;
    /**
     * Starts non-null, so applyText can call equals on it before any text is set.
     */
    private String text = "";

    private Color listener = null;
    /**
     * Only a value above zero selects the wrapped layout; the default of -1 gives an unwrapped
     * layout.
     */
    private float scale = -1;
    private int alignment = Anchor.TOP_LEFT;

    private Rectangle bounds5 = new Rectangle();
    private BitmapFont display;

    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public LabelWidget(BitmapFont display) {
        this.display = display;
        // color starts at the font's line height and is passed as the third argument of
        // layoutWrapped.
        this.color = this.display.getLineHeight();
    }

    /**
     * Rebuilds the layout only when the text differs or force is set, releasing the old layout
     * first. Clipper and tint are applied again because each new layout is created without them.
     * Bounds are updated before the anchor is applied, so the anchor works on the new size.
     */
    private void applyText(String text, boolean force) {
        if (force || !this.text.equals(text)) {
            this.text = text;
            if (view != null) {
                view.clearClipper();
            }
            if (scale > 0) {
                view = display.layoutWrapped(text, scale, getColor());
            } else {
                view = display.layout(text);
            }
            if (clipper != null) {
                view.setClipper(clipper);
            }
            if (listener != null) {
                view.setTint(listener);
            }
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
            Rectangle aabb5 = bounds5;
            // Reuses the one stored Rectangle instead of allocating on every update.
            aabb5.set(view.getBounds().getLocalBounds());
            setBounds(aabb5.x, aabb5.y, aabb5.width, aabb5.height);
        }
    }

    /**
     * Forces a rebuild so the new scale takes effect even when the text is unchanged.
     */
    public void setScale3(float scale) {
        this.scale = scale;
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
        this.listener = tint;
        if (view != null) {
            view.setTint(tint);
        }
    }

    @Override
    public void applyTransform(Transform2D transform2D, Tint tint3) {
        // Runs first so the layout gets the freshly updated worldTransform and tint.
        super.applyTransform(transform2D, tint3);
        if (view != null) {
            view.applyTransform(worldTransform, tint);
        }
    }
}
