/*
 * Supplies blank TouchEvent objects, with all fields zero, to the base Pool, which receives max as
 * its size argument.
 */
package com.zendelin.sudo.display;

import com.oblara.engine.core.util.Pool;

final class TouchEventPool extends Pool<TouchEvent>
{
    TouchEventPool(int max)
    {
        super(max);
    }

    protected TouchEvent create()
    {
        return newObject();
    }

    protected TouchEvent newObject()
    {
        return new TouchEvent(0, 0, 0, 0, 0);
    }
}
