/*
 * Actor that collects LiquidFun particles for ParticleBatch, the renderer class it reports. On
 * each drawSelf it fetches the system's position buffer and its weight buffer (kept as colors).
 * For every group of every layer, it copies the particles moving at speed 3 or more into the
 * visible arrays, each one pulled back along its direction of motion; slower particles are left
 * out. It then resets each layer's texture and size and dispatches itself, and the batch reads the
 * results through the getters. Nothing is drawn until setParticleSystem has been called.
 */
package com.zendelin.milkomaniac.physics;

import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.BatchRenderer;
import com.zendelin.sudo.display.ClassProvider;
import com.zendelin.sudo.display.Renderer;
import com.zendelin.sudo.display.Tint;
import com.zendelin.sudo.display.Transform2D;

import galsanix.libgdx.liquidfun.ParticleGroup;
import galsanix.libgdx.liquidfun.ParticleSystem;

import java.util.ArrayList;

public class LiquidRenderer extends Actor implements ClassProvider {

    // ------------ Variables ------------
    // ---- Liquid fun data ----
    private ParticleSystem particleSystem;
    /**
     * Interleaved x,y pairs, so particle k's coordinates sit at 2k and 2k+1.
     */
    private float[] positions;
    /**
     * One value per particle, indexed like the velocity buffers, that is by k and not by 2k.
     */
    private float[] colors;
    // Positions of the particles collected for drawing
    private float[] visiblePositions;

    /**
     * One value per collected particle. Entries past visibleCount hold stale data from earlier
     * frames.
     */
    private float[] visibleColors;
    // ---- Layer data ----
    private ArrayList<ParticleLayer> layers = new ArrayList<>();

    // Number of particles collected for drawing
    private int visibleCount = 0;

    @Override
    public Class<? extends Renderer> getRendererClass() {
        return ParticleBatch.class;
    }

    // ------------ Layer configuration API ------------
    public void setParticleSystem(ParticleSystem particleSystem) {
        this.particleSystem = particleSystem;
    }

    @Override
    public void applyTransform(Transform2D transform, Tint tint) {
        super.applyTransform(transform, tint);
        // Force the actor to always accept the batch
        this.inViewport = true;
        // inViewport is forced back to true after the superclass transform on every frame, so the
        // actor is always offered to the batch.
        this.locked = false;
    }

    /** The transform pushed by applyTransform: the frame buffer's space, not the screen's. */
    public Transform2D getTransform() {
        return worldTransform;
    }

    @Override
    protected void drawSelf(BatchRenderer batch) {
        if( particleSystem != null ) {
            // Both buffers are fetched again every frame because particles move between frames.
            positions = particleSystem.getPositionBuffer( true );
            colors = particleSystem.getWeightBuffer( true );
            rebuildVisibleParticles();

            // Every layer is reset to the blobWhite texture and size 30 on every draw, which
            // overrides any earlier setTexture or setParticleSize.
            for (ParticleLayer l : layers) {
                l.setTexture(GameAssets.getInstance().blobWhite);
                l.setParticleSize(30f);
            }

            batch.dispatchCommand( this );
        }
    }

    private void rebuildVisibleParticles() {
        visibleCount = 0;

        // Sized like the full position buffer, so 2*visibleCount still fits if every particle is
        // collected. It is reallocated whenever the length changes.
        if( visiblePositions == null || visiblePositions.length != positions.length ) {
            visiblePositions = new float[positions.length];
        }
        // The color array is only ever grown, never shrunk, unlike the positions array.
        if( visibleColors == null || visibleColors.length < colors.length ) {
            visibleColors = new float[colors.length];
        }

        for(ParticleLayer l : layers) {
            int groupCount = l.getGroupCount();
            for(int i=0;i<groupCount;i++) {
                collectVisibleParticles( l.getGroup(i) );
            }
        }
    }

    // --- Collect the moving particles of a group, each shifted back along its velocity --- //
    private void collectVisibleParticles(ParticleGroup group) {
        float[] pos = positions;
        float[] vPos = visiblePositions;
        float[] velX = particleSystem.getVelocityXBuffer();
        float[] velY = particleSystem.getVelocityYBuffer();

        int st = group.getBufferIndex(); // index of the group's first particle
        int ct = group.getParticleCount(); // number of particles in the group
        // Because positions are interleaved, the group's slice runs from 2*st to 2*(st+ct). i
        // steps through position pairs while k indexes the per-particle arrays.
        int startIndex = st * 2;
        int l = startIndex + ct * 2;

        int i = startIndex;
        int k = st;
        while( i < l ) {
            float px = pos[i];
            float py = pos[(i+1)];

            // skip particles slower than 3
            float vx = velX[k];
            float vy = velY[k];
            float speed2 = vx*vx+vy*vy;
            // Comparing the squared speed against 9 avoids a square root for skipped particles,
            // and it keeps speed nonzero for the divisions below.
            if( speed2 < 3*3 ) { k++; i+=2; continue; }

            float speed = (float) Math.sqrt( speed2 );
            // The pull-back is 4% of the speed, capped at 0.53. For example, velocity (6, 8) gives
            // speed 10, nudge 0.4 and direction (0.6, 0.8), so the point moves back by (0.24,
            // 0.32); at speed 20 the nudge would be 0.8 and is capped at 0.53.
            float nudge = Math.min(speed * 0.04f, 0.53f);

            float nx = vx / speed;
            float ny = vy / speed;

            float px2 = px - nx * nudge;
            float py2 = py - ny * nudge;

            // j is visibleCount*2, the next free x,y slot in visiblePositions.
            int j = visibleCount << 1;
            vPos[j+0] = px2;
            vPos[j+1] = py2;
            visibleColors[visibleCount] = colors[k];
            visibleCount++;

            i+=2; k++;
        }

    }

    public float[] getColors() {
        return colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public int getLayerCount() {
        return layers.size();
    }

    // ------------ Layer configuration API ------------
    public ParticleLayer getLayer(int index) {
        return layers.get(index);
    }

    public void addLayer(ParticleLayer layer) {
        layers.add( layer );
    }

    /**
     * A fixed radius, independent of each layer's particle size.
     */
    public float getParticleRadius() { return 12.5f; }

    /**
     * Only the first visibleCount colors and 2*visibleCount positions are valid for the current
     * frame.
     */
    public int getVisibleCount() { return visibleCount; }
    public float[] getVisibleColors() { return visibleColors; }
    public float[] getVisiblePositions() { return visiblePositions; }
}
