/*
 * Unlike LiquidFun, whose particles live only in the system's buffers, every particle here is a
 * World body: it counts in getBodyCount, collides like any other body and reports contacts through
 * the World, and the particle strengths, flags and time step given at creation are ignored.
 */
package galsanix.libgdx.liquidfun;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongMap;
import java.util.IdentityHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for LiquidFun's native particle system (the natives of ParticleSystem), which cannot be
 * had here. Box2D stays the physics: each particle is a small dynamic circle body in the same World.
 * A group is a contiguous range {first, count} of the particle buffer; ShadowParticleGroup reads it.
 */
@Implements(ParticleSystem.class)
public class ShadowParticleSystem {

    static final LongMap<int[]> groupRanges = new LongMap<int[]>();
    private static long nextAddress = 1;

    private World world;
    private float radius, density, gravityScale;
    private Body[] bodies;
    private int count;
    /** This system's group ranges, in buffer order. */
    private final Array<int[]> ranges = new Array<int[]>();
    /** Local outline of each shape used: circle {x, y, r}, polygon {x0, y0, x1, y1, ...}, chain {}. */
    private final IdentityHashMap<Shape, float[]> outlines = new IdentityHashMap<Shape, float[]>();

    @Implementation
    protected long jniCreateParticleSystem(World world, float radius, float pressureStrength, float dampingStrength,
            float elasticStrength, float springStrength, float viscousStrength, float surfaceTensionStrength,
            float powderStrength, float colorMixingStrength, float ballStrength, float solidStrength,
            float repulsiveStrength, float staticPressureStrength, int maxParticleCount, float lifetimeGranularity,
            boolean destroyByAge, float timeStep, boolean strictContactCheck, float density, float gravityScale,
            int flags) {
        this.world = world;
        this.radius = radius;
        this.density = density;
        this.gravityScale = gravityScale;
        // A maxParticleCount of 0 gives an empty array, so no particle is ever created, unlike
        // LiquidFun, where 0 means no maximum.
        bodies = new Body[maxParticleCount];
        return nextAddress++;
    }

    /** Fills the shape, moved by (position, angle), on a grid of the stride, as b2ParticleSystem does. */
    @Implementation
    protected long jniCreateParticleGroup(long address, int flags, int groupFlags, float positionX, float positionY,
            float angle, float linearVelocityX, float linearVelocityY, float angularVelocity, int colorR, int colorG,
            int colorB, int colorA, float strength, Shape shape, float stride, int particleCount,
            boolean positionDataSet, float positionDataX, float positionDataY, float lifetime, long groupAddress) {
        float step = stride > 0 ? stride : 0.75f * 2 * radius;
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        float[] o = outline(shape);
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < o.length; i += 2) {
            float r = o.length == 3 ? o[2] : 0;
            minX = Math.min(minX, o[i] - r); maxX = Math.max(maxX, o[i] + r);
            minY = Math.min(minY, o[i + 1] - r); maxY = Math.max(maxY, o[i + 1] + r);
        }
        Array<Vector2> points = new Array<Vector2>();
        for (float y = (float) Math.floor(minY / step) * step; y < maxY; y += step)
            for (float x = (float) Math.floor(minX / step) * step; x < maxX; x += step)
                if (inside(o, x, y)) points.add(new Vector2(positionX + cos * x - sin * y, positionY + sin * x + cos * y));
        for (int i = 0; positionDataSet && i < particleCount; i++)
            points.add(new Vector2(positionX + cos * positionDataX - sin * positionDataY,
                    positionY + sin * positionDataX + cos * positionDataY));

