/*
 * Lists VLiver motions as hot-key buttons. Each row shows a motion name, and tapping it dispatches
 * a MotionItemClicked event carrying that motion through the base adapter's event mechanism. For
 * equality, every pair counts as the same item, and contents are compared by motionName alone.
 */
package com.ixberel.media17.modules.livebroadcast.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemVliverHotKeyBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel

class VLiverHotKeyAdapter:
    BaseAdapter<VLiverMotionModel>() {

    /**
     * Only motionName is compared, so a change anywhere else in the model is not seen as a content
     * change.
     */
    override fun areContentsTheSame(
        oldItem: VLiverMotionModel,
        newItem: VLiverMotionModel
    ): Boolean {
        return oldItem.motionName == newItem.motionName
    }

    override fun areItemsTheSame(
        oldItem: VLiverMotionModel,
        newItem: VLiverMotionModel
    ): Boolean {
        return true
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return ItemViewHolder.create(parent)
    }

    private class ItemViewHolder(
        private val binding: ItemVliverHotKeyBinding
    ): AdapterDataViewHolder<VLiverMotionModel>(binding.root) {

        override fun onBindData(data: VLiverMotionModel) {
            binding.hotKey.text = data.motionName
            // The click handler is set on every bind and captures this call's data, so a reused
            // row reports the motion it currently shows.
            binding.hotKey.clicks {
                dispatchEvent(
                    MotionItemClicked(data)
                )
            }
        }

        companion object {
            fun create(parent: ViewGroup): ItemViewHolder {
                return ItemViewHolder(
                    ItemVliverHotKeyBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    data class MotionItemClicked(
        val item: VLiverMotionModel
    ): AdapterEvent()
}
