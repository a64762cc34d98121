/*
 * Mutable holder of five float weights, one per object kind named by its fields, held by each
 * DownStairsScript. Nothing here checks that the weights are non-negative or that they add up to
 * any total, so code that reads them must not assume either.
 */
package com.garvaren.libstreaming.game.downstairs.config;

public class ObjPercentage {
    private float normal;
    private float spring;
    private float moving;
    private float disappear;
    private float fire;

    public float getDisappear() {
        return disappear;
    }

    public float getFire() {
        return fire;
    }

    public float getMoving() {
        return moving;
    }

    public float getNormal() {
        return normal;
    }

    public float getSpring() {
        return spring;
    }

    public void setDisappear(float disappear) {
        this.disappear = disappear;
    }

    public void setFire(float fire) {
        this.fire = fire;
    }

    public void setMoving(float moving) {
        this.moving = moving;
    }

    public void setNormal(float normal) {
        this.normal = normal;
    }

    public void setSpring(float spring) {
        this.spring = spring;
    }
}