        // Points past the maximum are dropped, and destroyByAge is ignored, unlike LiquidFun,
        // where it lets the oldest particles make room when the buffer is full.
        int n = Math.min(points.size, bodies.length - count);
        int[] range = groupAddress == -1 ? new int[] {count, 0} : groupRanges.get(groupAddress);
        int end = range[0] + range[1];
        // The new particles go right after the group, so that it stays one contiguous range.
        System.arraycopy(bodies, end, bodies, end + n, count - end);
        for (int i = 0; i < n; i++) {
            Vector2 p = points.get(i);
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            bodyDef.position.set(p);
            bodyDef.linearVelocity.set(linearVelocityX - angularVelocity * (p.y - positionY),
                    linearVelocityY + angularVelocity * (p.x - positionX));
            bodyDef.gravityScale = gravityScale;
            CircleShape circle = new CircleShape();
            circle.setRadius(radius);
            bodies[end + i] = world.createBody(bodyDef);
            bodies[end + i].createFixture(circle, density);
            circle.dispose();
        }
        count += n;
        for (int[] other : ranges)
            if (other[0] >= end && other != range) other[0] += n;
        range[1] += n;
        if (groupAddress != -1) return groupAddress;
        ranges.add(range);
        groupRanges.put(nextAddress, range);
        return nextAddress++;
    }

    @Implementation
    protected int jniCountParticlesInShape(long address, Shape shape, float positionX, float positionY, float angle,
            boolean case2) {
        int found = 0;
        for (int i = 0; i < count; i++)
            if (inside(shape, positionX, positionY, angle, bodies[i])) found++;
        return found;
    }

    /** Destroys the particles inside the shape at once, and closes the gaps they leave in the buffer. */
    @Implementation
    protected int jniDestroyParticleInShape(long address, Shape shape, float positionX, float positionY, float angle) {
        // Particles are removed immediately, unlike LiquidFun, which only marks them and removes
        // them during the next world step.
        int[] kept = new int[count + 1];
        int w = 0;
        for (int i = 0; i < count; i++) {
            kept[i] = w;
            if (inside(shape, positionX, positionY, angle, bodies[i])) {
                world.destroyBody(bodies[i]);
            } else {
                bodies[w++] = bodies[i];
            }
        }
        kept[count] = w;
        for (int[] range : ranges) {
            int first = kept[range[0]];
            range[1] = kept[range[0] + range[1]] - first;
            range[0] = first;
        }
        java.util.Arrays.fill(bodies, w, count, null);
        int destroyed = count - w;
        count = w;
        return destroyed;
    }

    @Implementation
    protected int jniGetMaxParticleCount(long address) {
        return bodies.length;
    }

    @Implementation
    protected int jniGetParticleCount(long address) {
        return count;
    }

    @Implementation
    protected void jniUpdateParticlePositionBuffer(long address, float[] buffer) {
        for (int i = 0; i < count; i++) {
            Vector2 p = bodies[i].getPosition();
            buffer[2 * i] = p.x;
            buffer[2 * i + 1] = p.y;
        }
    }

    /** LiquidFun's weight: the sum over a particle's neighbours closer than a diameter of 1 - distance / diameter. */
    @Implementation
    protected void jniUpdateWeightBuffer(long address, float[] buffer) {
        IdentityHashMap<Body, Integer> index = new IdentityHashMap<Body, Integer>();
        for (int i = 0; i < count; i++) {
            index.put(bodies[i], i);
            buffer[i] = 0;
        }
        for (Contact contact : world.getContactList()) {
            Integer a = index.get(contact.getFixtureA().getBody());
            Integer b = index.get(contact.getFixtureB().getBody());
            if (a == null || b == null) continue;
            float w = 1 - bodies[a].getPosition().dst(bodies[b].getPosition()) / (2 * radius);
            if (w > 0) {
                buffer[a] += w;
                buffer[b] += w;
            }
        }
    }

    @Implementation
    protected void jniUpdateVelocityXBufferArray(long address, float[] buffer) {
        for (int i = 0; i < count; i++) buffer[i] = bodies[i].getLinearVelocity().x;
    }

    @Implementation
    protected void jniUpdateVelocityYBufferArray(long address, float[] buffer) {
        for (int i = 0; i < count; i++) buffer[i] = bodies[i].getLinearVelocity().y;
    }

    private boolean inside(Shape shape, float positionX, float positionY, float angle, Body body) {
        Vector2 p = body.getPosition();
        float dx = p.x - positionX, dy = p.y - positionY;
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        return inside(outline(shape), cos * dx + sin * dy, -sin * dx + cos * dy);
    }

    /** Box2D's TestPoint on a local outline; a chain holds no point. */
    private static boolean inside(float[] o, float x, float y) {
        if (o.length == 3) return (x - o[0]) * (x - o[0]) + (y - o[1]) * (y - o[1]) <= o[2] * o[2];
        for (int i = 0; i < o.length; i += 2) {
            float ex = o[(i + 2) % o.length] - o[i], ey = o[(i + 3) % o.length] - o[i + 1];
            if (ey * (x - o[i]) - ex * (y - o[i + 1]) > 0) return false;
        }
        return o.length > 0;
    }

    private float[] outline(Shape shape) {
        float[] o = outlines.get(shape);
        if (o != null) return o;
        if (shape instanceof CircleShape) {
            Vector2 c = ((CircleShape) shape).getPosition();
            o = new float[] {c.x, c.y, shape.getRadius()};
        } else if (shape instanceof PolygonShape) {
            PolygonShape polygon = (PolygonShape) shape;
            o = new float[polygon.getVertexCount() * 2];
            Vector2 v = new Vector2();
            for (int i = 0; i < o.length; i += 2) {
                polygon.getVertex(i / 2, v);
                o[i] = v.x;
                o[i + 1] = v.y;
            }
        } else {
            o = new float[0];
        }
        outlines.put(shape, o);
        return o;
    }
}
