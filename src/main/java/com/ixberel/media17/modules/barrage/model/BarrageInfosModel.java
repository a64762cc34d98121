/*
 * Wraps a list of BarrageModel entries; the setter stores the given list reference and the getter
 * returns that same reference.
 */
package com.ixberel.media17.modules.barrage.model;

import java.util.List;

public class BarrageInfosModel {
    private List<BarrageModel> barrageInfos;

    public List<BarrageModel> getBarrageInfos() {
        return barrageInfos;
    }

    public void setBarrageInfos(List<BarrageModel> barrageInfos) {
        this.barrageInfos = barrageInfos;
    }
}
