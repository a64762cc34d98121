/*
 * Base type for live end screens, each of which must accept the stream's LiveModel through
 * bindLiveModel.
 */
package com.ixberel.media17.fragment.live.base;

import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.model.LiveModel;

abstract public class LiveEndBaseFragment extends BaseFragment {

    public abstract void bindLiveModel(LiveModel liveModel);

}
