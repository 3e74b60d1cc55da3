/*
 * Runs the pre-game countdown. onEnter places an instruction line and a large countdown label on
 * the owner's stage, records the start time and schedules scale-and-fade tweens on the owner's
 * timeline. onUpdate is called each frame by GameScreen; it picks the digit from wall-clock time
 * and re-centers the label. The tweens at 0, 1, 2 and 3 s line up with the text changes at those
 * same whole seconds, and onExit removes both labels from the stage.
 */
package com.zendelin.milkomaniac.game;

import com.oblara.engine.core.display.easing.Equation;
import com.oblara.engine.core.display.timeline.Tween;
import com.oblara.engine.core.display.timeline.TweenBuilder;
import com.oblara.engine.core.display.timeline.TweenProp;
import com.oblara.engine.core.util.ViewportUtil;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.LabelWidget;

/**
 * Shows the mode hint and a 3-2-1-Go countdown, then switches to PlayingState after 4000 ms. Touch
 * input is blocked meanwhile.
 */
public class CountdownState extends GameState {
    /**
     * Wall-clock start in milliseconds, set in onEnter; onUpdate measures all countdown progress
     * from it, so onEnter must run before the first onUpdate.
     */
    private long startTime;
    private LabelWidget instructionLabel =
            new LabelWidget(GameAssets.getInstance().carterFont);
    /**
     * Package-private so CountdownTweenListener can re-center it while the last pulse animates.
     */
    LabelWidget countdownLabel =
            new LabelWidget(GameAssets.getInstance().carterFont);

    @Override
    public void onEnter(GameState previous) {
        instructionLabel.setPosition(Sudo.getStage().getWorldWidth() / 2, 800);
        instructionLabel.setText(getInstructionText(getOwner().getMode()));
        countdownLabel.setScale(1.2f);
        ViewportUtil.centerOrigin(instructionLabel);
        getOwner().getStage().addChild(instructionLabel);

        countdownLabel.setPosition(Sudo.getStage().getWorldWidth() / 2, 740);
        countdownLabel.setScale(2.4f);
        ViewportUtil.centerOrigin(countdownLabel);
        getOwner().getStage().addChild(countdownLabel);
        // Taken after the labels are on stage and just before the tweens are scheduled, so the
        // digit timing in onUpdate and the tween schedule start together.
        startTime = System.currentTimeMillis();

        playTweens();
    }

    /**
     * Any mode other than FREE_PLAY and TIMED falls into default, so TEN_LITERS gets the 10-liter
     * line.
     */
    private String getInstructionText(GameMode mode) {
        String result;
        switch (mode) {
            case FREE_PLAY:
                result = "Milk as much as you want, no limits";
                break;

            case TIMED:
                result = "You have 45 seconds!";
                break;

            // TEN_LITERS and default
            default:
                result = "Milk 10 liters as fast as possible!";
                break;

        }

        return result;
    }

    /**
     * Each digit zooms in: scale falls from 20 to 2.2 while alpha rises from 0 to 1 over 0.45 s,
     * easing out so most of the shrinking happens early. A new tween is built for each digit
     * because each one is scheduled separately on the timeline.
     */
    private Tween createPulseTween() {
        TweenBuilder b = TweenBuilder.of(countdownLabel);
        b.fromTo(TweenProp.SCALE_X, 20.0f, 2.2f);
        b.fromTo(TweenProp.SCALE_Y, 20.0f, 2.2f);
        b.fromTo(TweenProp.ALPHA, 0.0f, 1.0f);
        b.setEasing(Equation.QUAD_OUT);
        b.setDuration(0.45f);
        return b.build();
    }

    /**
     * Fades the label from its current alpha to 0 in 0.2 s, clearing the digit before the next
     * pulse.
     */
    private Tween createFadeTween() {
        TweenBuilder b = TweenBuilder.of(countdownLabel);
        b.to(TweenProp.ALPHA, 0f);
        b.setDuration(0.2f);
        return b.build();
    }

    private void playTweens() {
        Tween pulse3 = createPulseTween();
        Tween fade3 = createFadeTween();

        Tween pulse2 = createPulseTween();
        Tween fade2 = createFadeTween();

        Tween pulse1 = createPulseTween();
        Tween fade1 = createFadeTween();

        Tween pulseGo = createPulseTween();
        // Don't fade out after Go

        getOwner().getTimeline().add(pulse3);
        // Each second follows the same cycle: pulse from t to t+0.45, hold until t+0.7, fade until
        // t+0.9, then the next pulse at t+1.0. The final pulse at 3.0 s leaves Go! visible until
        // the switch at 4 s.
        getOwner().getTimeline().addDelayed(fade3, 0.7f);
        getOwner().getTimeline().addDelayed(pulse2, 1.0f);
        getOwner().getTimeline().addDelayed(fade2, 1.7f);
        getOwner().getTimeline().addDelayed(pulse1, 2.0f);
        getOwner().getTimeline().addDelayed(fade1, 2.7f);
        getOwner().getTimeline().addDelayed(pulseGo, 3.0f);

        // Only the last pulse re-centers the label on each frame; earlier digits are re-centered
        // by onUpdate.
        pulseGo.setListener(new CountdownTweenListener(this));
    }

    @Override
    public void onUpdate() {
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed >= 4000) {
            // On this frame the text is not updated; the label keeps showing Go!.
            getOwner().changeState(new PlayingState());
            ViewportUtil.centerOrigin(countdownLabel);
        }
        else {
            // Integer division turns the remaining time into the shown value: elapsed 500 gives
            // 3500/1000 = 3, elapsed 2500 gives 1, and any elapsed from 3000 to 3999 gives 0,
            // which shows Go!.
            int count = (int) ((4000 - elapsed) / 1000);
            if (count > 0) {
                countdownLabel.setText(String.valueOf(count));
            }
            else {
                countdownLabel.setText("Go!");
            }

            ViewportUtil.centerOrigin(countdownLabel);
        }
    }

    @Override
    public void onExit(GameState next) {
        getOwner().getStage().removeChild(instructionLabel);
        getOwner().getStage().removeChild(countdownLabel);
    }

    /**
     * Returning false makes GameInputHandler drop touches, so the cow cannot be milked during the
     * countdown.
     */
    @Override
    boolean isPauseable() {
        return false;
    }
}
