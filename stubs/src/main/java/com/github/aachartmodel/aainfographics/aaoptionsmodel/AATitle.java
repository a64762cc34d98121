// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel, not served): an axis title.
package com.github.aachartmodel.aainfographics.aaoptionsmodel;

public class AATitle {
    private String text;

    public AATitle text(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }
}
