/*
 * Advances tweens against a millisecond TimeSource. Each update takes the window (lastTime,
 * currTime] and starts, seeks or ends every tween whose span overlaps it; a tween that fits inside
 * one window gets all three in that order. Finished tweens are removed only after the loop, so
 * indexes stay valid while iterating. Tweens get their start time when added.
 */
package com.oblara.engine.core.display.timeline;

import com.badlogic.gdx.utils.Array;
import com.oblara.engine.core.display.easing.TimeSource;

import java.util.ArrayList;

public class TweenManager {
	private Array<Tween> tweens;
	private long lastTime;
	private final ArrayList<Tween> completed;
	
	private final TimeSource timeSource;
	
	public TweenManager(TimeSource timeSource){
		this.tweens = new Array<Tween>(false, 25);
		this.completed = new ArrayList<Tween>();
		
		this.timeSource = timeSource;
	}
	
	public final void update(){
		long currTime = timeSource.currentTime();
		long prevTime = lastTime;
		
		lastTime = currTime;
		
		if (tweens.size == 0)
			return;
		
		Tween tween;
		long startTime, endTime, time;
		
		completed.clear();
		final int size = tweens.size;
		
		for (int i = 0; i < size; i++){
			tween			= tweens.get(i);
			startTime 		= tween.startTime;
			endTime			= tween.getEndTime();
			
			// A tween ending exactly at prevTime was already ended by the previous update, hence
			// the <= test.
			if(startTime > currTime || endTime <= prevTime)
				continue;
			
			if (startTime > prevTime && startTime <= currTime)
				tween.start();
			
			// When the end falls in the window, the seek uses endTime rather than currTime, so the
			// last eased value is taken at exactly the full duration. For example, end 2000 with
			// currTime 2016 seeks 2000.
			if (endTime > prevTime && endTime <= currTime){
				time = endTime;
				tween.seek(time);
				tween.end();
				completed.add(tween);
				
			} else if(startTime <= currTime && endTime > prevTime){
				time = currTime;
				tween.seek(time);
			}
		}

		if (!completed.isEmpty()){
			for (int j = 0; j < completed.size(); j++){
				tween = completed.get(j);
				tweens.removeValue(tween, true);
			}
		}
	}
	
	/**
	 * A tween starts after the last update, so that the next window (lastTime, currTime] starts it
	 * even when it is added in the millisecond of that update.
	 */
	public final void add(Tween tween){
		tween.setStartTime(Math.max(timeSource.currentTime(), lastTime + 1));
		tweens.add(tween);
	}
	
	public final void addDelayed(Tween tween, float delay){
		tween.setStartTime(Math.max(timeSource.currentTime() + (long)(delay * 1000), lastTime + 1));
		tweens.add(tween);
	}
}
