// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel, not served): the dash patterns of
// plot lines.
package com.github.aachartmodel.aainfographics.aachartcreator;

public enum AAChartLineDashStyleType { Solid, Dash, Dot, DashDot }
