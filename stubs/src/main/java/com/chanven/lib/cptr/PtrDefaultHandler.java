// Stand-in for chanven CommonPullToRefresh (not served): the refresh handler the app subclasses.
// A refresh may start when the content is scrolled to its top.
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    /** Called when a pull is released past the refresh point; app subclasses override this or a(). */
    public void onRefreshBegin(PtrFrameLayout frame) {
        a(frame);
    }

    /** a(frame): onRefreshBegin, the shortened name some subclasses override. */
    public void a(PtrFrameLayout frame) {
    }
}
