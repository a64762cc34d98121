/*
 * Holds one log record as raw numbers: integer action, category and currency codes, plus a long
 * amount and a long timeMs. The codes are not mapped to names here.
 */
package com.ixberel.media17.model;

public class logsModel  {

    private int action;
    /**
     * amount and timeMs are long, so they can hold values beyond the int range used for the codes.
     */
    private long amount;
    private int category;
    private int currency;
    private long timeMs;

    public int getAction() {
        return action;
    }

    public long getAmount() {
        return amount;
    }

    public int getCategory() {
        return category;
    }

    public int getCurrency() {
        return currency;
    }

    public long getTimeMs() {
        return timeMs;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }
}
