package com.oblara.engine.core.display.font;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.zendelin.sudo.display.Tint;
import com.zendelin.sudo.display.Transform2D;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

import host.HostGL20;
import host.Peek;

public class BitmapFontTest {

	@Test(timeout = 60000)
	public void wrapsTextAtItsWidth() {
		ClassLoader loader = getClass().getClassLoader();
		// Assets are read from the test class path (src/test/resources/font/wraptest.fnt).
		Files files = (Files) Proxy.newProxyInstance(loader, new Class[] { Files.class },
				(p, m, a) -> new FileHandle((String) a[0], Files.FileType.Classpath) {});
		// Only getFiles is answered; every other Application call returns null.
		Gdx.app = (Application) Proxy.newProxyInstance(loader, new Class[] { Application.class },
				(p, m, a) -> m.getName().equals("getFiles") ? files : null);
		// Graphics is asked only whether an extension (anisotropic filtering) exists: no.
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(loader, new Class[] { Graphics.class }, (p, m, a) -> false);
		// All GL calls go to HostGL20.
		Gdx.gl = Gdx.gl20 = new HostGL20();
		// Pixmap uses native code, so the natives are loaded before one is made.
		GdxNativesLoader.load();
		// A blank 64 by 64 page, with no mipmaps, backs the font's region.
		Texture page = new Texture(new PixmapTextureData(new Pixmap(64, 64, Pixmap.Format.RGBA8888), null, false, true));

		// The glyphs are read from wraptest.fnt through the Files proxy above.
		BitmapFont font = new BitmapFont("wraptest", new TextureRegion(page));

		// a and b advance 10, a space 5: "aa bb" is exactly 45 wide, the next space breaks the line.
		assertEquals(Arrays.asList("aa bb", "ab"), font.wrapText("aa bb ab", 45));
		// A word longer than the width is split where it overflows.
		assertEquals(Arrays.asList("aa", "ab"), font.wrapText("aaab", 25));
		// A glyph wider than the width gets a line of its own.
		assertEquals(Arrays.asList("a", "b"), font.wrapText("ab", 5));
		// The file holds id -1 (the missing glyph); an id past the last one is unknown and
		// counts as a space.
		assertEquals(Arrays.asList("ac"), font.wrapText("ac", 45));

		// Text at the origin is placed by its first transform: 'a' starts 1 to the right.
		GlyphLayout text = font.layout("ab");
		text.applyTransform(new Transform2D(), new Tint());
		// positions[0] is the first glyph's x after the transform.
		assertEquals(1f, ((float[]) Peek.field(text, GlyphLayout.class, "positions"))[0], 0f);
	}
}
