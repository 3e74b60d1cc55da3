/*
 * Keeps one vertex of a PolygonRenderable on a point of a physics Body. update maps origin, given
 * in the body's local frame, to world metres and scales it to pixels. It then passes that point
 * from the sprite's local space through stage space into the target's local space and writes it as
 * vertex id. The constructor calls update once, so the vertex is placed as soon as the object
 * exists.
 */
package com.zendelin.milkomaniac.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.oblara.engine.physics.BodyViewSync;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.PolygonRenderable;

public class BodyPositioner {

    private Body body;

    private Actor sprite;

    private Vector2 origin;

    private Vector2 position = new Vector2();

    private Vector2 renderPosition = new Vector2();

    private PolygonRenderable target;

    private int id;

    public BodyPositioner(Body body, Vector2 origin,
                          Actor sprite, PolygonRenderable target, int id) {
        this.body = body;
        this.origin = origin;
        this.sprite = sprite;
        this.target = target;
        this.id = id;
        update();
    }

    public int getId() {
        return id;
    }

    public void update() {
        Vector2 pos = body.getWorldPoint(origin);
        float ppmX = pos.x * BodyViewSync.PIXELS_PER_METER;
        float ppmY = pos.y * BodyViewSync.PIXELS_PER_METER;
        position.x = ppmX;
        position.y = ppmY;
        // renderPosition keeps the pixel world position from before the two coordinate conversions
        // below, which rewrite position in place.
        renderPosition.x = ppmX;
        renderPosition.y = ppmY;
        sprite.localToStageCoordinates(position);
        target.stageToLocalCoordinates(position);
        target.setVertex(id, position.x, position.y );
    }

    public Vector2 getRenderPosition() {
        return renderPosition;
    }
}
