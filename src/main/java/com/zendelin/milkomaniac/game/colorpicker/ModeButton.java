/*
 * Builds one mode entry: a stretched background, a shadowed title, a wrapped subtitle and a play
 * arrow. Pressing the arrow goes through ModeButtonClickListener, which reads this button's
 * listener and mode fields to report the mode.
 */
package com.zendelin.milkomaniac.game.colorpicker;

import com.oblara.engine.core.util.Color;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.milkomaniac.game.GameMode;
import com.zendelin.milkomaniac.game.ScoreOverlay;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.LabelWidget;
import com.zendelin.sudo.display.SpriteRenderable;
import com.zendelin.sudo.display.SwitchImage;

public class ModeButton extends DisplayContainer
{
   private ScoreOverlay titleLabel = new ScoreOverlay(
      GameAssets.getInstance().carterFont,
      GameAssets.getInstance().carterShadowFont);
   private LabelWidget subtitleLabel = new LabelWidget(GameAssets.getInstance().carterFont);
   /**
    * Package-private so the click listener can read it; while it is null, arrow presses do
    * nothing.
    */
   ModeSelectScreen.ModeListener listener;
   GameMode mode;

   public ModeButton(GameMode mode, String title, String subtitle)
   {
      this.mode = mode;
      SpriteRenderable bg = new SpriteRenderable(GameAssets.getInstance().modeBg);
      bg.setScaleY(1.06F);
      addChild(bg);

      titleLabel.setBottomPosition(1, -1);
      titleLabel.setBottomColor(new Color(0xFF884E11));
      titleLabel.setText(title);
      titleLabel.setPosition(37, 67);
      addChild(titleLabel);
      
      subtitleLabel.setTint(new Color(0xFF884E11));
      
      subtitleLabel.setScale(0.8F);
      subtitleLabel.setLineHeight(32);
      subtitleLabel.setText(subtitle);
      
      
      subtitleLabel.setPosition(35, 38);
      subtitleLabel.setWrapWidth(400);
      // Read after the text and wrap width are set, so the origin uses the label's height at that
      // point.
      subtitleLabel.setOriginY(subtitleLabel.getHeight() / 2.0F);
      addChild(subtitleLabel);
      
      SwitchImage arrow = new SwitchImage(
         GameAssets.getInstance().icGreenPlay,
         GameAssets.getInstance().icGreenPlayPressed);
      arrow.setScale(0.7F);
      arrow.setPosition(382, 25);
      addChild(arrow);
      
      // The callback holds this button rather than a listener, so later setListener calls take
      // effect without rewiring the arrow.
      arrow.setCallback(new ModeButtonClickListener(this));
   }


   /**
    * Set a listener to be notified when the mode is selected.
    * 
    * @param listener
    *           A {@link ModeSelectScreen.ModeListener} to notify. Pass <code>null</code> to
    *           remove the current listener.
    */
   public void setListener(ModeSelectScreen.ModeListener listener)
   {
      this.listener = listener;
   }
}
