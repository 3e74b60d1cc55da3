/*
 * Measures play time from Sudo's elapsed-milliseconds clock. start either begins a fresh run or
 * resumes a paused one, pause stops accumulation, and tick must be called every frame to add the
 * time since the previous tick. Calling start while already running and not paused does nothing.
 */
package com.zendelin.milkomaniac.game;

import com.zendelin.sudo.Sudo;

public class Stopwatch {
    private boolean running = false;
    private boolean paused = false;
    private long startTime = 0L;
    private long lastTick = 0L;
    private long elapsedMillis = 0l;

    public void start() {
        if( !running || paused ) {
            if( paused ) {
                paused = false;
            } else {
                // Only a fresh start resets the total; resuming keeps elapsedMillis.
                elapsedMillis = 0l;
                startTime = Sudo.getElapsedMillis();
                lastTick = startTime;
                running = true;
            }

        }
    }

    public void pause() {
        if( running && !paused ) {
            paused = true;
        }
    }

    public void tick() {
        if( running ) {
            long nowMillis = Sudo.getElapsedMillis();
            long frameDelta = nowMillis - lastTick;
            // lastTick moves even while paused, so the paused gap is never counted. For example,
            // with ticks at 1000, 1016 and 1032 while paused across 1016 to 1032, resuming adds
            // nothing for that interval.
            lastTick = nowMillis;

            if( !paused ) {
                elapsedMillis += frameDelta;
            }
        }
    }

    public float getElapsedSeconds() {
        return elapsedMillis / 1000.0f;
    }

}
