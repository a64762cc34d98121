// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel, not served): the value axis -
// its range (min/max; the data's range when unset), plot lines and grid.
package com.github.aachartmodel.aainfographics.aaoptionsmodel;

/**
 * The view ignores the title and labelsEnabled, which the library's chart shows or hides; only
 * range, plot lines and grid width count.
 */
public class AAYAxis {
    private AAPlotLinesElement[] plotLines;
    private Float max;
    private Float min;
    private AATitle title;
    private boolean labelsEnabled = true;
    private float gridLineWidth = 1f;

    public AAPlotLinesElement[] getPlotLines() {
        return plotLines;
    }

    public void setPlotLines(AAPlotLinesElement[] plotLines) {
        this.plotLines = plotLines;
    }

    public Float getMax() {
        return max;
    }

    public void setMax(Float max) {
        this.max = max;
    }

    public Float getMin() {
        return min;
    }

    public void setMin(Float min) {
        this.min = min;
    }

    public AATitle getTitle() {
        return title;
    }

    public void setTitle(AATitle title) {
        this.title = title;
    }

    public boolean getLabelsEnabled() {
        return labelsEnabled;
    }

    public void setLabelsEnabled(boolean labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridLineWidth(float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }
}
