package com.oblara.engine.core.display.timeline;

/**
 * Base for timed tweens; startTime and endTime are absolute milliseconds from the manager's clock.
 */
public abstract class Tween {
	public final Object target;
	protected long startTime;
	protected long endTime;
	protected long duration;
	private Listener listener;
	
	/************************
	 * Constructors and Hooks
	 ************************/
	public Tween(Object target, long duration) {
		this.target = target;
		this.duration = duration;
		
		// Leaves endTime equal to duration until the manager sets the real start time.
		setStartTime(0);
	}
	
	protected abstract void interpolate(long time);
	protected abstract void applyStart();
	protected abstract void applyEnd();
	
	
	/*************************
	 * START ACCESSOR METHODS
	 *************************/
	protected long getEndTime(){
		return endTime;
	}
	
	/**
	 * endTime is derived here, so startTime must be set only through this method to keep them in
	 * step.
	 */
	protected void setStartTime(long startTime){
		this.startTime	= startTime;
		this.endTime	= startTime + duration;
	}
	/*************************
	 * END ACCESSOR METHODS
	 *************************/
	
	
	/*********************
	 * START CORE METHODS
	 *********************/
	/**
	 * Start Events
	 */
	protected final void start(){
		applyStart();
		
		if (listener != null)
			listener.onStart(this);
	}
	
	/**
	 * End Events
	 */
	protected final void end(){
		applyEnd();
		
		if (listener != null)
			listener.onEnd(this);
	}
	
	/**
	 * Calculate intermediate values and dispatch update event
	 * @param time of the interim moment to process
	 */
	protected final void seek(long time){
		interpolate(time);
		
		if(listener != null)
			listener.onUpdate(this);
	}
	/*********************
	 * END CORE METHODS
	 *********************/
	
	
	/**************************
	 * START ACCESSOR METHODS
	 **************************/
	public final void setListener(Listener listener){
		this.listener = listener;
	}
	/**************************
	 * END ACCESSOR METHODS
	 **************************/

	public static interface Listener {
		void onStart(Tween tween);
		
		void onUpdate(Tween tween);
		
		void onEnd(Tween tween);
	}
}
