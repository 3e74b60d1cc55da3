package com.zendelin.sudo.display;

/**
 * Supplies the renderer class to be used.
 */
public interface ClassProvider {
    /**
     * Returns the Renderer implementation class to use.
     */
    Class<? extends Renderer> getRendererClass();
}
