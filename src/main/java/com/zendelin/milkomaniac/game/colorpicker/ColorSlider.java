/*
 * Horizontal slider made of a track and a draggable knob that reports the knob position as a 0..1
 * fraction. A touch on the track jumps the knob there, while a touch on the knob registers a
 * stage-wide drag listener until release; these listeners share the package-private drag fields
 * below.
 */
package com.zendelin.milkomaniac.game.colorpicker;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.InputListener;

public class ColorSlider extends DisplayContainer
{
   public interface ValueListener
   {
      public void onValueChanged(float newValue);
   }


   Actor knob;
   private Actor track;
   boolean dragging = false;
   /**
    * Scratch vector reused by the track and drag listeners to convert touches into slider
    * coordinates.
    */
   Vector2 touchPoint = new Vector2();
   Vector2 dragStart = new Vector2();
   InputListener dragListener = new SliderDragListener(this);

   private ValueListener listener;

   public ColorSlider(Actor track, Actor knob)
   {
      this.knob = knob;
      float knobWidth = knob.getWidth();
      float knobHeight = knob.getHeight();
      this.track = track;

      track.setOriginY(track.getHeight() / 2.0F);
      // Offsetting the track by half the knob size keeps the knob, whose x runs from 0 to the
      // scaled track width, centred over the track ends.
      track.setPosition(knobWidth / 2.0F, knobHeight / 2.0F);

      this.track.addListener(new SliderTrackListener(this));

      addChild(this.track);
      addChild(this.knob);

      this.knob.addListener(new SliderKnobListener(this));
   }


   public void setValue(float x)
   {
      // Example: a width of 500 scaled by 0.61 gives a range of 0..305, so x = 400 becomes 305 and
      // reports 1.0.
      float clampedX = MathUtils.clamp(x, 0, track.getWidth() * track.getScaleX());
      knob.setX(clampedX);
      // Reports the knob position as a fraction of the scaled track width
      if (listener != null)
         listener.onValueChanged(clampedX / (track.getWidth() * track.getScaleX()));
   }


   public void setListener(ValueListener listener)
   {
      this.listener = listener;
   }

   @Override
   protected void clearParent(DisplayContainer parent)
   {
      super.clearParent(parent);
      // Removing the stage listener here stops a drag that is still active when the slider leaves
      // its parent.
      Sudo.getStage().removeInputListener(dragListener);
   }
}
