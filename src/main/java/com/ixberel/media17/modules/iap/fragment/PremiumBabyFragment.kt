/*
 * Shows a premium subscription offer, runs the Google Play purchase of the "media17_subscription"
 * product, and reports the result to the server and to analytics. onViewCreated calls init,
 * initAction and initObserver in that order: init installs the view model's tokenCallback and the
 * billing listener and sets up the two-page pager, initAction wires the action button, and
 * initObserver binds view model LiveData to views. A purchase goes through the token callback,
 * then an eligibility check in purchaseViewModel, whose success event opens a confirm dialog and
 * then startPurchase; the billing listener then reports, submits and acknowledges the purchase.
 * price, period and currencyCode come from the product details callback, and transactionId is
 * created per purchase attempt and shared by every logging step.
 */
package com.ixberel.media17.modules.iap.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.fenvolor.core.extension.OnPageChangeListener
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.LayoutPremiumBabyBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.viewmodel.PurchaseDialogViewModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.common.utils.GoogleBillingUtils
import com.ixberel.media17.modules.iap.utils.IapLogUtils
import com.ixberel.media17.modules.iap.utils.PayUtils
import com.ixberel.media17.modules.iap.viewmodel.PremiumBabyViewModel
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayDialogFragment
import com.ixberel.media17.modules.profileedit.UnderageListener
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.underage.exception.BlacklistedFromPurchasingException
import com.ixberel.media17.modules.underage.exception.BlockedForPurchaseException
import com.ixberel.media17.modules.underage.exception.PurchaseQuotaExceededException
import com.ixberel.media17.modules.underage.ui.PurchaseEligibilityUiState
import com.ixberel.media17.utils.LogEventUtil
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PremiumBabyFragment : BaseBindingFragment<LayoutPremiumBabyBinding>() {

    /**
     * Supplied only through newInstance; all UI state and the token callback go through it, and
     * each ?. call on it is skipped when it is null.
     */
    private var viewModel: PremiumBabyViewModel? = null
    /**
     * Read by showPurchaseConfirmDialog; when null, that method starts the purchase without
     * showing the confirm dialog.
     */
    private var tokenModel: I18TokenModel? = null

    /**
     * Created in initBilling and released and cleared in onDestroy; startPurchase does nothing
     * while it is null.
     */
    private var billingUtils: GoogleBillingUtils? = null
    private var contentType: ContentType? = null
    private var contentId: String? = null
    /**
     * price, period and currencyCode keep their defaults (0, null, empty) until
     * onProductDetailsUpdated fills them; they are sent with the eligibility check and with every
     * purchase log and report.
     */
    private var price = 0f
    private var period: Long? = null
    private var currencyCode = ""
    /**
     * When true, startPurchase opens the guest login dialog instead of buying.
     */
    private var needsLogin = false

    /**
     * The parent fragment's instance of the same view model, resolved lazily and null when there
     * is no parent fragment; it is read only for the quota shown in the underage dialog.
     */
    private val parentPurchaseViewModel: PurchaseDialogViewModel? by lazy {
        parentFragment?.let {
            ViewModelProvider(it)[PurchaseDialogViewModel::class.java]
        }
    }
    /**
     * This fragment's own instance, from Koin; it runs the eligibility check, exposes success,
     * eligibility and quota, and is reset after each dialog outcome or billing result.
     */
    private val purchaseViewModel: PurchaseDialogViewModel by viewModel<PurchaseDialogViewModel>()

    companion object {
        // Values are assigned straight to the new instance's fields, not put in an arguments
        // Bundle.
        fun newInstance(
            premiumBabyModel: PremiumBabyViewModel,
            type: ContentType,
            id: String,
            needsLogin: Boolean
        ): PremiumBabyFragment =
            PremiumBabyFragment().also {
                it.viewModel = premiumBabyModel
                it.contentType = type
                it.contentId = id
                it.needsLogin = needsLogin
            }
    }

    /**
     * Non-cancelable alert shown after the server rejects a submitted purchase; the OK button has
     * no listener, so pressing it only closes the dialog.
     */
    private fun showPurchaseError() {
        val builder = AlertDialog.Builder(context)

        builder.setMessage(getString(R.string.txt_iap_error))
            .setTitle(getString(R.string.txt_online_purchase_built_in_currency_error_title))
            .setPositiveButton("OK", null)
            .setCancelable(false)
            .create()
            .show()
    }

    private val logEventManager by inject<LogEventManager>()
    /**
     * Launches the billing flow. A fresh transactionId is made for each attempt before the flow
     * starts, so the start log and the later fail, finish and report calls share one ID; the
     * isAdded check keeps the flow from launching for a detached fragment. Exceptions from the
     * launch or logging are printed and otherwise ignored.
     */
    private fun startPurchase() {
        if (needsLogin) {
            DialogLogic.getInstance().showGuestModeLoginDialog(activity)
            return
        }
        try {
            billingUtils?.let {
                if (isAdded) {
                    transactionId = IapLogUtils.createUuid()
                    IapLogUtils.logStart(transactionId, "media17_subscription")

                    it.purchaseSubscription(activity)

                    LogEventUtil.logViprecommendPurchase(source)
                    logEventManager.trackPremiumButtonClick()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the button text from the subscription_month format with one argument, the currency
     * and the given value joined by a space; currency "USD" and value "p" give the argument "USD
     * p". Setting loadingVisibility to VISIBLE shows the action button, because initObserver maps
     * that LiveData to the button, so the button appears once product details arrive.
     */
    private fun updatePriceText(sku: String?, currencyCode: String) {
        viewModel?.priceText?.value = StringCompact.format2(
            getString(R.string.subscription_month),
            "$currencyCode ${sku}"
        )
        viewModel?.loadingVisibility?.value = View.VISIBLE
    }

    /**
     * Shows a confirm dialog built from tokenModel's i18n key and params. If tokenModel is null,
     * or the dialog helper returns null, the purchase starts at once. In the dialog, the single
     * and positive buttons reset the eligibility state, and only the negative button goes on to
     * startPurchase.
     */
    private fun showPurchaseConfirmDialog() {
        val inputTokenModel = tokenModel
        if (inputTokenModel == null || DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(
                activity,
                true,
                AppLogic.getInstance().getI18nString(inputTokenModel.key, inputTokenModel.params),
                getString(R.string.txt_purchase_not_credited_general_tit),
                getString(R.string.txt_purchase_not_credited_general_btn_open),
                getString(R.string.txt_purchase_not_credited_general_btn_cancel),
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onSingleClick() {
                        purchaseViewModel.resetEligibility()
                    }

                    override fun onPositiveClick() {
                        purchaseViewModel.resetEligibility()
                    }

                    override fun onNegativeClick() {
                        startPurchase()
                    }
                }
            ) == null
        ) {
            startPurchase()
        }
    }

    /**
     * Shows the unsupported currency dialog; it returns without effect once the fragment has no
     * activity.
     */
    private fun showTermsDialog() {
        val activity = activity ?: return
        DialogLogic.getInstance().showUnsupportedCurrencyDialog(activity)
    }

    /**
     * Starts the eligibility check with the current currencyCode and period; the outcome arrives
     * through purchaseViewModel.success or eligibility, both observed in initObserver.
     */
    private fun requestSubscription() {
        purchaseViewModel.verifyPremiumPurchaseEligibility("media17_subscription", currencyCode, period)
    }

    /**
     * Creates the billing helper and one listener for product details, errors, acknowledge
     * failures and purchases; without a context nothing is created, and startPurchase then has no
     * helper to use.
     */
    private fun initBilling() {
        val context = context ?: return
        billingUtils = GoogleBillingUtils.create(context)
        billingUtils?.apply {
            setBillingListener(
                object : GoogleBillingUtils.GoogleBillingListener {
                    override fun onBillingReady() {

                    }

                    // Copies the discount, amount and currency of the subscription product into
                    // price, period and currencyCode, then shows the price; if the product data is
                    // missing the fields keep their previous values.
                    override fun onProductDetailsUpdated() {
                        val productData = getPurchaseProductData("media17_subscription")
                        productData?.let {
                            price = it.getDiscount()
                            period = it.getAmount()
                            currencyCode = it.getCurrency()
                            updatePriceText(it.getProductId(), it.getCurrency())
                        }
                    }

                    // Resets eligibility before anything else so a failed or canceled flow can be
                    // retried even when the activity is gone. Listed response codes get a toast
                    // prefixed with "Purchase : "; any other code shows nothing.
                    override fun onError(responseCode: Int) {
                        purchaseViewModel.resetEligibility()
                        val activity = activity ?: return
                        when (responseCode) {
                            BillingClient.BillingResponseCode.USER_CANCELED -> ToastCompat.makeFromText(activity, "Purchase : " + getString(
                                        R.string.txt_user_canceled), Toast.LENGTH_SHORT).show()
                            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> ToastCompat.makeFromText(activity, "Purchase : " + getString(
                                        R.string.txt_service_unavailable), Toast.LENGTH_SHORT).show()
                            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> ToastCompat.makeFromText(activity, "Purchase : " + getString(
                                        R.string.txt_billing_unavailable), Toast.LENGTH_SHORT).show()
                            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> ToastCompat.makeFromText(activity, "Purchase : " + getString(
                                        R.string.txt_item_unavailable), Toast.LENGTH_SHORT).show()
                            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> ToastCompat.makeFromText(activity, "Purchase : " + getString(
                                        R.string.txt_developer_error_purchase), Toast.LENGTH_SHORT).show()
                            BillingClient.BillingResponseCode.ERROR -> ToastCompat.makeFromText(activity, "Purchase : " + getString(
                                        R.string.txt_billing_error), Toast.LENGTH_SHORT).show()
                            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> ToastCompat.makeFromText(activity, "Purchase : " + getString(
                                        R.string.txt_item_not_owned), Toast.LENGTH_SHORT).show()
                            else -> {}
                        }

                        // A failure is logged only when startPurchase has created a transaction ID
                        // in this fragment.
                        if (transactionId.isNotEmpty()) {
                            IapLogUtils.logPurchaseFail(
                                transactionId,
                                "media17_subscription",
                                responseCode.toString(),
                                ""
                            )
                        }
                    }

                    // Records the finish under the current transaction ID with the
                    // acknowledgeError reason.
                    override fun onAcknowledgeFailed(productID: String, orderId: String) {
                        IapLogUtils.logIapFinish(transactionId, productID, orderId,"acknowledgeError")
                    }

                    override fun onConsumeFailed(productID: String, orderId: String, purchaseToken: String) {}

                    // Handles a finished purchase. Eligibility is reset first; an invalid
                    // signature stops here with no logging, reporting or server submission.
                    // Otherwise the purchase is logged, reported and submitted with the price and
                    // currency taken from product details.
                    override fun onPurchased(purchase: Purchase, isSignatureValid: Boolean) {
                        purchaseViewModel.resetEligibility()
                        if (!isSignatureValid) return
                        val context = context

                        LogEventUtil.logAfPurchase(
                            "media17_subscription",
                            "subscription",
                            price,
                            currencyCode
                        )

                        //if first purchase
                        if (!Setting.getUserSetting().hasLoggedFirstPurchase()) {
                            // The flag is set right after the first-purchase event so later
                            // purchases skip this event.
                            LogEventUtil.logAfFirstPurchase(
                                "media17_subscription",
                                "subscription",
                                price,
                                currencyCode
                            )
                            Setting.getUserSetting().setHasLoggedFirstPurchase(true)
                        }

                        PayUtils.reportPurchase(
                            transactionId,
                            "media17_subscription",
                            context,
                            purchase,
                            currencyCode,
                            price
                        )
                        // Submits the purchase to the server; acknowledging waits for
                        // onPaySuccess, so a purchase the server rejects is not acknowledged here.
                        PayUtils.submitPurchase(
                            transactionId,
                            "media17_subscription",
                            purchase,
                            currencyCode,
                            price,
                            context,
                            true,
                            false,
                            object : PayUtils.PayCallback {
                                // A rejection shows both a toast with a fixed error code and the
                                // blocking alert from showPurchaseError.
                                override fun onPayError(message: String) {
                                    activity?.let {
                                        ToastCompat.makeFromText(
                                            it,
                                            getString(R.string.txt_error_purchase) + " : G-00x0M",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    showPurchaseError()
                                }

                                // On success the Play purchase is acknowledged, the quota
                                // refreshed, and the view model switched to the success state.
                                override fun onPaySuccess(
                                    mid: Long,
                                    sku: String?,
                                    isConsumable: Boolean
                                ) {
                                    billingUtils?.acknowledgePurchase("media17_subscription", purchase)
                                    purchaseViewModel.refreshPurchaseQuota()

                                    activity?.let {
                                        ToastCompat.makeFromText(
                                            it,
                                            getString(R.string.done),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }

                                    // Through the observers this hides the action button, the
                                    // image and descriptionText, and shows priceText with the
                                    // activation success title.
                                    viewModel?.apply {
                                        loadingVisibility.value = View.GONE
                                        vipVisibility.value = View.GONE
                                        priceVisibility.value = View.GONE
                                        contentVisibility.value = View.VISIBLE
                                        titleResId.value = R.string.tit_activation_vip_success
                                    }

                                    // Point purchase tracking needs a context, a non-null sku and
                                    // product data; any missing one skips only the tracking, after
                                    // the UI has already updated.
                                    if (this@PremiumBabyFragment.context == null) return
                                    val inputSku = sku ?: return
                                    val productData =
                                        getPurchaseProductData("media17_subscription")
                                    if (productData != null) {
                                        logEventManager.trackPointPurchase(
                                            contentType,
                                            contentId,
                                            productData.getProductId(),
                                            productData.getCurrency(),
                                            null, inputSku, "media17_subscription"
                                        )
                                    }
                                }
                            }
                        )
                    }
                })
        }
    }

    private class PremiumBabyViewPager(private val context: Context) : PagerAdapter() {
        override fun getCount(): Int = 2

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(context)
            val view = if (position == 0) {
                inflater.inflate(R.layout.item_pager_premium_baby_light, container, false).also {
                    container.addView(it)
                }
            } else {
                inflater.inflate(R.layout.item_pager_premium_baby_normal, container, false)
                    .apply {
                        findViewById<TextView>(R.id.vipDescriptionTwo).setOnClickListener {
                            onLinkClicked(it)
                        }
                        container.addView(this)
                    }
            }

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        private fun onLinkClicked(view: View) {
            val linkUrl = Constants.getCopyrightUrl()
            val linkTitle = context.getString(R.string.subscription_copyright)
            val intent = Intent()
            intent.setClass(context, HtmlActivity::class.java)
            intent.putExtra("linkUrl", linkUrl)
            intent.putExtra("linkTitle", linkTitle)
            context.startActivity(intent)

        }

    }


    /**
     * When pendingValue is 3, neither the token callback nor billing is set up, so the action
     * button cannot lead to a purchase; a null viewModel compares as not 3, so billing still
     * starts. The pager and its page dots are set up in every case.
     */
    fun init() {
        if (viewModel?.pendingValue != 3) {
            viewModel?.apply {
                // Installed on the view model, whose dispatchToken the action button calls; it
                // decides which dialog, if any, the user passes before requestSubscription.
                tokenCallback = { tokenModel ->
                    val currentUserProfile = AppLogic.getInstance()
                    if (currentUserProfile.needsBirthdayVerificationState()) {
                        // Users who still need birthday verification get the birthday dialog
                        // first. After a change the quota is refreshed; a non-underage result ends
                        // here, while an underage one shows the underage purchase dialog with the
                        // parent's quota and requests the subscription from its callback.
                        ProfileEditBirthdayDialogFragment.newInstance(object : UnderageListener {
                            override fun onUnderageChanged(underage: Boolean) {
                                purchaseViewModel.refreshPurchaseQuota()
                                if (!underage) return
                                activity?.let {
                                    val purchaseQuota = parentPurchaseViewModel?.quota?.value
                                    DialogLogic.showUnderagePurchaseDialog(it, purchaseQuota) {
                                        requestSubscription()
                                    }
                                }
                            }
                        }, null)
                            .show(
                                parentFragmentManager,
                                "ProfileEditBirthdayDialogFragment"
                            )
                    } else {
                        // Otherwise a reminder dialog may be required before the request; its
                        // first callback requests the subscription and the second is null.
                        if (currentUserProfile.needsPurchaseConfirmation()) {
                            activity?.let { activity ->
                                DialogLogic.getInstance().showPurchaseReminderDialog(
                                    activity,
                                    {
                                        requestSubscription()
                                    },
                                    null
                                )
                            }
                        } else {
                            requestSubscription()
                        }
                    }
                }
            }
            initBilling()
        }

        // The selected page colours its dot blue_one and the other dot gray_four; position 0
        // selects the first dot, any other position the second.
        context?.let { context ->
            binding?.premiumBabyPager?.apply {
                adapter = PremiumBabyViewPager(context)
            }
            binding?.premiumBabyPager?.addOnPageChangeListener(
                OnPageChangeListener().apply {
                    setOnPageSelectedListener { position ->
                        if (position == 0) {
                            binding?.firstDot?.setFillColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.blue_one
                                )
                            )
                            binding?.secondDot?.setFillColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.gray_four
                                )
                            )
                        } else {
                            binding?.firstDot?.setFillColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.gray_four
                                )
                            )
                            binding?.secondDot?.setFillColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.blue_one
                                )
                            )
                        }
                    }
                })
        }
    }

    /**
     * The click passes the current currencyCode, which is empty until product details have
     * arrived.
     */
    fun initAction() {
        binding?.actionButton?.clicks {
            viewModel?.dispatchToken(currencyCode)
        }
    }

    /**
     * Each LiveData drives one view: loadingVisibility the action button, vipVisibility the image,
     * contentVisibility priceText, priceVisibility descriptionText, priceText the button text,
     * buttonText the descriptionText text, and titleResId the priceText text. All are bound to
     * viewLifecycleOwner, so they stop with the view.
     */
    fun initObserver() {
        viewModel?.apply {
            loadingVisibility.observe(viewLifecycleOwner) { visibility ->
                binding?.actionButton?.visibility = visibility
            }
            vipVisibility.observe(viewLifecycleOwner) { visibility ->
                binding?.image?.visibility = visibility
            }
            contentVisibility.observe(viewLifecycleOwner) { visibility ->
                binding?.priceText?.visibility = visibility
            }
            priceVisibility.observe(viewLifecycleOwner) { visibility ->
                binding?.descriptionText?.visibility = visibility
            }
            priceText.observe(viewLifecycleOwner) { priceText ->
                binding?.actionButton?.text = priceText
            }
            buttonText.observe(viewLifecycleOwner) { buttonText ->
                binding?.descriptionText?.text = buttonText
            }
            // A resource ID of 0 clears the text instead of being looked up.
            titleResId.observe(viewLifecycleOwner) { titleResId ->
                binding?.priceText?.text = if (titleResId != 0) {
                    getString(titleResId)
                } else {
                    ""
                }
            }
        }
        // A successful eligibility check leads to the confirm dialog and from there to the billing
        // flow.
        purchaseViewModel.success.observe(viewLifecycleOwner) {
            showPurchaseConfirmDialog()
        }
        // Only NotEligible states are handled. Each path ends in resetEligibility, either at once
        // or when the shown dialog calls back; a quota error with no known quota skips its dialog
        // and resets directly.
        purchaseViewModel.eligibility.observe(viewLifecycleOwner) { state ->
            if (state is PurchaseEligibilityUiState.NotEligible) {
                when (val error = state.error) {
                    is PurchaseQuotaExceededException -> {
                        val quota = purchaseViewModel.quota?.value
                        if (quota != null) {
                            DialogLogic.getInstance().showPurchaseQuotaExceededDialog(requireActivity(), quota) {
                                purchaseViewModel.resetEligibility()
                            }
                        } else {
                            purchaseViewModel.resetEligibility()
                        }
                    }
                    is BlacklistedFromPurchasingException -> {
                        DialogLogic.getInstance().showBlacklistedFromPurchasingDialog(requireActivity()) {
                            purchaseViewModel.resetEligibility()
                        }
                    }
                    is BlockedForPurchaseException -> {
                        DialogLogic.getInstance().showBlockedForPurchaseDialog(requireActivity()) {
                            purchaseViewModel.resetEligibility()
                        }
                    }
                    else -> {
                        purchaseViewModel.resetEligibility()
                    }
                }
            }
        }
        // Each unsupported currency event from the view model opens the unsupported currency
        // dialog.
        viewModel?.unsupportedCurrencyEventLiveData?.observe(viewLifecycleOwner) { _ ->
            showTermsDialog()
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LayoutPremiumBabyBinding
        get() = LayoutPremiumBabyBinding::inflate

    /**
     * Releases the billing helper and clears the field; an exception from release is ignored so it
     * does not stop super.onDestroy.
     */
    override fun onDestroy() {
        try {
            billingUtils?.let {
                it.release()
                billingUtils = null
            }
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Empty until the first startPurchase; the non-empty checks in onError and onDetach rely on
     * this.
     */
    private var transactionId = ""
    /**
     * If a purchase was started, a finish entry tagged with the detach reason is logged with an
     * empty order ID.
     */
    override fun onDetach() {
        super.onDetach()
        if (transactionId.isNotEmpty()) {
            IapLogUtils.logIapFinish(transactionId, "media17_subscription","","PremiumBaby onDetach")
        }
    }

    private var source = ""
    /**
     * init runs first so the adapter and callbacks exist before the button and observers; the
     * observers use viewLifecycleOwner, which is available from this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initAction()
        initObserver()
    }

}
