/*
 * Serializable holder of a stage's start and end times as longs and an endTimeCountdown flag, each
 * with a plain getter and setter. Nothing checks that start comes before end, and the time unit is
 * set by whoever fills it.
 */
package com.ixberel.media17.modules.event.model;

import java.io.Serializable;

public class Stage implements Serializable {


    private long startTime;

    private long endTime;

    private boolean endTimeCountdown;



    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isEndTimeCountdown() {
        return endTimeCountdown;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeCountdown(boolean endTimeCountdown) {
        this.endTimeCountdown = endTimeCountdown;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
