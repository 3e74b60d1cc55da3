/*
 * Builds the title screen: a background, a title that drops in, start and credits buttons that
 * slide to the center, a sound toggle and a privacy policy link. onBuild queues the drop and slide
 * tweens in the timeline and onFrame advances them, so nothing moves until frames run. Button and
 * link listeners call back into this scene or into the app's GameController.
 */
package com.zendelin.milkomaniac;

import com.badlogic.gdx.Input;
import com.oblara.engine.core.display.easing.Equation;
import com.oblara.engine.core.display.easing.TimeSource;
import com.oblara.engine.core.display.timeline.Tween;
import com.oblara.engine.core.display.timeline.TweenBuilder;
import com.oblara.engine.core.display.timeline.TweenManager;
import com.oblara.engine.core.display.timeline.TweenProp;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.ViewportUtil;
import com.oblara.engine.input.KeyEvent;
import com.oblara.engine.scene.Scene;
import com.zendelin.milkomaniac.assets.AudioManager;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.milkomaniac.game.CreditsScreen;
import com.zendelin.milkomaniac.game.GameMode;
import com.zendelin.sudo.DebugLog;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.SpriteRenderable;
import com.zendelin.sudo.display.SwitchImage;
import com.zendelin.sudo.display.LabelWidget;
import com.zendelin.sudo.display.ToggleButton;

/**
 * Title scene with animated buttons; a FREE_PLAY mode asks for an interstitial once on entry.
 */
public class GameScene extends Scene {

	/**
	 * Tweens use the system clock and advance only when onFrame runs.
	 */
	private TweenManager timeline = new TweenManager(TimeSource.SYSTEM);
	/**
	 * May be null, as MilkomaniacApp passes it on first activation; only FREE_PLAY changes what
	 * onBuild does.
	 */
	private GameMode mode;
    

	public GameScene(GameMode mode) {
		this.mode = mode;
	}
	
    @Override
    protected void onBuild() {

        SpriteRenderable background = new SpriteRenderable(GameAssets.getInstance().background);
        ViewportUtil.fitToScreen(background);
        getContent().addChild(background);

        SpriteRenderable title = new SpriteRenderable(GameAssets.getInstance().title);
        ViewportUtil.centerOrigin(title);
        title.setScale(0.7F);
        // Sets x to the horizontal center of the stage; y 1050 matches the tween's end value, so
        // the title rests here once it lands.
        title.setPosition(Sudo.getStage().getWorldWidth() / 2f, 1050.0F);
        getContent().addChild(title);
        
        TweenBuilder builder = TweenBuilder.of(title);
        // The tween starts at y 1300, so the title first appears 250 units from its resting point
        // and settles with an elastic overshoot over 1.45 seconds.
        builder.fromTo(TweenProp.Y, 1300.0F, 1050.0F);
        builder.setEasing(Equation.ELASTIC_OUT);
        builder.setDuration(1.45F);
        Tween tweenTitle = builder.build();
        // Added without a delay, so the title starts moving on the first timeline update.
        timeline.add(tweenTitle);
        
        SwitchImage btnStart = new SwitchImage(GameAssets.getInstance().btnPlay,
        		GameAssets.getInstance().btnPlayPressed);
        ViewportUtil.centerOrigin(btnStart);
        // x 900 is the tween's start value; after a 0.2 second delay the button slides to the
        // stage center in 0.3 seconds.
        btnStart.setPosition(900.0F, 760.0f);
        btnStart.setScale(1.6F);
        btnStart.setCallback(new StartGameListener(this));
        getContent().addChild(btnStart);
        
        TweenBuilder start = TweenBuilder.of(btnStart);
        start.fromTo(TweenProp.X, 900f, Sudo.getStage().getWorldWidth() / 2f);
        start.setEasing(Equation.QUAD_OUT);
        start.setDuration(0.3f);
        Tween startTweenAnimation = start.build();
        timeline.addDelayed(startTweenAnimation, 0.2f);
        
        SwitchImage btnCredits = new SwitchImage(GameAssets.getInstance().btnCredits, GameAssets.getInstance().btnCreditsPressed);
        ViewportUtil.centerOrigin(btnCredits);
        // Starts at x -120 and slides to the center with the same delay and duration as the start
        // button, so both arrive together.
        btnCredits.setPosition(-120f, 620.0f);
        btnCredits.setScale(1.6F);
        btnCredits.setCallback(new CreditsListener(this));
        getContent().addChild(btnCredits);
        
        TweenBuilder credits = TweenBuilder.of(btnCredits);
        credits.fromTo(TweenProp.X, -120f, Sudo.getStage().getWorldWidth() / 2f);
        credits.setEasing(Equation.QUAD_OUT);
        credits.setDuration(0.3f);
        Tween creditsTweenAnimation = credits.build();
        timeline.addDelayed(creditsTweenAnimation, 0.2f);
        
        ToggleButton soundToggle = new ToggleButton(GameAssets.getInstance().btnIcSoundOn, GameAssets.getInstance().btnIcSoundOff);
        soundToggle.setPosition(640.0f, 1200.0f);
        getContent().addChild(soundToggle);
        // Checked means muted: with audio enabled the toggle starts unchecked, and
        // SoundToggleListener maps checked back to disabled.
        soundToggle.setChecked(!AudioManager.getInstance().isEnabled());
        soundToggle.setToggleListener(new SoundToggleListener(this));


        LabelWidget lblPrivacyShadow = new LabelWidget(GameAssets.getInstance().carterShadowFont);
        lblPrivacyShadow.setScale(1.1F);
        lblPrivacyShadow.setTint(Color.LINK);
        lblPrivacyShadow.setText("Privacy Policy");
        // The shadow sits 0.2 to the right of the link label at (463, 6) and 1 lower in y; only
        // the link gets the tap listener.
        lblPrivacyShadow.setPosition(463.2f, 5f);
        getContent().addChild(lblPrivacyShadow);
        
        LabelWidget link = new LabelWidget(GameAssets.getInstance().carterFont);
        link.setScale(1.1F);
        link.setText("Privacy Policy");
        link.setPosition(463.0f, 6f);
        getContent().addChild(link);
        link.addListener(new PrivacyPolicyListener(this));

        // Clearing the mode means a later rebuild of this scene skips the interstitial.
        if(mode == GameMode.FREE_PLAY) {
        	mode = null;
        	DebugLog.info("Attempting interstitial after Free Play mode");
        	MilkomaniacApp mApp = Sudo.getScene();
        	// Sudo.getScene is assigned to MilkomaniacApp, so this needs that app to be the
        	// current scene.
        	mApp.getGame().showInterstitial();
        }
    }
    
    @Override
    protected void onFrame() {
    	super.onFrame();
    	timeline.update();
    }

    final void showCredits() {
    	// Called from CreditsListener when the credits button switches.
    	new CreditsScreen().attachTo(this);
    }
    
    @Override
    protected boolean onInput(KeyEvent e) {

        boolean handled = false;
    	
		// The back key with action 1 triggers exit and consumes the event; anything else is passed
		// on.
		if(e.getKeyCode() == Input.Keys.BACK) {
			if(e.getAction() == 1) {
				handled = true;
				Sudo.requestExit();
			}
		}
		return handled;
	}
}
