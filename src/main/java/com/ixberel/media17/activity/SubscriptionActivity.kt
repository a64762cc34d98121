/*
 * Runs the subscription purchase screen. It loads premium-service info to decide whether the
 * purchase button appears. A click then passes through a chain of checks before the purchase is
 * handed to Google Play billing. The click posts the current currency to the view model, and its
 * currencyValidLiveData answer either shows a blocked dialog or starts the server IAP-blocked
 * check. That check leads to an optional birthday dialog and then an eligibility request, whose
 * LiveData result drives the confirm dialogs and finally launchBillingFlow. The GoogleBillingUtils
 * listener supplies the price fields, receives the purchase, submits it through PayUtils and
 * acknowledges it only after the server reports success, while iapLogId ties the log entries of
 * one attempt together.
 */
package com.ixberel.media17.activity

import com.ixberel.media17.modules.profileedit.UnderageListener
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.android.billingclient.api.Purchase
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.viewmodel.SubscriptionViewModel
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.ProgressDialogFragment
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.IAPBlockedInfoModel
import com.ixberel.media17.modules.birthdayverification.ui.PurchaseButtonView
import com.ixberel.media17.modules.common.utils.GoogleBillingUtils
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.iap.model.PremiumBabyModel
import com.ixberel.media17.modules.iap.utils.IapLogUtils
import com.ixberel.media17.modules.iap.utils.PayUtils
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayDialogFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.underage.exception.BlacklistedFromPurchasingException
import com.ixberel.media17.modules.underage.exception.PurchaseQuotaExceededException
import com.ixberel.media17.modules.underage.ui.PurchaseEligibilityUiState
import com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState
import com.ixberel.media17.utils.LogEventUtil

import java.text.DecimalFormat
import java.text.NumberFormat

import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

/**
 * The annotation gives this screen the page name PremiumService for generic log events, and the
 * buy_layout tag sent on click is sent from here.
 */
@GenericLogEventPage(page = "PremiumService")
class SubscriptionActivity : BaseActivity() {

    /**
     * Holds the extras that readIntentExtras read; only the stream id is taken from them.
     */
    private var intentExtras: Bundle? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var purchaseButton: PurchaseButtonView
    /**
     * Set by the premium-info response in onStart. When it is non-null, a warning dialog built
     * from its i18n key and params comes before the purchase.
     */
    private var alertMessage: I18TokenModel? = null
    /**
     * Null when GoogleBillingUtils.create returns null, and again after onDestroy releases it.
     * Every use is null-checked, so no billing flow starts while it is null.
     */
    private var billingUtils: GoogleBillingUtils? = null
    /**
     * The loading dialog that onStart shows while premium info is fetched. Any earlier one is
     * dismissed before a new one replaces it, and onDestroy dismisses and clears it.
     */
    private var progressDialog3: ProgressDialogFragment? = null
    /**
     * Obtained through Koin, and scoped to this activity's ViewModel store.
     */
    private val viewModel: SubscriptionViewModel by ViewModelCompat.viewModel(this, SubscriptionViewModel::class.java)

    companion object {
        // Callers put the stream id under this key. @JvmField exposes it as a plain static field
        // to Java code.
        @JvmField
        var streamIdBundleKey: String = "bundle_subscription_purchase_streamid"
    }
    /**
     * Stays empty unless the launching intent carried the key. It is only passed to
     * logViprecommendPurchase when billing launches.
     */
    private var streamId: String = ""

    /**
     * Shown only after the server rejects a submitted purchase, following the error toast. It
     * cannot be cancelled, so the user must press OK.
     */
    private fun showAlertDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(this.getString(R.string.payment_ticket_failed_google_play))
        val title = this.getString(R.string.payment_ticket_failed)
        builder.setTitle(title)
        builder.setPositiveButton("OK", null)
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The second argument comes first in the text. From onProductDetailsUpdated this gives the
     * currency, a space, then the product id, filled into the button string's placeholder.
     */
    private fun updatePurchaseText(productId: String, amount: String) {
        val text = StringCompact.format(this.getString(R.string.subscription_purchase_btn), "$amount $productId")
        purchaseButton.setPurchaseText(text)
    }

