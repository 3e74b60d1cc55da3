/*
 * Samples every easing equation as apply(elapsed, duration) with a duration of 500, checking its
 * two ends, the midpoint of QUAD_IN_OUT, and BACK_OUT's overshoot.
 */
package com.oblara.engine.core.display.easing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EquationTest {

	@Test
	public void everyEquationStartsAtZeroAndEndsAtOne() {
		Equation[] all = { Equation.LINEAR, Equation.QUAD_IN, Equation.QUAD_OUT, Equation.QUAD_IN_OUT,
				Equation.BACK_IN, Equation.BACK_OUT, Equation.BACK_IN_OUT, Equation.ELASTIC_OUT };
		for (Equation e : all) {
			assertEquals(e.getClass().getSimpleName(), 0f, e.apply(0, 500), 1e-3f);
			assertEquals(e.getClass().getSimpleName(), 1f, e.apply(500, 500), 1e-3f);
		}
	}

	@Test
	public void quadInOutMeetsAtHalfwayAndBackOutOvershoots() {
		assertEquals(0.5f, Equation.QUAD_IN_OUT.apply(250, 500), 1e-5f);
		// At 400 of 500, BACK_OUT is already past 1 before it settles back to 1 at the end.
		assertEquals(true, Equation.BACK_OUT.apply(400, 500) > 1f);
	}
}
