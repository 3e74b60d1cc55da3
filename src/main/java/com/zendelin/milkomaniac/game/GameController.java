package com.zendelin.milkomaniac.game;

/**
 * Runs the game; a listener gets a call on start and one on finish with the win flag.
 */
public interface GameController {
    interface GameListener {
        void onStart();
        void onFinished(boolean won);
    }

    void resume();

    void startGame(GameMode mode);

    void startTimedGame(GameMode mode, float startLiters);

    void setListener(GameListener listener);

    float getBestScore(GameMode mode);

    void pause();

    boolean isRunning();

    boolean isFinished();

    void finish();
}
