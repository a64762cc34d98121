// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel, not served): axis labels. The
// formatter is JavaScript for the library's web chart; the stand-in view draws no labels and
// only keeps it.
package com.github.aachartmodel.aainfographics.aaoptionsmodel;

public class AALabels {
    private String formatter;

    public AALabels formatter(String formatter) {
        this.formatter = formatter;
        return this;
    }

    public String getFormatter() {
        return formatter;
    }
}
