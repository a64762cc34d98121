/*
 * Holds one flag saying whether in-app purchases are blocked, read and written through a getter
 * and setter.
 */
package com.ixberel.media17.model;

public class IAPBlockedInfoModel {

    private boolean isIAPBlocked;

    public boolean isIAPBlocked() {
        return this.isIAPBlocked;
    }

    public void setIAPBlocked(boolean IAPBlocked) {
        this.isIAPBlocked = IAPBlocked;
    }
}
