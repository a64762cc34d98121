/*
 * Abstract base for the interaction layer over a live stream, declaring release, orientation-lock,
 * gesture, loading-animation and model-binding hooks.
 */
package com.ixberel.media17.fragment.live.base;

import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.fragment.live.LiveInteractionFragment;
import com.ixberel.media17.fragment.live.LiveStreamFragment;
import com.ixberel.media17.model.LiveModel;

abstract public class LiveInteractionBaseFragment extends BaseFragment {

    public abstract void release();


    public abstract void setManualLockOrientation(boolean isListen);

    /**
     * Binds the model and interaction listener and returns a LiveStreamFragment video listener to
     * the caller.
     */
    public abstract LiveStreamFragment.LiveStreamVideoListener setLiveModel(LiveModel liveModel,
            LiveInteractionFragment.LiveInteractionFragmentListener listener);

    public abstract void updateLoadingAnimationEnable(boolean enable);

    public abstract void setManualSkipGestureListener(boolean isListen);

    /**
     * Accepts only values strictly between 0 and 3600000, so 0, negatives and 3600000 or more
     * return false.
     */
    protected boolean isValidStreamingValue(long timestamp) {
        return timestamp > 0 && timestamp < 3600000L;
    }
}
