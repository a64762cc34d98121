// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel, not served): the complete chart
// options the view draws.
package com.github.aachartmodel.aainfographics.aachartcreator;

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAXAxis;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAYAxis;

/**
 * Holds only the chart type, series, marker radius and two axes; the library's options have many
 * more sections.
 */
public class AAOptions {
    AAChartType chartType = AAChartType.Line;
    Object[] series = new Object[0];
    float markerRadius = 4f;
    private AAYAxis yAxis = new AAYAxis();
    private AAXAxis xAxis = new AAXAxis();

    public AAYAxis getYAxis() {
        return yAxis;
    }

    public void setYAxis(AAYAxis yAxis) {
        this.yAxis = yAxis;
    }

    public AAXAxis getXAxis() {
        return xAxis;
    }

    public void setXAxis(AAXAxis xAxis) {
        this.xAxis = xAxis;
    }
}
