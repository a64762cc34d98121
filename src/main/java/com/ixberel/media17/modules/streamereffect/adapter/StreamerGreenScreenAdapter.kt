/*
 * Shows green screen models in a RecyclerView through a ListAdapter and reports the tapped model
 * through onItemSelected. submitList stores copies of the submitted models.
 * DiffGreenScreenCallBack matches rows by file name, thumbnail and name key and compares them by
 * equality. Every changed row gets a payload, so it refreshes only its selected and downloaded
 * state. Holders report taps as adapter positions, which the adapter turns back into models with
 * getItem.
 */
package com.ixberel.media17.modules.streamereffect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.StreamerGreenScreenItemBinding
import com.ixberel.media17.modules.streamereffect.model.GreenScreenModel
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners

class StreamerGreenScreenAdapter(
    private val onItemSelected: (GreenScreenModel) -> Unit
) : ListAdapter<GreenScreenModel, RecyclerView.ViewHolder>(DiffGreenScreenCallBack()) {

    override fun submitList(list: List<GreenScreenModel>?) {
        // Copying each model lets the next diff compare against the submitted state even if the
        // caller later mutates the objects it passed; a null list passes through and clears the
        // adapter.
        super.submitList(list?.map { it.copy() })
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only GreenScreenViewHolder is created in onCreateViewHolder, so any other holder type is
        // left untouched.
        if (holder !is GreenScreenViewHolder) {
            return
        }
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = getItem(position)
            holder.updateState(item.isSelected, item.isDownloaded)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GreenScreenViewHolder.create(parent) { position ->
            if (position != RecyclerView.NO_POSITION) {
                onItemSelected(getItem(position))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GreenScreenViewHolder) {
            holder.bind(getItem(position))
        }
    }

    /**
     * Not an inner class, so it reaches the adapter only through the onItemClick callback, which
     * receives bindingAdapterPosition.
     */
    private class GreenScreenViewHolder(
        private val binding: StreamerGreenScreenItemBinding,
        private val onItemClick: (position: Int) -> Unit
    ) : AbstractViewHolder(binding.root) {

        init {
            binding.c.d.setOnClickListener { view ->
                onItemClick(bindingAdapterPosition)
            }
        }

        fun bind(item: GreenScreenModel) {
            binding.c.apply {
                c.loadUrlWithCorners(item.thumbnail, cornerRadius = 8)
                f.text = AppLogic.getInstance().getI18nString(item.nameI18n, emptyList())
            }.also {
                updateState(item.isSelected, item.isDownloaded)
            }
        }

        fun updateState(isSelected: Boolean, isDownloaded: Boolean) {
            binding.c.e.isSelected = isSelected
            // Example: a model not yet downloaded shows binding.d and disables binding.c.d; once
            // it is downloaded and unselected, binding.d is gone and binding.c.d is enabled; a
            // downloaded, selected row stays disabled.
            binding.d.visibility = if (isDownloaded) View.GONE else View.VISIBLE
            binding.c.d.isEnabled = isDownloaded && isSelected.not()
        }

        companion object {
            fun create(
                parent: ViewGroup,
                onItemClick: (position: Int) -> Unit
            ): GreenScreenViewHolder {
                val binding = StreamerGreenScreenItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return GreenScreenViewHolder(binding, onItemClick)
            }
        }
    }

    private class DiffGreenScreenCallBack : DiffUtil.ItemCallback<GreenScreenModel>() {

        override fun areContentsTheSame(
            oldItem: GreenScreenModel,
            newItem: GreenScreenModel
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: GreenScreenModel,
            newItem: GreenScreenModel
        ): Boolean {
            // Identity ignores isSelected and isDownloaded, so toggling them keeps the row in
            // place and reaches areContentsTheSame as a content change instead of a removal and
            // insertion.
            return oldItem.fileName == newItem.fileName
                    && oldItem.thumbnail == newItem.thumbnail
                    && oldItem.nameI18n == newItem.nameI18n
        }

        // Any non-null payload makes changed items take the partial rebind path
        override fun getChangePayload(
            oldItem: GreenScreenModel,
            newItem: GreenScreenModel
        ): Any? {
            return 1
        }

        companion object
    }
}
