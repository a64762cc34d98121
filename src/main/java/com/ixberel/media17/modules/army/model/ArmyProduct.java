/*
 * Turns a parsed product into a catalog program entry. The product has two optional nested parts:
 * an addon with rank, discount, prices and point, and an info part with a period string.
 * getProgram builds a new program on each call and always sets the currency resource. It copies
 * the pricing fields only when the addon is present, and the period only when info is present.
 */
package com.ixberel.media17.modules.army.model;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.army.catalog.ArmyProductCatalog;

public class ArmyProduct {
    /**
     * Null when the source has no addon part; getProgram then makes none of the pricing setter
     * calls.
     */
    private ArmyAddon armyAddon;
    private info info;

    private class ArmyAddon {
        private int armyRank;
        private double discount;
        private int originalPrice;
        private int price;
        private int point;

        public int getArmyRank() {
            return armyRank;
        }

        public double getDiscount() {
            return discount;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public int getPrice() {
            return price;
        }

        public int getPoint() {
            return point;
        }
    }

    private class info {
        /**
         * Handed to the program unchanged; nothing here parses or checks it.
         */
        private String periodISO8601;

        public String getPeriodISO8601() {
            return periodISO8601;
        }
    }

    /**
     * A product with neither part still yields a program that carries only the currency resource.
     */
    public ArmyProductCatalog.ArmyProductItem.ArmyProductProgram getProgram() {
        ArmyProductCatalog.ArmyProductItem.ArmyProductProgram program = new ArmyProductCatalog.ArmyProductItem.ArmyProductProgram();

        program.setCurrencyResId(R.string.army_structure_price_currency);

        if (armyAddon != null) {
            // The int prices are widened for the program's double setters, so 300 becomes 300.0.
            program.setOriginalPrice((double) armyAddon.getOriginalPrice());
            program.setPrice((double) armyAddon.getPrice());
            program.setArmyRank(armyAddon.getArmyRank());
            program.setDiscount(armyAddon.getDiscount());
        }

        if (info != null) {
            program.setPeriodISO8601(info.getPeriodISO8601());
        }

        return program;
    }

    public String logString() {
        return "ArmyProduct{" +
                "armyAddon=" + armyAddon +
                ", info=" + info +
                '}';
    }
}
