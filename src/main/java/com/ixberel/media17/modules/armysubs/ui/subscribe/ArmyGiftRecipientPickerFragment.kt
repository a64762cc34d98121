/*
 * Lets the user search for a gift recipient and, once the view model reports a selected recipient,
 * logs the choice and navigates to the payment screen with the stream, streamer and product ids
 * from the navigation arguments. Query text flows from the SearchView into the view model, and the
 * recipient list flows back into the adapter. A separate UI state stream drives navigation and
 * error snackbars. Each state is handled by navigating first and then reporting any error, after
 * which the selection is cleared. A small property delegate caches the view binding for the
 * lifetime of the current view.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.isGone
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.fragment.GenericLogEventFragment
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ArmyGiftRecipientPickerFragmentBinding
import com.ixberel.media17.modules.armysubs.di.ArmyPurchaseKoinComponent
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.stateViewModel

/**
 * Builds the payment action from the given ids and navigates with it; isOnlyGift defaults to
 * false, and the call in this fragment does not set it.
 */
private fun NavController.navigateToArmySubsPayment(
    streamId: String?,
    streamerId: String,
    recipientId: String?,
    productId: String,
    isOnlyGift: Boolean = false,
) = navigate(
    ArmyGiftRecipientPickerFragmentDirections.actionToArmySubsPayment(
        streamerId = streamerId,
        recipientId = recipientId,
        productId = productId,
        streamId = streamId,
        isOnlyGift = isOnlyGift
    )
)

@GenericLogEventPage(page = "Army_GiftSearch")
class ArmyGiftRecipientPickerFragment : GenericLogEventFragment(), ArmyPurchaseKoinComponent {

    private val args: ArmyGiftRecipientPickerFragmentArgs by navArgs()

    private val binding by viewBinding(ArmyGiftRecipientPickerFragmentBinding::bind)
    // The navigation arguments are handed to the view model as its initial saved state, so it can
    // read the stream, product and streamer ids from there.
    private val viewModel: ArmyGiftRecipientPickerViewModel by stateViewModel(state = { args.toBundle() })
    private val navController by lazy { findNavController() }

    // Created with the fragment, so it outlives each view and is attached again in
    // setupRecyclerView.
    private val recipientsAdapter = ArmyGiftRecipientsAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.army_gift_recipient_picker_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupSearchView()
        observeUiState()
    }

    override fun onDestroyView() {
        // The adapter field is kept when the view is recreated, so detaching it here lets the old
        // RecyclerView be released.
        binding.recipientList.adapter = null
        super.onDestroyView()
    }

    private fun setupRecyclerView() {
        val context = binding.recipientList.context
        val divider = MaterialDividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        binding.recipientList.addItemDecoration(divider)
        binding.recipientList.adapter = recipientsAdapter
    }

    private fun setupSearchView() {
        // Logs the search-field event only when the field gains focus, not when it loses focus.
        binding.searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                GenericLogEventTag.TagBuilder("button_search.field")
                    .keyword("a4e8f55d-7275-4e34-acd0-5fc003c6e9b5")
                    .action("click")
                    .prefix("Subscription_ArmyGift")
                    .build()
                    .sendLogEvent(requireContext())
            }
        }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                viewModel.setQuery(newText)
                // Every keystroke updates the query, so results follow the typing without a
                // submit.
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                viewModel.setQuery(query)
                // Submitting also drops focus from the field; returning true tells SearchView that
                // the submit was handled.
                binding.searchView.clearFocus()
                return true
            }
        })
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // no updates are applied while the view is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest abandons the handling of a list as soon as a newer one arrives.
                viewModel.recipients.collectLatest { list ->
                    // The empty view shows only once a loaded list is shown and the adapter
                    // holds no items; while loading it stays hidden.
                    recipientsAdapter.submitList(list) { binding.emptyView.isGone = recipientsAdapter.itemCount >= 1 }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The order matters: navigation is handled before handleError clears the selection
                // carried by the same state.
                viewModel.uiState.collect { state ->
                    navigateToPurchase(state)
                    handleError(state)
                }
            }
        }
    }

    private fun navigateToPurchase(state: ArmyGiftRecipientPickerUiState) {
        // Nothing happens until the view model reports a selected id; a null id means that no
        // recipient has been chosen.
        state.selectedRecipientId?.let { recipientId ->
            GenericLogEventTag.TagBuilder("button_user")
                .keyword("aac49b02-6115-441d-b23c-26f8dd858702")
                .action("click")
                .prefix("Subscription_ArmyGift")
                .component("User", recipientId)
                .build()
                .sendLogEvent(requireContext())
            navController.navigateToArmySubsPayment(
                streamId = args.streamId,
                streamerId = args.streamerId,
                recipientId = recipientId,
                productId = args.productId,
            )
            viewModel.clearError()
        }
    }

    private fun handleError(state: ArmyGiftRecipientPickerUiState) {
        state.error?.let { error ->
            showErrorSnackbar(error)
        }
        // Runs for every state, with or without an error, asking the view model to reset a
        // selection that may already have been navigated to.
        viewModel.clearSelection()
    }

    private fun showErrorSnackbar(error: Throwable) {
        // UserHasSubscribedException gets its own message, and every other error falls back to the
        // generic one.
        when (error) {
            is UserHasSubscribedException -> {
                Snackbar.make(requireView(), getString(R.string.gift_has_subscribed_error), Snackbar.LENGTH_SHORT).show()
            }

            else -> {
                Snackbar.make(requireView(), getString(R.string.common_error_message), Snackbar.LENGTH_SHORT).show()
            }
        }
    }
}

/**
 * Read-only delegate that binds the fragment's current view on first access and keeps that binding
 * until the view lifecycle is destroyed. Because it uses requireView, reading it when the fragment
 * has no view throws.
 */
private fun <T : ViewBinding> viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            // A cached binding is reused, and a new one is built only after the previous view was
            // destroyed.
            binding?.let { return it }
            val newBinding = bind(thisRef.requireView())
            if (newBinding is ViewDataBinding) {
                // A data binding needs the view lifecycle owner to observe LiveData and to stop
                // its updates when the view goes away.
                newBinding.lifecycleOwner = thisRef.viewLifecycleOwner
            }
            // Cache the binding only while the view lifecycle is alive; it is released on destroy
            if (thisRef.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
                binding = newBinding
            }
            return newBinding
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Dropping the cache on destroy makes the next view get its own binding instead of a
            // stale one.
            binding = null
        }
    }
