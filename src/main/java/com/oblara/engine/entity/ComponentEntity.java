/*
 * Holds at most one view and one body component and exposes them to lookups by name or by type.
 * Each setter stores its component before attaching it, so the component can reach this entity.
 * onAttach then initializes whichever components are set.
 */
package com.oblara.engine.entity;

import com.oblara.engine.ecs.Entity;
import com.oblara.engine.entity.physics.BodyComponent;
import com.oblara.engine.entity.physics.Component;
import com.oblara.engine.entity.physics.TransformProvider;
import com.oblara.engine.entity.physics.ViewComponent;

public class ComponentEntity extends Entity {

    private ViewComponent viewComponent;
    private BodyComponent bodyComponent;

    public final void setViewComponent(ViewComponent view) {
        this.viewComponent = view;
        this.viewComponent.attach(this);
    }

    public final void attach(BodyComponent body) {
        this.bodyComponent = body;
        this.bodyComponent.attach(this);
    }

    @Override
    public Component findByName(String name) {
        // Keys match the names each component passes to its Component constructor; any other name
        // returns null.
        if (name.equals("ViewComponent")) {
            return viewComponent;
        } else if (name.equals("BodyComponent")) {
            return bodyComponent;
        }
        return null;
    }

    @Override
    public Object findByType(Class<?> type) {
        // ViewComponent.init throws when this returns null.
        if (type.equals(TransformProvider.class)) {
            return bodyComponent;
        }
        return null;
    }

    @Override
    protected void onAttach() {
        if (bodyComponent != null) {
            bodyComponent.init();
        }
        if (viewComponent != null) {
            viewComponent.init();
        }
    }
}
