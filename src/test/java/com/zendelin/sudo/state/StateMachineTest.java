/*
 * Checks StateMachine's transition order: each change runs the old state's onExit before the new
 * state's onEnter, and changes asked from inside onExit are queued and run in order after the
 * current change finishes, with any change asked later applied after them.
 */
package com.zendelin.sudo.state;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StateMachineTest {

	/**
	 * A state that logs its enter and exit into the owner list, and from onExit asks its machine
	 * for next, then after, to make changes during a transition.
	 */
	static class Step extends State<Step, List<String>> {
		final String name;
		Step next, after;

		Step(String name) {
			this.name = name;
		}

		@Override
		public void onEnter(Step prev) {
			// The first state entered has no previous one, logged as "-".
			getOwner().add("enter " + name + " from " + (prev == null ? "-" : prev.name));
		}

		@Override
		public void onExit(Step nextState) {
			getOwner().add("exit " + name + " to " + nextState.name);
			if (next != null) {
				machine.changeState(next);
			}
			if (after != null) {
				machine.changeState(after);
			}
		}

		StateMachine<Step, List<String>> machine;
	}

	@Test
	public void exitRunsBeforeEnterAndChangesAskedDuringOneAreQueued() {
		List<String> log = new ArrayList<String>();
		StateMachine<Step, List<String>> machine = new StateMachine<Step, List<String>>(log);
		Step a = new Step("a");
		Step b = new Step("b");
		Step c = new Step("c");
		a.machine = machine;
		a.next = c;

		machine.changeState(a);
		// Changing to b runs a's exit, which asks for c; that request waits until b is entered,
		// then b exits to c.
		machine.changeState(b);

		assertEquals(Arrays.asList("enter a from -", "exit a to b", "enter b from a", "exit b to c", "enter c from b"), log);
		assertEquals(c, machine.getCurrentState());

		// Two changes asked during one run in turn, and a later one still applies.
		Step d = new Step("d");
		Step e = new Step("e");
		c.machine = machine;
		c.next = d;
		c.after = e;
		// c's exit asks for d, then e; both run in order after f is entered, and b, asked
		// afterwards, comes last.
		machine.changeState(new Step("f"));
		machine.changeState(b);
		// subList(5, ...) skips the five entries logged by the first part.
		assertEquals(Arrays.asList("exit c to f", "enter f from c", "exit f to d", "enter d from f", "exit d to e",
				"enter e from d", "exit e to b", "enter b from e"), log.subList(5, log.size()));
	}
}
