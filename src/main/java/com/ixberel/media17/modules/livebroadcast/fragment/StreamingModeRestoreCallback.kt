package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinEvent
import com.ixberel.media17.modules.livebroadcast.rejoin.interfaces.BaseRestoreAble
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastMode
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import kotlin.jvm.internal.Ref

class StreamingModeRestoreCallback(private val modeRef: Ref.ObjectRef<LiveBroadcastMode>) :
    BaseRestoreAble<RejoinEvent.VLiverMode>() {
    /**
     * Only sets the mode when the saved model type matches an enabled preference. A null value, a
     * disabled flag or another model type leaves modeRef as it was.
     */
    override fun onRestore(value: RejoinEvent.VLiverMode?) {
        // 是否可以啟用 2D
        if (VLivePreference.isLive2dModelEnabled()) {
            if (value?.vliverInfo?.vliverModel == VLiverDefine.VLiverModelType.LIVE2D) {
                modeRef.element = LiveBroadcastMode.VLive
                return
            }
        }
        // 是否可以啟用 3D
        if (VLivePreference.isVrmModelEnabled()) {
            if (value?.vliverInfo?.vliverModel == VLiverDefine.VLiverModelType.VRM) {
                modeRef.element = LiveBroadcastMode.VLiveVRM
            }
        }
    }

    /**
     * Nothing to do once restoring ends; only onRestore changes the mode.
     */
    override fun onRestoreFinished(value: RejoinEvent.VLiverMode?) {
    }
}
