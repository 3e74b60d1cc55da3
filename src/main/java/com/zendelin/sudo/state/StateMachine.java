/*
 * Switches states one at a time, calling onExit on the old state and then onEnter on the new one
 * after giving it the owner. A null state is logged and becomes current without an onEnter, and
 * the next change skips onExit.
 */
package com.zendelin.sudo.state;

import com.zendelin.sudo.DebugLog;

import java.util.ArrayList;

public class StateMachine<StateType extends State<StateType, OwnerType>, OwnerType> {

    private StateType currentState;
    private ArrayList<StateType> pendingStates;
    private OwnerType owner;

    public StateMachine(OwnerType owner) {
        this.owner = owner;
        pendingStates = new ArrayList<StateType>();
    }

    public StateType getCurrentState() {
        return currentState;
    }

    public void changeState(StateType state ) {
        if( state == null ) {
            DebugLog.info("State null");
        }
        // A call made from inside onEnter or onExit only queues its state. If B's onEnter requests
        // C, B finishes entering first, and C then enters with B as its previous state.
        pendingStates.add(state);

        if( pendingStates.size() == 1 ) {
            // The change running stays first in the queue until it ends, then the next one runs.
            while( !pendingStates.isEmpty() ) {
                state = pendingStates.get(0);
                StateType prevState = currentState; //will be null to start
                currentState = state;
                if( null != prevState ) {
                    prevState.onExit(state);
                }
                if( null != state ) {
                    state.setOwner(owner);
                    state.onEnter(prevState);
                }

                pendingStates.remove(0);
            }
        }
    }
}
