/*
 * Shows up to two group-call topic labels, each prefixed with "#", and decides whether they sit
 * side by side or stacked. onBindView caches the binding's views and binds the current live
 * model's topics right away. It then rebinds on every live model update. Relayout events only
 * re-run the orientation check, and only when two topics are held. Every method returns early
 * until onBindView has set the views, which initView clears.
 */
package com.ixberel.media17.modules.live.groupcall.top

import com.ixberel.media17.modules.live.viewmodel.liveModel
import com.ixberel.media17.modules.live.component.interactionViewModel
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvolor.core.extension.getMinScreenSide
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.databinding.ViewerLivestreamGroupCallTopV2Binding
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveGroupCallTopicView(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<ViewerLivestreamGroupCallTopV2Binding>(fragment) {
    private var topicContainer: LinearLayout? = null
    private var firstTopicView: TextView? = null
    private var secondTopicView: TextView? = null
    /**
     * Written only by liveModelUpdates. The initial bind in onBindView does not set it, so
     * relayout events do nothing until the first update arrives.
     */
    private var topics = emptyList<String>()

    override fun initView() {
        firstTopicView = null
        secondTopicView = null
        topicContainer = null
    }

    override fun onBindView(binding: ViewerLivestreamGroupCallTopV2Binding) {
        topicContainer = binding.container
        firstTopicView = binding.firstText
        secondTopicView = binding.secondText
        interactionViewModel.liveModelUpdates().observe(fragment.viewLifecycleOwner) { liveModel ->
            topics = liveModel.groupCallInfo?.topics ?: emptyList()
            bindTopics(topics)
        }
        interactionViewModel.relayoutEvent().observe(fragment.viewLifecycleOwner) {
            if (topics.size == 2) {
                applyLayoutOrientation(firstTopicView, secondTopicView, topicContainer)
            }
        }

        // Binds any model already available, so topics appear without waiting for the next update.
        val initialTopics = interactionViewModel.liveModel?.groupCallInfo?.topics ?: emptyList()
        bindTopics(initialTopics)
    }

    private fun applyLayoutOrientation(
        firstTopicView: TextView?,
        secondTopicView: TextView?,
        topicContainer: LinearLayout?
    ) {
        if (firstTopicView == null) return
        if (secondTopicView == null) return
        if (topicContainer == null) return

        // The available width is the smaller screen side minus 20dp. Because it uses the smaller
        // side, the value is the same in either orientation.
        val screenPadding = 20.intDpToPixels()
        val gapWidth = 8.intDpToPixels()
        val screenWidth = getMinScreenSide() - screenPadding
        // Both measure specs are 0, which is UNSPECIFIED mode, so measuredWidth reflects the
        // text's own width rather than a parent constraint.
        firstTopicView.measure(
            0,
            0
        )
        secondTopicView.measure(
            0,
            0
        )
        val firstTopicWidth = firstTopicView.measuredWidth
        val widthTopicView2 = secondTopicView.measuredWidth


        // Example: available width 340px, so 340 minus the 8px gap leaves 332. Widths 150 and 170
        // sum to 320, which is under 332, so the result is HORIZONTAL. Widths 150 and 190 sum to
        // 340, so the result is VERTICAL.
        topicContainer.orientation =
            if (firstTopicWidth < screenWidth &&
                widthTopicView2 < screenWidth &&
                (firstTopicWidth + widthTopicView2) < (screenWidth - gapWidth)
            ) {
                LinearLayout.HORIZONTAL
            } else LinearLayout.VERTICAL
    }

    private fun bindTopics(topics: List<String>) {
        val first = firstTopicView ?: return
        val second = secondTopicView ?: return
        val container = topicContainer ?: return
        val screenPadding = 20.intDpToPixels()
        val maxWidth = (getMinScreenSide() - screenPadding)
        // Both labels get the same cap, so neither grows past the screen width minus padding.
        first.maxWidth = maxWidth
        second.maxWidth = maxWidth
        // A list of more than two topics matches no branch, so the labels keep whatever they
        // showed before.
        when (topics.size) {
            0 -> {
                first.setVisible(false)
                second.setVisible(false)
            }

            1 -> {
                first.text = "#${topics[0]}"
                first.setVisible(true)
                second.setVisible(false)
            }

            2 -> {
                first.text = "#${topics[0]}"
                second.text = "#${topics[1]}"
                first.setVisible(true)
                second.setVisible(true)
                // Orientation is decided only when both labels are shown. With one topic or none,
                // the container keeps its current orientation.
                applyLayoutOrientation(first, second, container)
            }
        }
    }
}
