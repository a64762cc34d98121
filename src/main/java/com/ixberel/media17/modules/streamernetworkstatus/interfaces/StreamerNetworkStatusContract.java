package com.ixberel.media17.modules.streamernetworkstatus.interfaces;

import androidx.annotation.AnyThread;

import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusRecommendType;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusType;

public interface StreamerNetworkStatusContract {

    interface StreamerNetworkStatusView {

        /**
         * May be called from any thread, so implementations must move UI work to the main thread
         * themselves.
         */
        @AnyThread
        void showNetworkStatus(NetworkStatusType statusType, float pingTime, NetworkStatusRecommendType recommendType, boolean isLowerRecommend);

        void showBitRateLevel(int level);

        boolean isActive();
    }

    /**
     * Adds no methods beyond PresenterBase.
     */
    interface StreamerNetworkStatusPresenter extends PresenterBase {

    }
}
