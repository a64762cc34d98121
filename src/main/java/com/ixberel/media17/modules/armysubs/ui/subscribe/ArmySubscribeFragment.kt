/*
 * Shows a streamer's subscription plans and turns a chosen plan into navigation. While its view is
 * started, the fragment collects the view model's UI state, binds it to the layout and the plans
 * adapter, and reacts to a one-shot selection and error carried in that state, consuming each
 * through the view model. The route taken depends on whether the selection is a gift and on the
 * recipient and stream ids in the navigation arguments. The top-level navigate functions wrap the
 * ArmySubscribeFragmentDirections actions on a NavController.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.fenvolor.core.logevent.generic.fragment.GenericLogEventFragment
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ArmySubscribeFragmentBinding
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord
import com.ixberel.media17.modules.armysubs.di.ArmyPurchaseKoinComponent
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The start of nav_army_subscribe: the streamer's plans. A plan's subscribe button goes on to payment; its gift
 * button goes to payment for the given recipient, or else to the recipient picker of the stream.
 */
class ArmySubscribeFragment : GenericLogEventFragment(), ArmyPurchaseKoinComponent {

    /**
     * Bound from the fragment's root view on first read, so it must not be touched before
     * onCreateView has returned a view.
     */
    private val binding by SubscribeBindingDelegate()

    private val args: ArmySubscribeFragmentArgs by navArgs()

    /**
     * The navigation args bundle seeds the view model's saved state, as in the payment fragment.
     */
    private val viewModel by stateViewModel<ArmySubscribeViewModel>(state = {
        args.toBundle()
    })

    private val navController: NavController by lazy { findNavController() }

    /**
     * One adapter per fragment instance; each new view attaches it again in onViewCreated.
     */
    private val adapter = ArmySubscriptionPlansAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.army_subscribe_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.adapter = adapter
        // Shown only with an active subscription (canUnsubscribe); its details offer the cancel.
        binding.cancelButton.setOnClickListener {
            // Passes the record the view model holds at click time, which may be null, to the
            // details destination.
            navigateToDetails(navController, viewModel.subscriptionRecord)
        }
        observeUiState()
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view falls below STARTED and launched again when it
            // returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    binding.setUiState(state)
                    adapter.submitList(state.plans)
                    handleSelection(state)
                    state.error?.let { showError(it) }
                    // Called after every emission, with or without an error, once any error has
                    // been shown.
                    viewModel.clearErrors()
                }
            }
        }
    }

    /**
     * A product is selected only once its purchase eligibility passed; the selection is consumed here.
     */
    private fun handleSelection(state: ArmySubscribeUiState) {
        val productId = state.selectedProductId ?: return
        // Reset before navigating so this selection is acted on once.
        viewModel.resetSelection()
        when {
            // A null isGifting counts as not gifting: a purchase for oneself with no recipient.
            // Otherwise, with giftRecipientId set it goes to gift payment; with only streamId set
            // it opens the picker; with neither, the selection is already reset and nothing
            // navigates.
            state.isGifting != true -> navigateToPayment(
                navController, args.streamerId, recipientId = null, productId = productId, isOnlyGift = false
            )

            args.giftRecipientId != null -> navigateToPayment(
                navController, args.streamerId, args.giftRecipientId, productId, isOnlyGift = true
            )

            else -> args.streamId?.let { streamId ->
                navigateToGiftRecipientPicker(navController, streamId, args.streamerId, productId)
            }
        }
    }

    private fun showError(throwable: Throwable) {
        // Falls back to the generic failure text when the throwable has no localized message.
        Snackbar.make(
            requireView(),
            throwable.localizedMessage ?: getString(R.string.failed),
            Snackbar.LENGTH_SHORT
        ).show()
    }
}

/**
 * Binds the fragment's view on first access and keeps the binding until the view lifecycle is destroyed.
 */
private class SubscribeBindingDelegate : ReadOnlyProperty<Fragment, ArmySubscribeFragmentBinding>,
    DefaultLifecycleObserver {

    /**
     * Cleared when the view lifecycle is destroyed, so a recreated view gets a fresh binding
     * rather than one holding the old views.
     */
    private var binding: ArmySubscribeFragmentBinding? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ArmySubscribeFragmentBinding {
        binding?.let { return it }
        // requireView throws when read before the view exists.
        val newBinding = ArmySubscribeFragmentBinding.bind(thisRef.requireView())
        // Lets the layout's bound observables follow the view lifecycle.
        newBinding.lifecycleOwner = thisRef.viewLifecycleOwner
        // Observes the view lifecycle, not the fragment's, because the fragment outlives its
        // views.
        thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
        binding = newBinding
        return newBinding
    }

    override fun onDestroy(owner: LifecycleOwner) {
        binding = null
    }
}

fun navigateToGiftRecipientPicker(
  navController: NavController,
  streamId: String,
  streamerId: String,
  productId: String
) {
  navController.openGiftRecipientPicker(
    streamId = streamId,
    streamerId = streamerId,
    productId = productId
  )
}

fun navigateToPayment(
  navController: NavController,
  streamerId: String,
  recipientId: String?,
  productId: String,
  isOnlyGift: Boolean
) {
  navController.openPayment(
    streamerId = streamerId, recipientId = recipientId,
    productId = productId, isOnlyGift = isOnlyGift
  )
}

fun navigateToDetails(navController: NavController, networkArmySubsRecord: NetworkArmySubsRecord?) {
  navController.openDetails(networkArmySubsRecord)
}

private fun NavController.openGiftRecipientPicker(
  streamId: String,
  streamerId: String,
  productId: String
) {
  navigate(
    ArmySubscribeFragmentDirections.actionToArmyGiftRecipientPicker(
      streamId = streamId, streamerId = streamerId, productId = productId
    )
  )
}

private fun NavController.openPayment(
  streamerId: String,
  recipientId: String?,
  productId: String,
  isOnlyGift: Boolean = false
) = navigate(
  ArmySubscribeFragmentDirections.actionToArmySubsPayment(
    streamerId = streamerId,
    recipientId = recipientId,
    productId = productId,
    streamId = null,
    isOnlyGift = isOnlyGift
  )
)

private fun NavController.openDetails(networkArmySubsRecord: NetworkArmySubsRecord?) {
  navigate(ArmySubscribeFragmentDirections.actionToArmySubsDetails(networkArmySubsRecord))
}
