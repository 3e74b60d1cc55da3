/*
 * Groups LiquidFun particle groups that share a texture, a tint and a particle size.
 * LiquidRenderer walks each layer's groups to collect particles, and it overwrites the texture and
 * size on every frame. The defaults are a white tint, size 10 and no texture until one is set.
 */
package com.zendelin.milkomaniac.physics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.oblara.engine.core.util.Color;

import galsanix.libgdx.liquidfun.ParticleGroup;

import java.util.ArrayList;

public class ParticleLayer {
    private TextureRegion texture;
    private Color color = Color.WHITE;
    private float particleSize = 10f;

    private ArrayList<ParticleGroup> groups = new ArrayList<>();

    public void addGroup(ParticleGroup group) {
        groups.add(group);
    }

    public void setTexture( TextureRegion texture ) {
        this.texture = texture;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() { return color; }

    public TextureRegion getTexture() {
        return texture;
    }

    /**
     * Sums the groups' counts at call time, so it follows groups that change size. It is not the
     * number drawn, since LiquidRenderer leaves out slow particles.
     */
    public int getParticleCount() {
        int count = 0;
        for(int i=0;i<groups.size();i++) {
            count += groups.get(i).getParticleCount();
        }
        return count;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public ParticleGroup getGroup(int index) {
        return groups.get(index);
    }

    public void setParticleSize(float size) {
        this.particleSize = size;
    }

    public float getParticleSize() { return particleSize; }
}
