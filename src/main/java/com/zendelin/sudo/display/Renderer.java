package com.zendelin.sudo.display;

import com.badlogic.gdx.math.Matrix4;

/**
 * A renderer that takes a matrix and draws the commands that name its class, and sends batched
 * output on flush.
 */
public interface Renderer {
    void setMatrix(Matrix4 matrix);
    void draw(ClassProvider command);
    void flush();
}
