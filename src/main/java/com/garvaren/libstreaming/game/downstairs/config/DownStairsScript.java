/*
 * Mutable bean that pairs an integer role and a spike attack frequency with an ObjPercentage
 * table. Instances are the values of DownStairsGameConfig's string-keyed script map.
 */
package com.garvaren.libstreaming.game.downstairs.config;

public class DownStairsScript {
    private int role;
    private float spikeAttackFrequency;
    /**
     * Stays null until setObjPercentage is called, so readers of getObjPercentage must handle
     * null.
     */
    private ObjPercentage objPercentage;

    public ObjPercentage getObjPercentage() {
        return objPercentage;
    }

    public int getRole() {
        return role;
    }

    public float getSpikeAttackFrequency() {
        return spikeAttackFrequency;
    }

    public void setObjPercentage(ObjPercentage objPercentage) {
        this.objPercentage = objPercentage;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSpikeAttackFrequency(float spikeAttackFrequency) {
        this.spikeAttackFrequency = spikeAttackFrequency;
    }
}
