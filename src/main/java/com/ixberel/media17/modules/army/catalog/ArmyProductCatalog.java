package com.ixberel.media17.modules.army.catalog;

/**
 * The army products offered for sale; each item carries its subscription program (price, rank,
 * discount and billing period).
 */
public class ArmyProductCatalog {

    public static class ArmyProductItem {

        /**
         * One subscription program: the currency label, the original and current price, the
         * army rank it grants, its discount and its ISO-8601 billing period.
         */
        public static class ArmyProductProgram {
            private int currencyResId;
            private double originalPrice;
            private double price;
            private int armyRank;
            private double discount;
            private String periodISO8601;

            public void setCurrencyResId(int currencyResId) {
                this.currencyResId = currencyResId;
            }

            public void setOriginalPrice(double originalPrice) {
                this.originalPrice = originalPrice;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setArmyRank(int armyRank) {
                this.armyRank = armyRank;
            }

            public void setDiscount(double discount) {
                this.discount = discount;
            }

            public void setPeriodISO8601(String periodISO8601) {
                this.periodISO8601 = periodISO8601;
            }
        }
    }
}
