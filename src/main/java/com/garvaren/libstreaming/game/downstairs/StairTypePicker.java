/*
 * Picks stair types 0 to 4 (normal, disappear, spring, fire, moving) at random, in proportion to
 * weights loaded from a level's ObjPercentage.
 */
package com.garvaren.libstreaming.game.downstairs;

import com.garvaren.libstreaming.game.downstairs.config.ObjPercentage;

import java.util.HashMap;
import java.util.Map;

public class StairTypePicker {

    private float totalWeight;
    private Map<Integer, Float> weights = new HashMap<>();

    /**
     * Scales a random number in [0,1) by the total weight, so with weights summing to 100 a value
     * of 0.65 gives 65. It then returns the first key whose running sum reaches that value, so
     * each type wins in proportion to its weight. With no weights set, the loop visits nothing and
     * type 3 is returned.
     */
    private int pickWeighted() {
        double r = Math.random();
        double randomWeight = r / (1f / this.totalWeight);

        float weightSum = 0f;
        for (Integer key : weights.keySet()) {
            weightSum += weights.get(key);

            if (randomWeight <= weightSum) {
                return key;
            }
        }
        return 3;
    }

    private void putWeight(int type, float weight) {
        if (weights.get(type) != null) {
            this.totalWeight -= weights.get(type);
        }
        weights.put(type, weight);
        this.totalWeight += weight;
    }

    public void setPercentages(ObjPercentage percentages) {
        if (percentages == null) {
            return;
        }
        weights.clear();
        this.totalWeight = 0f;
        putWeight(0, percentages.getNormal());
        putWeight(1, percentages.getDisappear());
        putWeight(2, percentages.getSpring());
        putWeight(3, percentages.getFire());
        putWeight(4, percentages.getMoving());
    }

    public int nextStairType() {
        return pickWeighted();
    }
}
