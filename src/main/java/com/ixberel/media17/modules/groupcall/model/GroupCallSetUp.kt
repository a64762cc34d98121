package com.ixberel.media17.modules.groupcall.model

import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.modules.hashtag.model.HashtagModel

/**
 * Group Call (場 - 直播室 )
 *
 * This model maintains the basic info for "Live Stream"
 * [topics] is used to present "LAST_CHOICE" tag for "Live Stream"
 * [subtabID] is the ID of the first subtab, or empty when there is none
 *
 */
data class GroupCallSetUp @JvmOverloads constructor(
        val topics: List<String> = emptyList(),
        val subtabID: String = ""
) {
    /**
     * Builds a new instance from the config and does not read this instance's own fields.
     */
    fun from(resStreamerConfigModel: ResStreamerConfigModel): GroupCallSetUp {
        // A null or empty hashtag list yields no topics. Otherwise only LAST_CHOICE tags are kept,
        // in order.
        val lastChoiceTag = if (resStreamerConfigModel.hashtags.isNullOrEmpty()) {
            arrayListOf()
        } else {
            resStreamerConfigModel.hashtags
                    .filter { it.category == HashtagModel.CategoryEnum.LAST_CHOICE }
                    .map { it.text }
        }

        // A null or empty subtab list gives "". Only the first subtab's ID is kept.
        val subtabID = if (resStreamerConfigModel.subtabs == null) {
            ""
        } else {
            val subtabsID = resStreamerConfigModel.subtabs.map { it.id }
            subtabsID.firstOrNull() ?: ""
        }

        return GroupCallSetUp(lastChoiceTag, subtabID)
    }
}
