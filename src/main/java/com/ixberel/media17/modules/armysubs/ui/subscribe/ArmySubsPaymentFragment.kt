/*
 * Shows the payment details for an army subscription and drives the purchase from them. The view
 * model's UI state sets the reminder list from the origin, the progress bar from the payment
 * status, and a snackbar for any error. Tapping subscribe logs a click and asks the view model for
 * a payment model, and each value it posts to paymentLiveData is passed to the purchase use case
 * with the host activity. A DONE status finishes the activity with RESULT_OK, and an ERROR status
 * shows a dialog whose button finishes it with RESULT_CANCELED. The binding is created on first
 * use from the view that onCreateView inflated.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.fragment.GenericLogEventFragment
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ArmySubsPaymentFragmentBinding
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsOrigin
import com.ixberel.media17.modules.armysubs.data.model.PaymentStatus
import com.ixberel.media17.modules.armysubs.di.ArmyPurchaseKoinComponent
import com.ixberel.media17.modules.armysubs.domain.PurchaseArmySubsUseCase
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ArmySubsPaymentFragment : GenericLogEventFragment(), ArmyPurchaseKoinComponent {

    /**
     * The delegate calls requireView, so binding must only be read while the view exists, from
     * onViewCreated until the view is destroyed.
     */
    private val binding by PaymentBindingDelegate()
    /**
     * The view model's saved state is seeded with the navigation arguments bundle.
     */
    private val viewModel by stateViewModel<ArmySubsPaymentViewModel>(state = {
        args.toBundle()
    })

    /**
     * Its purchase is called once for each value that paymentLiveData delivers.
     */
    private val purchaseArmySubsUseCase: PurchaseArmySubsUseCase by inject()
    private val dialogLogic: DialogLogic by inject()

    private val args: ArmySubsPaymentFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is only inflated here; the binding class binds to it later, so it must match
        // ArmySubsPaymentFragmentBinding.
        return inflater.inflate(R.layout.army_subs_payment_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()

        observeUiState()
    }

    private fun observeUiState() {
        // The flow is collected only while the view is at least STARTED; collection is cancelled
        // on stop and started again on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    binding.uiState = state

                    // All three handlers run on every emission, so the reminder list and progress
                    // bar are rebuilt from the full state each time.
                    handleOrigin(state)
                    handlePaymentStatus(state)
                    handleError(state)
                }
            }
        }

        viewModel.paymentLiveData.observe(viewLifecycleOwner) { entity ->
            purchaseArmySubsUseCase.purchase(requireActivity(), entity)
        }
    }

    private fun handleError(state: ArmySubsPaymentUiState) {
        // A snackbar is shown only when an error is present, but clearError is called after every
        // emission, whether or not there was an error.
        state.error?.let { showError(it) }
        viewModel.clearError()
    }

    private fun handlePaymentStatus(state: ArmySubsPaymentUiState) {
        // Statuses not listed fall to else and leave the progress bar as it was.
        when (state.paymentStatus) {
            PaymentStatus.PROCESSING -> {
                binding.progressBar.visibility = View.VISIBLE
            }

            PaymentStatus.CREATED -> {
                binding.progressBar.visibility = View.GONE
            }

            PaymentStatus.DONE -> {
                // finishAndRemoveTask closes the activity and also removes its task, after the
                // result has been set.
                with(requireActivity()) {
                    setResult(Activity.RESULT_OK)
                    finishAndRemoveTask()
                }
            }

            PaymentStatus.ERROR -> {
                binding.progressBar.visibility = View.GONE
                // The activity stays open until the dialog's single button is pressed.
                showCancelDialog()
            }

            else -> Unit
        }
    }

    private fun handleOrigin(state: ArmySubsPaymentUiState) {
        when (state.origin) {
            ArmySubsOrigin.GIFT -> {
                // Gift purchases show the warnings block and four fixed reminders with no price.
                with(binding) {
                    warnings.setVisible(true)
                    bulletedList.item = (
                        mutableListOf(
                            getString(R.string.army_gift_payment_detail_reminder_1),
                            getString(R.string.army_gift_payment_detail_reminder_2),
                            getString(R.string.army_gift_payment_detail_reminder_3),
                            getString(R.string.army_gift_payment_detail_reminder_4)
                        ))
                }
            }

            ArmySubsOrigin.ANDROID, ArmySubsOrigin.IOS -> {
                binding.warnings.setVisible(false)
                // A null price becomes an empty string, which is put into the first reminder's
                // format.
                val formattedPrice = state.formattedPrice.orEmpty()

                binding.bulletedList.item = (
                    mutableListOf(
                        getString(R.string.army_subs_payment_detail_reminder_1, formattedPrice),
                        getString(R.string.army_subs_payment_detail_reminder_2),
                        getString(R.string.army_subs_payment_detail_reminder_3),
                        getString(R.string.army_subs_payment_detail_reminder_4),
                        getString(R.string.army_subs_payment_detail_reminder_5),
                        getString(R.string.army_subs_payment_detail_reminder_6)
                    )
                )
            }

            else -> {
                // Any other origin hides the warnings and shows an empty list.
                binding.warnings.setVisible(false)
                binding.bulletedList.item = (mutableListOf())
            }
        }
    }

    private fun setupClickListeners() {
        with(binding) {
            subscribeButton.setOnClickListener {
                onSubscribeClick(it)
            }
        }
    }

    private fun onSubscribeClick(view: View) {
        // The plan id comes from the current state and is attached to the log event as the Army
        // component.
        val basePlanId = viewModel.uiState.value.basePlanId

        // The keyword depends on whether both streamId and recipientId are set; if either is null,
        // the second keyword is used.
        if (args.streamId != null && args.recipientId != null) {
            GenericLogEventTag.TagBuilder("button_continue")
                .keyword("e04769a0-95fa-474e-9655-d4a72cbacdc5")
                .action("click")
                .prefix("Subscription_ArmyGift")
                .component("Army", basePlanId)
                .build()
                .sendLogEvent(requireContext())
        } else {
            GenericLogEventTag.TagBuilder("button_continue")
                .keyword("0e9cc096-ac25-45d7-a0a5-b3c0bd7b9eec")
                .action("click")
                .prefix("Subscription_ArmyGift")
                .component("Army", basePlanId)
                .build()
                .sendLogEvent(requireContext())
        }

        // Only after logging does the view model build the payment model, and the purchase starts
        // when that model reaches paymentLiveData.
        viewModel.createPaymentModelToBillingFlow()
    }

    private fun showError(e: Throwable) {
        // If the throwable has no localized message, the generic failed string is shown.
        Snackbar.make(
            requireView(),
            e.localizedMessage ?: getString(R.string.failed),
            Snackbar.LENGTH_SHORT
        ).show()
    }

    private fun showCancelDialog() {
        // With negative_text null, the dialog has a single button. It is cancelable, so dismissing
        // it without pressing the button leaves the activity open.
        dialogLogic.showNormalConfirmWithDimDialog(
            activity = requireActivity(),
            cancelable = true,
            title = getString(R.string.army_subs_payment_fragment_canceled_dialog_title),
            content = getString(R.string.army_subs_payment_fragment_canceled_dialog_description),
            positive_text = getString(R.string.army_subs_payment_fragment_canceled_dialog_ok),
            negative_text = null,
            gravity = Gravity.START,
            listener = object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onPositiveClick() {

                }

                override fun onNegativeClick() {

                }

                // Pressing the single button finishes with RESULT_CANCELED, so the caller can tell
                // this outcome from a completed payment.
                override fun onSingleClick() {
                    with(requireActivity()) {
                        setResult(Activity.RESULT_CANCELED)
                        finishAndRemoveTask()
                    }
                }
            }
        )
    }

    /**
     * The page name depends only on isOnlyGift: true gives Army_GiftPurchaseInfo, and false gives
     * Army_PanelGiftPurchaseInfo.
     */
    override fun onCreateGenericLogEventPage() {
        setPage(
            when {
                args.isOnlyGift -> "Army_GiftPurchaseInfo"

                else -> "Army_PanelGiftPurchaseInfo"
            }
        )
    }
}

/**
 * Binds the fragment's view on first access and keeps the binding until the view lifecycle is destroyed.
 */
private class PaymentBindingDelegate : ReadOnlyProperty<Fragment, ArmySubsPaymentFragmentBinding>,
    DefaultLifecycleObserver {

    /**
     * Null before first access and again after the view lifecycle is destroyed.
     */
    private var binding: ArmySubsPaymentFragmentBinding? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ArmySubsPaymentFragmentBinding {
        binding?.let { return it }
        // requireView throws if this is read before onCreateView returns or after the view is
        // gone.
        val newBinding = ArmySubsPaymentFragmentBinding.bind(thisRef.requireView())
        // Data-binding expressions follow the view lifecycle, not the fragment's.
        newBinding.lifecycleOwner = thisRef.viewLifecycleOwner
        // INITIALIZED ranks above only DESTROYED, so this is false only for a destroyed view; in
        // that case the binding is returned but is neither cached nor observed.
        if (thisRef.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
            binding = newBinding
        }
        return newBinding
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clearing the cache lets a new view get a fresh binding rather than one bound to the old
        // view.
        binding = null
    }
}
