/*
 * Wraps one live stream with its section ID and group call info so it can serve as an
 * ISectionViewModel. Click-tracking strings are built from the section index, section ID and
 * stream ID. getGoToLiveStreamData turns the stream's liveStreamID into the data for opening the
 * live stream screen.
 */
package com.ixberel.media17.modules.groupcall.model

import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.hotlivev2.interfaces.ISectionViewModel

/**
 * Data model for section
 *
 */
data class GroupStreamSectionModel(
        val sectionID: String,
        val stream: LiveModel,
        val groupCallInfo: GroupCallInfo
) : ISectionViewModel {
    fun isIncentiveSection(): Boolean = false

    override val liveModel: LiveModel? get() = stream

    override fun getSectionItemClickData(
            sectionIndex: Int,
            sectionItemIndex: Int,
            streamerType: Int
    ): String? {
        // Joins section index, section ID and stream ID with underscores: index 2, section "s1"
        // and stream "abc" give "2_s1_abc". sectionItemIndex and streamerType do not change the
        // result.
        return StringCompact.format2("%s_%s_%s",
                sectionIndex,
                sectionID,
                stream.streamID)
    }

    override fun getSectionOffLiveItemClickData(sectionIndex: Int): String {
        return StringCompact.format2("%s_%s_%s",
                sectionIndex,
                sectionID,
                stream.streamID)
    }

    /**
     * True only when the stream status is 2; a null model falls back to 0, which counts as not
     * live.
     */
    override val isLive: Boolean get() = (liveModel?.status ?: 0) == 2

    override fun getGoToLiveStreamData(sectionIndex: Int): GoToLiveStreamData? {
        // The live stream ID, as text, becomes the token; IDs of 0 or below log a warning and
        // return null instead.
        if (stream != null && stream.liveStreamID > 0) {
            val token = stream.liveStreamID.toString()
            val goTo = GoToLiveStreamData(LiveStreamActivity.EnterFrom.HOT_LIVE_V2, token)
            goTo.streamerType = 0
            goTo.index = "0"
            goTo.tabForTracking = "hot_2019q4"
            goTo.isEnterFromPreview = false
            goTo.sectionId = sectionID
            goTo.typeTabId = sectionIndex
            goTo.labelId = ""
            goTo.pageSize = 20

            return goTo
        } else {
            LogDog.warn("goToLiveStream failed. Due to empty live model or illegal live stream ID")
            return null
        }
    }
}
