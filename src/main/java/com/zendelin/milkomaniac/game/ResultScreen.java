/*
 * Builds the end-of-round overlay from the mode, seconds and liters given at construction. It
 * shows a dimmed background, the title, replay, home and leaderboard buttons, and a two-line
 * score. TEN_LITERS rounds show the elapsed seconds and every other mode shows liters. Each button
 * handler and the back key call the listener set through setListener, so it must be set before
 * input arrives; ResultState sets it right after construction.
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

public class ResultScreen extends Overlay {

    public interface ResultListener {
        void onHome();
        void onReplay();
        void onLeaderboard();
    }

    /**
     * Package-visible so the three button handlers can reach it; it stays null until setListener
     * is called.
     */
    ResultListener listener;

    private final GameMode mode;
    private final float liters;
    private float seconds;

    public ResultScreen(GameMode mode, float seconds, float liters) {
        this.mode = mode;
        this.liters = liters;
        this.seconds = seconds;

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

        // The play icon replays the round, the return icon goes home, and the leaderboard button
        // submits the score.
        SwitchImage replayBtn = new SwitchImage(GameAssets.getInstance().btnIcPlay, GameAssets.getInstance().btnIcPlayPressed);
        SwitchImage homeBtn = new SwitchImage(GameAssets.getInstance().btnIcReturn, GameAssets.getInstance().btnIcReturnPressed);
        SwitchImage leaderboardBtn = new SwitchImage(GameAssets.getInstance().btnLeaderboards, GameAssets.getInstance().btnLeaderboardsPressed);
        homeBtn.setScale(1.6f);
        replayBtn.setScale(1.6f);
        leaderboardBtn.setScale(1.6f);
        replayBtn.setCallback(new ReplayHandler(this));
        homeBtn.setCallback(new HomeHandler(this));
        leaderboardBtn.setCallback(new LeaderboardHandler(this));
        root.addChild(replayBtn);
        root.addChild(homeBtn);
        root.addChild(leaderboardBtn);
        // Left to right the buttons are replay at x 150, leaderboard at x 310 and home at x 465,
        // all at y 630.
        replayBtn.setPosition(150, 630);
        homeBtn.setPosition(465, 630);
        leaderboardBtn.setPosition(310, 630);


        // For example, TEN_LITERS with 12.34 seconds gives "12.3 seconds", and FREE_PLAY with
        // 3.456 liters gives "3.46 liters". String.format uses the default locale, so the decimal
        // separator can be a comma.
        String resultText = "";
        if( this.mode == GameMode.TEN_LITERS ) {
            resultText = String.format("%.1f", seconds) + " seconds";
        } else {
            resultText = String.format("%.2f", liters) + " liters";
        }

        // Each ScoreOverlay is given the main font and the shadow font, and the bottom and top
        // colors are set separately below.
        ScoreOverlay labeltop = new ScoreOverlay(GameAssets.getInstance().carterFont, GameAssets.getInstance().carterShadowFont);
        ScoreOverlay labelbot = new ScoreOverlay(GameAssets.getInstance().carterFont, GameAssets.getInstance().carterShadowFont);
        labeltop.setText("Final Score");
        labeltop.setBottomColor(new Color(0xFF3A230A));
        labeltop.setTopColor(Color.WHITE);
        labeltop.setScale(1.5f);
        // Both lines use the same (1.5, -1.1) bottom offset and a dark bottom color under a white
        // top.
        labeltop.setBottomPosition(1.5f, -1.1f);
        // Centering the origin before positioning puts each text's center at mid-width: "Final
        // Score" at y 890 and the score at y 800.
        ViewportUtil.centerOrigin(labeltop);
        labeltop.setPosition(Sudo.getStage().getWorldWidth() / 2f, 890);
        root.addChild(labeltop);

        labelbot.setText(resultText);
        labelbot.setScale(1.7f);
        labelbot.setBottomColor(new Color(0xFF3A230A));
        labelbot.setBottomPosition(1.5f, -1.1f);
        labelbot.setTopColor(Color.WHITE);
        ViewportUtil.centerOrigin(labelbot);
        root.addChild(labelbot);
        labelbot.setPosition(Sudo.getStage().getWorldWidth() / 2f, 800);
    }

    public void setListener(ResultListener l) {
        this.listener = l;
    }

    @Override
    public boolean handleInput(KeyEvent e) {
        // back key released
        if( e.getKeyCode() == Input.Keys.BACK && e.getAction() == 1 ) {
            // The back key hides the overlay and then calls onHome. The home button calls onHome
            // without hiding first.
            this.hide();
            listener.onHome();
            return true;
        }
        return false;
    }
}
