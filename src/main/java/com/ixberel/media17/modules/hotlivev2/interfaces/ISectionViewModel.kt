/*
 * Supplies the navigation data, log payloads and live state that bindSectionLabelClick reads to
 * choose between opening a stream and opening a profile.
 */
package com.ixberel.media17.modules.hotlivev2.interfaces

import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.data.GoToLiveStreamData

interface ISectionViewModel {
    fun getGoToLiveStreamData(position: Int): GoToLiveStreamData?
    fun getSectionItemClickData(position: Int, progress: Int, id: Int): String?
    fun getSectionOffLiveItemClickData(position: Int): String

    val isLive: Boolean
    val liveModel: LiveModel?
}
