/*
 * Binds the baggage header row so that tapping anywhere on it dispatches the same go-to-mission
 * event used by GiftHeaderItemViewHolder.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.baggage

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.BaggageHeaderLayoutBinding
import com.ixberel.media17.model.BaggageHeaderModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftHeaderItemViewHolder

class BaggageHeaderGiftItemViewHolder(
    private val binding: BaggageHeaderLayoutBinding
) : BaseAdapter.AdapterDataViewHolder<BaggageHeaderModel>(binding.root) {
    override fun onBindData(baggageModel: BaggageHeaderModel) {
        // The header model's data is not read; only the click listener is set on each bind.
        itemView.setOnClickListener {
            dispatchEvent(GiftHeaderItemViewHolder.OnGoToMissionClickEvent)
        }
    }
}
