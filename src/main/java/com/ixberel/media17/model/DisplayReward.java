/*
 * A reward entry to display, with a type, an amount, a localized name token and an expiry value.
 */
package com.ixberel.media17.model;

public class DisplayReward {
    /**
     * Defaults to 3 when nothing sets it.
     */
    private int type = 3;
    private int amount;
    /**
     * The accessors are named getTokenName and setTokenName, but field-based serialization sees
     * the name nameToken.
     */
    private I18TokenModel nameToken;
    /**
     * Stored as an int. Nothing here states its unit.
     */
    private int expireAt;

    public int getAmount() {
        return amount;
    }

    public int getExpireAt() {
        return expireAt;
    }

    public I18TokenModel getTokenName() {
        return nameToken;
    }

    public int getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExpireAt(int expireAt) {
        this.expireAt = expireAt;
    }

    public void setTokenName(I18TokenModel nameToken) {
        this.nameToken = nameToken;
    }

    public void setType(int type) {
        this.type = type;
    }
}
