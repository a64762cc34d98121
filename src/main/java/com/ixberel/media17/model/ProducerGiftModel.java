/*
 * Links a gift count to a ProducerModel. giftID has no accessor, and producer is package-private,
 * so classes in this package can also reach it directly.
 */
package com.ixberel.media17.model;

/**
 * Producer Gift Model.
 */

public class ProducerGiftModel {

    private String giftID;
    private int count;
    ProducerModel producer;

    public int getCount() {
        return count;
    }

    public ProducerModel getProducer() {
        return producer;
    }

}
