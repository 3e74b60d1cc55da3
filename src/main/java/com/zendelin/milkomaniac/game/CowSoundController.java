/*
 * Turns milk world readings into sounds on each update call: a milking sound for each side while
 * that side has tip particles, a splash while the total milk count is rising, and an occasional
 * random moo. Each ongoing sound is tracked by the id that play returns, with -1 meaning not
 * playing, so a sound is started only once and stopped only if it was started. Sounds start or
 * stop only inside update, so between calls they keep their last state.
 */
package com.zendelin.milkomaniac.game;

import com.badlogic.gdx.math.MathUtils;
import com.oblara.engine.core.util.RollingAverage;
import com.zendelin.milkomaniac.assets.AudioManager;
import com.zendelin.milkomaniac.level.MilkWorld;
import com.zendelin.sudo.Sudo;

public class CowSoundController {
    /**
     * Minimum gap in milliseconds between moos, compared against Sudo.getElapsedMillis.
     */
    private static long MOO_INTERVAL = 6000;
    private MilkWorld milkModel;
    private long leftMilkSoundId = -1;
    private long rightMilkSoundId = -1;
    private long splashSoundId = -1;
    private RollingAverage recentSamples = new RollingAverage(32);
    /**
     * Starting at -3000 allows the first moo once elapsed time exceeds 3000 ms, because 6000 < now
     * + 3000 needs now > 3000.
     */
    private long lastMooTime = -3000L;

    public CowSoundController(MilkWorld model) {
        milkModel = model;
    }

    public void update() {
        updateLeftMilkSound();
        updateRightMilkSound();
        updateSplashSound();
        playMooSound();
    }

    private void playMooSound() {
        int now = Sudo.getElapsedMillis();
        // Once the gap has passed, a moo still waits for the random check below, so the real
        // spacing is the interval plus a random wait.
        if (MOO_INTERVAL < now - lastMooTime) {
            // 1% chance per call once the interval has passed
            if (MathUtils.random() < 0.01f) {
                // MathUtils.random(2) returns 0, 1 or 2 inclusive, so the three cases choose
                // evenly among the three moo effects.
                int moo = MathUtils.random(2);
                switch (moo) {
                    case 0:
                        AudioManager.getInstance().play(AudioManager.SoundEffect.MOO_1);
                        break;

                    case 1:
                        AudioManager.getInstance().play(AudioManager.SoundEffect.MOO_2);
                        break;

                    case 2:
                        AudioManager.getInstance().play(AudioManager.SoundEffect.MOO_3);
                        break;
                }

                // The clock resets only when a moo plays, so a failed roll is retried on the next
                // call.
                lastMooTime = now;
            }
        }
    }

    private void updateSplashSound() {
        int total = milkModel.getTotalMilk();
        recentSamples.add(total);

        // The splash plays while the newest sample is at least 2 above the oldest one kept,
        // meaning milk is accumulating; once the count levels off, the splash is stopped.
        if (recentSamples.latest() - recentSamples.oldest() >= 2) {
            if (splashSoundId == -1) {
                splashSoundId = AudioManager.getInstance().play(
                        AudioManager.SoundEffect.SPLASH_3);
            }
        }
        else {
            if (splashSoundId != -1) {
                AudioManager.getInstance().stop(AudioManager.SoundEffect.SPLASH_3,
                        splashSoundId);
                splashSoundId = -1;
            }
        }
    }

    /**
     * Both sides use the same MILKING effect but keep separate ids, so each side can start and
     * stop on its own.
     */
    private void updateRightMilkSound() {
        int right = milkModel.countRightTipParticles();
        if (right <= 0) {
            if (rightMilkSoundId != -1) {
                AudioManager.getInstance().stop(
                        AudioManager.SoundEffect.MILKING,
                        rightMilkSoundId);
                rightMilkSoundId = -1;
            }
        }
        else {
            if (rightMilkSoundId == -1){
                rightMilkSoundId = AudioManager.getInstance().play(
                        AudioManager.SoundEffect.MILKING);
            }
        }
    }

    private void updateLeftMilkSound() {
        int left = milkModel.countLeftTipParticles();
        if (left <= 0) {
            if (leftMilkSoundId != -1) {
                AudioManager.getInstance().stop(
                        AudioManager.SoundEffect.MILKING,
                        leftMilkSoundId);
                leftMilkSoundId = -1;
            }
        }
        else {
            if (leftMilkSoundId == -1){
                leftMilkSoundId = AudioManager.getInstance().play(
                        AudioManager.SoundEffect.MILKING);
            }
        }
    }
}
