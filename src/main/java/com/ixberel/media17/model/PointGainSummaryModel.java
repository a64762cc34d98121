/*
 * Holds two counts as plain bean fields, paid as a long and free as an int, each with a getter and
 * setter.
 */
package com.ixberel.media17.model;

public class PointGainSummaryModel {

    private long paid;
    private int free;

    public int getFree() {
        return free;
    }

    public long getPaid() {
        return paid;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public void setPaid(long paid) {
        this.paid = paid;
    }
}
