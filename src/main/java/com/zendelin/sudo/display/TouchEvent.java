package com.zendelin.sudo.display;

import com.oblara.engine.core.util.Pool;

public class TouchEvent
{
    /**
     * The pool holds at most 5 freed events; obtain and release are synchronized because input may
     * arrive off the render thread.
     */
    private static final Pool<TouchEvent> EVENT_POOL = new TouchEventPool(5);

    public static synchronized void release(TouchEvent event)
    {
        EVENT_POOL.free(event);
    }

    /**
     * Every obtained event gets the next sequence number, so sequence reflects obtain order, not
     * touch order.
     */
    public static synchronized TouchEvent obtain(int action, int pointer, float stageX,
            float stageY)
    {
        TouchEvent evt = EVENT_POOL.obtain();
        evt.action = action;
        evt.stageX = stageX;
        evt.stageY = stageY;
        evt.sequence = sequenceCounter++;
        evt.pointer = pointer;
        return evt;
    }

    private static int sequenceCounter = 0;

    // Sequence number assigned when the event is obtained.
    int sequence;

    // The finger (multi-touch) id.
    int pointer;

    // The type of event (on down, on up, on move).
    int action;

    // x-axis position of the touch input on the stage.
    float stageX;

    // y-axis position of the touch input on the stage.
    float stageY;

    /**
     * Pointer is not set here; pooled events get their pointer from obtain.
     */
    TouchEvent(int sequence, int pointer, int action, float stageX, float stageY)
    {
        this.sequence = sequence;
        this.action = action;
        this.stageX = stageX;
        this.stageY = stageY;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[TouchEvent(").append("action: ");
        // Action codes: 1 is Move, 2 is Down, any other value prints as Up.
        sb.append(action == 1 ? "Move" : (action == 2 ? "Down" : "Up"));
        sb.append(", stageX: ").append(stageX);
        sb.append(", stageY: ").append(stageY).append(")]");
        return sb.toString();
    }
}
