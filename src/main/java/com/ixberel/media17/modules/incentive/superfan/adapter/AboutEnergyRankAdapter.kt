/*
 * Shows a mixed list of instruction rows in a RecyclerView, where each row's class decides both
 * its layout and how it is filled. getItemViewType asks each item for its view type number,
 * onCreateViewHolder turns that number into a holder with its inflated binding, and
 * onBindViewHolder matches the item's class and hands it to that holder. setItems replaces the
 * whole list and redraws every row. Rule rows pass taps to the listener registered through
 * setAboutEnergyListener. Sheet rows host their own nested grid adapter.
 */
package com.ixberel.media17.modules.incentive.superfan.adapter

import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.databinding.HolderAboutEnergyRankCustomLayoutBinding
import com.ixberel.media17.databinding.HolderAboutEnergyRankDescriptionBinding
import com.ixberel.media17.databinding.HolderAboutEnergyRankImageBinding
import com.ixberel.media17.databinding.HolderAboutEnergyRankRuleBinding
import com.ixberel.media17.databinding.HolderAboutEnergyRankSheetBinding
import com.ixberel.media17.databinding.HolderAboutEnergyRankSubtitleBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.incentive.components.sheet.SheetGridAdapter
import com.ixberel.media17.modules.incentive.components.sheet.SheetItemDecorationBuilder
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankType
import com.ixberel.media17.modules.incentive.superfan.model.InstructionHolderType
import com.ixberel.media17.modules.incentive.superfan.util.AboutEnergyUtil

class AboutEnergyRankAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<InstructionHolderType> = emptyList()
    /**
     * Stays null until setAboutEnergyListener is called, and taps on rule rows do nothing while it
     * is null. Each RuleHolder captures the value current at its bind, so rows bound earlier keep
     * the older listener until they are bound again.
     */
    private var actionListener: AboutEnergyActionListener? = null

    /**
     * Declared as a fun interface so the lambda in setAboutEnergyListener can be converted
     * straight into it.
     */
    fun interface AboutEnergyActionListener {
        fun onRankTypeSelected(type: AboutEnergyRankType)
    }

    /**
     * Replaces any earlier listener but does not rebind rows already on screen.
     */
    fun setAboutEnergyListener(listener: (type: AboutEnergyRankType) -> Unit) {
        this.actionListener = AboutEnergyActionListener { type ->
            listener.invoke(type)
        }
    }

    /**
     * The given list becomes the adapter's list with no diffing. notifyDataSetChanged then rebinds
     * every visible row.
     */
    fun setItems(list: List<InstructionHolderType>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The number comes from the item itself and must agree with the cases in
        // onCreateViewHolder, or the holder and item won't match.
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Each branch uses a safe cast. If an item's view type produced a different holder, the
        // cast yields null and the row is left unbound instead of crashing.
        // CustomFanTutorialLayout items bind nothing, so whatever holder their view type produced
        // shows its layout as inflated.
        when (item) {
            is InstructionHolderType.Description -> {
                (holder as? DescriptionHolder)?.bind(item)
            }

            is InstructionHolderType.Image -> {
                (holder as? ImageHolder)?.bind(item)
            }

            is InstructionHolderType.Subtitle -> {
                (holder as? SubtitleHolder)?.bind(item)
            }

            is InstructionHolderType.Sheet -> {
                (holder as? SheetHolder)?.bind(item)
            }

            is InstructionHolderType.Rule -> {
                (holder as? RuleHolder)?.bind(item, actionListener)
            }

            is InstructionHolderType.CustomLayout -> {
                (holder as? CustomLayoutHolder)?.bind(item)
            }

            is InstructionHolderType.CustomFanTutorialLayout -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only 0, 1, 3, 4 and 6 have their own layouts. Any other number, for example 5, falls
        // through to else and gets a SubtitleHolder.
        return when (viewType) {
            0 -> DescriptionHolder(
                HolderAboutEnergyRankDescriptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            1 -> ImageHolder(
                HolderAboutEnergyRankImageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            3 -> SheetHolder(
                HolderAboutEnergyRankSheetBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            4 -> RuleHolder(
                HolderAboutEnergyRankRuleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            6 -> CustomLayoutHolder(
                HolderAboutEnergyRankCustomLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> SubtitleHolder(
                HolderAboutEnergyRankSubtitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class CustomLayoutHolder(private val binding: HolderAboutEnergyRankCustomLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: InstructionHolderType.CustomLayout) {
            // The item carries its own builder, which fills the row's root view from the item's
            // uiData.
            data.builder.bindLayout(binding.root, data.uiData)
        }
    }

    class RuleHolder(private val binding: HolderAboutEnergyRankRuleBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: InstructionHolderType.Rule, listener: AboutEnergyActionListener?) {
            // The label is looked up from the rank type, not stored on the item.
            binding.text.text = AboutEnergyUtil.getShortTitle(itemView.context, data.holderType)

            // Set again on every bind. The lambda captures this bind's item and listener, so a
            // recycled holder reports the item it was most recently bound to.
            binding.aboutRuleLayout.clicks {
                listener?.onRankTypeSelected(data.holderType)
            }
        }
    }

    class SheetHolder(private val binding: HolderAboutEnergyRankSheetBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Created on first use and then reused by every later bind of this holder.
         */
        private val adapter: SheetGridAdapter by lazy { SheetGridAdapter() }

        fun bind(data: InstructionHolderType.Sheet) {
            if (data == null) return

            // Set to the same value as the column count. For example, spanCount 3 gives
            // highlightCount 3.
            adapter.highlightCount = data.spanCount
            // Builds and attaches a decoration each time the row is bound.
            applyDecoration(binding.aboutSheetRecyclerView)

            (binding.aboutSheetRecyclerView.layoutManager as? GridLayoutManager)?.apply {
                // Only applied when the nested list uses a GridLayoutManager; any other layout
                // manager keeps its own layout.
                spanCount = data.spanCount
            }
            // The adapter is assigned first, then given the item's rows through submitList.
            binding.aboutSheetRecyclerView.adapter = adapter
            adapter.submitList(data.dataList)
        }

        private fun applyDecoration(view: RecyclerView) {
            // Spacing and colours are fixed here, not taken from the item. The chain ends with
            // attachTo, which applies the result to the given grid.
            SheetItemDecorationBuilder(view.context)
                .setHorizontalSpacing(1, Color.WHITE)
                .setMargins(1, Color.parseColor("#E6E6E6"))
                .setSpacing(4)
                .setDividerColor(Color.parseColor("#333333"))
                .setExcludedPositions(listOf(Color.parseColor("#F3F3F3"), Color.WHITE))
                .reset()
                .attachTo(view)
        }
    }

    class DescriptionHolder(private val binding: HolderAboutEnergyRankDescriptionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: InstructionHolderType.Description) {
            binding.descriptionText.text = data.description
        }
    }

    class ImageHolder(private val binding: HolderAboutEnergyRankImageBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: InstructionHolderType.Image) {
            // Orientation is read at bind time from the row's own resources.
            val isLandscape = binding.root.context.resources.configuration.orientation ==
                    Configuration.ORIENTATION_LANDSCAPE

            // Only landscape changes the size, to 320 by 180 dp (a 16:9 ratio) written onto the
            // existing layout params. In portrait the params are left as they are.
            if (isLandscape) {
                binding.image.layoutParams.width = 320.intDpToPixels()
                binding.image.layoutParams.height = 180.intDpToPixels()
            }

            // If the item's resource can't be set, the exception is caught and a fixed tutorial
            // drawable is shown instead.
            try {
                binding.image.setImageResource(data.imageRes)
            } catch (e: Exception) {
                binding.image.setImageResource(R.drawable.about_energy_tutorial_intro_splendid)
            }
        }
    }

    class SubtitleHolder(private val binding: HolderAboutEnergyRankSubtitleBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: InstructionHolderType.Subtitle) {
            binding.subtitle.text = data.subtitle
        }
    }
}
