/*
 * Plain mutable holder for a fog concentration and speed pair. Nothing here validates or clamps
 * either value.
 */
package com.garvaren.libstreaming.game.downstairs.config;

public class DownStairsFogInfo {
    private float concentration;
    private float speed;

    public float getConcentration() {
        return concentration;
    }

    public float getSpeed() {
        return speed;
    }

    public void setConcentration(float concentration) {
        this.concentration = concentration;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
