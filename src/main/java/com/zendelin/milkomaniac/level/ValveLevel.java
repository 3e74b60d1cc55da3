/*
 * Adds a bucket body, a valve jointed to it and a static pipe sprite to the base milk world. It
 * also opens the valve once enough milk has gathered. loadWorld builds both entities from named
 * RUBE bodies and creates the MilkValve controller. onBeforeStep then alternates two checks and
 * advances the valve every step, and the valve closes itself after its open time.
 */
package com.zendelin.milkomaniac.level;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.miderix.rube.RubeBodyData;
import com.miderix.rube.RubeJointData;
import com.miderix.rube.RubeUtils;
import com.miderix.rube.RubeWorldData;
import com.oblara.engine.entity.ComponentEntity;
import com.oblara.engine.entity.physics.BodyComponent;
import com.oblara.engine.entity.physics.ViewComponent;
import com.zendelin.milkomaniac.actor.MilkValve;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.SpriteRenderable;

/**
 * Level whose valve joint links the large bucket to the milk valve, driven from onBeforeStep on a
 * 40-frame cycle.
 */
public class ValveLevel extends MilkWorld {
	
	private MilkValve valve;
	
	public ValveLevel(DisplayContainer displayContainer) {
		super(displayContainer);
		
		PolygonShape shape = new PolygonShape();
		shape.set(new float[] {
			0, 16.666668f,
			0, 0,
			30, 0,
			30, 16.666668f
		});
		shape.dispose();
	}
	
	@Override
	void onBeforeStep() {
		
		int frame = Sudo.getFrameCount();
		// Frames 0, 40, 80 and so on run the refill check. Frames 20, 60, 100 and so on run the
		// open check, since (20 + 20) % 40 == 0.
		if(frame % 40 == 0) {
			updateValve(true);
		} else if((frame + 20) % 40 == 0) {
			updateValve(false);
		}
		
		// valve stays null until loadWorld has run, so this guard lets onBeforeStep be called before
		// the world is loaded.
		if(valve != null) {
			valve.update();
		}
	}
	
	@Override
	public void update() {
		super.update();
	}
	
	@Override
	void loadWorld(RubeWorldData world) {
		
		RubeBodyData bucketBodyData = world.getBodyWithName("bucket_large");
		RubeBodyData valveBodyData = world.getBodyWithName("milk_valve");
		
		BodyComponent bucketBody = RubeUtils.createBodyComponent(bucketBodyData);
		BodyComponent valveBody = RubeUtils.createBodyComponent(valveBodyData);
		
		ComponentEntity bucketActor = new ComponentEntity();
		bucketActor.attach(bucketBody);
		
		SpriteRenderable bucketSprite = new SpriteRenderable(GameAssets.getInstance().bucket);
		bucketSprite.setOrigin(365, 13);
		bucketSprite.setScale(0.665f);
		bucketSprite.setAlpha(1);
		bucketActor.setViewComponent(new ViewComponent(bucketSprite));
		
		getPhysics().addEntity(bucketActor);
		SpriteRenderable pipe = new SpriteRenderable(GameAssets.getInstance().pipe);
		pipe.setScale(0.72f);
		pipe.setX(608);
		// The pipe has no body and is added straight to the stage, so physics never moves it.
		getPhysics().getStage().addChild(pipe);
		
		ComponentEntity valveActor = new ComponentEntity();
		valveActor.attach(valveBody);
		
		SpriteRenderable valveSprite = new SpriteRenderable(GameAssets.getInstance().valve);
		valveActor.setViewComponent(new ViewComponent(valveSprite));
		valveSprite.setScaleX(0.66f);
		valveSprite.setScaleY(0.8f);
		valveSprite.setOrigin(26, 100);
		
		getPhysics().addEntity(valveActor);
		
		// The controller turns the same body the valve entity is attached to.
		valve = new MilkValve((Body) valveBody.getBody());

		RubeJointData jointData = world.getJointWithName("lb_valve_joint");
		// createJoint takes the bodies in the joint's own A/B order. The bucket goes first only
		// when its index equals the joint's body A; otherwise the order is swapped.
		if(world.getBodyIndex(bucketBodyData) == jointData.getBodyA()) {
			RubeUtils.createJoint(jointData, bucketBody, valveBody);
		} else {
			RubeUtils.createJoint(jointData, valveBody, bucketBody);
		}
	}
	
	private void updateValve(boolean open) {
		if(open) {
			int count = particleSystem.countParticlesInShape(cupShape, transform, true);
			// Below 650 particles in the cup shape, the particles are refilled.
			if(count < 650) {
				refillParticles();
			}
		} else {
			// valve.open() ignores the call unless the valve is closed, so repeated checks while
			// it opens or stays open do nothing.
			if(insideParticleCount > 950) {
				valve.open();
			}
		}
	}
}
