/*
 * Base for states run by StateMachine, which sets the owner just before onEnter.
 */
package com.zendelin.sudo.state;

public class State<ST extends State<ST, O>, O> {

    private O owner;

    void setOwner(O owner) {
        this.owner = owner;
    }

    public final O getOwner() {
        return owner;
    }

    public void onEnter(ST prevState) {
    }

    public void onExit(ST nextState) {
    }

}
