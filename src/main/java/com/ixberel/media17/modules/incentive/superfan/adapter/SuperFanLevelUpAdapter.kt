/*
 * Shows a mixed list of super-fan instruction rows, where each InstructionHolderType item picks
 * its row layout through its own viewType. Submitted lists are diffed by equality only, so an item
 * whose fields change counts as a removal plus an insertion rather than an in-place update.
 * onCreateViewHolder maps view types 0, 1, 2, 3 and 5 to description, image, subtitle, sheet and
 * tutorial holders, and every other value to a subtitle holder. onBindViewHolder then passes the
 * item to that holder's bind. Each holder casts the item to the subtype it expects and skips
 * binding when the cast fails, except the subtitle holder, which hides its row instead.
 */
package com.ixberel.media17.modules.incentive.superfan.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.BaseDataViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.HolderAboutEnergyRankDescriptionBinding
import com.ixberel.media17.databinding.HolderAboutEnergyRankImageBinding
import com.ixberel.media17.databinding.HolderAboutEnergyRankSheetBinding
import com.ixberel.media17.databinding.HolderAboutEnergyRankSubtitleBinding
import com.ixberel.media17.databinding.ItemFanTutorialLayoutBinding
import com.ixberel.media17.modules.incentive.components.sheet.SheetGridAdapter
import com.ixberel.media17.modules.incentive.components.sheet.SheetItemDecorationBuilder
import com.ixberel.media17.modules.incentive.superfan.model.InstructionHolderType
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.profile.adapter.HighlightButtonAdapter
import com.ixberel.media17.modules.profile.interfaces.ProfileHighlightContract
import com.ixberel.media17.modules.loadimage.LoadImageExt

