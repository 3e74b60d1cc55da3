package com.zendelin.milkomaniac.game;

/**
 * Connects the pause screen to states: resume goes to PlayingState and quit goes to the menu.
 */
class PauseMenuCallbacks implements PauseScreen.PauseListener {

    final PausedState state;

    PauseMenuCallbacks(PausedState state) {
        this.state = state;
    }

    @Override
    public void onResume() {
        // Resuming enters PlayingState, which resumes the timer.
        state.getOwner().changeState(new PlayingState());
    }

    @Override
    public void onQuit() {
        state.getOwner().exitToMenu();
    }
}
