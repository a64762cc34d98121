// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel, not served): one series - its
// values (numbers; anything else is a gap) and colour zones (maps with an optional "value" upper
// bound and a "color" "#rrggbb").
package com.github.aachartmodel.aainfographics.aachartcreator;

public class AASeriesElement {
    Object[] data = new Object[0];
    Object[] zones;
    Boolean enableMouseTracking;

    public AASeriesElement data(Object[] data) {
        this.data = data == null ? new Object[0] : data;
        return this;
    }

    public AASeriesElement zones(Object[] zones) {
        this.zones = zones;
        return this;
    }

    public AASeriesElement enableMouseTracking(Boolean enable) {
        enableMouseTracking = enable;
        return this;
    }
}
