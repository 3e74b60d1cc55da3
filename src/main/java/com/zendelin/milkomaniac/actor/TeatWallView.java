/*
 * Builds the sprite for one piece of tank or teat wall and keeps it lined up with its physics
 * body. The constructor picks the texture, size, origin and a fixed angle offset from the Type.
 * updatePosition() must then run each frame to copy the body's position and angle onto the sprite.
 */
package com.zendelin.milkomaniac.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.miderix.rube.RubeFixtureData;
import com.oblara.engine.core.util.ViewportUtil;
import com.oblara.engine.physics.BodyViewSync;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SpriteRenderable;

public class TeatWallView {

	public enum Type {
		TANK_WALL,
		TANK_CENTER_PART,
		TEAT_LEFT_WALL,
		TEAT_RIGHT_WALL,
		LEFT_FLAP_TOP,
		LEFT_FLAP_BOTTOM,
		RIGHT_FLAP_TOP,
		RIGHT_FLAP_BOTTOM,
		TIP
	}
	
	/**
	 * Degrees added on top of the body's own angle. It stays 0 for the wall and tank pieces, and
	 * only the flaps set it.
	 */
	private float angleOffset = 0;
	private Type type;
	private Body body;	
	private Actor sprite;
	
	public TeatWallView(Type type, Body body, RubeFixtureData fixtureData) {
		
		this.type = type;
		this.body = body;
		
		// TIP matches no branch, so its sprite stays null and updatePosition must not be called
		// for it.
		if(this.type == Type.TANK_WALL) {
			SpriteRenderable spr = new SpriteRenderable(GameAssets.getInstance().tankWalSmall);
			spr.setWidth(79.2f);
			spr.setHeight(24);
			// Tank pieces rotate about their centre. The teat pieces below instead set an explicit
			// origin, chosen separately for each side.
			ViewportUtil.centerOrigin(spr);
			this.sprite = spr;
		} else if(this.type == Type.TANK_CENTER_PART) {
			SpriteRenderable spr = new SpriteRenderable(GameAssets.getInstance().tankWalSmall);
			spr.setWidth(43.199997f);
			spr.setHeight(24);
			ViewportUtil.centerOrigin(spr);
			this.sprite = spr;
		} else if(this.type == Type.TEAT_LEFT_WALL) {
			SpriteRenderable spr = new SpriteRenderable(GameAssets.getInstance().teatWall);
			spr.setOrigin(46.32f, 23.76f);
			spr.setWidth(24);
			spr.setHeight(38.4f);
			this.sprite = spr;
		} else if(this.type == Type.TEAT_RIGHT_WALL) {
			SpriteRenderable spr = new SpriteRenderable(GameAssets.getInstance().teatWall);
			spr.setOrigin(-1.6800001f, 23.76f);
			spr.setWidth(24);
			spr.setHeight(38.4f);
			this.sprite = spr;
		} else if(this.type == Type.LEFT_FLAP_TOP) {
			SpriteRenderable spr = new SpriteRenderable(GameAssets.getInstance().teatWall);
			spr.setOrigin(16.32f, 62.399998f);
			spr.setWidth(24);
			spr.setHeight(38.4f);
			// With the body at angle 0, this flap is drawn rotated 75 degrees.
			this.angleOffset = 75;
			this.sprite = spr;
		} else if(this.type == Type.RIGHT_FLAP_TOP) {
			SpriteRenderable spr = new SpriteRenderable(GameAssets.getInstance().teatWall);
			spr.setOrigin(14.88f, 18);
			spr.setWidth(24);
			spr.setHeight(38.4f);
			this.angleOffset = -70;
			this.sprite = spr;
		} else if(this.type == Type.LEFT_FLAP_BOTTOM) {
			SpriteRenderable spr = new SpriteRenderable(GameAssets.getInstance().teatWall);
			spr.setOrigin(16.8f, -2.4f);
			spr.setWidth(21.599998f);
			spr.setHeight(28.800001f);
			this.angleOffset = 90;
			this.sprite = spr;
		} else if(this.type == Type.RIGHT_FLAP_BOTTOM) {
			SpriteRenderable spr = new SpriteRenderable(GameAssets.getInstance().teatWall);
			spr.setOrigin(18.72f, 68.399994f);
			spr.setWidth(21.599998f);
			spr.setHeight(28.800001f);
			this.angleOffset = -90;
			this.sprite = spr;
		}
	}
	
	public Actor getSprite() {
		return this.sprite;
	}
	
	public void updatePosition() {
		Vector2 bp = body.getPosition();
		// Box2D positions are in meters, so each coordinate is scaled by PIXELS_PER_METER to get
		// pixels.
		sprite.setPosition(bp.x * BodyViewSync.PIXELS_PER_METER, bp.y * BodyViewSync.PIXELS_PER_METER);
		// Radians become degrees before the offset is added. For example, a LEFT_FLAP_TOP body at
		// pi/2 gives 90 + 75 = 165 degrees.
		sprite.setRotation(body.getAngle() * (180.0f / (float) Math.PI) + angleOffset);
	}
}
