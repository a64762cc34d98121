/*
 * Groups the types shared by the remote-control screen: a presenter interface that adds nothing to
 * PresenterBase, the callbacks a presenter can push into the view, and an enum naming two
 * live-message providers.
 */
package com.ixberel.media17.modules.remotecontrol.interfaces;

import com.ixberel.media17.fragment.live.LiveStreamFragment;
import com.ixberel.media17.model.EnterLiveModel;
import com.ixberel.media17.model.KeepAliveModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.ResStreamerConfigModel;
import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore;

public interface RemoteControlContract {

    enum LiveMessageProviderType {
        PUBNUB, ALBERIO
    }

    interface RemoteControlPresenter extends PresenterBase {
    }

    interface RemoteControlView {

        /**
         * Gives a presenter a way to check the view before pushing results such as live info,
         * stream end or keep-alive data into it.
         */
        boolean isActive();

        void showLiveInfo(LiveModel liveInfo);

        void showLoading();

        void hideLoading();

        void showErrorMessage(String message);

        void showToast(String message);

        void showEnded(LiveModel liveInfo, LiveStreamFragment.EndedType endedType);

        void applyStreamerConfig(ResStreamerConfigModel result);

        void onKeepAlive(KeepAliveModel keepAliveResult);

        void showEnterLive(EnterLiveModel result);

        void showLeaderBoard(LeaderBoardReceiveScore result);

        void showStreamerInfo(String streamOpenId, String nickname);

    }
}
