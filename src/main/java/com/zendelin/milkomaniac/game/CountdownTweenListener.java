/*
 * Re-centers the countdown label's origin on every update of the tween it is attached to, which
 * CountdownState uses for its final Go pulse; start and end do nothing.
 */
package com.zendelin.milkomaniac.game;

import com.oblara.engine.core.display.timeline.Tween;
import com.oblara.engine.core.util.ViewportUtil;

class CountdownTweenListener implements Tween.Listener {
    final CountdownState owner;

    CountdownTweenListener(CountdownState owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(Tween t) { }

    @Override
    public void onUpdate(Tween t) {
        ViewportUtil.centerOrigin(owner.countdownLabel);
    }

    @Override
    public void onEnd(Tween t) { }
}
