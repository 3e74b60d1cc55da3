/*
 * Holds one character's atlas rectangle, placement metrics and kerning amounts, and precomputes
 * its texture coordinates from the font's TextureRegion so GlyphLayout can copy them straight into
 * quads. Glyphs are equal when font name and character id match, which lets them serve as kerning
 * map keys.
 */
package com.oblara.engine.core.display.font;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zendelin.sudo.Sudo;

import java.util.HashMap;

class FontGlyph {

    public final String fontName;
    public final int charId;
    public final int atlasX;
    public final int atlasY;
    public final int width;
    public final int height;
    public final int xOffset;
    public final int yOffset;
    public final int xAdvance;
    private HashMap<FontGlyph, Integer> kerning;

    final TextureRegion region;

    float uMin, vMin, uMax, vMax;

    public FontGlyph(String fontName, int charId, int atlasX, int atlasY, int atlasWidth, int atlasHeight, int xOffset, int yOffset, int xadvance, TextureRegion region) {
        this.fontName = fontName;
        this.charId = charId;
        this.atlasX = atlasX;
        this.atlasY = atlasY;
        this.width = atlasWidth;
        this.height = atlasHeight;
        this.xOffset = xOffset;

        if (Sudo.isFlipped()) {
            this.yOffset = yOffset;
        } else {
            this.yOffset = yOffset;
        }

        this.xAdvance = xadvance;
        this.region = region;

        final Texture texture = region.getTexture();
        final float t_width = texture.getWidth();
        final float t_height = texture.getHeight();
        // u runs from atlasX plus the region's x to that plus the width, divided by the texture
        // width. For example, a texture 256 wide, region x 128, atlasX 10 and width 20 give u from
        // 138/256 to 158/256. When flipped, v starts from region.getV2() scaled to pixels instead
        // of the region's y.
        final float rX = atlasX + region.getRegionX();
        final float x1 = rX;
        final float x2 = rX + atlasWidth;
        final float rY = Sudo.isFlipped() ? atlasY + (region.getV2() * t_height) : atlasY + region.getRegionY();
        final float y1 = rY;
        final float y2 = rY + atlasHeight;

        // a flipped coordinate system swaps the v coordinates
        if (Sudo.isFlipped()) {
            uMin = x1 / t_width;
            vMin = y2 / t_height;
            uMax = x2 / t_width;
            vMax = y1 / t_height;
        } else {
            uMin = x1 / t_width;
            vMin = y1 / t_height;
            uMax = x2 / t_width;
            vMax = y2 / t_height;
        }
    }

    @Override
    public int hashCode() {
        return charId;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FontGlyph) {
            FontGlyph fg = (FontGlyph) o;

            return (fg.charId == charId && fg.fontName.equals(this.fontName));
        }

        return false;
    }

    @Override
    public String toString() {
        return "[FontGlyph](fontName:" + fontName + ", char: " + (char) charId + ", id: " + charId + ", x: " + atlasX + ", y: " + atlasY + ", width: " + width + ", height: " + height + ")";
    }

    /**
     * Returns the amount addKerning stored for this glyph followed by glyph, or 0 when no such
     * pair was added.
     */
    public int getKerning(FontGlyph glyph) {
        if (this.kerning == null) {
            return 0;
        }

        final Integer val = this.kerning.get(glyph);

        return val == null ? 0 : val.intValue();
    }

    /**
     * The map is created on first use, so glyphs without pairs hold none; a repeated pair
     * overwrites the earlier amount.
     */
    void addKerning(FontGlyph other, int amount) {
        if (this.kerning == null) {
            this.kerning = new HashMap<FontGlyph, Integer>();
        }

        this.kerning.put(other, amount);
    }
}
