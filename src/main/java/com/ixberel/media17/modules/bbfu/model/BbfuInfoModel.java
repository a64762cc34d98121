/*
 * Read-only holder for the figures shown on the bbfu screen: the bbfu amount, verified, billed and
 * active revenue, a fee type, and two I18TokenModel texts for the fee condition and the fee
 * description. Every field has a getter and none has a setter.
 */
package com.ixberel.media17.modules.bbfu.model;

import androidx.annotation.IntDef;

import com.ixberel.media17.model.I18TokenModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BbfuInfoModel {

    public static final int NO_DISCOUNT = 0;
    public static final int DISCOUNT = 1;
    public static final int DEFAULT_WAIVE = 2;

    /**
     * SOURCE retention makes FeeType a lint-time check only. At runtime feeType is a plain int,
     * and it reads 0, which is NO_DISCOUNT, when it is never assigned.
     */
    @IntDef({NO_DISCOUNT, DISCOUNT, DEFAULT_WAIVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeeType {
    }

    private double bbfuAmount;
    private double verifiedRevenue;
    private double billedRevenue;
    private double activeRevenue;
    private @BbfuInfoModel.FeeType
    int feeType;
    private I18TokenModel deductFeeConditionText;
    private I18TokenModel feeDescription;

    public double getActiveRevenue() {
        return activeRevenue;
    }

    public double getBbfuAmount() {
        return bbfuAmount;
    }

    public double getBilledRevenue() {
        return billedRevenue;
    }

    public I18TokenModel getDeductFeeConditionText() {
        return deductFeeConditionText;
    }

    public I18TokenModel getFeeDescription() {
        return feeDescription;
    }

    public @BbfuInfoModel.FeeType int getFeeType() {
        return feeType;
    }

    public double getVerifiedRevenue() {
        return verifiedRevenue;
    }

}
