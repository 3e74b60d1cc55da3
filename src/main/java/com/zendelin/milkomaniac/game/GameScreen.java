/*
 * Runs one game session. onBuild creates the state machine in MenuState, a ValveLevel milk world,
 * the background, the score overlays and the sound toggle, and registers a touch handler on the
 * global stage. Each onFrame ticks the current state, the stopwatch and the tween timeline,
 * advances the world when the state allows it, refreshes the liters and seconds overlays, and
 * moves to ResultState once the mode's goal is met. States drive the session through changeState,
 * startTimer, pauseTimer, exitToMenu, restart and submitScore.
 */
package com.zendelin.milkomaniac.game;

import com.oblara.engine.core.display.easing.TimeSource;
import com.oblara.engine.core.display.timeline.TweenManager;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.ViewportUtil;
import com.oblara.engine.input.KeyEvent;
import com.oblara.engine.scene.Scene;
import com.zendelin.milkomaniac.GameScene;
import com.zendelin.milkomaniac.MilkomaniacApp;
import com.zendelin.milkomaniac.assets.AudioManager;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.milkomaniac.level.MilkWorld;
import com.zendelin.milkomaniac.level.ValveLevel;
import com.zendelin.sudo.DebugLog;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.state.StateMachine;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.InputListener;
import com.zendelin.sudo.display.SpriteRenderable;
import com.zendelin.sudo.display.ToggleButton;

/**
 * Game scene that owns the milk world, the state machine, the timeline and the two score overlays,
 * and drives them all from onFrame.
 */
public class GameScreen extends Scene {
    /**
     * Package-private so GameInputHandler can hand touches to it; it stays null until onBuild.
     */
    MilkWorld milkModel;
    private GameMode mode;
    /**
     * Package-private for GameInputHandler, which asks the current state whether touches count. It
     * is created in onBuild, so onFrame and onInput must not run before that.
     */
    StateMachine<GameState, GameScreen> stateManager;

    private TweenManager timeline = new TweenManager(TimeSource.SYSTEM);
    private DisplayContainer stage = new DisplayContainer();
    private ScoreOverlay topOverlay = new ScoreOverlay(
            GameAssets.getInstance().carterFont,
            GameAssets.getInstance().carterShadowFont);
    private ScoreOverlay bottomOverlay = new ScoreOverlay(
            GameAssets.getInstance().carterFont,
            GameAssets.getInstance().carterShadowFont);

    /**
     * Last amount written to the top overlay, used to skip label updates for tiny changes.
     */
    private float lastLiters = 0;
    private Stopwatch timer = new Stopwatch();

    private InputListener inputHandler = new GameInputHandler(this);
    /**
     * Once true, onFrame does nothing for the rest of this instance's life.
     */
    private boolean restarting = false;

    public GameScreen(GameMode mode) {
        this.mode = mode;
    }

    public GameMode getMode() {
        return this.mode;
    }

    @Override
    protected void onBuild() {
        stateManager = new StateMachine<GameState, GameScreen>(this);
        // The state machine enters MenuState before the milk world exists; milkModel is built
        // right after, before any frame runs.
        stateManager.changeState(new MenuState());

        DisplayContainer milkGroup = new DisplayContainer();
        milkModel = new ValveLevel(milkGroup);

        SpriteRenderable background = new SpriteRenderable(
                GameAssets.getInstance().background);
        ViewportUtil.centerOrigin(background);
        getContent().addChild(background);
        getContent().addChild(milkGroup);
        getContent().addChild(stage);

        // Registered on the global stage, so it outlives this scene unless removed; exitToMenu
        // and restart remove it.
        Sudo.getStage().addInputListener(inputHandler);

        topOverlay.setBottomColor(Color.BLACK);
        topOverlay.setTopColor(Color.WHITE);
        getStage().addChild(topOverlay);
        // Offsets the black bottom label by (1, -1) against the white top label, producing a drop
        // shadow.
        topOverlay.setBottomPosition(1f, -1f);
        topOverlay.setPosition(13, 1189);

        bottomOverlay.setText("");
        bottomOverlay.setBottomColor(Color.BLACK);
        bottomOverlay.setTopColor(Color.WHITE);
        bottomOverlay.setBottomPosition(1f, -1f);
        bottomOverlay.setPosition(13, 1228);
        getStage().addChild(bottomOverlay);

        ToggleButton soundToggle = new ToggleButton(
                GameAssets.getInstance().btnIcSoundOn,
                GameAssets.getInstance().btnIcSoundOff);
        soundToggle.setPosition(640, 1200);
        getStage().addChild(soundToggle);
        // Checked means sound off, matching SoundToggleListener, which enables audio when the
        // button is unchecked.
        soundToggle.setChecked(!AudioManager.getInstance().isEnabled());

        soundToggle.setToggleListener(new SoundToggleListener(this));

        AudioManager.getInstance().playMusic();

        MilkomaniacApp app = Sudo.getScene();
        // Each build of this scene, each restart included, counts as one play.
        app.getGame().countPlay();
    }

