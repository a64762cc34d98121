/*
 * Wraps an array of transfer balances; the getter and setter hand the same array back and forth.
 */
package com.ixberel.media17.model;

public class TransferBalanceModel {

    private TransferBalance[] balances;

    public TransferBalance[] getBalances() {
        return balances;
    }

    public void setBalances(TransferBalance[] balances) {
        this.balances = balances;
    }
}
