/*
 * Pairs one buy-side and one sell-side price order in a single item; each side stays null until it
 * is set.
 */
package com.ixberel.media17.modules.limitedgoods.model;

public class GoodOrderAdapterModel {
    private PriceOrderModel buy;
    private PriceOrderModel sell;

    public PriceOrderModel getBuy() {
        return buy;
    }

    public PriceOrderModel getSell() {
        return sell;
    }

    public void setBuy(PriceOrderModel buy) {
        this.buy = buy;
    }

    public void setSell(PriceOrderModel sell) {
        this.sell = sell;
    }
}
