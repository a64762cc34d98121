/*
 * Sealed set of per-feature rejoin states: each case hands its one value to the base as payload
 * and reports the RejoinContract.Feature that RejoinManager keys and casts it by.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin

import com.ixberel.media17.modules.livebroadcast.model.VliverInfo

sealed class RejoinEvent(val payload: Any) {

    abstract val feature: RejoinContract.Feature

    data class Camera(val state: Int) :
        RejoinEvent(state) {

        /**
         * Front camera maps to state 1, any other camera to state 2.
         */
        constructor(isFrontCamera: Boolean) : this(
            if (isFrontCamera) 1
            else 2
        )

        override val feature: RejoinContract.Feature = RejoinContract.Feature.Camera
    }

    data class StreamMode(val mode: Int) :
        RejoinEvent(mode) {
        override val feature: RejoinContract.Feature
            get() = RejoinContract.Feature.StreamMode
    }

    data class VLiverMode(val vLiverInfo: VliverInfo) :
        RejoinEvent(vLiverInfo) {
        override val feature: RejoinContract.Feature
            get() = RejoinContract.Feature.VLiverMode
    }
}
