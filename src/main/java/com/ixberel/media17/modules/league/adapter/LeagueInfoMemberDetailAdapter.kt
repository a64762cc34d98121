/*
 * Shows WrapperLeagueDisplayInfo items as league member detail rows through a shared base adapter.
 * Each new holder replaces the weakly held previous one, and getHolderPosition returns that latest
 * holder's itemWidth.
 */
package com.ixberel.media17.modules.league.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemLeagueInfoMemberDetailBinding
import com.ixberel.media17.modules.league.viewholder.LeagueInfoMemberDetailViewHolder
import com.ixberel.media17.modules.league.viewholder.WrapperLeagueDisplayInfo
import java.lang.ref.WeakReference

class LeagueInfoMemberDetailAdapter : BaseAdapter<WrapperLeagueDisplayInfo>() {

    /**
     * Weak, so the adapter does not keep a recycled holder alive. Only the most recently created
     * holder is remembered.
     */
    private var holderRef: WeakReference<LeagueInfoMemberDetailViewHolder>? = null

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LeagueInfoMemberDetailViewHolder {
        val binding = ItemLeagueInfoMemberDetailBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LeagueInfoMemberDetailViewHolder(binding).also { holderRef = WeakReference(it) }
    }

    override fun areItemsTheSame(
        oldItem: WrapperLeagueDisplayInfo,
        newItem: WrapperLeagueDisplayInfo
    ): Boolean {
        // Items match only when both the user ID and the live-streaming state agree, so a change
        // in streaming status counts as a different item. Two wrappers with null info compare as
        // equal.
        return oldItem.leagueDisplayInfo?.userInfo?.userID == newItem.leagueDisplayInfo?.userInfo?.userID
                && oldItem.leagueDisplayInfo?.userInfo?.isLiveStreaming() == newItem.leagueDisplayInfo?.userInfo?.isLiveStreaming()
    }

    fun getHolderPosition(): Int {
        // Returns 0 when no holder has been created yet or the holder has been garbage-collected.
        return holderRef?.get()?.itemWidth ?: 0
    }

}
