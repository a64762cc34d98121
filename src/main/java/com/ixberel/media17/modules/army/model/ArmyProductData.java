/*
 * Gson-mapped wrapper for a response whose "products" array becomes the list of ArmyProduct
 * entries that the army screens read.
 */
package com.ixberel.media17.modules.army.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArmyProductData {
    /**
     * Gson leaves this null when the JSON has no products key.
     */
    @SerializedName("products")
    private List<ArmyProduct> armyProductList;

    public List<ArmyProduct> getArmyProductList() {
        return armyProductList;
    }

    public String logString() {
        return "ArmyProductData{" +
                "armyProductList=" + armyProductList +
                '}';
    }
}
