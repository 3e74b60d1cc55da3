package com.zendelin.sudo.state;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StateMachineTest {

	static class Step extends State<Step, List<String>> {
		final String name;
		Step next;

		Step(String name) {
			this.name = name;
		}

		@Override
		public void onEnter(Step prev) {
			getOwner().add("enter " + name + " from " + (prev == null ? "-" : prev.name));
		}

		@Override
		public void onExit(Step nextState) {
			getOwner().add("exit " + name + " to " + nextState.name);
			if (next != null) {
				machine.changeState(next);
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
		machine.changeState(b);

		assertEquals(Arrays.asList("enter a from -", "exit a to b", "enter b from a", "exit b to c", "enter c from b"), log);
		assertEquals(c, machine.getCurrentState());
	}
}
