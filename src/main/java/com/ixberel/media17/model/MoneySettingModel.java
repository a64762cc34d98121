/*
 * Holds money exchange settings: whether sending to others or to oneself is allowed, an exchange
 * rate, and fee values for each side of the exchange.
 */
package com.ixberel.media17.model;

public class MoneySettingModel {

    /**
     * Boxed Booleans may be null when no value was set, so unboxing the result of a getter into a
     * boolean can throw a NullPointerException.
     */
    private Boolean allowToOthers , allowToSelf;
    /**
     * Floats default to 0 until set, and so do the ints on the next line.
     */
    private float exchangeRate , fromFeeCoefficient , toFeeCoefficient;
    /**
     * from and to are paired with their own fee constants, just as the coefficients above are
     * split by side.
     */
    private int from , fromFeeConstant,to , toFeeConstant;

    public Boolean getAllowToOthers() {
        return this.allowToOthers;
    }
    public Boolean getAllowToSelf() {
        return this.allowToSelf;
    }

    public float getExchangeRate() {
        return this.exchangeRate;
    }
    public float getFromFeeCoefficient() {
        return this.fromFeeCoefficient;
    }
    public float getToFeeCoefficient(){
        return this.toFeeCoefficient;
    }

    public int getFrom(){
        return this.from;
    }

    public int getFromFeeConstant(){
        return this.fromFeeConstant;
    }

    public int getTo(){
        return this.to;
    }
    public int getToFeeConstant(){
        return this.toFeeConstant;
    }

    public void setAllowToOthers(Boolean allowToOthers){
        this.allowToOthers = allowToOthers;
    }
    public void setAllowToSelf(Boolean allowToSelf){
        this.allowToSelf = allowToSelf;
    }

    public void setExchangeRate(float exchangeRate){
        this.exchangeRate = exchangeRate;
    }
    public void setFromFeeCoefficient(float fromFeeCoefficient){
        this.fromFeeCoefficient = fromFeeCoefficient;
    }
    public void setToFeeCoefficient(float toFeeCoefficient){
        this.toFeeCoefficient = toFeeCoefficient;
    }

    public void setFrom(int from){
        this.from = from;
    }

    public void setFromFeeConstant(int fromFeeConstant){
        this.fromFeeConstant = fromFeeConstant;
    }

    public void setTo(int to){
        this.to = to;
    }
    public void setToFeeConstant(int toFeeConstant){
        this.toFeeConstant = toFeeConstant;
    }
}
