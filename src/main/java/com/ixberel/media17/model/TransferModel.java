/*
 * Pairs a TransferFrom with a TransferTo; both start null and are set and read through these
 * accessors.
 */
package com.ixberel.media17.model;

public class TransferModel {

    private TransferFrom from;
    private TransferTo to;

    public TransferFrom getFrom() {
        return from;
    }

    public TransferTo getTo() {
        return to;
    }

    public void setFrom(TransferFrom from) {
        this.from = from;
    }

    public void setTo(TransferTo to) {
        this.to = to;
    }
}
