package com.zendelin.milkomaniac.game;

/**
 * Connects the pause screen to states: resume goes to IntroState and quit goes to the menu.
 */
class PauseMenuCallbacks implements PauseScreen.PauseListener {

    final PlayState state;

    PauseMenuCallbacks(PlayState state) {
        this.state = state;
    }

    @Override
    public void onResume() {
        // Resuming enters IntroState, which resets the timer.
        state.getOwner().changeState(new IntroState());
    }

    @Override
    public void onQuit() {
        state.getOwner().exitToMenu();
    }
}
