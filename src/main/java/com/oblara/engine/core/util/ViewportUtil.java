package com.oblara.engine.core.util;

import com.badlogic.gdx.math.Rectangle;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SpriteRenderable;

public class ViewportUtil
{
	public static void centerOrigin(Actor actor)
	{
		actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
	}
	
	//moves the sprite to the stage viewport's position and scales it to fill the viewport
	public static void fitToScreen(SpriteRenderable sprite)
	{
		Rectangle bounds = Sudo.getStage().getViewBounds();
		
		float scaleX = bounds.getWidth() / (sprite.getWidth());
		float scaleY = bounds.getHeight() / (sprite.getHeight());
		
		
		sprite.setX(bounds.getX());
		sprite.setY(bounds.getY());
		sprite.setScaleX(scaleX);
		sprite.setScaleY(scaleY);
	}
}
