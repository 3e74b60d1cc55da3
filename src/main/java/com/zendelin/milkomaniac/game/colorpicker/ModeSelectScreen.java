/*
 * Overlay that lets the player pick a game mode and, once coloured milk is unlocked, a milk
 * colour. The constructor builds everything under root: a dimmed backdrop, a panel, a title, three
 * mode buttons sharing one listener, then either the colour picker or an ad prompt. While the
 * prompt shows, onFrame cycles its swatch through the gradient. The prompt's play button requests
 * a rewarded ad, and a successful reward calls showColorPicker to swap the prompt for the picker.
 * Choosing a mode hides the overlay and opens a game screen.
 */
package com.zendelin.milkomaniac.game.colorpicker;

import com.badlogic.gdx.Input;
import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.ViewportUtil;
import com.oblara.engine.core.display.shape.ShapeActor;
import com.oblara.engine.input.KeyEvent;
import com.oblara.engine.scene.Overlay;
import com.zendelin.milkomaniac.MilkomaniacApp;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.milkomaniac.game.GameController;
import com.zendelin.milkomaniac.game.GameMode;
import com.zendelin.milkomaniac.game.ScoreOverlay;
import com.zendelin.milkomaniac.level.MilkWorld;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.NinePatchActor;
import com.zendelin.sudo.display.SpriteRenderable;
import com.zendelin.sudo.display.SwitchImage;

public class ModeSelectScreen extends Overlay
{
   public interface ModeListener
   {
      void onModeSelected(GameMode mode);
   }


   /**
    * One listener instance is shared by all three mode buttons; it hides this overlay and starts
    * the chosen mode.
    */
   private ModeListener modeListener = new ScreenModeListener(this);

   /**
    * Per-frame change of fadeAmount: 1 / 0.0025 = 400 frames from one end of the gradient to the
    * other, and 800 frames for a full back-and-forth cycle. The speed is tied to frames, not
    * elapsed time.
    */
   private static float fadeStep = 0.0025F;
   private DisplayContainer popup;
   private SpriteRenderable swatch;
   /**
    * Direction of the prompt swatch animation; it flips at each end of the 0..1 range.
    */
   private boolean fadingIn = true;
   private float fadeAmount = 0;
   private ColorGradient gradient = new ColorGradient();

   /**
    * Package-private so AdUnlockListener can hand it to the rewarded-ad request.
    */
   GameController.AdListener adListener = new AdRewardListener(this);
   /**
    * Container for all content of this overlay; showColorPicker removes the prompt from it and
    * adds the picker.
    */
   private final DisplayContainer root = new DisplayContainer();



   public ModeSelectScreen()
   {
      setParent(root);

      ShapeActor bgDim = new ShapeActor();
      // Half-transparent black rectangle covering the whole stage world area behind the panel.
      bgDim.getShapes().setStyle(new Color(0, 0, 0, 0.5F));
      bgDim.getShapes().addRect(0, 0, Sudo.getStage().getWorldWidth(), Sudo.getStage().getWorldHeight());
      root.addChild(bgDim);

      NinePatchActor frame = new NinePatchActor(GameAssets.getInstance().panel);

      frame.setPatchSize(300, 536);
      frame.setScale(1.66F);
      ViewportUtil.centerOrigin(frame);
      frame.setPosition(Sudo.getStage().getWorldWidth() / 2.0F, 695);
      root.addChild(frame);


      SpriteRenderable titleImg = new SpriteRenderable(GameAssets.getInstance().modesTitle);
      ViewportUtil.centerOrigin(titleImg);

      titleImg.setPosition(Sudo.getStage().getWorldWidth() / 2, 1132);
      root.addChild(titleImg);

      // Each button reports its mode through modeListener; the y positions 980, 830 and 680 stack
      // the buttons 150 units apart.
      ModeButton freePlay = new ModeButton(GameMode.FREE_PLAY,
         "Free Play",
         "Milk as much as you want");
      freePlay.setPosition(Sudo.getStage().getWorldWidth() / 2.0F, 980);
      ViewportUtil.centerOrigin(freePlay);
      root.addChild(freePlay);
      freePlay.setListener(modeListener);

      ModeButton timed = new ModeButton(GameMode.TIMED,
         "Timed",
         "45 seconds challenge!");
      ViewportUtil.centerOrigin(timed);
      timed.setPosition(Sudo.getStage().getWorldWidth() / 2.0F, 830);
      root.addChild(timed);
      timed.setListener(modeListener);

      ModeButton tenLiters = new ModeButton(GameMode.TEN_LITERS,
         "10 Liters",
         "Milk 10 liters as fast as possible");
      tenLiters.setPosition(Sudo.getStage().getWorldWidth() / 2.0F, 680);
      ViewportUtil.centerOrigin(tenLiters);
      root.addChild(tenLiters);
      tenLiters.setListener(modeListener);

      MilkomaniacApp game = Sudo.getScene();

      // Every new screen resets the milk colour to the default; in this code it changes again only
      // when the picker slider moves.
      MilkWorld.milkColor = MilkWorld.defaultColor;
      // If coloured milk is unlocked, the picker appears at once. Otherwise the ad prompt appears first,
      // and showColorPicker() swaps in the picker after a successful reward.
      if(game.getGame().isColoredMilkUnlocked())
         buildColorPicker(root);
      else
      {
         showAdPopup(root);
      }
   }


