package com.oblara.engine.entity.physics;

import java.util.HashMap;

// All "CollisionGroup" objects in a program are static instances
// that can technically be compared by reference,
// but you SHOULD use equals method.
public class CollisionGroup {

    private CollisionGroup(String name, int mask) {
        this.name = name;
        this.mask = mask;
    }

    String name;
    int mask;
    int index = 0;

    private static HashMap<String, CollisionGroup> groups = new HashMap<String, CollisionGroup>();

    /**
     * Returns the shared group for a name, creating it with the next free single-bit mask.
     */
    public static CollisionGroup forName(String name) {

        CollisionGroup group = groups.get(name);
        if (group == null) { // defining a new static CollisionGroup

            // The check allows up to 31 groups, masks 1<<0 through 1<<30, staying below the int
            // sign bit.
            if (groups.size() > 30) {
                throw new IllegalStateException("Can define 30 collision groups max");
            }

            group = new CollisionGroup(name, (1 << groups.size()));
            groups.put(name, group);
        }
        return group;
    }

}
