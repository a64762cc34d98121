/*
 * Shows a list of sticker models as selectable boxes and passes each tapped model to the listener
 * given at construction. submitModels diffs the incoming list against the stored one, replaces the
 * stored list with the clone() results, and dispatches the changes. Rows whose selection or
 * download state changed are then rebound through the payload path, which refreshes only the
 * selection and the download mask. Binding and click handling both look models up in the same
 * stored list by adapter position.
 */
package com.ixberel.media17.modules.streamereffect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.StreamerStickerBoxBinding
import com.ixberel.media17.modules.streamereffect.model.StickerModel

class StreamerStickerAdapter(
    private val listener: (StickerModel) -> Unit
) : RecyclerView.Adapter<StreamerStickerAdapter.StreamerStickerBoxHolder>() {

    /**
     * The adapter's own list of current models. Only submitModels changes it, and every bind and
     * click looks models up here by position.
     */
    private val stickers: ArrayList<StickerModel> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamerStickerBoxHolder {
        val binding =
            StreamerStickerBoxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StreamerStickerBoxHolder(binding)
    }

    override fun onBindViewHolder(holder: StreamerStickerBoxHolder, position: Int) {
        // getOrNull skips binding instead of throwing when the position is out of range.
        stickers.getOrNull(position)?.let { holder.bind(it) }
    }

    override fun onBindViewHolder(
        holder: StreamerStickerBoxHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind, which RecyclerView routes to the two-argument
        // onBindViewHolder. Any payload comes from getChangePayload below and only refreshes
        // selection state.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            stickers.getOrNull(position)?.let { holder.updateSelection(it) }
        }
    }

    override fun getItemCount(): Int {
        return stickers.size
    }

    fun submitModels(models: List<StickerModel>) {
        // The diff must run before clear, because the callback's old list is this same stickers
        // object. Clearing first would make the old list empty.
        DiffUtil.calculateDiff(DiffStickerModelCallBack(stickers, models)).run {
            stickers.clear()
            stickers.addAll(models.map { it.clone() })
            dispatchUpdatesTo(this@StreamerStickerAdapter)
        }
    }

    private class DiffStickerModelCallBack(
        private val oldDataList: List<StickerModel>,
        private val newDataList: List<StickerModel>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldDataList.size

        override fun getNewListSize(): Int = newDataList.size

        /**
         * Identity is the texture filename. Two models with null filenames, or positions out of
         * range, also count as the same item.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldDataList.getOrNull(oldItemPosition)
            val newItem = newDataList.getOrNull(newItemPosition)

            return oldItem?.getTextureFilename() == newItem?.getTextureFilename()
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldDataList.getOrNull(oldItemPosition)
            val newItem = newDataList.getOrNull(newItemPosition)
            // Only selection and download state count as content, so a changed icon or name alone
            // triggers no rebind.
            return oldItem?.isSelected == newItem?.isSelected &&
                    oldItem?.isDownloadingFinish == newItem?.isDownloadingFinish
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
            // The value itself is unused by the payload branch above. Returning a non-null payload
            // makes changed rows take the partial rebind instead of a full bind.
            return newItemPosition
        }
    }

    inner class StreamerStickerBoxHolder(private val binding: StreamerStickerBoxBinding) :
        AbstractViewHolder(binding.root) {
        init {
            binding.effectItem.layoutEffectItem.setOnClickListener {
                handleItemClick(it)
            }
        }

        private fun handleItemClick(view: View) {
            // While a row is being removed this is NO_POSITION (-1), so getOrNull returns null and
            // no callback fires.
            val adapterPosition = bindingAdapterPosition
            stickers.getOrNull(adapterPosition)?.let(listener)
        }

        fun bind(model: StickerModel) {
            binding.effectItem.apply {
                loadUrlOnly(imageEffectIcon, model.getIconURL())
                // Cleared first so a recycled row never keeps the previous sticker's name when
                // this model has no token.
                textEffectName.text = ""
                model.getI18Token()?.let { i18Token ->
                    val boxName = AppLogic.getInstance().getI18nString(i18Token.key, i18Token.params)
                    textEffectName.text = boxName.orEmpty()
                }
            }
            updateSelection(model)
        }

        fun updateSelection(model: StickerModel) {
            binding.effectItem.viewEffectSelected.isSelected = model.isSelected
            // Clicks are accepted only once the sticker has downloaded and while it is not already
            // selected. For example, a selected and downloaded sticker is disabled.
            binding.effectItem.layoutEffectItem.isEnabled = model.isDownloadingFinish && !model.isSelected
            // The mask covers the box until the download finishes.
            binding.rlMask.visibility = if (model.isDownloadingFinish) View.GONE else View.VISIBLE
        }
    }
}
