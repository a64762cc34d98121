// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel, not served): the category axis
// (x is the index of a value in its series).
package com.github.aachartmodel.aainfographics.aaoptionsmodel;

/**
 * The view reads only min; the tick, startOnTick and label settings, which the library uses, draw
 * nothing.
 */
public class AAXAxis {
    private Boolean startOnTick;
    private Float min;
    private Float tickLength;
    private Integer tickInterval;
    private AALabels labels = new AALabels();

    public Boolean getStartOnTick() {
        return startOnTick;
    }

    public void setStartOnTick(Boolean startOnTick) {
        this.startOnTick = startOnTick;
    }

    public Float getMin() {
        return min;
    }

    public void setMin(Float min) {
        this.min = min;
    }

    public Float getTickLength() {
        return tickLength;
    }

    public void setTickLength(Float tickLength) {
        this.tickLength = tickLength;
    }

    public Integer getTickInterval() {
        return tickInterval;
    }

    public void setTickInterval(Integer tickInterval) {
        this.tickInterval = tickInterval;
    }

    public AALabels getLabels() {
        return labels;
    }

    public void setLabels(AALabels labels) {
        this.labels = labels;
    }
}
