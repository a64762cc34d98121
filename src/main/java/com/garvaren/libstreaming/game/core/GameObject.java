/*
 * Holds a position and an ordered list of components; Game walks that list in order.
 */
package com.garvaren.libstreaming.game.core;

import java.util.ArrayList;
import java.util.List;

public class GameObject {
    public float positionX, positionY, positionZ;
    public List<GameComponent> components = new ArrayList<>();

    public void addComponent(GameComponent component) {
        // Sets the owner before appending, so the component can reach its object.
        component.setOwner(this);
        this.components.add(component);
    }
}
