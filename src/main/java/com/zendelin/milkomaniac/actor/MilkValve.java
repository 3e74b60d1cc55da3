/*
 * Drives a valve body through a four-state cycle by setting its angular velocity. update() must
 * run every step, because it alone notices the target angle and stops the spin. After 6000 ms
 * fully open, update() calls close() itself. open() only acts from CLOSED, and close() only acts
 * from OPEN, so calls in any other state are ignored.
 */
package com.zendelin.milkomaniac.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.zendelin.sudo.Sudo;

public class MilkValve {
	
	public enum State {
		CLOSED,
		CLOSING,
		OPENING,
		OPEN
	}

	private State state = State.CLOSED;
	private long openedAt = 0;
	private Body body;
	
	public MilkValve(Body body) {
		this.body = body;
	}
	
	public void open() {
		if(state == State.CLOSED) {
			state = State.OPENING;
			// Pi/2 rad/s is 90 degrees per second, so the quarter turn from angle 0 takes about
			// one second.
			body.setAngularVelocity((float) Math.PI / 2.0f);
		}
	}
	
	public void update() {
		if(state == State.OPENING) {
			// The angle is converted to degrees, so the valve counts as open once it reaches
			// 90 degrees.
			if(body.getAngle() * MathUtils.radiansToDegrees >= 90) {
				body.setAngularVelocity(0);
				state = State.OPEN;
				openedAt = Sudo.getElapsedMillis();
			}
		} else if(state == State.CLOSING) {
			if(body.getAngle() * MathUtils.radiansToDegrees <= 0) {
				body.setAngularVelocity(0);
				state = State.CLOSED;
			}
		} else if(state == State.OPEN) {
			long ms = Sudo.getElapsedMillis() - openedAt;
			if(ms >= 6000) {
				close();
			}
		}
	}

	public void close() {
		if(state == State.OPEN) {
			state = State.CLOSING;
			// Half the opening speed, 45 degrees per second, so closing from 90 degrees takes
			// about two seconds.
			body.setAngularVelocity(-(float) Math.PI / 4.0f);
		}
	}
}
