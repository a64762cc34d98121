package com.ixberel.media17.model;

/**
 * One balance of a transfer: the currency code (1 is the points currency) and the amount.
 */
public class TransferBalance {
    private int currency;
    private long amount;

    public int getCurrency() {
        return currency;
    }

    public long getAmount() {
        return amount;
    }
}
