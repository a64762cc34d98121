/*
 * Shows game-center entries in a recycler list, where each row loads an icon, sets a title from a
 * string resource and shows a red dot for new entries. Tapping the picture sends a
 * GameItemClickEvent with the bound item through the base adapter's event dispatch.
 */
package com.ixberel.media17.modules.gamecenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.AdapterGameCenterItemBinding
import com.ixberel.media17.modules.gamecenter.model.GameCenterItem
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

class GameCenterAdapter : BaseAdapter<GameCenterItem>() {

    data class GameItemClickEvent(val item: GameCenterItem) : AdapterEvent()

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        /**
         * Inflated without a parent, so the root layout's layout_* attributes are not applied.
         */
        val binding = AdapterGameCenterItemBinding.inflate(LayoutInflater.from(parent.context))
        return ItemViewHolder(binding)
    }

    inner class ItemViewHolder(
        private val binding: AdapterGameCenterItemBinding
    ) : AbstractDataViewHolder<GameCenterItem>(binding.root) {

        init {
            binding.ivPicture.setOnClickListener {
                // Data is null until the first bind, so an earlier tap sends nothing.
                data?.also { dispatchEvent(GameItemClickEvent(it)) }
            }
        }

        override fun onBindData(data: GameCenterItem) {
            // 2131233667: placeholder drawable resource
            binding.ivPicture.loadUrl(data.iconURL, 2131233667)
            binding.titleText.setText(data.nameStringRes)
            binding.redDot.isVisible = data.isNew
        }
    }
}
