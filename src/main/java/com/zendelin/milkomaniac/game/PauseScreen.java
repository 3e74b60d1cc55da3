/*
 * Builds the exit-confirmation overlay that PausedState opens: a dimmed background, the title, a
 * cancel button, an OK button and a two-layer question. The cancel button and a released back key
 * both hide the overlay and then call the listener's onResume. The OK button calls onQuit and
 * leaves hiding to whatever the quit path does. The listener is read when an event arrives, so
 * setListener must be called before the overlay receives input; PausedState does this before
 * attaching it.
 */
package com.zendelin.milkomaniac.game;

import com.badlogic.gdx.Input;
import com.oblara.engine.core.display.shape.ShapeActor;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.ViewportUtil;
import com.oblara.engine.input.KeyEvent;
import com.oblara.engine.scene.Overlay;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.SpriteRenderable;
import com.zendelin.sudo.display.SwitchImage;
import com.zendelin.sudo.display.LabelWidget;

public class PauseScreen extends Overlay {
    PauseListener listener;
    /**
     * Stored from the constructor and read only by ResumeClickHandler.
     */
    GameMode mode;

    interface PauseListener {
        void onResume();
        void onQuit();
    }

    public PauseScreen(GameMode mode) {
        this.mode = mode;

        DisplayContainer root = new DisplayContainer();
        this.setParent(root);

        ShapeActor background = new ShapeActor();
        background.getShapes().setStyle(new Color(0f, 0f, 0f, 0.5f));
        background.getShapes().addRect(0f, 0f, Sudo.getStage().getWorldWidth(), Sudo.getStage().getWorldHeight());
        root.addChild(background);

        SpriteRenderable title = new SpriteRenderable(GameAssets.getInstance().title);
        title.setScale(1.66f);
        ViewportUtil.centerOrigin(title);
        title.setPosition(Sudo.getStage().getWorldWidth() / 2f, 820);
        root.addChild(title);

        // Cancel returns to play; OK confirms the exit.
        SwitchImage cancelBtn = new SwitchImage(GameAssets.getInstance().btnCancel, GameAssets.getInstance().btnCancelPressed);
        SwitchImage exitBtn = new SwitchImage(GameAssets.getInstance().btnOk, GameAssets.getInstance().btnOkPressed);
        exitBtn.setScale(1.6f);
        cancelBtn.setScale(1.6f);
        root.addChild(cancelBtn);
        root.addChild(exitBtn);
        // Cancel sits on the left at x 200 and OK on the right at x 410, both at y 630.
        cancelBtn.setPosition(200, 630);
        exitBtn.setPosition(410, 630);
        cancelBtn.setCallback(new ResumeClickHandler(this));
        exitBtn.setCallback(new QuitClickHandler(this));

        LabelWidget shadow = new LabelWidget(GameAssets.getInstance().carterShadowFont);
        LabelWidget label = new LabelWidget(GameAssets.getInstance().carterFont);
        shadow.setText("Are you sure you want to exit?");
        shadow.setTint(new Color(0xFF3A230A));
        label.setText("Are you sure you want to exit?");
        shadow.setScale(1.6f);
        label.setScale(1.6f);
        shadow.setWrapWidth(300f);
        label.setWrapWidth(300f);
        // The shadow is offset by (+3.5, -2.5) from the label, the same offset the credits overlay
        // uses.
        shadow.setPosition(171.5f, 761.5f);
        label.setPosition(168f, 764f);

        root.addChild(shadow);
        root.addChild(label);
    }

    @Override
    public boolean handleInput(KeyEvent e) {
        // back key released
        if( e.getKeyCode() == Input.Keys.BACK && e.getAction() == 1 ) {
            // The overlay hides before the listener is notified, so it is already gone when
            // onResume switches state. Returning true marks the key as consumed.
            this.hide();
            listener.onResume();
            return true;
        }
        // Any other key, or the back key on a non-release action, is left for others to handle.
        return false;
    }

    public void setListener(PauseListener listener) {
        this.listener = listener;
    }
}
