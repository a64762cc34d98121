package com.ixberel.media17.model;

/**
 * One revenue payment made to the user's bank account for a month.
 */
public class PaymentModel {
    private int year;
    private int month;
    private int amount;
    private String bankName;
    private String accountNumber;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }
}
