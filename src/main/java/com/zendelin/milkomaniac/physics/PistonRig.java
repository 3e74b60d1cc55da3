/*
 * Draws a piston as two finger sprites inside one container scaled by 0.68. On each
 * updateFromJoint it turns two body-local anchors into world points, places the container at their
 * midpoint in pixels, and rotates it along the line between them. It also slides the two sprites
 * toward each other as the joint's translation decreases. The anchors are returned as the live
 * vectors, so callers set them through getAnchorA and getAnchorB before the first update.
 */
package com.zendelin.milkomaniac.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.oblara.engine.entity.physics.BodyComponent;
import com.oblara.engine.physics.BodyViewSync;
import com.zendelin.milkomaniac.assets.GameAssets;
import com.zendelin.sudo.display.Actor;
import com.zendelin.sudo.display.DisplayContainer;
import com.zendelin.sudo.display.SpriteRenderable;

public class PistonRig {
    private DisplayContainer root = new DisplayContainer();

    private Vector2 pointA = new Vector2();
    private Vector2 pointB = new Vector2();
    private Vector2 anchorA = new Vector2();
    private Vector2 anchorB = new Vector2();

    private SpriteRenderable pistonTop = new SpriteRenderable( GameAssets.getInstance().fingerRight3 );
    private SpriteRenderable pistonBottom = new SpriteRenderable( GameAssets.getInstance().fingerLeft3 );

    public PistonRig() {
        // These x values equal setPistonOffset(0), so the rig starts in the open pose.
        pistonTop.setPosition(-22f, -26f);
        pistonBottom.setPosition(-108f,-23f);
        root.addChild(pistonBottom);
        root.addChild(pistonTop);
        root.setScale(0.68f);
    }

    public Vector2 getAnchorA() { return anchorA; }
    public Vector2 getAnchorB() { return anchorB; }

    public Actor getRoot() {
        return root;
    }

    public void setVisible(boolean visible) {
        root.setVisible(visible);
    }

    public void updateFromJoint(BodyComponent bodyComponent, PrismaticJoint joint) {
        // The anchors are in body-local coordinates, and getWorldPoint maps them into world space.
        pointB.set( ((Body) bodyComponent.getBody()).getWorldPoint( anchorB ) );
        pointA.set( ((Body) bodyComponent.getBody()).getWorldPoint( anchorA ) );

        float dx = pointB.x - pointA.x;
        float dy = pointB.y - pointA.y;

        // The container is placed at the midpoint of the two anchors.
        float cx = pointA.x + (dx /2);
        float cy = pointA.y + (dy /2);

        float angle = MathUtils.atan2( dy, dx);

        // world units to pixels, radians to degrees
        root.setPosition( cx * BodyViewSync.PIXELS_PER_METER, cy * BodyViewSync.PIXELS_PER_METER );
        root.setRotation( angle * MathUtils.radiansToDegrees );

        // Translation 3 maps to t = 0 and translation -4.9 maps to t = 1, with values outside that
        // range clamped. For example, translation -0.95 gives 1 - 3.95/7.9 = 0.5.
        float t = MathUtils.clamp( 1f - (joint.getJointTranslation() + 4.9f - 0f) / 7.9f, 0f, 1f );

        setPistonOffset( t );
    }

    private void setPistonOffset(float t) {
        // Squaring eases the motion. With t = 0.5 the factor is 0.25, so the top x becomes -22 +
        // 0.25 * (-18) = -26.5 and the bottom x becomes -108 + 0.25 * 14 = -104.5.
        float tSquared = t * t;
        float topStart = -22f;
        float topEnd = -40f;
        float bottomStart = -108f;
        float bottomEnd = -94f;

        float topX = MathUtils.lerp( topStart, topEnd, tSquared);
        float bottomX = MathUtils.lerp(bottomStart, bottomEnd, tSquared);
        pistonTop.setX(topX);
        pistonBottom.setX(bottomX);
    }
}
