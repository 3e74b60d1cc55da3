package com.zendelin.sudo.display;

/**
 * Holds a {@link SceneStage.RootContainer} as a {@link RenderBuffers.Token}.
 */
class GestureListener implements RenderBuffers.Token {
    /**
     * Set once in the constructor and never reassigned.
     */
    final SceneStage.RootContainer target;

    GestureListener(SceneStage.RootContainer target) {
        this.target = target;
    }
}
