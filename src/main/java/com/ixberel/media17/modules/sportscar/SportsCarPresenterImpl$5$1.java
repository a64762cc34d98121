/*
 * Delayed task for retrying the result fetch: when run, it calls fetchResult on the callback's
 * presenter with the callback's event id and the remaining retry count.
 */
package com.ixberel.media17.modules.sportscar;

class SportsCarPresenterImpl$5$1 implements Runnable {

    final SportsCarPresenterImpl$5 callback;
    /**
     * Already decremented by the callback that posted this task, and passed on unchanged.
     */
    final int retriesLeft;

    SportsCarPresenterImpl$5$1(SportsCarPresenterImpl$5 callback, int retriesLeft) {
        this.callback = callback;
        this.retriesLeft = retriesLeft;
    }

    @Override
    public void run() {
        callback.presenter.fetchResult(callback.eventId, retriesLeft);
    }
}
