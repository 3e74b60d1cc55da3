package com.zendelin.sudo.display;

import com.badlogic.gdx.math.Matrix4;

/**
 * A renderer that takes a matrix and a provider for its class, and sends batched output on flush.
 */
public interface Renderer {
    void setMatrix(Matrix4 matrix);
    void setSource(ClassProvider callback);
    void flush();
}
