/*
 * Sets a click handler on a section item view that branches on the view model's isLive flag. A
 * live item sends a view tag, fills the navigation data with the presenter's stream list for its
 * section and label, opens the live stream, and logs the stream click. An item that is not live
 * sends a scheduled-button tag and opens the streamer's profile.
 */
package com.ixberel.media17.modules.hotlivev2.extensions

import android.view.View
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.hotlivev2.interfaces.ISectionViewModel
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.LogEventUtil

fun ISectionViewModel.bindSectionLabelClick(
    view: View,
    sectionIndex: Int,
    itemIndex: Int,
    labelIndex: Int,
    presenter: SectionItemContract.SectionItemPresenter
) {
    view.clicks { _ ->
        if (isLive) {
            // The tag is sent before any navigation, so it goes out even if opening the stream
            // fails.
            GenericLogEventUtils.sendViewTag(
                view,
                GenericLogEventTag.TagBuilder(view)
                    .prefix("Live_HotpageV3")
                    .component(
                        ComponentType.LIVESTREAM.value,
                        getSectionItemClickData(sectionIndex, itemIndex, labelIndex)
                    )
                    .build()
            )
            val goToLiveStreamData = getGoToLiveStreamData(sectionIndex)
            // If the view model returns null, the stream list step is skipped and the null value
            // is still passed to goToLiveStream.
            goToLiveStreamData?.apply {
                val streams =
                    presenter.fetchLiveList(sectionId, labelId)
                // A null result from fetchLiveList leaves any stream list already in the data
                // unchanged.
                streams?.let {
                    this.streamList = it
                }
            }

            AppLogic.getInstance().goToLiveStream(view.context, javaClass, goToLiveStreamData)
            // The user ID may be null when liveModel is absent; it is passed on as is.
            LogEventUtil.logHot2019Q4StreamClick(liveModel?.userID)
        } else {
            // This tag uses the off-live click data, not the label-level data used for live items.
            GenericLogEventTag.TagBuilder("button_view_scheduled")
                .prefix("Live_HotpageV3")
                .component(
                    ComponentType.LIVESTREAM.value,
                    getSectionOffLiveItemClickData(sectionIndex)
                )
                .build()
                .sendViewLogEvent(view)

            // 播主沒有直播的話就進入直播辨的profile
            liveModel?.userInfo?.let {
                // A profile opens only when userInfo is present; otherwise the click only sends
                // the tag.
                AppLogic.getInstance().openUserProfile(
                    view.context,
                    GoToUserProfileData(it)
                )
            }
        }
    }
}