class SuperFanLevelUpAdapter :
    ListAdapter<InstructionHolderType, BaseDataViewHolder<InstructionHolderType>>(
        object : DiffUtil.ItemCallback<InstructionHolderType>() {
            override fun areItemsTheSame(
                oldItem: InstructionHolderType,
                newItem: InstructionHolderType
            ): Boolean {
                // Rows match only when the whole item is equal. Because areContentsTheSame also
                // uses equality, a matched pair never differs in content, so a row is never
                // rebound in place.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: InstructionHolderType,
                newItem: InstructionHolderType,
            ): Boolean {
                return oldItem == newItem
            }
        }
    ) {

    override fun getItemViewType(position: Int): Int {
        // The item's own viewType chooses the layout. A value that onCreateViewHolder does not
        // handle falls back to a subtitle holder.
        return getItem(position).viewType
    }

    override fun onBindViewHolder(
        holder: BaseDataViewHolder<InstructionHolderType>,
        position: Int
    ) {
        getItem(position).run {
            // bind receives the base type, and each holder narrows it to the subtype it needs.
            holder.bind(itemData = this)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseDataViewHolder<InstructionHolderType> {

        // view types are the values of InstructionHolderType.viewType
        return when (viewType) {
            0 -> {
                val binding = HolderAboutEnergyRankDescriptionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                DescriptionViewHolder(binding)
            }

            1 -> {
                HolderAboutEnergyRankImageBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).run {
                    ImageViewHolder(this)
                }
            }

            2 -> {
                HolderAboutEnergyRankSubtitleBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).run {
                    SubtitleViewHolder(this)
                }
            }

            3 -> {
                HolderAboutEnergyRankSheetBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).run {
                    SheetViewHolder(this)
                }
            }

            5 -> {
                ItemFanTutorialLayoutBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).run {
                    CustomTutorialViewHolder(this)
                }
            }

            else -> {
                // Any unlisted view type gets a subtitle holder, whose bind hides the row unless
                // the item is a Subtitle.
                HolderAboutEnergyRankSubtitleBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).run {
                    SubtitleViewHolder(this)
                }
            }
        }
    }

    // Renders a fixed tutorial. bind ignores itemData and fills in the same button strip, the same
    // checked top sample and the same unchecked footer sample on every call.
    class CustomTutorialViewHolder(
        private val binding: ItemFanTutorialLayoutBinding
    ) : BaseDataViewHolder<InstructionHolderType>(binding) {

        /**
         * Created once per holder on first bind and reused whenever the holder is rebound. It
         * lists five fixed profile action buttons.
         */
        private val buttonAdapter by lazy {
            HighlightButtonAdapter(
                listOf(
                    ProfileHighlightContract.ProfileActionButton.CALENDAR,
                    ProfileHighlightContract.ProfileActionButton.LEAGUE,
                    ProfileHighlightContract.ProfileActionButton.ARMY,
                    ProfileHighlightContract.ProfileActionButton.GUARDIAN,
                    ProfileHighlightContract.ProfileActionButton.USER_STYLE
                ), true
            )
        }


        override fun bind(itemData: InstructionHolderType) {
            binding.list.adapter = this.buttonAdapter
            binding.topDecoration.run {
                // Both samples are display-only, so their roots are made non-clickable. The top
                // sample is checked and the footer is unchecked.
                root.isClickable = false
                root.isChecked = true
                styleMultiEquipped.setVisible(true)
                styleMultiEquipped.isChecked = true
                labelText.setText(R.string.fan_group_tutorial_title_1)
                subtitleText.setText(R.string.fan_group_tutorial_subtitle_1)
                styleIcon.setVisible(false)
                titleText.setVisible(false)
                fanLevelBadge.run {
                    // The badge's visibility follows the Boolean that bindLevel(0) returns.
                    setVisible(bindLevel(0))
                }
            }

            binding.footerDecoration.run {
                root.isClickable = false
                styleMultiEquipped.setVisible(true)
                styleMultiEquipped.isChecked = false
                labelText.setText(R.string.fan_group_tutorial_title_3)
                subtitleText.setText(R.string.fan_group_tutorial_subtitle_2)
                styleIcon.setVisible(false)
                titleText.setVisible(true)

                fanLevelBadge.run {
                    setVisible(false)
                }

                // The level 1 resource info may be null. In that case the title keeps whatever
                // background it already had, and the text is still set to "1".
                AppLogic.getInstance().getLevelResourceInfo(1)?.let { resourceInfo ->
                    titleText.setBackgroundResource(
                        resourceInfo.txtCommentBgResId
                    )
                }
                titleText.text = "1"
            }
        }
    }

    class DescriptionViewHolder(
        private val binding: HolderAboutEnergyRankDescriptionBinding
    ) : BaseDataViewHolder<InstructionHolderType>(binding) {

        /**
         * Puts the Description text on the root view. Any other item type leaves the view
         * unchanged.
         */
        override fun bind(itemData: InstructionHolderType) {
            (itemData as? InstructionHolderType.Description ?: return).run {
                binding.root.text = this.description
            }
        }
    }

    class SubtitleViewHolder(
        private val binding: HolderAboutEnergyRankSubtitleBinding
    ) : BaseDataViewHolder<InstructionHolderType>(binding) {

        override fun bind(itemData: InstructionHolderType) {
            // A non-Subtitle item hides the whole row and returns before any text is set.
            val data = itemData as? InstructionHolderType.Subtitle ?: run {
                binding.root.visibility = View.GONE
                return
            }

            binding.subtitle.text = data.subtitle
        }
    }

    class ImageViewHolder(
        private val binding: HolderAboutEnergyRankImageBinding
    ) : BaseDataViewHolder<InstructionHolderType>(binding) {

        override fun bind(itemData: InstructionHolderType) {
            val data = itemData as? InstructionHolderType.Image ?: return

            // Loads the image resource through the LoadImageExt extension brought into scope by
            // with, scaled center-inside.
            with(LoadImageExt) { binding.aboutEnergyImage.loadResourceWithCorners(
                resId = data.imageRes,
                scaleType = CustomScaleType.CenterInside
            ) }
        }
    }

    class SheetViewHolder(
        private val binding: HolderAboutEnergyRankSheetBinding
    ) : BaseDataViewHolder<InstructionHolderType>(binding) {

        /**
         * One grid adapter per holder, created lazily on first bind and reused across later binds.
         */
        private val gridAdapter by lazy {
            SheetGridAdapter()
        }

        /**
         * Builds a sheet item decoration from the view's context with the builder's spacing,
         * margin, divider and exclusion settings, then attaches it to the given RecyclerView.
         */
        private fun applyDecoration(view: RecyclerView) {
            view.context.run {
                SheetItemDecorationBuilder(this)
                    .setHorizontalSpacing(1, -1)
                    .setMargins(1, 0xFFE6E6E6.toInt())
                    .setSpacing(4)
                    .setDividerColor(0xFF333333.toInt())
                    .setExcludedPositions(listOf(0xFFF3F3F3.toInt(), -1))
                    .reset()
                    .attachTo(view)
            }
        }

        override fun bind(itemData: InstructionHolderType) {
            (itemData as? InstructionHolderType.Sheet ?: return).run {
                // highlightCount is set from the span count before the list is submitted. For
                // example, a Sheet with spanCount 3 gets a three-column grid and highlightCount 3.
                gridAdapter.highlightCount = spanCount
                applyDecoration(binding.aboutSheetRecyclerView)
                // The span count is applied only when the layout manager is a GridLayoutManager. A
                // null or different manager is left unchanged.
                binding.aboutSheetRecyclerView.layoutManager.let { it as? GridLayoutManager }?.setSpanCount(spanCount)
                binding.aboutSheetRecyclerView.adapter = gridAdapter
                // The list is submitted after the adapter is attached and the span count is set,
                // so the grid lays out dataList with the new columns.
                gridAdapter.submitList(dataList)
            }
        }
    }
}
