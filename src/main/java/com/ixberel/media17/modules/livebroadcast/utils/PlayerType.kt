/*
 * Lists four player kinds with integer codes and builds the matching PlayRequest subtype for a
 * stream URL, passing all four the same referer constant.
 */
package com.ixberel.media17.modules.livebroadcast.utils

import com.fenvolor.splus.request.IvsPlayRequest
import com.fenvolor.splus.request.LowLatencyPlayRequest
import com.fenvolor.splus.request.NormalPlayRequest
import com.fenvolor.splus.request.PlayRequest
import com.fenvolor.splus.request.VideoPlayRequest
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.liveroom.utils.PullInfoConfigManger

/**
 * The codes 1 to 4 are distinct per constant. Code that stores or compares them depends on these
 * numbers staying fixed.
 */
enum class PlayerType(val value: Int) {
    NORMAL(1),
    IVS(2),
    LOW_LATENCY(3),
    VIDEO(4);


    /**
     * The when has no else branch, so adding a constant fails to compile until it gets a branch
     * here. The audio flag reaches every request type except IVS. NORMAL also reads the
     * address-info timeout from PullInfoConfigManger, and NORMAL and VIDEO read a toggle from
     * AppLogic on every call.
     */
    fun createPlayRequest(url: String, isAudioDisabled: Boolean = false): PlayRequest {
        return when (this) {
            PlayerType.NORMAL ->
                NormalPlayRequest(url, REFERER, PullInfoConfigManger.getAddrInfoTimeoutMs(), AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased, audioDisabled = isAudioDisabled)
            PlayerType.IVS ->
                IvsPlayRequest(url, REFERER)
            PlayerType.LOW_LATENCY ->
                LowLatencyPlayRequest(url, REFERER, isAudioDisabled)
            PlayerType.VIDEO ->
                VideoPlayRequest(url, REFERER, AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased, audioDisabled = isAudioDisabled)
        }
    }

    companion object {
        /**
         * A single referer string is shared by all four request types.
         */
        private const val REFERER = "https://stream-referer.example/"
    }
}
