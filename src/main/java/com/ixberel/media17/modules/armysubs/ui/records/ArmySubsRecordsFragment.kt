/*
 * Shows the user's army subscription records. onViewCreated wires the list, the select-streamer
 * button and a collector of the view model's records flow, and then asks the view model to load. A
 * loaded state fills the adapter and toggles the empty view, and a failed state shows a toast.
 * Tapping a record logs a click and opens its details. The select-streamer button logs a click and
 * then checks the user setting to open streamer selection or show a promotion dialog.
 */
package com.ixberel.media17.modules.armysubs.ui.records

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.fragment.GenericLogEventFragment
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import android.widget.Toast
import com.ixberel.media17.extensions.showToast
import com.fenvolor.core.utils.network.RequestState
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ArmySubsRecordsFragmentBinding
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Profile_MyArmySubscription")
class ArmySubsRecordsFragment : GenericLogEventFragment() {
    /**
     * Bound from the view returned by onCreateView, so it is only usable from onViewCreated on.
     */
    private val binding: ArmySubsRecordsFragmentBinding by ArmySubsRecordsBindingDelegate()
    private val viewModel: ArmySubsRecordsViewModel by viewModel()
    private val navController by lazy { findNavController() }
    /**
     * Held by the fragment and so outlives each view, which is why onDestroyView detaches it from
     * the list.
     */
    private val adapter = ArmySubsRecordsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.army_subs_records_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecordList()
        initSelectStreamerButton()
        // Collection starts before the load request, and the loaded result reaches the screen only
        // through this collector.
        initObserver()

        loadRecords()
    }

    override fun onDestroyView() {
        // Unhooks the fragment-held adapter so it keeps no reference to the RecyclerView being
        // destroyed.
        binding.list.adapter = null
        super.onDestroyView()
    }

    private fun initObserver() {
        // Null values are skipped, start and progress states leave the screen unchanged, and a
        // failure toasts its message or the generic failed text. Collection ends with the view
        // lifecycle.
        viewModel.records
            .filterNotNull()
            .onEach { state ->
                when (state) {
                    is RequestState.OnStart -> Unit
                    is RequestState.OnProgress -> Unit
                    is RequestState.OnLoaded -> {
                        adapter.submitList(state.data)
                        // The empty view shows for a null or empty list. For example, an OnLoaded
                        // with an empty list shows it over a list with no rows.
                        binding.emptyView.isVisible = state.data.isNullOrEmpty()
                    }

                    is RequestState.OnFailed -> showToast(state.errorMessage ?: getString(R.string.failed), Toast.LENGTH_SHORT)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun loadRecords() {
        viewModel.loadSubscriptions()
    }

    private fun initRecordList() {
        with(binding.list) {
            // Adds a vertical divider. It is added on each onViewCreated, but each call gets a new
            // list view, so dividers do not pile up.
            addItemDecoration(
                MaterialDividerItemDecoration(context, null, 2130969285, MaterialDividerItemDecoration.VERTICAL)
            )
            adapter = this@ArmySubsRecordsFragment.adapter
        }

        // The logged event carries the subscribed user's id, which may be null when the record has
        // no subscribed user.
        adapter.setClickListener { record ->
            GenericLogEventTag.TagBuilder("button_user")
                .keyword("ffdd55b5-87da-4d47-a5db-22c3d8150a43")
                .action("click")
                .prefix("current")
                .component("User", record.subscribedUser?.userId)
                .build()
                .sendLogEvent(requireContext())
            // Navigation happens after the click is logged.
            openDetails(record)
        }
    }

    private fun openDetails(record: NetworkArmySubsRecord) {
        navController.openArmySubsDetails(record)
    }

    private fun initSelectStreamerButton() {
        binding.actionButton.setOnClickListener { onSelectStreamerClicked(it) }
    }

    private fun onSelectStreamerClicked(view: View) {
        GenericLogEventTag.TagBuilder("button_selectstreamer")
            .keyword("9218fb17-0a4c-48d6-9cbe-a2550167d9bd")
            .action("click")
            .prefix("current")
            .build()
            .sendLogEvent(requireContext())

        // Launched in the view lifecycle scope, so the check and its navigation are cancelled if
        // the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            // With army subscription enabled the user goes to streamer selection; otherwise the
            // promotion dialog is shown instead.
            if (Setting.getUserSetting().isArmySubscriptionEnabled) {
                navController.openStreamerSelection()
            } else {
                DialogLogic.getInstance().showArmyLinePromotionDialog(requireActivity())
            }
        }
    }
}
