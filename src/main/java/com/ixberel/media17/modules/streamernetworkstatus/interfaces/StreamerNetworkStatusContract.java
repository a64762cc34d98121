/*
 * Contract between a view that shows network status and bit-rate level and a presenter fed with
 * network quality reports, ping results, encoder samples and a stream profile.
 */
package com.ixberel.media17.modules.streamernetworkstatus.interfaces;

import androidx.annotation.AnyThread;

import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusRecommendType;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusType;
import com.qiniu.android.netdiag.Ping;

public interface StreamerNetworkStatusContract {

    interface StreamerNetworkStatusView {

        /**
         * Marked AnyThread, so implementations must accept calls from threads other than the main
         * thread.
         */
        @AnyThread
        void showNetworkStatus(NetworkStatusType statusType, float pingTime, NetworkStatusRecommendType recommendType, boolean isLowerRecommend);

        void showBitRateLevel(int level);

        boolean isActive();
    }

    interface StreamerNetworkStatusPresenter extends PresenterBase {
        void reset();

        void setNotifyEnabled(boolean enabled);

        /**
         * Takes an error code and separate send and receive quality values.
         */
        void onNetworkQualityChanged(int err, int txQuality, int rxQuality);

        void onPingResult(Ping.Result result);

        void setProfileModel(StreamProfileModel profileModel);

        void onNetworkSample(int bps, int fps, float score);
    }
}
