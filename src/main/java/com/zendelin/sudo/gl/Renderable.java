package com.zendelin.sudo.gl;

/**
 * Counterpart to a draw pass: begin and end bracket the work, getCount reports how much was
 * gathered.
 */
public interface Renderable
{
    void begin();

    void end();

    int getCount();
}
