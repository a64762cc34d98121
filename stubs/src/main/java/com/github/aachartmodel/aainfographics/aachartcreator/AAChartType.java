// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel, not served): the chart kinds the
// stand-in view draws (each as a line through the points; Spline smooths it).
package com.github.aachartmodel.aainfographics.aachartcreator;

public enum AAChartType { Line, Spline }
