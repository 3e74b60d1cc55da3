package com.zendelin.sudo.display;

/**
 * Holds a {@link SceneStage.Listener} as a {@link RenderBuffers.Token}.
 */
class GestureListener implements RenderBuffers.Token {
    /**
     * Set once in the constructor and never reassigned.
     */
    final SceneStage.Listener target;

    GestureListener(SceneStage.Listener target) {
        this.target = target;
    }
}
