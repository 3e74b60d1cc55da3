/*
 * A callback that receives each KeyEvent through onKey.
 */
package com.oblara.engine.input;

public interface KeyListener {

	void onKey(KeyEvent event);
}
