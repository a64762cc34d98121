/*
 * Defines the view callbacks that a purchase-event countdown drives, and a presenter type with no
 * members.
 */
package com.ixberel.media17.modules.purchaseevent.interfaces;

public interface PurchaseEventContract {

    interface PurchaseEventView {

        void onTick(long millisUntilFinished);
        void onFinish(boolean isTriggerPurchase);
        /**
         * The countdown checks this before every callback, so an inactive view receives nothing.
         */
        boolean isActive();
    }

    interface PurchaseEventPresenter {
    }

}
