/*
 * Shows VLiver motions as a list of labelled rows. createItemViewHolder builds a MotionViewHolder
 * for every view type, and onBindData writes the motion name to the label. A tap anywhere on the
 * row container dispatches ItemClicked with that row's motion. Every pair of rows counts as the
 * same item, with contents compared only by motionName.
 */
package com.ixberel.media17.modules.livebroadcast.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemVliverMotionListItemBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel

class VLiverMotionListAdapter:
    BaseAdapter<VLiverMotionModel>() {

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

    class MotionViewHolder(
        private val binding: ItemVliverMotionListItemBinding
    ): BaseAdapter.AdapterDataViewHolder<VLiverMotionModel>(binding.root) {
        override fun onBindData(
            data: VLiverMotionModel
        ) {
            binding.textLabel.text = data.motionName
            // The listener goes on flContainer rather than the label, so the whole row area is
            // tappable. It is set again on each bind, so it carries the model currently bound.
            binding.flContainer
                .clicks {
                    dispatchEvent(
                        ItemClicked(
                            data
                        )
                    )
                }
        }

        companion object {
            fun create(
                parent: ViewGroup
            ): MotionViewHolder {
                // The row is inflated with attachToRoot false, so the list that hosts it does the
                // attaching.
                val binding = ItemVliverMotionListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return MotionViewHolder(
                    binding = binding
                )
            }
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MotionViewHolder {
        // viewType is ignored, so the adapter has a single row kind.
        return MotionViewHolder.create(parent)
    }

    data class ItemClicked(
        val model: VLiverMotionModel
    ): BaseAdapter.AdapterEvent()

}