    /**
     * With an alert message present, the warning dialog's positive button continues to
     * confirmAndPurchase, and cancel does nothing further. Without one, it goes straight on.
     */
    private fun showPurchaseConfirm() {
        val model = this.alertMessage
        if (model != null) {
            val dialogLogic = DialogLogic.getInstance()
            dialogLogic.showNormalConfirmDialogWithSecondaryText(
                this,
                true,
                AppLogic.getInstance().getI18nString(model.getKey(), model.getParams()),
                this.getString(R.string.warning),
                this.getString(R.string.subscription_purchase_btn_recommand),
                this.getString(R.string.cancel),
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {
                        this@SubscriptionActivity.confirmAndPurchase()
                    }

                    override fun onNegativeClick() {
                    }

                    override fun onSingleClick() {
                    }
                }
            )
            return
        }
        this.confirmAndPurchase()
    }

    private fun showFailureToast() {
        ToastCompat.makeFromText(this, this.getString(R.string.alert_error_text), Toast.LENGTH_SHORT).show()
    }

    private fun showBlockedInfoDialog() {
        DialogLogic.getInstance().showDefaultConfirmDialog(this)
    }

    /**
     * priceCurrency and priceAmount are an empty string and null until onProductDetailsUpdated
     * fills them. The answer comes back through eligibilityLiveData to handleEligibility.
     */
    private fun startPurchase() {
        viewModel.verifyPurchaseEligibility("media17_subscription", this.priceCurrency, this.priceAmount)
    }

    /**
     * When AppLogic asks for confirmation, the confirm callback launches billing and the dismiss
     * callback resets the eligibility state. Otherwise billing launches at once.
     */
    private fun confirmAndPurchase() {
        val logic = AppLogic.getInstance()
        if (logic.needsPurchaseConfirmation()) {
            DialogLogic.getInstance().showPurchaseConfirmationDialog(this, { this.proceedToBilling() }, { this.onPurchaseDismissed() })
            return
        }
        this.launchBillingFlow()
    }

    /**
     * Second gate after the currency check. Server-side blocking ends the flow with a dialog, and
     * a required birthday check shows the birthday dialog. Only otherwise does the eligibility
     * request start. A null model or a failed request leaves the flow where it is.
     */
    private fun checkIapBlocked() {
        this.apiClient.getIAPBlockedInfo(object : ResponseCallback<IAPBlockedInfoModel> {
            override fun onSuccess(model: IAPBlockedInfoModel?) {
                if (model != null) {
                    if (model.isIAPBlocked()) {
                        val dialogLogic = DialogLogic.getInstance()
                        dialogLogic.showIapBlockedDialog(this@SubscriptionActivity)
                        return
                    }

                    val companion = AppLogic.getInstance()
                    val profileEdit = companion.needsBirthdayVerification()

                    if (profileEdit) {
                        ProfileEditBirthdayDialogFragment.newInstance(object : UnderageListener {
                            override fun onUnderageChanged(underage: Boolean) = onBirthdayResult(underage)
                        }, null).show(supportFragmentManager, "ProfileEditBirthdayDialogFragment")
                    } else {
                        this@SubscriptionActivity.startPurchase()
                    }
                }
            }

            override fun onFailure(error: ResponseError?) {}

            // Refreshes the quota first. When the listener reports true, the birthday-updated
            // dialog shows whatever quota value the LiveData holds at that moment, and the
            // purchase does not continue. When it reports false, the eligibility request starts.
            fun onBirthdayResult(verified: Boolean) {
                viewModel.refreshPurchaseQuota()
                if (verified) {
                    DialogLogic.getInstance().showBirthdayUpdatedDialog(this@SubscriptionActivity, viewModel.quotaLiveData.value, null)
                } else {
                    this@SubscriptionActivity.startPurchase()
                }
            }
        })
    }

    /**
     * A missing or null stream id leaves streamId empty. Exceptions while reading the bundle are
     * logged, not thrown.
     */
    private fun readIntentExtras() {
        this.intentExtras = intent?.extras
        val bundle = this.intentExtras
        if (bundle != null) {
            try {
                if (bundle.containsKey(streamIdBundleKey)) {
                    this.streamId = bundle.getString(streamIdBundleKey) ?: ""
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    /**
     * Always this activity. It is used for finish and as the Intent's source context.
     */
    private var activityRef = this

    /**
     * Builds the title bar: it sets the title text and shows the left icon as a back button that
     * finishes the screen.
     */
    private fun setupViews() {
        this.findViewById<RelativeLayout>(R.id.layoutMasterBar)

        val titleView = this.findViewById<TextView>(R.id.item_title)
        titleView.text = this.getString(R.string.subscription_service)

        val backButton = this.findViewById<ImageView>(R.id.item_btn_left)
        backButton.setImageResource(R.drawable.ic_master_left)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener { finishActivity() }
    }

    private fun finishActivity() {
        activityRef.finish()
    }

    /**
     * Discount value from the product details. It is the figure sent to the purchase logs and to
     * PayUtils, and it stays 0 until details arrive.
     */
    private var price: Float = 0f
    private var priceAmount: Long? = null
    private var priceCurrency: String = ""

    /**
     * Registers the billing callbacks once from onCreate. They all run against the fields of this
     * activity.
     */
    private fun setupBilling() {
        val utils = GoogleBillingUtils.create(this)
        this.billingUtils = utils
        utils?.setBillingListener(object : GoogleBillingUtils.GoogleBillingListener {
            override fun onBillingReady() {}

            override fun onProductDetailsUpdated() {
                val utils2 = billingUtils
                // Without product data for this subscription, the price fields keep their defaults
                // and the button text is not changed.
                val productData = utils2?.getPurchaseProductData("media17_subscription") ?: return
                // A failing getter is logged and leaves the remaining fields as they were, and the
                // button text is still updated afterwards.
                try {
                    price = productData.getDiscount()
                    priceAmount = productData.getAmount()
                    priceCurrency = productData.getCurrency()
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
                this@SubscriptionActivity.updatePurchaseText(productData.getProductId(), productData.getCurrency())
            }

            // Resets eligibility first so a later click can start over. It then logs the purchase,
            // reports it, and submits it to the server with the same price and currency.
            override fun onPurchased(purchase: Purchase?, isAcknowledged: Boolean) {
                viewModel.resetEligibilityState()
                LogEventUtil.logAfPurchase("media17_subscription", "subscription", price, priceCurrency)
                val userSetting = Setting.getUserSetting()
                // The first-purchase event is only logged once
                if (!userSetting.hasLoggedFirstPurchase()) {
                    LogEventUtil.logAfFirstPurchase("media17_subscription", "subscription", price, priceCurrency)
                    Setting.getUserSetting().setLoggedFirstPurchase(true)
                }

                PayUtils.reportPurchase(this@SubscriptionActivity.iapLogId, "media17_subscription", this@SubscriptionActivity, purchase, priceCurrency, price)

                PayUtils.submitPurchase(this@SubscriptionActivity.iapLogId, "media17_subscription", purchase, priceCurrency, price, this@SubscriptionActivity, true, false, object : PayUtils.PayCallback {
                    override fun onPaySuccess(hostId: Long, reason: String?, isSkipAcknowledge: Boolean) {
                        // The acknowledgement is sent only here, after the server accepts the
                        // purchase. A failure comes back through onAcknowledgeFailed.
                        billingUtils?.acknowledgePurchase("media17_subscription", purchase)
                        viewModel.refreshPurchaseQuota()
                        ToastCompat.makeFromText(this@SubscriptionActivity, this@SubscriptionActivity.getString(R.string.subscription_purchase_success), Toast.LENGTH_SHORT).show()

                        val utils = billingUtils
                        val data = utils?.getPurchaseProductData("media17_subscription") ?: return
                        // The price is sent as a string, and a null reason becomes an empty
                        // string.
                        logEventManagerLazy.value.trackPointPurchase(null, null, "" + price, priceCurrency, null, reason ?: "", "media17_subscription")
                    }

                    override fun onPayError(reason: String) {
                        ToastCompat.makeFromText(this@SubscriptionActivity, this@SubscriptionActivity.getString(R.string.alert_error_text) + " : G-00x0M", Toast.LENGTH_SHORT).show()
                        showAlertDialog()
                    }
                })
            }

            override fun onConsumeFailed(iapId: String, reason: String, detail: String?) {
            }

            override fun onAcknowledgeFailed(iapId: String, reason: String) {
                IapLogUtils.logIapFinish(this@SubscriptionActivity.iapLogId, iapId, reason, "acknowledgeError")
            }

            // Resets eligibility so the button works again. Codes 1 to 6 and 8 each show a toast;
            // any other code only reaches the log below.
            override fun onError(code: Int) {
                viewModel.resetEligibilityState()
                when (code) {
                    1 -> ToastCompat.makeFromText(this@SubscriptionActivity, "Purchase : " + this@SubscriptionActivity.getString(R.string.debug_iab_error_item_unavailable), Toast.LENGTH_SHORT).show()
                    2 -> ToastCompat.makeFromText(this@SubscriptionActivity, "Purchase : " + this@SubscriptionActivity.getString(R.string.debug_iab_error_item_already_owned), Toast.LENGTH_SHORT).show()
                    3 -> ToastCompat.makeFromText(this@SubscriptionActivity, "Purchase : " + this@SubscriptionActivity.getString(R.string.debug_iab_error_invalid), Toast.LENGTH_SHORT).show()
                    4 -> ToastCompat.makeFromText(this@SubscriptionActivity, "Purchase : " + this@SubscriptionActivity.getString(R.string.debug_iab_error_network), Toast.LENGTH_SHORT).show()
                    5 -> ToastCompat.makeFromText(this@SubscriptionActivity, "Purchase : " + this@SubscriptionActivity.getString(R.string.debug_iab_error_user_cancel), Toast.LENGTH_SHORT).show()
                    6 -> ToastCompat.makeFromText(this@SubscriptionActivity, "Purchase : " + this@SubscriptionActivity.getString(R.string.debug_iab_error_service_disconnected), Toast.LENGTH_SHORT).show()
                    8 -> ToastCompat.makeFromText(this@SubscriptionActivity, "Purchase : " + this@SubscriptionActivity.getString(R.string.debug_iab_error_user_setting), Toast.LENGTH_SHORT).show()
                }
                // iapLogId is empty until launchBillingFlow has started an attempt, so errors that
                // come before any launch are not logged.
                if (this@SubscriptionActivity.iapLogId.isNotEmpty()) {
                    IapLogUtils.logPurchaseFail(this@SubscriptionActivity.iapLogId, "media17_subscription", "" + code, "")
                }
            }
        })
    }

    private fun proceedToBilling() {
        launchBillingFlow()
    }

    private fun onPurchaseDismissed() {
        viewModel.resetEligibilityState()
    }

    /**
     * Sends the click tag and then posts the current currency. The rest of the flow continues when
     * currencyValidLiveData reports back.
     */
    private fun onPurchaseButtonClick() {
        GenericLogEventUtils.sendViewTag(
            purchaseButton,
            GenericLogEventTag.TagBuilder("buy_layout")
                .prefix("current")
                .traceApiName("pay")
                .build()
        )
        viewModel.postCurrencyValidity(this.priceCurrency)
    }

    /**
     * A null state changes nothing. The progress bar shows only while the quota is both visible
     * and loading; for example, visible but not loading hides it.
     */
    private fun updateQuotaState(state: PurchaseQuotaUiState?) {
        if (state != null) {
            this.purchaseButton.currencyCode = state.currencyCode
            this.purchaseButton.amount = state.amount
            this.purchaseButton.balance = state.balance
            this.purchaseButton.resetDate = state.resetDate
            this.purchaseButton.setQuotaVisible(state.isVisible)
            val visibility = if (state.isVisible && state.isLoading) View.VISIBLE else View.GONE
            this.progressBar.visibility = visibility
            // The button fields are still updated first. The toast and the quota reset follow for
            // any state that carries an error.
            if (state.error != null) {
                this.showFailureToast()
                viewModel.resetQuotaState()
            }
        }
    }

    private fun onQuotaDialogDismissed(di: DialogInterface) = viewModel.resetEligibilityState()

    private fun onBlacklistDialogDismissed() = viewModel.resetEligibilityState()

    /**
     * Every NotEligible path ends in an eligibility reset, either at once or when its dialog is
     * dismissed, so the button can be used again. Null and other states are ignored.
     */
    private fun handleEligibility(state: PurchaseEligibilityUiState?) {
        if (state is PurchaseEligibilityUiState.Eligible) {
            this.showPurchaseConfirm()
        } else if (state is PurchaseEligibilityUiState.NotEligible) {
            val throwable = state.error
            if (throwable is PurchaseQuotaExceededException) {
                // The quota dialog needs the last quota value. Without one, a generic failure
                // toast is shown instead.
                val quotaState = viewModel.quotaLiveData.value
                if (quotaState != null) {
                    DialogLogic.getInstance().showPurchaseQuotaDialog(
                        this, quotaState, this::onQuotaDialogDismissed
                    )
                } else {
                    this.showFailureToast()
                    viewModel.resetEligibilityState()
                }
            } else if (throwable is BlacklistedFromPurchasingException) {
                DialogLogic.getInstance().showBlacklistedFromPurchasingDialog(this, this::onBlacklistDialogDismissed)
            } else {
                this.showFailureToast()
                viewModel.resetEligibilityState()
            }
        }
    }

    /**
     * true shows the blocked-info dialog and stops there. false continues to the server-side
     * IAP-blocked check.
     */
    private fun onBlockedStateChanged(blocked: Boolean) {
        if (blocked) {
            this.showBlockedInfoDialog()
        } else {
            this.checkIapBlocked()
        }
    }

    /**
     * Each launch creates a new iapLogId, so the start, failure and finish logs of one attempt
     * share it. With no billing helper, nothing is launched or logged.
     */
    protected fun launchBillingFlow() {
        try {
            val utils = billingUtils
            if (utils != null) {
                this.iapLogId = IapLogUtils.createUuid()
                IapLogUtils.logStart(this.iapLogId, "media17_subscription")
                utils.purchaseSubscription(this)
                LogEventUtil.logViprecommendPurchase(this.streamId)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * The views are bound before the placeholder price text is built. setupBilling runs before the
     * observers are registered.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(R.layout.payment_subscription_page)
        this.setupViews()
        this.readIntentExtras()
        this.progressBar = this.findViewById(R.id.progressBar)
        this.purchaseButton = this.findViewById(R.id.purchaseButton)

        // This placeholder is shown until product details arrive. For a rate of 3.2 the amount is
        // 32; for 0.12345 it is 1.2345, which the #.## format prints as 1.23.
        val rate = 10.0 * Singleton.getInstance().getCurrencyRate()
        val format: NumberFormat = DecimalFormat("#.##")
        val text = StringCompact.format(this.getString(R.string.subscription_purchase_btn), Singleton.getInstance().getCurrencyCode() + "$ " + format.format(rate))
        this.purchaseButton.setPurchaseText(text)
        this.purchaseButton.setPurchaseButtonClickListener(this::onPurchaseButtonClick)

        val policyButton = this.findViewById<View>(R.id.TextViewLink)
        policyButton.setOnClickListener { openPolicyPage() }

        this.setupBilling()
        // LiveData delivers only while the activity is at least started, so the results from each
        // step reach the handlers below only while the screen is visible.
        viewModel.quotaLiveData.observe(this, this::updateQuotaState)
        viewModel.eligibilityLiveData.observe(this, Observer(this::handleEligibility))
        viewModel.currencyValidLiveData.observe(this, Observer(this::onBlockedStateChanged))
    }

    /**
     * Opens the policy URL in HtmlActivity, passing the link, the title and the log page name as
     * extras.
     */
    private fun openPolicyPage() {
        val link = Constants.getPolicyUrl()
        val title = this.getString(R.string.setting_policys)
        val intent = Intent()
        intent.setClass(activityRef, HtmlActivity::class.java)
        intent.putExtra("linkUrl", link)
        intent.putExtra("linkTitle", title)
        intent.putExtra("logPage", "Policy")
        this.startActivity(intent)
    }

    /**
     * Id of the current billing attempt. It is empty until the first launch and is replaced on
     * every launch.
     */
    private var iapLogId: String = ""

    /**
     * Logs the finish of an unfinished attempt and releases billing. Exceptions there are ignored,
     * so the dialog cleanup after the try block still runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (this.iapLogId.isNotEmpty()) {
                IapLogUtils.logIapFinish(this.iapLogId, "media17_subscription", "", "Subscription onDetach")
            }
            val utils = this.billingUtils
            if (utils != null) {
                utils.release()
                this.billingUtils = null
            }
        } catch (_: Exception) {
        }

        val dialog = this.progressDialog3
        if (dialog != null) {
            if (dialog.isDialogShowing()) {
                this.progressDialog3?.dismiss()
            }
        }
        this.progressDialog3 = null
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Refreshes the quota each time the screen returns to the foreground, including after the
     * billing UI closes.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshPurchaseQuota()
    }

    /**
     * Runs on every start, so premium info is fetched again whenever the screen becomes visible,
     * behind a fresh progress dialog.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.progressDialog3
        if (dialog != null) {
            if (dialog.isDialogShowing()) {
                this.progressDialog3?.dismiss()
            }
        }
        val dialogLogic = DialogLogic.getInstance()
        this.progressDialog3 = dialogLogic.showProgressDialog(this)
        this.apiClient.getPremiumBabyInfo(object : ResponseCallback<PremiumBabyModel> {
            override fun onSuccess(model: PremiumBabyModel?) {
                // Responses that arrive after the activity began finishing are dropped, so no
                // dialog or view is touched then.
                if (isFinishing) return
                val progressDialog = progressDialog3
                if (progressDialog != null && progressDialog.isDialogShowing()) {
                    progressDialog.dismiss()
                }
                // The button stays visible only for a non-null model whose status is not 3. That
                // same response also sets or clears alertMessage.
                if (model != null && model.getStatus() != 3) {
                    purchaseButton.visibility = View.VISIBLE
                    alertMessage = model.getAlertMsg()
                } else {
                    purchaseButton.visibility = View.GONE
                }
            }

            override fun onFailure(error: ResponseError?) {
                if (isFinishing) return
                val progressDialog = progressDialog3
                if (progressDialog != null && progressDialog.isDialogShowing()) {
                    progressDialog.dismiss()
                }
                purchaseButton.visibility = View.GONE
            }
        })
    }

    /**
     * Resolved through Koin on first access, which happens only when a purchase succeeds.
     */
    private val logEventManagerLazy: Lazy<LogEventManager> =
        KoinJavaComponent.inject(LogEventManager::class.java)

}
