/*
 * Immutable holder that pairs a section id with an optional live stream and group-call details for
 * one UI item.
 */
package com.ixberel.media17.modules.hotlivev2.viewmodel

import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo

data class SectionGroupStreamUIModel(
    val sectionId: String? = null,
    val stream: LiveModel? = null,
    val groupCallInfo: GroupCallInfo? = null,
) {
    /**
     * The text form names the section id "sectionID", unlike the property.
     */
    override fun toString(): String {
        return "SectionGroupStreamUIModel(sectionID=$sectionId, stream=$stream, groupCallInfo=$groupCallInfo)"
    }
}
