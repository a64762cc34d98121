// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel, not served): a line across the
// chart at a value of the axis.
package com.github.aachartmodel.aainfographics.aaoptionsmodel;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartLineDashStyleType;

/**
 * Holds only colour, dash style and value; the library's element also takes width, label and
 * zIndex.
 */
public class AAPlotLinesElement {
    private String color = "#000000";
    private AAChartLineDashStyleType dashStyle = AAChartLineDashStyleType.Solid;
    private float value;

    public AAPlotLinesElement color(String color) {
        this.color = color;
        return this;
    }

    public AAPlotLinesElement dashStyle(AAChartLineDashStyleType dashStyle) {
        this.dashStyle = dashStyle;
        return this;
    }

    public AAPlotLinesElement value(float value) {
        this.value = value;
        return this;
    }

    public String getColor() {
        return color;
    }

    public AAChartLineDashStyleType getDashStyle() {
        return dashStyle;
    }

    public float getValue() {
        return value;
    }
}
