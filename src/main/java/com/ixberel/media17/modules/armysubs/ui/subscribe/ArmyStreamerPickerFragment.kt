/*
 * Lets the user search for a streamer and pick one to subscribe to. Typed queries go to the view
 * model, and its UI state is collected while the view is started. Each emission fills the list
 * with search results, or with recommended streamers when there are none, then acts on any pending
 * selection and error. A selection sends a log event, may pass through a birthday dialog, and then
 * navigates to the subscribe destination. The view model's results and selection are reset after
 * every emission.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.fragment.GenericLogEventFragment
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ArmyStreamerPickerFragmentBinding
import com.ixberel.media17.modules.armysubs.di.ArmyPurchaseKoinComponent
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayDialogFragment
import com.ixberel.media17.modules.profileedit.UnderageListener
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@GenericLogEventPage(page = "IAP_Army_StreamerSearch")
class ArmyStreamerPickerFragment : GenericLogEventFragment(), ArmyPurchaseKoinComponent {
    /**
     * Resolved from the inflated view on first access, so it may only be read between
     * onViewCreated and onDestroyView.
     */
    private val binding: ArmyStreamerPickerFragmentBinding by ViewBindingDelegate()

    /**
     * Obtained through Koin with saved-state support.
     */
    private val viewModel: ArmyStreamerPickerViewModel by stateViewModel()

    /**
     * The first NavController found is cached; it is first read when a selection navigates.
     */
    private val navController: NavController by lazy { findNavController() }

    /**
     * Kept for the fragment's whole life, so it outlives each view and is detached in
     * onDestroyView.
     */
    private val adapter = ArmyStreamersAdapter()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.army_streamer_picker_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The search listener and list setup come first; state collection only begins once the
        // view lifecycle reaches STARTED.
        setupSearch()
        setupRecyclerView()
        consumeUiState()
    }

    override fun onDestroyView() {
        // The RecyclerView is detached from the longer-lived adapter; otherwise the adapter would
        // keep referencing the destroyed view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    // Binds lazily; the binding is cached only once it can be cleared again when the view lifecycle is destroyed.
    private class ViewBindingDelegate :
            ReadOnlyProperty<Fragment, ArmyStreamerPickerFragmentBinding>, DefaultLifecycleObserver {
        private var binding: ViewBinding? = null
        override fun getValue(
                thisRef: Fragment,
                property: KProperty<*>
        ): ArmyStreamerPickerFragmentBinding {
            // Returns the cached binding if one exists; otherwise binds to requireView(), which
            // throws when no view exists.
            var viewBinding: ViewBinding? = binding
            if (viewBinding == null) {
                viewBinding = ArmyStreamerPickerFragmentBinding.bind(thisRef.requireView())
                if (viewBinding is ViewDataBinding) {
                    // A data binding is tied to the view lifecycle so that its observable
                    // expressions update only while that lifecycle is active.
                    viewBinding.lifecycleOwner = thisRef.viewLifecycleOwner
                }
                // This holds for every state except DESTROYED, so a binding made after the view is
                // destroyed is returned but never cached or observed.
                if (thisRef.viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                                Lifecycle.State.INITIALIZED
                        )
                ) {
                    thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
                    binding = viewBinding
                }
            }
            return viewBinding as ArmyStreamerPickerFragmentBinding
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Clearing the cache here makes a recreated view, for example after a back-stack
            // return, get a fresh binding.
            binding = null
        }
    }

    private fun consumeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops on STOP and restarts on START; the state flow then delivers its
            // latest value again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    if (state.streamers.isNotEmpty()) {
                        adapter.submitList(state.streamers)
                        binding.emptyView.setVisible(false)
                        binding.tvFollowing.setVisible(false)
                    } else {
                        adapter.submitList(state.recommendedStreamers)
                        binding.emptyView.setVisible(state.recommendedStreamers.isEmpty())
                        binding.tvFollowing.setVisible(true)
                    }
                    binding.recyclerView.scrollToPosition(0)
                    // Selection is handled before errors, and each handler resets a different part
                    // of the state.
                    handleStreamerSelection(state)
                    handleErrorState(state)
                }
            }
        }
    }

    private fun handleErrorState(state: ArmyStreamerPickerUiState) {
        state.error?.run { showError(this) }
        // Called on every emission, whether or not there was an error, so a selection is acted on
        // once and not replayed when collection restarts.
        viewModel.resetSelection()
    }

    private fun handleStreamerSelection(state: ArmyStreamerPickerUiState) {
        state.selectedStreamerUserId?.let { userId ->
            GenericLogEventTag.TagBuilder("button_user")
                .keyword("be03d152-4476-49b7-ab4e-aadc46f7ba4c")
                .action("click")
                .prefix("current")
                .component("User", userId)
                .build()
                .sendLogEvent(requireContext())
            // There are three paths: the birthday-state dialog with an underage callback, the
            // generic verification dialog, or direct navigation.
            if (AppLogic.getInstance().needsBirthdayVerificationState()) {
                ProfileEditBirthdayDialogFragment.newInstance(
                    object : UnderageListener {
                        override fun onUnderageChanged(isUnderage: Boolean) {
                            // An underage user first sees a dialog with the current purchase
                            // quota, and navigation happens in that dialog's callback. Otherwise
                            // the app navigates directly.
                            if (isUnderage) {
                                activity?.let {
                                    DialogLogic.showBirthdayUpdatedDialog(
                                        it,
                                        viewModel.uiState.value.purchaseQuota
                                    ) { dialog -> navController.navigateToSubscribeAction(userId) }
                                }
                            } else {
                                navController.navigateToSubscribeAction(userId)
                            }
                        }
                    },
                    null
                )
                    .show(parentFragmentManager, "ProfileEditBirthdayDialogFragment")
            } else if (AppLogic.getInstance().needsBirthdayVerification()) {
                // When the fragment is detached and activity is null, nothing is shown and no
                // navigation happens.
                activity?.let {
                    DialogLogic.instance.showBirthdayVerificationDialog(
                        it, {
                            navController.navigateToSubscribeAction(userId)
                        }, null
                    )
                }
            } else {
                navController.navigateToSubscribeAction(userId)
            }
        }
        // Runs on every emission, after any selection has been handled.
        viewModel.resetResults()
    }

    private fun setupSearch() {
        binding.searchView.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // A null query becomes an empty string; submitting also drops focus from the
                    // search field.
                    viewModel.setQuery(query.orEmpty())
                    binding.searchView.clearFocus()
                    return true
                }

                // Each keystroke updates the query; returning true marks the event as handled.
                override fun onQueryTextChange(query: String?): Boolean {
                    viewModel.setQuery(query.orEmpty())
                    return true
                }
            }
        )
    }

    private fun setupRecyclerView() = with(binding.recyclerView) {
        // Adds vertical dividers between rows, using the style attribute id as given.
        addItemDecoration(
            MaterialDividerItemDecoration(
                context,
                null,
                2130969285,
                MaterialDividerItemDecoration.VERTICAL
            )
        )
        // The qualifier picks the fragment's adapter field rather than the RecyclerView's own
        // adapter property inside with.
        adapter = this@ArmyStreamerPickerFragment.adapter
    }

    private fun showError(throwable: Throwable) {
        // Falls back to the generic failure string when the throwable has no localized message.
        Snackbar.make(
                requireView(),
                throwable.localizedMessage ?: getString(R.string.failed),
                Snackbar.LENGTH_SHORT
        )
                .show()
    }
}

/**
 * Only the streamer id is passed; the stream id and gift recipient are always null from this
 * screen.
 */
private fun NavController.navigateToSubscribeAction(streamerId: String) {
    this.navigate(
        ArmyStreamerPickerFragmentDirections.actionArmyStreamerPickerFragmentToSubscribe(
            streamerId = streamerId,
            streamId = null,
            giftRecipientId = null
        )
    )
}
