/*
 * Button callback that hides the credits overlay it was given; CreditsScreen attaches one to its
 * OK button.
 */
package com.zendelin.milkomaniac.game;

import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.SwitchImage;

class CreditsBackHandler implements SwitchImage.Callback
{
    final CreditsScreen screen;

    CreditsBackHandler(CreditsScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onChange(Actor actor)
    {
        screen.hide();
    }
}
