/*
 * Binds the intro labels a user can select. Each row shows a name, a thumbnail and a selected
 * mark, and the mark is derived from IntroViewModel's selectedLabelsLive. A tap hands the label to
 * viewModel.selectLabel and then refreshes that row's mark. The diff callback relies on LabelModel
 * equality for both checks.
 */
package com.ixberel.media17.modules.guestmode.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemIntroLabelBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.common.adapter.BaseBindRecyclerViewAdapter
import com.ixberel.media17.modules.guestmode.model.LabelModel
import com.ixberel.media17.modules.guestmode.viewmodel.IntroViewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt

class LabelSelectionAdapter(val viewModel: IntroViewModel) : BaseBindRecyclerViewAdapter<LabelModel, ItemIntroLabelBinding>(object :
    DiffUtil.ItemCallback<LabelModel>() {

    override fun areItemsTheSame(oldItem: LabelModel, newItem: LabelModel): Boolean {
        // Identity uses full equality, so a label whose fields change counts as a removal plus an
        // insertion rather than a content update.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: LabelModel, newItem: LabelModel): Boolean {
        return oldItem == newItem
    }
}) {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ItemIntroLabelBinding =
        ItemIntroLabelBinding::inflate

    override fun bindItem(
        binding: ItemIntroLabelBinding,
        position: Int,
        item: LabelModel
    ) {
        binding.clContent.clicks(0L) {
            viewModel.selectLabel(binding.clContent, item)
            // The mark is read again right after selectLabel returns, so it follows the selection
            // state at that moment; a null LiveData value shows it unselected.
            binding.selectedIcon.setVisible(viewModel.selectedLabelsLive.value?.contains(item) ?: false)
        }

        binding.titleText.text = item.name

        // A null resourceID falls back to 0, and the URL load below then sets the final image or
        // its placeholder.
        binding.thumbnail.setImageResource(item.resourceID ?: 0)
        binding.selectedIcon.setVisible(viewModel.selectedLabelsLive.value?.contains(item) ?: false)
        // loadUrlWithPlaceholderOnly is a member extension of LoadImageExt, so with brings it into
        // scope.
        with(LoadImageExt) {
            binding.thumbnail.loadUrlWithPlaceholderOnly(item.imageURL, R.drawable.icon_tagall_selected)
        }
    }
}
