/*
 * Wraps rows for a hot-key list adapter: each Item holds one VLiverMotionModel, and the single
 * Listing object is its own row, each mapped to a distinct view holder type.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData

sealed class VLiverHotKeyModel: AdapterData {

    data class Item(
        val motionModel: VLiverMotionModel
    ): VLiverHotKeyModel()

    object Listing : VLiverHotKeyModel()

    override fun viewHolderType(): Int = when (this) {
        is Listing -> ViewHolderType.Listing.value
        is Item -> ViewHolderType.Item.value
    }

    /**
     * Item is 0, the same value that VLiverMotionModel returns from its own viewHolderType.
     */
    enum class ViewHolderType(val value: Int) {
        Item(0),
        Listing(1)
    }
}
