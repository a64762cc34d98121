/*
 * Builds the rows of the unlocked-fans list. Every view type gets the same holder, which shows
 * each fan's thumbnail and display name.
 */
package com.ixberel.media17.modules.livebroadcast.privatemessage

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemPrivateMessageUnlockFanBinding
import com.ixberel.media17.modules.livebroadcast.privatemessage.model.PrivateMessageUnlockFanModel

class PrivateMessageUnlockFansAdapter : BaseAdapter<PrivateMessageUnlockFanModel>() {

    /**
     * The row is inflated with the parent's context but not attached, because the RecyclerView
     * adds each row itself.
     */
    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder =
        PrivateMessageUnlockFanViewHolder(
            ItemPrivateMessageUnlockFanBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
}