   @Override
   public void onFrame()
   {
      // Both fields are null after showColorPicker(), which stops the animation.
      if (popup != null && swatch != null)
      {
         // Ping-pongs fadeAmount: e.g. at 0.999 a step gives 1.0015, which is clamped to 1 and
         // reverses direction, so the swatch never samples beyond the gradient ends.
         if (fadingIn)
         {
            fadeAmount += fadeStep;
            if (fadeAmount > 1.0F)
            {
               fadeAmount = 1.0F;
               fadingIn = false;
            }
         }
         else
         {
            fadeAmount -= fadeStep;
            if (fadeAmount < 0.0F)
            {
               fadeAmount = 0.0F;
               fadingIn = true;
            }
         }

         // Only the RGB channels of the tint are set; its alpha is left unchanged.
         Color c = gradient.colorAt(fadeAmount);
         swatch.getTint().combinedRed = c.r;
         swatch.getTint().combinedGreen = c.g;
         swatch.getTint().combinedBlue = c.b;
      }
   }

   /**
    * Stores popup and swatch in fields so that onFrame can animate them and showColorPicker() can remove
    * them.
    */
   private void showAdPopup(DisplayContainer parent) {
      // The popup is added to root before its contents, and removing only the popup later takes
      // all prompt children with it.
      popup = new DisplayContainer();
      parent.addChild(popup);

      ScoreOverlay unlockLabel = new ScoreOverlay(
         GameAssets.getInstance().carterFont,
         GameAssets.getInstance().carterShadowFont);
      unlockLabel.setBottomColor(new Color(0xFF884E11));
      unlockLabel.setBottomPosition(1, -1);
      unlockLabel.setText("Watch a video ad to unlock colored milk?");
      unlockLabel.setPosition(307, 438);

      unlockLabel.setWrapWidth(350);
      unlockLabel.setScale(0.9f);
      popup.addChild(unlockLabel);


      DisplayContainer swatchHolder = new DisplayContainer();

      SpriteRenderable bg = new SpriteRenderable(GameAssets.getInstance().coloredMilkBg);
      swatchHolder.addChild(bg);

      swatch = new SpriteRenderable(GameAssets.getInstance().coloredMilkFg1);
      swatch.setPosition(19.5F, 27.5F);
      swatchHolder.addChild(swatch);

      swatchHolder.setScale(0.8F);
      swatchHolder.setPosition(130, 360);

      SwitchImage play = new SwitchImage(
         GameAssets.getInstance().icGreenPlay,
         GameAssets.getInstance().icGreenPlayPressed);
      play.setScale(0.7F);
      play.setPosition(399, 355);
      popup.addChild(play);


      popup.addChild(swatchHolder);

      // Pressing play starts the rewarded ad; the prompt remains until a successful reward reaches
      // showColorPicker.
      play.setCallback(new AdUnlockListener(this));
   }

   /**
    * Called by AdRewardListener after a successful reward. When popup is already null, only the
    * build step runs.
    */
   final void showColorPicker()
   {
      if (popup != null)
      {
         root.removeChild(popup);
         popup = null;
         swatch = null;
      }

      buildColorPicker(root);
   }


   @Override
   public boolean handleInput(KeyEvent event) {
      // Returns true only after hiding on a back-key release; every other key or action returns
      // false.
      boolean handled = true;
      // Back key released
      if(event.getKeyCode() == Input.Keys.BACK && event.getAction() == 1)
         hide();
      else handled = false;

      return handled;
   }

   /**
    * Uses its own local gradient and swatch rather than the fields, so onFrame never animates the
    * picker swatch.
    */
   private void buildColorPicker(DisplayContainer parent) {
      DisplayContainer colorPicker = new DisplayContainer();
      parent.addChild(colorPicker);

      ScoreOverlay label = new ScoreOverlay(GameAssets.getInstance().carterFont, GameAssets.getInstance().carterShadowFont);
      label.setBottomColor(new Color(0xFF884E11));
      label.setBottomPosition(1, -1);
      label.setText("MILK COLOR");
      label.setPosition(136, 455);
      label.setScale(1.2f);
      colorPicker.addChild(label);


      SpriteRenderable track = new SpriteRenderable(GameAssets.getInstance().colorGradient);
      // These scales shrink the track, and ColorSlider uses the scaled width as the knob's range.
      track.setScaleX(0.61F);
      track.setScaleY(0.76F);

      // A separate gradient instance from the field; both map fractions the same way because
      // ColorGradient holds only static stops.
      ColorGradient gradient = new ColorGradient();

      SpriteRenderable knob = new SpriteRenderable(GameAssets.getInstance().sliderKnob);


      DisplayContainer holderSwatch = new DisplayContainer();

      SpriteRenderable swatchBg = new SpriteRenderable(GameAssets.getInstance().coloredMilkBg);
      holderSwatch.addChild(swatchBg);

      SpriteRenderable swatch = new SpriteRenderable(GameAssets.getInstance().coloredMilkFg1);
      swatch.setPosition(19.5F, 27.5F);
      holderSwatch.addChild(swatch);

      holderSwatch.setScale(0.8F);
      holderSwatch.setPosition(430, 410);



      SpriteRenderable bg = new SpriteRenderable(GameAssets.getInstance().modeBg);
      bg.setScaleY(0.56f);
      ViewportUtil.centerOrigin(bg);
      bg.setPosition(Sudo.getStage().getWorldWidth() / 2.0F, 333);

      colorPicker.addChild(bg);



      // No value is reported until the first touch moves the slider, so the milk colour stays at
      // the default set in the constructor.
      ColorSlider slider = new ColorSlider(track, knob);

      // Slider changes tint this local swatch and set the milk colour.
      slider.setListener(new ColorSliderListener(this, gradient, swatch));

      slider.setPosition(106, 300);
      colorPicker.addChild(slider);


      colorPicker.addChild(holderSwatch);


   }
}
