/*
 * Turns app bar offsets into three states and calls onStateChanged only when the state changes:
 * offset 0 is EXPANDED, an offset whose size reaches getTotalScrollRange is COLLAPSED, and
 * anything between is IDLE. The state starts as IDLE, so a first offset in between gives no
 * callback; with a range of 300, offset -300 reports COLLAPSED.
 */
package com.ixberel.media17.modules.common.ui.pulltorefresh;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {

        if (verticalOffset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(layout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= layout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(layout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(layout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
