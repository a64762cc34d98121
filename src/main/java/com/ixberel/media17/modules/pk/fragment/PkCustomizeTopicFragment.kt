/*
 * Shows the PK topic picker, where topic chips wrap in rows inside a flexbox RecyclerView.
 * onViewCreated builds the views, asks the shared view model to load the customize setting, then
 * subscribes to its LiveData. Each setting emission rebuilds the adapter, whose check and uncheck
 * events go back to updateTopicSelection. Other observers toggle the loading and error views, pass
 * topicNextStep to setActionEnabled, and on closeEvent move to the duration step and log a button
 * action.
 */
package com.ixberel.media17.modules.pk.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentPkCustomizeTopicBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.pk.adapter.PkCustomTopicListAdapter
import com.ixberel.media17.modules.pk.model.PkTopicCheckedEvent
import com.ixberel.media17.modules.pk.model.PkTopicUncheckedEvent
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "Livestream_PKmatch.Select.Topics")
class PkCustomizeTopicFragment : BaseBindingFragment<FragmentPkCustomizeTopicBinding>() {

    /**
     * Nullable because it only exists after the first customSetting emission, and each later
     * emission replaces it.
     */
    private var topicAdapter: PkCustomTopicListAdapter? = null
    /**
     * Koin's sharedViewModel takes the instance from the host activity, so selections and loaded
     * settings are shared with the other fragments of the PK dialog.
     */
    private val viewModel by sharedViewModel<PKStreamerDialogViewModel>()

    override val bindingInflater
            : (LayoutInflater, ViewGroup?, Boolean) -> FragmentPkCustomizeTopicBinding
        get() = FragmentPkCustomizeTopicBinding::inflate

    companion object {
        fun newInstance(): PkCustomizeTopicFragment {
            return PkCustomizeTopicFragment()
        }
    }

    private fun initView() {
        // Returns silently if the view binding is not available, which leaves the list without a
        // layout manager.
        val binding = binding ?: return
        val context = binding.rvCustomizeTopic.context
        val topicFlexBoxLayoutManager = FlexboxLayoutManager(context)
        topicFlexBoxLayoutManager.flexDirection = FlexDirection.ROW
        topicFlexBoxLayoutManager.justifyContent = JustifyContent.FLEX_START
        binding.rvCustomizeTopic.layoutManager = topicFlexBoxLayoutManager
        // An empty GradientDrawable sized 4 by 4 via intDpToPixels, with BOTH orientation, is used
        // only to put spacing between chips horizontally and vertically.
        binding.rvCustomizeTopic.addItemDecoration(FlexboxItemDecoration(binding.rvCustomizeTopic.context).apply {
            val drawable = GradientDrawable().apply {
                setSize(4.intDpToPixels(), 4.intDpToPixels())
            }
            setDrawable(drawable)
            setOrientation(FlexboxItemDecoration.BOTH)
        })
        // Retry hides the error container first; the empty observer shows it again if the reload
        // fails.
        binding.apiErrorContainer.retryButton.clicks {
            binding.apiErrorContainer.root.isVisible = false
            viewModel.loadPkCustomizeSetting()
        }
    }

    private fun logGenericEvent(action: String, keyword: String) {
        GenericLogEventUtils.sendEvent(
            GenericLogEventTag.TagBuilder(action)
                .prefix("Livestream_PKmatch.Select.Topics")
                .keyword(keyword)
                .traceApiName("createPk")
                .build()
        )
    }

    /**
     * Registers against viewLifecycleOwner, so updates stop when the view is destroyed even if the
     * fragment stays alive.
     */
    private fun initObserver() {
        viewModel.customSetting.observe(
            viewLifecycleOwner,
            Observer {
                // Builds the count shown in the title: maxTopicNum 3 gives "1-3", while 1 gives
                // "1" and 0 gives "0".
                val max = if (it.maxTopicNum > 1) "1-${it.maxTopicNum}" else "${it.maxTopicNum}"
                binding?.tvTopicTitle?.text = StringCompact.format2(getString(R.string.pk_select_topics_title), max)
                // Uses the count of topics already selected in the shared view model when there
                // are any, such as after going back and forth; otherwise the setting's default
                // topic count.
                val topicsSize =
                    if (!viewModel.selectedTopics.value.isNullOrEmpty()) {
                        viewModel.selectedTopics.value?.size ?: 0
                    } else {
                        it.defaultTopics.size
                    }
                // A new adapter is created on every emission, so a listener on the old one no
                // longer reaches the view model.
                topicAdapter = PkCustomTopicListAdapter(topicsSize, it.maxTopicNum).apply {
                    setOnItemEventListener { position, any ->
                        when (any) {
                            is PkTopicCheckedEvent -> {
                                viewModel.updateTopicSelection(true, any.topicId)
                            }
                            is PkTopicUncheckedEvent -> {
                                viewModel.updateTopicSelection(false, any.topicId)
                            }
                        }
                    }
                }
                // toList passes a fresh list copy rather than the setting's own collection.
                topicAdapter?.submitList(it.topicOptions.toList())
                binding?.rvCustomizeTopic?.adapter = topicAdapter
            }
        )

        viewModel.topicNextStep.observe(
            viewLifecycleOwner,
            Observer {
                // Forwards whether the next step is allowed, so the shared dialog can enable or
                // disable its action button.
                viewModel.setActionEnabled(it)
            }
        )

        viewModel.empty.observe(
            viewLifecycleOwner,
            Observer {
                // A true value shows the title, description and list and hides the error
                // container; false reverses this and fills in the network error texts.
                binding?.apply {
                    tvTopicDescription.isVisible = it
                    tvTopicTitle.isVisible = it
                    rvCustomizeTopic.isVisible = it
                    apiErrorContainer.root.isVisible = !it
                    apiErrorContainer.titleText.text = getString(R.string.streamer_error_network_title)
                    apiErrorContainer.retryButton.text = getString(R.string.streamer_error_network_retry_btn)
                }
            }
        )

        viewModel.closeEvent.observe(
            viewLifecycleOwner,
            Observer {
                // Moves the shared dialog on to the custom duration step before logging the button
                // action.
                viewModel.toCustomDuration()
                logGenericEvent("btnAction", "c42ffbfd-58c4-4616-9194-2a300fc7b98d")
            }
        )

        viewModel.loading.observe(
            viewLifecycleOwner,
            Observer {
                binding?.progressBar?.isVisible = it
            }
        )
    }

    private fun initViewModel() {
        viewModel.loadPkCustomizeSetting()
        // Sets the action label text used for this step in the shared view model.
        viewModel.setString(getString(R.string.pk_select_topics_next))
    }

    /**
     * initViewModel runs before initObserver, so LiveData that is already set is still delivered
     * once observers attach.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModel()
        initObserver()
    }
}
