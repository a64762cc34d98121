/*
 * A CountDownTimer that passes each tick and the finish to the presenter's view, but only while
 * that view reports itself active. It always clears the presenter's running flag when it ends.
 */
package com.ixberel.media17.modules.purchaseevent;

import android.os.CountDownTimer;

class PurchaseEventImpl$1 extends CountDownTimer {

    PurchaseEventImpl presenter;

    protected PurchaseEventImpl$1() {
        // Both durations given to CountDownTimer are zero, and the presenter field must be set
        // before the timer starts, since both callbacks dereference it.
        super(0L, 0L);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(this.presenter.view.isActive()) {
            this.presenter.view.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if(this.presenter.view.isActive()) {
            // A natural expiry reports false for isTriggerPurchase.
            this.presenter.view.onFinish(false);
        }
        // The flag is cleared even when the view is inactive, so the presenter never believes a
        // finished timer is still running.
        this.presenter.isTimerRunning = false;
    }
}
