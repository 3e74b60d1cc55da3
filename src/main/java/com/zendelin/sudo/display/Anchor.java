/*
 * Turns anchor bit flags into an actor origin based on its local size. RIGHT or BOTTOM put the
 * origin at the full width or height, CENTER_X or CENTER_Y at half of it, and otherwise it stays
 * at zero.
 */
package com.zendelin.sudo.display;

// Anchor flags that can be combined to place an actor's origin.
public class Anchor
{
    public static int LEFT = 1;
    public static int RIGHT = 2;
    public static int CENTER_X = 4;
    public static int TOP = 8;
    public static int BOTTOM = 16;
    public static int CENTER_Y = 32;
    public static int CENTER = CENTER_X | CENTER_Y;
    public static int TOP_LEFT = TOP | LEFT;

    public static void applyAnchor(Actor actor, int anchorCode)
    {
        float originX = 0;
        float originY = 0;

        // RIGHT wins over CENTER_X when both bits are set. Example: CENTER on a 40 by 20 actor
        // gives origin (20, 10).
        if ((anchorCode & RIGHT) != 0)
        {
            originX = actor.getWidth();
        }
        else if ((anchorCode & CENTER_X) != 0)
        {
            originX = 0.5f * actor.getWidth();
        }

        if ((anchorCode & BOTTOM) != 0)
        {
            originY = actor.getHeight();
        }
        else if ((anchorCode & CENTER_Y) != 0)
        {
            originY = 0.5f * actor.getHeight();
        }

        actor.setOrigin(originX, originY);
    }
}
