/*
 * Sends every touch on the game view to forwardTouch, which turns it into Sudo touch events.
 * Returning true keeps the later move and up events of the gesture coming to this listener.
 */
package com.jalnetor.game;

import android.view.MotionEvent;
import android.view.View;

class LauncherTouchListener implements View.OnTouchListener {
    final AndroidLauncher launcher;

    LauncherTouchListener( AndroidLauncher launcher ) {
        this.launcher = launcher;
    }

    @Override
    public boolean onTouch( View v, MotionEvent event ) {
        launcher.forwardTouch( event );
        return true;
    }
}
