/*
 * Two calls that an object receives when it gains or loses focus.
 */
package com.zendelin.sudo.display;

public interface Focusable {
    void unfocus();

    void focus();
}
