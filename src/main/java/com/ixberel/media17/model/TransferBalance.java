package com.ixberel.media17.model;

/**
 * One balance entry of a transfer (the transfer models hold these in their balances arrays): its
 * currency code and amount.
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
