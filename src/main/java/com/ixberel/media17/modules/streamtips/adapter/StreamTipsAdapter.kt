/*
 * Drives a list of stream tips that can be expanded to show more content, and clicks keep at most
 * one tip open. setStreamTipModels loads the models and finds the open tip. getItemViewType maps
 * each model to a banner, steps or context layout, and the two tip holders fill their views
 * through the stream tip binding extensions. A tap on a tip's title row flips the isExpend flag on
 * the shared models and updates expandedPosition. It then asks for a rebind with payload 0, which
 * the holders treat as a change to the chevron and expand state only.
 */
package com.ixberel.media17.modules.streamtips.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.HolderStreamTipBannerBinding
import com.ixberel.media17.databinding.HolderStreamTipContextTypeBinding
import com.ixberel.media17.databinding.HolderStreamTipStepsTypeBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.streamtips.extension.bindChevronState
import com.ixberel.media17.modules.streamtips.extension.bindStreamTipButton
import com.ixberel.media17.modules.streamtips.extension.bindStreamTipContext
import com.ixberel.media17.modules.streamtips.extension.bindStreamTipIcon
import com.ixberel.media17.modules.streamtips.extension.bindStreamTipSteps
import com.ixberel.media17.modules.streamtips.extension.bindStreamTipTitle
import com.ixberel.media17.modules.streamtips.model.StreamTipModel
import com.ixberel.media17.modules.streamtips.model.StreamTipTypes

class StreamTipsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private const val VIEW_TYPE_CONTEXT = 0
        private const val VIEW_TYPE_STEPS = 1
        private const val VIEW_TYPE_BANNER = 2
    }

    /**
     * Callbacks for the host: onTipExpanded gets the position of a newly opened tip, and the
     * listener is handed to bindStreamTipButton for each tip's button.
     */
    interface StreamTipsListener {
        fun onTipExpanded(position: Int)
        fun onButtonClicked(streamTipType: StreamTipTypes)
    }

    private var streamTipModels: List<StreamTipModel> = emptyList()
    private var listener: StreamTipsListener? = null
    /**
     * Index of the open tip, or -1 when none is open; bindClickAction keeps it in step with the
     * isExpend flags.
     */
    private var expandedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_STEPS -> {
                val binding = HolderStreamTipStepsTypeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                StreamTipsStepsHolder(binding)
            }

            VIEW_TYPE_CONTEXT -> {
                val binding = HolderStreamTipContextTypeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                StreamTipsContextHolder(binding)
            }

            else -> {
                // Any view type other than steps or context, meaning VIEW_TYPE_BANNER here, gets
                // the banner layout.
                val binding = HolderStreamTipBannerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                StreamTipsBannerHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Routes full binds through the payload overload with an empty list, so the payload-0
        // shortcut is skipped and every view is filled.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Banner holders are not bound; they show their inflated layout as is.
        when (holder) {
            is StreamTipsStepsHolder -> {
                // If the model at this position is not a StreamTip, the cast yields null and bind
                // returns without touching the views.
                holder.bind(
                    streamTip = streamTipModels[position] as? StreamTipModel.StreamTip,
                    position = position,
                    payloads = payloads
                )
            }

            is StreamTipsContextHolder -> {
                holder.bind(
                    streamTip = streamTipModels[position] as? StreamTipModel.StreamTip,
                    position = position,
                    payloads = payloads
                )
            }
        }
    }

    override fun getItemCount(): Int = streamTipModels.size

    override fun getItemViewType(position: Int): Int {
        return when (val model = streamTipModels[position]) {
            is StreamTipModel.StreamTip -> resolveLayoutType(model.streamTipType)
            is StreamTipModel.StreamTipBanner -> VIEW_TYPE_BANNER
        }
    }

    fun setListener(listener: StreamTipsListener) {
        this.listener = listener
    }

    fun setStreamTipModels(streamTipModelList: List<StreamTipModel>) {
        streamTipModels = streamTipModelList
        // indexOfFirst yields -1 when no tip is flagged, which matches the none-open value.
        expandedPosition = streamTipModelList.indexOfFirst {
            (it as? StreamTipModel.StreamTip)?.isExpend == true
        }
        notifyDataSetChanged()
    }

    private fun resolveLayoutType(streamTipType: StreamTipTypes): Int {
        return when (streamTipType) {
            // Only these two tip types use the steps layout; every other type uses the context
            // layout.
            StreamTipTypes.STREAM_TIP_INCENTIVE_SYSTEM,
            StreamTipTypes.STREAM_TIP_ARCHIVE_VIDEO -> VIEW_TYPE_STEPS

            else -> VIEW_TYPE_CONTEXT
        }
    }

    // Only one tip is expanded at a time; the payload 0 tells the holder to refresh just the expand state.
    private fun bindClickAction(view: View, position: Int) {
        // The handler keeps the position it was given at bind time, so each click refers to the
        // row's index at its last full bind.
        view.clicks {
            // Tapping the open tip closes it and leaves none open; the listener is not called on
            // close.
            if (position == expandedPosition) {
                (streamTipModels[position] as? StreamTipModel.StreamTip)?.isExpend = false
                notifyItemChanged(position, 0)
                expandedPosition = -1
            } else if (expandedPosition == -1) {
                (streamTipModels[position] as? StreamTipModel.StreamTip)?.isExpend = true
                // Nothing was open, so this tip is opened and recorded, then the new position is
                // reported to the listener.
                notifyItemChanged(position, 0)
                expandedPosition = position
                listener?.onTipExpanded(expandedPosition)
            } else {
                (streamTipModels[expandedPosition] as? StreamTipModel.StreamTip)?.isExpend = false
                // Another tip is open, so that one is closed first and then the tapped one is
                // opened. With tip 2 open, a tap on tip 4 rebinds rows 2 and 4 and the listener
                // receives 4.
                notifyItemChanged(expandedPosition, 0)

                (streamTipModels[position] as? StreamTipModel.StreamTip)?.isExpend = true
                notifyItemChanged(position, 0)
                expandedPosition = position
                listener?.onTipExpanded(expandedPosition)
            }
        }
    }

    inner class StreamTipsBannerHolder(
        private val binding: HolderStreamTipBannerBinding
    ) : RecyclerView.ViewHolder(binding.root)

    inner class StreamTipsStepsHolder(
        private val binding: HolderStreamTipStepsTypeBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each steps holder owns one step adapter, reused each time bindStreamTipSteps fills the
         * holder's inner list.
         */
        private val stepsAdapter = StreamTipStepsAdapter()

        fun bind(streamTip: StreamTipModel.StreamTip?, position: Int, payloads: List<Any>) {
            if (streamTip == null) return

            // The chevron and expand state are bound before the payload check, so a payload-0
            // rebind still updates them.
            bindChevronState(
                binding.streamTipChevron,
                binding.streamTipContextLayout,
                streamTip.isExpend
            )

            // Payload 0: only the expand state changed
            if ((payloads.firstOrNull() as? Int) == 0) {
                return
            }

            bindStreamTipTitle(
                itemView.context,
                binding.streamTipTitle,
                streamTip.streamTipType
            )
            bindStreamTipIcon(
                binding.streamTipIcon,
                streamTip.streamTipType
            )
            bindStreamTipSteps(
                itemView.context,
                binding.streamTipStepsRecyclerView,
                stepsAdapter,
                streamTip.streamTipType
            )
            bindStreamTipButton(
                itemView.context,
                binding.streamTipButton,
                streamTip.streamTipType,
                listener
            )
            // The click handler is set only on full binds, so a payload-0 rebind keeps the handler
            // from the previous full bind.
            bindClickAction(binding.streamTipTitleLayout, position)
        }
    }

    inner class StreamTipsContextHolder(
        private val binding: HolderStreamTipContextTypeBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(streamTip: StreamTipModel.StreamTip?, position: Int, payloads: List<Any>) {
            if (streamTip == null) return

            bindChevronState(
                binding.streamTipChevron,
                binding.streamTipContextLayout,
                streamTip.isExpend
            )

            // Payload 0: only the expand state changed
            if ((payloads.firstOrNull() as? Int) == 0) {
                return
            }

            bindStreamTipTitle(
                itemView.context,
                binding.streamTipTitle,
                streamTip.streamTipType
            )
            bindStreamTipIcon(
                binding.streamTipIcon,
                streamTip.streamTipType
            )
            // This layout shows a text block for the tip type where the steps layout shows a step
            // list.
            bindStreamTipContext(
                itemView.context,
                binding.streamTipContext,
                streamTip.streamTipType
            )
            bindStreamTipButton(
                itemView.context,
                binding.streamTipButton,
                streamTip.streamTipType,
                listener
            )
            bindClickAction(binding.streamTipTitleLayout, position)
        }
    }
}
