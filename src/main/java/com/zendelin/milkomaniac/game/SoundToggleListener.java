/*
 * Connects the sound toggle to the audio manager, where a checked button means sound off, and
 * starts the music again when sound is switched back on.
 */
package com.zendelin.milkomaniac.game;

import com.zendelin.milkomaniac.assets.AudioManager;
import com.zendelin.sudo.display.ToggleButton;

class SoundToggleListener implements ToggleButton.ToggleListener {
    final GameScreen owner;

    SoundToggleListener(GameScreen game) {
        owner = game;
    }

    @Override
    public void onToggle(ToggleButton checkbox, boolean checked) {
        // Enabled is the inverse of checked, the same mapping GameScreen uses for the initial
        // button state, so the icon and the audio setting agree.
        AudioManager.getInstance().setEnabled(!checked);
        if (AudioManager.getInstance().isEnabled()) {
            AudioManager.getInstance().playMusic();
        }
    }
}
