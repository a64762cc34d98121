// Stand-in for chanven CommonPullToRefresh (com.chanven.lib:cptr, not served): what a header view
// implements to follow the pull. Shortened names as the app's header overrides them.
package com.chanven.lib.cptr;

import com.chanven.lib.cptr.indicator.PtrIndicator;

public interface PtrUIHandler {

    /** a(frame): onUIReset - the header is closed again after a refresh. */
    void a(PtrFrameLayout frame);

    /** c(frame): onUIRefreshBegin - the refresh has started. */
    void c(PtrFrameLayout frame);

    /** d(frame): onUIRefreshComplete - the refresh has ended, the header closes. */
    void d(PtrFrameLayout frame);

    /** e(frame): onUIRefreshPrepare - a pull has begun to show the header. */
    void e(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
