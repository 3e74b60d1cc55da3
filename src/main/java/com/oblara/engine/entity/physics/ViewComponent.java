/*
 * Copies a TransformProvider's pixel position and degree rotation onto an Actor; init finds the
 * provider through the owner, so attach must come first.
 */
package com.oblara.engine.entity.physics;

import com.badlogic.gdx.math.Vector2;
import com.zendelin.sudo.display.Actor;

/*
    Link -> Sprite and Entity
    Description: Synchronizes sprite with owner entity using transform component
 */
public class ViewComponent extends Component {

    /**
     * One vector shared by every instance; syncSprite fills it and reads it within a single call.
     */
    private static final Vector2 scratch = new Vector2();
    private TransformProvider transform;
    private Actor sprite;

    public ViewComponent(Actor sprite) {
        super("ViewComponent");
        this.sprite = sprite;
    }

    @Override
    public void init() {
    	transform = (TransformProvider)owner.findByType(TransformProvider.class);
    	// On a ComponentEntity this is null exactly when no body component is attached.
    	if(transform == null) {
    		throw new IllegalStateException("ViewComponent requires the entity to supply an implementation of " + TransformProvider.class.getCanonicalName());
    	}
        syncSprite();
    }

    public Actor getSprite() {
    	return sprite;
    }
    
    public void syncSprite() {
        transform.getPosition(scratch);
        sprite.setPosition(scratch.x, scratch.y);
        sprite.setRotation(transform.getRotation());
    }
}
