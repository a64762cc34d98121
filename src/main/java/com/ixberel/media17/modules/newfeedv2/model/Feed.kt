/*
 * Wraps a clip or a post as one feed list item, carrying its holder type and a divider flag that
 * defaults to shown.
 */
package com.ixberel.media17.modules.newfeedv2.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.FeedModel

/**
 *  Unified Feed Model
 */
data class Feed(
    val type: Int = DUMMY,
    val clip: ClipModel? = null,
    val post: FeedModel? = null,
) : AdapterData, FeedShowStyle {
    override fun viewHolderType(): Int {
        // Only post decides the holder type, and type is ignored. Feed(type = CLIP, post = p)
        // gives 0, while a clip-only Feed gives 1.
        return if (post != null) 0 else 1
    }

    override var isFeedHolderDividerShow: Boolean = true

    companion object {
        const val DUMMY = 0
        const val POST = 1
        const val CLIP = 2
    }
}
