/*
 * Holds one side of a transfer as plain state: an array of TransferBalance entries, integer
 * currency and fee codes, and a long net amount. getBalances returns the stored array itself, not
 * a copy.
 */
package com.ixberel.media17.model;

public class TransferFrom {

    private TransferBalance[] balances;
    private int currency;
    private int fee;
    private long net;

    public TransferBalance[] getBalances() {
        return balances;
    }

    public int getCurrency() {
        return currency;
    }

    public int getFee() {
        return fee;
    }

    public long getNet() {
        return net;
    }

    public void setBalances(TransferBalance[] balances) {
        this.balances = balances;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setNet(int net) {
        this.net = net;
    }
}
