/*
 * Gathers the results of one touch pass over actors and then delivers them. Actors report hits
 * through setHit, addHit and queueEvent, dispatch fires the queued events, and releasePending
 * returns them to the pool. updateHover turns the difference between this pass's hits and the last
 * pass's into focus changes. reset ends a pass by emptying the queue and moving current hits into
 * previous, so releasePending must run before it and updateHover after the hits are collected.
 */
package com.zendelin.sudo.display;

import com.oblara.engine.input.InputEvent;

import java.util.ArrayList;

public class TouchDispatcher
{
    private Actor target;
    /**
     * A flat list of pairs: an Actor at each even index, followed by its InputEvent.
     */
    private ArrayList<Object> pendingEvents = new ArrayList<Object>();
    private ArrayList<Actor> currentHits = new ArrayList<Actor>();
    private ArrayList<Actor> previousHits = new ArrayList<Actor>();
    private ArrayList<Actor> exited = new ArrayList<Actor>(10);
    private ArrayList<Actor> entered = new ArrayList<Actor>(10);
    private float hitX;
    private float hitY;

    public final void queueEvent(Actor target, InputEvent event)

    {
        pendingEvents.add(target);
        pendingEvents.add(event);
    }

    public final void addHit(Actor hit)

    {
        currentHits.add(hit);
    }

    public final Actor getTarget()

    {
        return target;
    }

    /**
     * Fires in queue order and stops after the first event marked consumed. The remaining events
     * are not fired but stay in the list for releasePending.
     */
    public void dispatch()
    {
        final int count = pendingEvents.size();
        for (int i = 0; i < count; i += 2)
        {
            Actor entity = (Actor) pendingEvents.get(i);
            InputEvent evt = (InputEvent) pendingEvents.get(i + 1);
            entity.fireEvent(evt);
            if (evt.isConsumed())
            {
                break;
            }
        }
    }

    public float getHitX()
    {
        return hitX;
    }

    public float getHitY()
    {
        return hitY;
    }

    public void setHit(Actor target, float x, float y)

    {
        this.target = target;
        this.hitX = x;
        this.hitY = y;
    }

    /**
     * Swaps the two hit lists instead of allocating new ones: the old previous list is cleared and
     * reused as the new current list.
     */
    public final void reset()

    {
        pendingEvents.clear();
        target = null;
        final ArrayList<Actor> prev = previousHits;
        previousHits = currentHits;
        prev.clear();
        currentHits = prev;
    }

    public final void releasePending()
    {
        final int count = pendingEvents.size();
        for (int i = 1; i < count; i += 2)
        {
            InputEvent.recycle((InputEvent) pendingEvents.get(i));
        }
    }

    /**
     * Compares this frame's hits with the previous frame's. Actors hit now but not before are in
     * entered and get focus(); actors hit before but not now are in exited and get unfocus().
     */
    public final void updateHover()
    {
        entered.clear();
        exited.clear();
        final int currCount = currentHits.size();
        for (int i = 0; i < currCount; ++i)
        {
            final Actor curr = currentHits.get(i);
            if (!previousHits.contains(curr))
            {
                entered.add(curr);
            }
        }

        final int prevCount = previousHits.size();
        for (int i = 0; i < prevCount; ++i)
        {
            final Actor prev = previousHits.get(i);
            if (!currentHits.contains(prev))
            {
                exited.add(prev);
            }
        }

        // Exits are sent before entries, so an actor losing hover is unfocused before another
        // gains focus.
        for (int i = 0; i < exited.size(); ++i)
        {
            final Actor entity = exited.get(i);
            if (entity.hoverListener != null)
            {
                entity.hoverListener.unfocus();
            }
        }

        for (int i = 0; i < entered.size(); ++i)
        {
            final Actor entity = entered.get(i);
            if (entity.hoverListener != null)
            {
                entity.hoverListener.focus();
            }
        }
    }
}
