/*
 * Base for behaviour attached to a GameObject; Game calls init, update, draw and destroy, and the
 * defaults do nothing.
 */
package com.garvaren.libstreaming.game.core;

public abstract class GameComponent {
    public GameObject owner;

    public void setOwner(GameObject owner) {
        this.owner = owner;
    }

    public void init() {
    }

    public void update(float delta) {
    }

    public void draw(float[] matrix, int bufferId, int bufferTexture) {
    }

    public void destroy() {
    }
}
