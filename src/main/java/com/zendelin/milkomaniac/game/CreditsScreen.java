/*
 * Builds the credits overlay once, in its constructor, and never rebuilds it. The overlay holds a
 * half-transparent black rectangle over the whole stage world, the title sprite, an OK button that
 * hides the overlay through CreditsBackHandler, and the music attribution text drawn twice, once
 * as a tinted shadow and once as the label. Stage width and height are read only here, so a later
 * change in stage size does not resize the dimmed area.
 */
package com.zendelin.milkomaniac.game;

import com.oblara.engine.core.display.shape.ShapeActor;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.ViewportUtil;
import com.oblara.engine.scene.Overlay;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.SpriteRenderable;
import com.zendelin.sudo.display.SwitchImage;
import com.zendelin.sudo.display.LabelWidget;

public class CreditsScreen extends Overlay {
    public CreditsScreen() {
        DisplayContainer root = new DisplayContainer();
        // Every child added to root below becomes part of this overlay's content.
        this.setParent(root);

        ShapeActor background = new ShapeActor();
        background.getShapes().setStyle(new Color(0f, 0f, 0f, 0.5f));
        // The rectangle spans the stage world from its origin to its full width and height, which
        // dims everything behind the overlay.
        background.getShapes().addRect(0f, 0f, Sudo.getStage().getWorldWidth(), Sudo.getStage().getWorldHeight());
        root.addChild(background);

        SpriteRenderable title = new SpriteRenderable(GameAssets.getInstance().title);
        title.setScale(1.66f);
        // Centering the origin first makes the next setPosition place the sprite's center, so the
        // title sits at mid-width.
        ViewportUtil.centerOrigin(title);
        title.setPosition(Sudo.getStage().getWorldWidth() / 2f, 820);
        root.addChild(title);

        SwitchImage exitBtn = new SwitchImage(GameAssets.getInstance().btnOk, GameAssets.getInstance().btnOkPressed);
        exitBtn.setScale(1.6f);
        root.addChild(exitBtn);
        exitBtn.setPosition(310, 630);
        // A press only hides this overlay; no listener or state change is involved.
        exitBtn.setCallback(new CreditsBackHandler(this));

        LabelWidget shadow = new LabelWidget(GameAssets.getInstance().carterShadowFont);
        LabelWidget label = new LabelWidget(GameAssets.getInstance().carterFont);
        shadow.setText("\"Bama Country\" Kevin MacLeod, incompetech.com Licensed under Creative Commons: By Attribution 3.0 License");
        shadow.setTint(new Color(0xFF3A230A));
        label.setText("\"Bama Country\" Kevin MacLeod, incompetech.com Licensed under Creative Commons: By Attribution 3.0 License");
        shadow.setScale(0.9f);
        label.setScale(0.9f);
        shadow.setWrapWidth(500f);
        label.setWrapWidth(500f);
        // The shadow is offset by (+3.5, -2.5) from the label, and both wrap at the same width, so
        // the two texts line up.
        shadow.setPosition(151.5f, 760.5f);
        label.setPosition(148f, 763f);

        // The shadow is added before the label so that the label is drawn over it.
        root.addChild(shadow);
        root.addChild(label);
    }
}
