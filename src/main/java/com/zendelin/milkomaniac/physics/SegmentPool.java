/*
 * Pool that creates Trail.Segment objects for one Trail; Segment is an inner class, so each needs
 * that Trail instance.
 */
package com.zendelin.milkomaniac.physics;

import com.oblara.engine.core.util.Pool;

class SegmentPool extends Pool {
    final Trail trail;

    SegmentPool(Trail trail, int max) {
        super(max);
        this.trail = trail;
    }

    @Override
    protected Object newObject() {
        return newSegment();
    }

    protected Trail.Segment newSegment() {
        return trail.new Segment();
    }
}
