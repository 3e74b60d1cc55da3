/*
 * Loads a font description from "font/<name>.fnt" through Sudo.openFile, builds one FontGlyph per
 * listed character, and uses them to measure, wrap and lay out strings as GlyphLayout quads.
 * Parsing runs once in the constructor in a fixed order: the header, then the glyph lines, then
 * optional kerning pairs, which are stored on the first glyph of each pair. wrapText splits text
 * by width. buildLayout and layout size a GlyphLayout to the exact drawable glyph count, place
 * glyphs with kerning and spacing, and call finishLayout. Sudo.isFlipped changes glyph y offsets
 * at load time and line order in buildLayout.
 */
package com.oblara.engine.core.display.font;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zendelin.sudo.Sudo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapFont {

	private int spacing = 0;
	private int lineHeight;
	private int spaceWidth = 0;
	private int fallbackId = -1;
	private int glyphCount;
	private TextureRegion region;
	private GlyphTable glyphs;

	public final String fontName;

	public BitmapFont(String fontName, TextureRegion region) {
		this.fontName = fontName;
		this.region = region;

		loadFile("font/" + fontName + ".fnt");
	}

	private final void loadFile(String fileName) {
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(Sudo.openFile(fileName)));

			// Header lines are read by position: size on the first line (its value is discarded,
			// but a missing key still throws), lineHeight on the second, the third is skipped, and
			// the glyph count is on the fourth.
			getIntValue(reader.readLine(), "size");
			lineHeight = getIntValue(reader.readLine(), "lineHeight");
			reader.readLine();
			glyphCount = getIntValue(reader.readLine(), "chars count");
			int firstGlyphId = 0;
			int lastGlyphId = 0;
			// Every glyph line is parsed before any FontGlyph is built, because the table size
			// depends on the range of ids seen.
			List<int[]> pendingGlyphs = new ArrayList<int[]>(glyphCount);

			for (int i = 0; i < glyphCount; i++) {
				int[] values = parseCharLine(reader.readLine());
				pendingGlyphs.add(values);
				int id = values[0];

				//track the smallest/greatest ids to build out our table
				if (id > lastGlyphId) {
					lastGlyphId = id;
				} else if (id < firstGlyphId) {
					firstGlyphId = id;
				}
			}

			int capacity = pendingGlyphs.size();
			glyphs = new GlyphTable(capacity, firstGlyphId, lastGlyphId);

			for (int i = 0; i < capacity; i++) {
				FontGlyph glyph = null;
				// Indices 0 to 7 of values are the id, atlas x, y, width, height, x offset, y
				// offset and x advance; the last two parsed values are not passed on.
				int[] values = pendingGlyphs.get(i);

				if (Sudo.isFlipped()) {
					// mirror the y offset within the line for a flipped coordinate system
					values[6] = lineHeight - (values[6] + values[4]);

					// Example of the mirror: lineHeight 32, y offset 4 and height 20 give a new y
					// offset of 32 - (4 + 20) = 8.
					glyph = new FontGlyph(fontName, values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], region);
				} else {
					glyph = new FontGlyph(fontName, values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], region);
				}

				glyphs.setGlyph(glyph.charId, glyph);
			}

			// An optional line containing "kernings" gives the pair count after its '='; end of
			// file or any other content skips kerning.
			String lastLine = reader.readLine();
			HashMap<String, Integer> pairValues = new HashMap<String, Integer>();

			if (lastLine != null && lastLine.contains("kernings")) {
				int kerningCount = Integer.parseInt(lastLine.substring(lastLine.indexOf("=") + 1, lastLine.length()));

				for (int i = 0; i < kerningCount; i++) {
					String kernLine = reader.readLine();
					pairValues.clear();
					parseKerning(kernLine, pairValues);
					FontGlyph first = glyphs.getGlyph(pairValues.get("first"));

					// Pairs whose first id has no glyph are dropped; the amount is stored on the
					// first glyph, keyed by the second glyph.
					if (first != null) {
						first.addKerning(glyphs.getGlyph(pairValues.get("second")), pairValues.get("amount"));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();

			// Read failures are printed and rethrown as an Error, and the finally block still
			// closes the reader.
			throw new Error(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private int skipSpaces(String value, int index) {
		while (index < value.length()) {
			char ch = value.charAt(index);

			if (ch != ' ') {
				break;
			}

			index++;
		}

		return index;
	}

	/**
	 * Scans back from endIndex to startIndex + 1 for a space or newline; if there is none, it
	 * returns endIndex, so the line breaks right before the overflowing character. Example: "ab
	 * cd" with endIndex 3 and startIndex 0 returns the space at 2.
	 */
	private int findBreakPoint(String value, int endIndex, int startIndex) {
		int maxIndex = endIndex;

		while (endIndex > startIndex) {
			char ch = value.charAt(endIndex);

			if (ch == ' ' || ch == '\n') {
				maxIndex = endIndex;

				break;
			}

			endIndex--;
		}

		return maxIndex;
	}

	/**
	 * Each character's width is its xAdvance plus kerning with the previous character plus
	 * spacing, or spaceWidth plus spacing when it has no glyph. A newline is not a forced break,
	 * only a break point after overflow, and an empty string gives an empty list. Example with
	 * every width 10 and maxWidth 35: "ab cd" reaches 40 at 'c', yields "ab", rewinds to 'c', and
	 * adds "cd" once its last character fits.
	 */
	public List<String> wrapText(String value, float maxWidth) {
		FontGlyph lastGlyph = null;
		ArrayList<String> lines = new ArrayList<String>();
		int stringLength = value.length();
		int lineStartIndex = 0;
		int currentLineWidth = 0;

		for (int i = 0; i < stringLength; i++) {
			char ch = value.charAt(i);
			FontGlyph glyph = glyphs.getGlyph(ch);
			int charWidth = 0;

			if (glyph == null) {
				charWidth += spaceWidth;
			} else {
				int kerning = 0;

				charWidth += glyph.xAdvance;

				if (lastGlyph != null) {
					kerning = lastGlyph.getKerning(glyph);
				}

				charWidth += kerning;
			}

			charWidth += spacing;

			// On overflow the line ends at the break point and the next one starts after the
			// spaces. i is set one below nextIndex so the loop increment lands on it. A line
			// holds at least one character, so a glyph wider than maxWidth stands alone.
			if (currentLineWidth + charWidth > maxWidth) {
				int breakIndex = Math.max(findBreakPoint(value, i, lineStartIndex), lineStartIndex + 1);
				int nextIndex = skipSpaces(value, breakIndex);

				lines.add(value.substring(lineStartIndex, breakIndex));

				lineStartIndex = nextIndex;
				i = nextIndex - 1;
				currentLineWidth = 0;
			} else if (i == stringLength - 1) {
				lines.add(value.substring(lineStartIndex, value.length()));
			} else {
				currentLineWidth += charWidth;
			}

			lastGlyph = glyph;
		}

		return lines;
	}

	public final TextureRegion getRegion() {
		return region;
	}

	/**
	 * Line i is placed at y = i * lineHeight, using the argument rather than the font's own value.
	 * When Sudo.isFlipped() is true, the list is walked backwards so the first text line gets the
	 * largest offset.
	 */
	private GlyphLayout buildLayout(String text, List<String> lines, int lineHeight) {
		final int numLines = lines.size();
		int maxGlyphCount = 0;

		for (int i = 0; i < numLines; i++) {
			String lineText = lines.get(i);
			maxGlyphCount += countGlyphs(lineText);
		}

		GlyphLayout out = new GlyphLayout(text, maxGlyphCount, this);

		if (Sudo.isFlipped()) {
			for (int i = 0; i < numLines; i++) {
				String lineText = lines.get(numLines - i - 1);
				layoutLine(i, lineText, out, lineHeight);
			}
		} else {
			for (int i = 0; i < numLines; i++) {
				String lineText = lines.get(i);
				layoutLine(i, lineText, out, lineHeight);
			}
		}

		out.finishLayout();

		return out;
	}

	/**
	 * Counts the number of glyphs in the given string that will produce a visual character.
	 * Returns the amount that will be used to allocate the number of batched components
	 * the font renderer needs.
	 *
	 * @param text input line of text
	 * @return the number of actual visual characters in the given text string
	 */
	private int countGlyphs(String text) {
		int stringLength = text.length();
		int nullGlyphCount = 0;

		for (int i = 0; i < stringLength; i++) {
			char ch = text.charAt(i);
			FontGlyph glyph = glyphs.getGlyph(ch);

			// Only found glyphs are counted, because layoutLine and layout call addGlyph only for
			// them, so this count equals the number of quads added.
			if (glyph == null) {
				nullGlyphCount++;
			}
		}

		return stringLength - nullGlyphCount;
	}

	/**
	 * Each glyph lands at pen + kerning + xOffset and moves the pen by xAdvance + kerning +
	 * spacing. A missing glyph moves the pen by spaceWidth + spacing and keeps lastGlyph, so
	 * kerning pairs its neighbours. Example with spacing 2: 'A' (xOffset 1, xAdvance 10) lands at
	 * 1 and leaves the pen at 12; 'V' (xOffset 0, xAdvance 10, kerning -2) lands at 10 and leaves
	 * the pen at 22.
	 */
	private void layoutLine(int lineIndex, String text, GlyphLayout out, int lineHeight) {
		FontGlyph lastGlyph = null;
		int stringLength = text.length();
		int xOffset = 0;
		int yOffset = lineIndex * lineHeight;

		for (int i = 0; i < stringLength; i++) {
			char ch = text.charAt(i);
			FontGlyph glyph = glyphs.getGlyph(ch);
			int charWidth = 0;

			if (glyph == null) {
				charWidth += spaceWidth;
			} else {
				int kerning;

				if (lastGlyph == null) {
					kerning = 0;
				} else {
					kerning = lastGlyph.getKerning(glyph);
				}

				int px = xOffset + kerning + glyph.xOffset;
				int py = yOffset + glyph.yOffset;

				out.addGlyph(px, py, glyph);

				charWidth += glyph.xAdvance;
				charWidth += kerning;

				lastGlyph = glyph;
			}

			xOffset += charWidth;
			xOffset += spacing;
		}
	}

	public GlyphLayout layoutWrapped(String text, float maxWidth, int lineHeight) {
		List<String> lines = wrapText(text, maxWidth);

		return buildLayout(text, lines, lineHeight);
	}

	/**
	 * Uses the same placement as layoutLine, on a single row at y 0 with no wrapping.
	 */
	public GlyphLayout layout(String text) {
		FontGlyph lastGlyph = null;
		final int stringLength = text.length();
		int maxGlyphCount = countGlyphs(text);
		GlyphLayout out = new GlyphLayout(text, maxGlyphCount, this);
		int xOffset = 0;

		for (int i = 0; i < stringLength; i++) {
			char ch = text.charAt(i);
			FontGlyph glyph = glyphs.getGlyph(ch);
			int charWidth = 0;

			if (glyph == null) {
				charWidth += spaceWidth;
			} else {
				int kerning;

				if (lastGlyph == null) {
					kerning = 0;
				} else {
					kerning = lastGlyph.getKerning(glyph);
				}

				int px = xOffset + kerning + glyph.xOffset;
				int py = 0 + glyph.yOffset;

				out.addGlyph(px, py, glyph);

				charWidth += glyph.xAdvance;
				charWidth += kerning;

				lastGlyph = glyph;
			}

			xOffset += charWidth;
			xOffset += spacing;
		}

		out.finishLayout();

		return out;
	}

	public final int getLineHeight() {
		return lineHeight;
	}

	/**
	 * Returns the text from the first '=' after the key's first occurrence up to the next space or
	 * the line end; a missing key throws. Example: lineHeight in "common lineHeight=32 base=26"
	 * gives "32".
	 */
	private static final String findValue(String line, String key) {
		int startIndex = line.indexOf(key);

		if (startIndex == -1) {
			throw new RuntimeException("Key Not Found: " + key);
		}

		int endIndex = line.indexOf("=", startIndex);

		startIndex = line.indexOf(" ", endIndex);

		if (startIndex == -1) {
			startIndex = line.length();
		}

		return line.substring(endIndex + 1, startIndex);
	}

	private static final int getIntValue(String line, String key) {
		return Integer.parseInt(findValue(line, key));
	}

	/**
	 * Keys are ignored: the first ten values are taken in order, each running from an '=' to the
	 * next space, so the line must list them in the order loadFile expects.
	 */
	private static final int[] parseCharLine(String line) {
		int[] values = new int[10];
		int firstIndex = 0;
		int equalsIndex = 0;

		for (int i = 0; i < values.length; i++) {
			equalsIndex = line.indexOf("=", firstIndex);
			firstIndex = line.indexOf(" ", equalsIndex);

			if (firstIndex == -1) {
				firstIndex = line.length();
			}

			String valueString = line.substring(equalsIndex + 1, firstIndex);

			values[i] = Integer.parseInt(valueString);
		}

		return values;
	}

	/**
	 * Skips the first whitespace-separated token; "kerning first=65 second=86 amount=-2" stores
	 * first 65, second 86 and amount -2.
	 */
	private static final void parseKerning(String line, Map<String, Integer> keys) {
		String[] values = line.trim().split("\\s+");

		for (int i = 1; i < values.length; i++) {
			String[] valueItem = values[i].split("=");

			keys.put(valueItem[0], Integer.valueOf(valueItem[1]));
		}
	}

	/**
	 * Each glyph goes in slot id - firstId, so ids firstId..lastId fill lastId - firstId + 1
	 * slots; with 0 and 126, 'A' (65) is in slot 65. getGlyph returns null outside that range,
	 * while setGlyph has no range check.
	 */
	private class GlyphTable {

		private final FontGlyph[] glyphs;
		private final int offset;

		public GlyphTable(int size, int firstId, int lastId) {
			this.offset = -firstId;
			this.glyphs = new FontGlyph[lastId - firstId + 1];
		}

		public void setGlyph(int id, FontGlyph glyph) {
			this.glyphs[offset + id] = glyph;
		}

		public FontGlyph getGlyph(int id) {
			if (offset + id < 0 || offset + id >= glyphs.length) {
				return null;
			}

			return glyphs[offset + id];
		}
	}
}
