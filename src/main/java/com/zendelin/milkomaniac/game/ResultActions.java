package com.zendelin.milkomaniac.game;

/**
 * Result listener that keeps the finished round's mode, time and liters, and routes each button to
 * GameScreen: home exits to the menu, replay restarts the round, and leaderboard submits the kept
 * values.
 */
class ResultActions implements ResultScreen.ResultListener {
    final ResultState state;
    final GameMode mode;
    final float liters;
    final float seconds;

    /**
     * The parameters come as elapsed then milked, matching ResultState's call, and are stored as
     * seconds and liters.
     */
    ResultActions(ResultState state, GameMode mode, float elapsed, float milked) {
        this.state = state;
        this.mode = mode;
        this.liters = milked;
        this.seconds = elapsed;
    }

    @Override
    public void onHome() {
        state.getOwner().exitToMenu();
    }

    @Override
    public void onReplay() {
        state.getOwner().restart();
    }

    @Override
    public void onLeaderboard() {
        state.getOwner().submitScore( mode, seconds, liters );
    }
}
