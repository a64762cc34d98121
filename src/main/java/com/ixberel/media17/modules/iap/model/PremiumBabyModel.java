package com.ixberel.media17.modules.iap.model;

import com.ixberel.media17.model.I18TokenModel;

/**
 * The premium baby subscription state from getPremiumBabyInfo: status (3 while a request is
 * pending), the alert message shown before purchase, and the expiry time in seconds (0 when none).
 */
public class PremiumBabyModel {

    private int status;
    private I18TokenModel alertMsg;
    private long expiredTime;

    public int getStatus() {
        return status;
    }

    public I18TokenModel getAlertMsg() {
        return alertMsg;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
