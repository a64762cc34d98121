// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel, not served): the simple chart
// description the app fills in and turns into AAOptions.
package com.github.aachartmodel.aainfographics.aachartcreator;

public class AAChartModel {
    private AAChartType chartType = AAChartType.Line;
    private Object[] series = new Object[0];
    private float markerRadius = 4f;
    private boolean dataLabelsEnabled;
    private boolean legendEnabled = true;
    private boolean touchEventEnabled = true;
    private boolean tooltipEnabled = true;
    private boolean yAxisLabelsEnabled = true;
    private float yAxisGridLineWidth = 1f;
    private String animationType;
    private Integer animationDuration = 500;

    public AAChartModel chartType(AAChartType type) {
        chartType = type;
        return this;
    }

    public AAChartModel series(Object[] series) {
        this.series = series == null ? new Object[0] : series;
        return this;
    }

    public AAChartModel markerRadius(float radius) {
        markerRadius = radius;
        return this;
    }

    public AAChartModel dataLabelsEnabled(boolean enabled) {
        dataLabelsEnabled = enabled;
        return this;
    }

    public AAChartModel legendEnabled(boolean enabled) {
        legendEnabled = enabled;
        return this;
    }

    public AAChartModel touchEventEnabled(boolean enabled) {
        touchEventEnabled = enabled;
        return this;
    }

    public AAChartModel tooltipEnabled(boolean enabled) {
        tooltipEnabled = enabled;
        return this;
    }

    public AAChartModel yAxisLabelsEnabled(boolean enabled) {
        yAxisLabelsEnabled = enabled;
        return this;
    }

    public AAChartModel yAxisGridLineWidth(float width) {
        yAxisGridLineWidth = width;
        return this;
    }

    public String getAnimationType() {
        return animationType;
    }

    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    public Integer getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(Integer animationDuration) {
        this.animationDuration = animationDuration;
    }

    /** The library's aa_toAAOptions() extension, here a member. */
    public AAOptions aa_toAAOptions() {
        // Only the chart type, series, marker radius and the y axis label and grid settings reach
        // the options here; dataLabelsEnabled, legendEnabled, touchEventEnabled, tooltipEnabled
        // and the animation settings are stored but dropped, whereas the library's conversion
        // carries them into the chart options.
        AAOptions options = new AAOptions();
        options.chartType = chartType;
        options.series = series;
        options.markerRadius = markerRadius;
        options.getYAxis().setLabelsEnabled(yAxisLabelsEnabled);
        options.getYAxis().setGridLineWidth(yAxisGridLineWidth);
        return options;
    }
}
