/*
 * Mutable settings. Sudo reads fps, clearColor, flipped, premultiplied and scale at initialize,
 * and catchBackKey in attachInput. The default fps of 30 gives a 33 ms frame.
 */
package com.zendelin.sudo;

import com.oblara.engine.core.util.Color;
import com.oblara.engine.core.util.ResizePolicy;

public class SudoConfig {
	public String title = "My Sudo Game";
	public int width = 800;
	public int height = 600;
	public boolean flipped = false;
	public int maxWidth = -1;
	public int maxHeight = -1;
	public int samples = 0;
	public int depthBits = 4;
	public boolean catchBackKey = false;
	public boolean continuous = true;
	public boolean premultiplied = false;
	public ResizePolicy resizePolicy = ResizePolicy.STRETCH;
	public int fps = 30;
	public Color clearColor = Color.DEFAULT;
	public float scale = .6f;
}
