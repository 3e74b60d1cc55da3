/*
 * Draws one text twice to make a shadowed label: a bottom label in the background font and a top
 * label in the main font hold the same string, each with its own tint. setBottomPosition moves
 * only the bottom label, while setPosition moves the whole container, so both labels move
 * together.
 */
package com.zendelin.milkomaniac.game;

import com.oblara.engine.core.display.font.BitmapFont;
import com.oblara.engine.core.util.Color;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.LabelWidget;

public class ScoreOverlay extends DisplayContainer {
    private LabelWidget topLabel;
    private LabelWidget bottomLabel;

    public ScoreOverlay(BitmapFont topFont, BitmapFont backgroundFont) {
        topLabel = new LabelWidget(topFont);
        bottomLabel = new LabelWidget(backgroundFont);

        // bottomLabel is added before topLabel, so it comes first in the child order and sits
        // beneath it.
        addChild(bottomLabel);
        addChild(topLabel);
    }

    /**
     * Both labels must always hold the same text, or the shadow would no longer match.
     */
    public void setText(String text) {
        bottomLabel.setText(text);
        topLabel.setText(text);
    }

    public void setTopColor(Color c) {
        topLabel.setTint(c);
    }

    public void setWrapWidth(float s) {
        bottomLabel.setWrapWidth(s);
        topLabel.setWrapWidth(s);
    }

    public void setBottomColor(Color c) {
        bottomLabel.setTint(c);
    }

    public void setBottomPosition(float x, float y) {
        bottomLabel.setPosition(x, y);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }
}