    public void exitToMenu() {
        Sudo.getStage().removeInputListener(inputHandler);

        GameMode mode = getMode();
        Sudo.setScreen(new GameScene(mode));
    }

    public DisplayContainer getStage() {
        return stage;
    }

    public TweenManager getTimeline() {
        return timeline;
    }

    void changeState(GameState state) {
        stateManager.changeState(state);
    }

    public void startTimer() {
        timer.start();
    }

    @Override
    protected void onFrame() {
        if(!restarting) {
            // Called on every frame: CountdownState uses it as its per-frame
            // tick.
            stateManager.getCurrentState().onUpdate();

            timer.tick();
            timeline.update();

            // The milk world only advances while the current state lets it, so it stays frozen
            // while the game is paused.
            if (stateManager.getCurrentState().updatesWorld()) {
                milkModel.update();
            }

            float amount = milkModel.getMilkAmount();
            // A falling amount needs a larger step before the label is refreshed
            float threshold = (amount < lastLiters) ? 0.036f : 0.003f;

            if (Math.abs(amount - lastLiters) >= threshold) {
                String score = String.format("%.2f", amount);
                topOverlay.setText(score + " L");
                lastLiters = amount;
            }

            float elapsed = timer.getElapsedSeconds();
            if (isGoalReached(amount, elapsed)) {
                // isGoalReached stays true on later frames, so this check keeps a new ResultState
                // from being created every frame.
                if (!(stateManager.getCurrentState() instanceof ResultState)) {
                    changeState(new ResultState());
                }
            }

            if (stateManager.getCurrentState() instanceof PlayingState) {
                // The seconds counter is shown only during PlayingState and truncated to whole
                // seconds, e.g. 12.8 s shows "12 sec".
                bottomOverlay.setText((int) elapsed + " sec");
            }
        }
    }

    /**
     * TEN_LITERS ends only above 10 L, so exactly 10.00 does not finish; TIMED ends at 45.9 s on
     * the stopwatch; FREE_PLAY never ends here.
     */
    private boolean isGoalReached(float liters, float seconds) {
        boolean finished = false;

        if (mode != GameMode.FREE_PLAY) {
            if (mode == GameMode.TEN_LITERS && liters > 10f) {
                finished = true;
            }
            else if (mode == GameMode.TIMED && seconds >= 45.9f) {
                finished = true;
            }
        }

        return finished;
    }

    public float getElapsed() {
        return timer.getElapsedSeconds();
    }

    @Override
    protected boolean onInput(KeyEvent event) {
        return stateManager.getCurrentState().onInput(event);
    }

    public void pauseTimer() {
        timer.pause();
    }

    public void restart() {
        // Set before the scene switch so onFrame stops touching this instance's state.
        restarting = true;
        Sudo.getStage().removeInputListener(inputHandler);
        // The new GameScreen builds everything again, including its own input handler, which is
        // why the old handler is removed first.
        Sudo.setScreen(new GameScreen(mode));
    }

    /**
     * A negative stored best means none exists yet, so the score is submitted. In TEN_LITERS a
     * lower time wins: with a best of 30.0, a time of 27.5 s is submitted. Other modes compare
     * liters, where a higher amount wins. When the score does not beat the best, only the
     * leaderboard is shown.
     */
    public void submitScore(GameMode mode, float seconds, float liters) {
        MilkomaniacApp app = Sudo.getScene();
        float personalBest = app.getGame().getBestScore(mode);
        if (mode == GameMode.TEN_LITERS) {
            if (personalBest < 0f || seconds < personalBest) {
                DebugLog.info("Sending best score time: " + seconds);
                app.getGame().submitScore(mode, seconds);
            }
            else {
                DebugLog.info("Showing lb: " + seconds + " > " + personalBest);
                app.getGame().showLeaderboard(mode);
            }
        }
        else {
            if (personalBest < 0f || liters > personalBest) {
                DebugLog.info("Sending best score milked: " + liters);
                app.getGame().submitScore(mode, liters);
            }
            else {
                DebugLog.info("Showing milked: " + liters + " > " + personalBest);
                app.getGame().showLeaderboard(mode);
            }
        }
    }

    public float getMilkedLiters() {
        return milkModel.getMilkAmount();
    }
}
