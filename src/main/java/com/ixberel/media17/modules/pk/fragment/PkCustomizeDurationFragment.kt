/*
 * Shows PK match duration options in a wrapping flexbox list and passes the streamer's choice to a
 * view model shared through Koin's sharedViewModel. Setup builds the layout, pushes the
 * next-button text and toast text, and creates the adapter before any observer is registered.
 * Preset taps set the duration directly, and the custom tile opens a picker instead. Duration
 * changes drive which item is selected and whether the action is enabled. A close event saves the
 * settings and routes by matchIndex.
 */
package com.ixberel.media17.modules.pk.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentPkCustomizeDurationBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.pk.adapter.PkCustomDurationListAdapter
import com.ixberel.media17.modules.pk.model.PkClickCustomDurationEvent
import com.ixberel.media17.modules.pk.model.PkSelectedDurationEvent
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "Livestream_PKmatch.Select.Duration")
class PkCustomizeDurationFragment :
    BaseBindingFragment<FragmentPkCustomizeDurationBinding>() {
    private val viewModel: PKStreamerDialogViewModel by sharedViewModel()

    /**
     * Created in initAdapter; every use is a safe call, so nothing is shown until it exists and
     * the binding is present.
     */
    private var adapter: PkCustomDurationListAdapter? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPkCustomizeDurationBinding
        get() = FragmentPkCustomizeDurationBinding::inflate

    companion object {
        fun newInstance(): PkCustomizeDurationFragment {
            return PkCustomizeDurationFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        // Observers come after initLayout so the adapter already exists when they first deliver
        // values.
        initObserver()
    }

    private fun initLayout() {
        initFlexboxLayout()
        initViewModel()
        initAdapter()
    }

    private fun initAdapter() {
        adapter = PkCustomDurationListAdapter().apply {
            setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
                override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                    when (event) {
                        is PkSelectedDurationEvent -> {
                            // Customize mode is turned off before the duration is set, so the
                            // duration observer matches a preset by gameDuration rather than
                            // updating the custom (-1) option.
                            viewModel.setCustomizeEnabled(false)
                            viewModel.setDuration(event.duration)
                        }
                        is PkClickCustomDurationEvent -> {
                            // Logs the tap, then asks the view model to open the custom duration
                            // picker.
                            logClickEvent("customizeDuration", "3c83fc38-5f58-42af-975b-cbdd55401a52")
                            submitDuration()
                        }
                    }
                }
            })
        }
        // If the binding is null, the adapter is created but never attached.
        binding?.durationList?.adapter = adapter
    }

    private fun initFlexboxLayout() {
        val binding = binding ?: return
        binding.durationList.apply {
            val mLayoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            layoutManager = mLayoutManager

            // A 4dp by 4dp empty drawable is drawn between items in both directions, giving 4dp
            // gaps between columns and rows.
            addItemDecoration(FlexboxItemDecoration(context).apply {
                setDrawable(GradientDrawable().apply {
                    setSize(4.intDpToPixels(), 4.intDpToPixels())
                })
                setOrientation(FlexboxItemDecoration.BOTH)
            })
        }
    }


    private fun initObserver() {
        viewModel.customSetting.observerKt(viewLifecycleOwner) { data ->
            if (viewModel.isCustomizeEnabled) return@observerKt
            adapter?.submitList(data.gameDurationOptions)
        }

        viewModel.duration.observerKt(viewLifecycleOwner) { duration ->
            viewModel.setActionEnabled(duration > 0)
            // A negative duration leaves the selection and list untouched.
            if (duration < 0) return@observerKt
            // With no settings loaded yet, this is empty, so the index below is -1 and an empty
            // list is submitted.
            val options = viewModel.customSetting.value?.gameDurationOptions.orEmpty()
            val customizeEnabled = viewModel.isCustomizeEnabled
            if (customizeEnabled) {
                // A game duration of -1 marks the user-defined option
                val index = options.indexOfFirst { it.gameDuration == -1 }
                options.firstOrNull { it.gameDuration == -1 }?.apply {
                    userCustomizeDuration = duration
                }
                adapter?.setSelectedPosition(index)
            } else {
                // Example: options [15, 30, -1] and duration 30 select index 1, while duration 45
                // gives -1 because no preset matches.
                val index = options.indexOfFirst { it.gameDuration == duration }
                adapter?.setSelectedPosition(index)
            }
            adapter?.submitList(options)
        }

        viewModel.closeEvent.observerKt(viewLifecycleOwner) {
            // Only matchIndex 1 and 2 act; any other value ignores the close event.
            when (viewModel.matchIndex) {
                1 -> {
                    viewModel.saveSettings()
                    logTrackedEvent(
                        "btnAction",
                        "7c0a562a-511e-4141-a37a-b73c6d5a632f",
                        true,
                    )
                    // Path 1 logs with the createPk trace and then selects the default match with
                    // both arguments set to 1.
                    viewModel.selectMatchDefault(1, 1)
                }
                2 -> {
                    viewModel.saveSettings()
                    logTrackedEvent(
                        "friendBtnAction",
                        "936d9b6e-be2b-459a-b31c-0c00af745b15",
                        false,
                    )
                    // Path 2 logs without the createPk trace and opens the friend list.
                    viewModel.toPKFriendList(1)
                }
            }
        }
    }

    private fun initViewModel() {
        viewModel.setString(getString(R.string.pk_select_time_next))
        viewModel.setToast(getString(R.string.pk_menu_title))
    }

    private fun submitDuration() {
        viewModel.toCustomDurationPicker()
    }

    /**
     * Always adds the createPk trace, unlike logTrackedEvent.
     */
    private fun logClickEvent(action: String, buttonId: String) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder(action).prefix("Livestream_PKmatch.Select.Duration").keyword(buttonId)
                .traceApiName("createPk").build()
        )
    }

    private fun logTrackedEvent(action: String, buttonId: String, trackCreatePk: Boolean) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder(action).prefix("Livestream_PKmatch.Select.Duration").keyword(buttonId)
                .apply {
                    // The createPk trace name is attached only when trackCreatePk is true.
                    if (trackCreatePk) {
                        traceApiName("createPk")
                    }
                }.build()
        )
    }

}
