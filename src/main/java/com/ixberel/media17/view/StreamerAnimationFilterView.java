/*
 * An AnimationView subclass whose end notification forwards the loop flag to endListener, but only
 * when a listener is set.
 */
package com.ixberel.media17.view;

import com.ixberel.media17.view.animation.AnimationView;

public class StreamerAnimationFilterView extends AnimationView {

    protected StreamerAnimationFilterView() {
        super(null, 0, 0, 0, (String) null);
    }

    @Override
    protected void notifyEnd(boolean isLoop) {
        if(endListener != null) endListener.onAnimationEnd(isLoop);
    }
}
