/*
 * Holds the purchase-event view and the running flag that the countdown timer reads and clears.
 */
package com.ixberel.media17.modules.purchaseevent;

import com.ixberel.media17.modules.purchaseevent.interfaces.PurchaseEventContract;

public class PurchaseEventImpl implements PurchaseEventContract.PurchaseEventPresenter {

    PurchaseEventContract.PurchaseEventView view;

    boolean isTimerRunning;
}
