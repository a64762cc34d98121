/*
 * Runs the in-app purchase dialog: it loads point products, gift packages and privilege sections,
 * prices them through Google Play billing, checks each purchase against currency, IAP block,
 * birthday, reminder and eligibility rules, then buys, submits and consumes the item. Control runs
 * from onCreateView through init into initBilling. onBillingReady loads the product list, the
 * privilege presenter supplies packages, and queryBillingProducts sends all IDs to billing, whose
 * onProductDetailsUpdated fills in prices and builds the lists. Taps go to
 * PurchaseDialogViewModel, and its LiveData drives purchaseProduct, purchaseGiftPackage and the
 * error dialogs. One scroll view holds every section; three tabs scroll to them and follow the
 * scroll position.
 */
package com.ixberel.media17.fragment.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventOnClick
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.getGenericLogContentId
import com.fenvolor.core.logevent.generic.extensions.getGenericLogContentType
import com.fenvolor.core.logevent.generic.extensions.getGenericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getGenericLogPosition
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.viewmodel.PurchaseDialogViewModel
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.ProductListModel
import com.ixberel.media17.model.ProductModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.army.model.ArmyInfoOverviewModel
import com.ixberel.media17.modules.army.view.instruction.ArmyInstructionFragment
import com.ixberel.media17.modules.common.model.GuardianInfoModel
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout
import com.ixberel.media17.modules.common.utils.GoogleBillingUtils
import com.ixberel.media17.modules.common.utils.PurchaseProductData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.iap.IapConfigUtils
import com.ixberel.media17.modules.iap.IapPrivilegePresenterImpl
import com.ixberel.media17.modules.iap.fragment.BaggageRewardFragment
import com.ixberel.media17.modules.iap.fragment.GiftPackageFragment
import com.ixberel.media17.modules.iap.fragment.GuardianFragment
import com.ixberel.media17.modules.iap.fragment.PremiumBabyFragment
import com.ixberel.media17.modules.iap.interfaces.IapPrivilegeContract
import com.ixberel.media17.modules.iap.model.BaggageMission
import com.ixberel.media17.modules.iap.model.GiftPackageModel
import com.ixberel.media17.modules.iap.utils.IapLogUtils
import com.ixberel.media17.modules.iap.utils.PayUtils
import com.ixberel.media17.modules.iap.viewmodel.PremiumBabyViewModel
import com.ixberel.media17.modules.iapproductlist.IAPProductListImpl
import com.ixberel.media17.modules.iapproductlist.adapter.IAPOptionAdapter
import com.ixberel.media17.modules.iapproductlist.interfaces.IAPProductListContract
import com.ixberel.media17.modules.livebroadcast.utils.StreamerUtils
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayDialogFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.underage.exception.BlacklistedFromPurchasingException
import com.ixberel.media17.modules.underage.exception.BlockedForPurchaseException
import com.ixberel.media17.modules.underage.exception.NotEligibleForPurchaseException
import com.ixberel.media17.modules.underage.exception.PurchaseBbcPurchaseOverLimitException
import com.ixberel.media17.modules.underage.exception.PurchaseFraudRefundUserException
import com.ixberel.media17.modules.underage.exception.PurchaseQuotaExceededException
import com.ixberel.media17.modules.underage.ui.PurchaseEligibilityUiState
import com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState
import com.ixberel.media17.modules.underage.ui.QuotaView
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import com.robinhood.ticker.TickerView
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

@GenericLogEventPage(page = "IAP")
class PurchaseDialogFragment : BaseDialogFragment() {
    /**
     * Resolved lazily through Koin's ViewModelCompat and always read through viewModel.value.
     * observeViewModel observes its LiveData with viewLifecycleOwner, so observation can only
     * start once the view exists.
     */
    private val viewModel: Lazy<PurchaseDialogViewModel> =
        ViewModelCompat.viewModel(this, PurchaseDialogViewModel::class.java)
    private var args: Bundle? = null
    private var rootLayout: ViewGroup? = null
    private var displayMetrics: DisplayMetrics? = null
    private var floatingMessageLayout: LinearLayout? = null
    private var floatingMessageText: TextView? = null
    private var closeButton: TextView? = null
    private var bannerImage: ImageView? = null
    /**
     * Same list as productList.products. onProductDetailsUpdated writes Google prices into these
     * same objects before the adapter shows them.
     */
    private var products: ArrayList<ProductModel>? = null
    /**
     * Read only in onStart. While it is false, the full-screen and keep-screen-on window flags are
     * not applied.
     */
    private var isFullScreen = false
    private var inflater: LayoutInflater? = null
    /**
     * selectedProduct and selectedGiftPackage are kept mutually exclusive: purchaseProduct clears
     * the package and purchaseGiftPackage clears the product. onPurchased picks the logged
     * purchase type from whichever is non-null. selectedPoint is 0 for gift packages and feeds the
     * VIP group lookup.
     */
    private var selectedProduct: ProductModel? = null
    private var selectedPoint = 0
    private var selectedGiftPackage: GiftPackageModel? = null
    private var listener: PurchaseDialogListener? = null
    private var productList: ProductListModel? = null
    /**
     * Checkbox state of the VIP group dialog. It is reset to false each time that dialog is built,
     * and both dialog buttons read it.
     */
    internal var isDoNotShowAgainChecked = false
    private var billingUtils: GoogleBillingUtils? = null
    private var countdownLayout: LinearLayout? = null
    private var countDownTimer: CountDownTimer? = null
    private var progressBar: ProgressBar? = null
    /**
     * Created in loadProductList once billing reports ready. onBlockedDialogDismissed dereferences
     * it with !!, while the countdown and pay callbacks null-check it.
     */
    internal var productListPresenter: IAPProductListContract.IAPProductListPresenter? = null
    private var productRecyclerView: RecyclerView? = null
    private var optionAdapter: IAPOptionAdapter? = null
    /**
     * Column count of the product grid built in initRecyclerView.
     */
    private var spanCount = 3
    /**
     * Gap in pixels left above the dialog. With 0, the window is full height, the local point bar
     * is shown, and the guardian action opens a live stream. Any other value shortens the window
     * in onStart, shows PointsRechargeLayout and makes the guardian action dismiss instead.
     */
    private var upperPadding = 0
    /**
     * Taken from the layout info in updateProductList. It reaches the adapter only when the
     * adapter is first created.
     */
    private var highlightBgUrl: String? = null
    private var topGapView: View? = null
    private var pointLayout: LinearLayout? = null
    private var exchangeGiftPointButton: ImageView? = null
    private var userNameText: TextView? = null
    private var userPointText: TextView? = null
    private var pointsRechargeLayout: PointsRechargeLayout? = null
    /**
     * Six ticker views of the countdown. StreamerUtils.updateDurationViews fills them in the
     * argument order used in startCountdown.
     */
    private var timeCount1: TickerView? = null
    private var timeCount2: TickerView? = null
    private var timeCount3: TickerView? = null
    private var timeCount4: TickerView? = null
    private var timeCount5: TickerView? = null
    private var timeCount6: TickerView? = null
    private var giftPackageContainer: FrameLayout? = null
    private var baggageContainer: FrameLayout? = null
    private var userPoint = 0L
    internal var isFromLoadFragmentActivity = false
    // Flipped by FavoriteClickListener; its icon and label colour follow it.
    internal var needRefresh = false
    private var privilegePresenter: IapPrivilegeContract.IapPrivilegePresenter? = null
    /**
     * Loaded from user settings in init and incremented once per point-product purchase in
     * onPurchased. It is written back only in onDestroy, so the stored value lags until the dialog
     * is destroyed.
     */
    private var pointPurchaseCount = 0
    /**
     * Both come from the arguments and are passed to GiftPackageFragment. PremiumBabyFragment
     * takes them with !!, so both must be present before the premium baby section is built.
     */
    private var contentType: ContentType? = null
    private var contentId: String? = null
    private var depositTab: TextView? = null
    private var giftPackageTab: TextView? = null
    private var privilegeTab: TextView? = null
    /**
     * currentTab is the highlighted tab, compared in setSelectedTab. defaultTab comes from the
     * arguments and is clicked later by selectDefaultTab.
     */
    private var currentTab: SelectedTab = SelectedTab.DEPOSIT
    private var defaultTab: SelectedTab = SelectedTab.DEPOSIT
    /**
     * Set by onQueryFinished. All three must be true before the default tab is clicked.
     */
    private var isPrivilegeQueried = false
    private var isGiftPackageQueried = false
    private var isBaggageQueried = false
    /**
     * Runs the delayed default-tab click. onDestroy removes its callbacks and sets it to null.
     */
    private var handler: Handler? = Handler()
    /**
     * Holds the first currency code billing reports for the point products; later products do not
     * overwrite it.
     */
    private var currencyCode: String? = null
    private var privilegeContainer: View? = null
    private var scrollView: NestedScrollView? = null
    /**
     * Filled by showGiftPackages. Its merchandise IDs join the billing query, and
     * onProductDetailsUpdated writes their prices back into these objects.
     */
    private var giftPackages: List<GiftPackageModel>? = null
    private val logEventManager: Lazy<LogEventManager> = KoinJavaComponent.inject<LogEventManager>(LogEventManager::class.java)
    private var quotaView: QuotaView? = null
    private var premiumBabyViewModel: PremiumBabyViewModel? = null
    private var streamerId: String? = null
    private var streamId: String? = null
    private var isFromArchive = false
    /**
     * A non-empty promotionId suppresses the automatic default tab and lets onGiftPackageScroll
     * jump to the packages instead. purchaseSessionId and purchaseProductId are set together
     * whenever a purchase starts, and they tag every later IapLogUtils call for it.
     */
    private var promotionId = ""
    private var purchaseSessionId = ""
    private var purchaseProductId = ""
    /**
     * Banner taps only send a view log event.
     */
    private val bannerClickListener = View.OnClickListener { v -> GenericLogEventUtils.sendView(v) }

    /**
     * Entry point for product taps, checked in this order: currency region, then the list's IAP
     * block, then birthday. productList is non-null here because the adapter calling this is
     * created only by updateProductList, which returns early without a list.
     */
    private val optionClickListener: IAPOptionAdapter.IAPOptionClickListener =
        object : IAPOptionAdapter.IAPOptionClickListener {
            override fun onProductClick(model: ProductModel) {
                if (isCurrencyBlocked(model.price_currency_code)) {
                    onCurrencyBlocked()
                    return
                }
                if (productList!!.isIAPBlocked) {
                    DialogLogic.getInstance().showIapBlockedDialog(activity)
                    return
                }
                checkBirthdayBeforePurchase(model)
            }
        }

    /**
     * Holds AspectJ static join-point descriptions for the three tab click handlers and the advice
     * run around them. They are built once when the companion initialises, so they exist before
     * any tab can be clicked.
     */
    companion object {
        private lateinit var privilegeTabPart: JoinPoint.StaticPart
        private lateinit var giftPackageTabPart: JoinPoint.StaticPart
        private lateinit var depositTabPart: JoinPoint.StaticPart

        init {
            initJoinPointStaticParts()
        }

        private fun initJoinPointStaticParts() {
            // Each static part describes a method by its declaring type, parameter type and name,
            // and return type. aroundTabClick reads the resulting MethodSignature to look for
            // logging annotations.
            val factory = Factory("PurchaseDialogFragment.java", PurchaseDialogFragment::class.java)
            privilegeTabPart = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda\$initTabListeners\$8", "com.ixberel.media17.fragment.dialog.PurchaseDialogFragment", "android.view.View", "v", "", "void"), 1277)
            giftPackageTabPart = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda\$initTabListeners\$7", "com.ixberel.media17.fragment.dialog.PurchaseDialogFragment", "android.view.View", "v", "", "void"), 1269)
            depositTabPart = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda\$initTabListeners\$6", "com.ixberel.media17.fragment.dialog.PurchaseDialogFragment", "android.view.View", "v", "", "void"), 1262)
        }

        /**
         * Sends the view log event and scrolls to the very top, the range that onScrollChanged
         * treats as the deposit section.
         */
        private fun depositTabClicked(fragment: PurchaseDialogFragment, view: View, point: JoinPoint) {
            GenericLogEventUtils.sendView(view)
            fragment.scrollView!!.smoothScrollTo(0, 0)
        }

        /**
         * The scroll target is the container's offset inside the scroll content: its own top plus
         * its parent's top, because the container sits one level below the scroll view's child.
         * Example: top 40 inside a parent at 600 scrolls to 640.
         */
        private fun giftPackageTabClicked(fragment: PurchaseDialogFragment, view: View, point: JoinPoint) {
            GenericLogEventUtils.sendView(view)
            fragment.scrollView!!.smoothScrollTo(
                0,
                fragment.giftPackageContainer!!.top + (fragment.giftPackageContainer!!.parent as View).top
            )
        }

        /**
         * Uses the same offset rule as the gift package tab, applied to the privilege container.
         */
        private fun privilegeTabClicked(fragment: PurchaseDialogFragment, view: View, point: JoinPoint) {
            GenericLogEventUtils.sendView(view)
            fragment.scrollView!!.smoothScrollTo(
                0,
                fragment.privilegeContainer!!.top + (fragment.privilegeContainer!!.parent as View).top
            )
        }

        // Click-checker around advice: sends the generic click log event, then runs the click body.
        private fun aroundTabClick(
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint,
            proceed: () -> Unit
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Records whether proceed has been entered. If an exception is raised before that
            // point, it is logged and the click body still runs once from the catch. If the body
            // itself throws, the exception is rethrown, so the body never runs twice.
            var bodyStarted = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.getArgs()[0] as View
                var pageName: String?
                val method = signature?.method
                if (method != null) {
                    // A method marked DeprecatedGenericLogEvent skips this logging: the body runs
                    // and the advice returns at once.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyStarted = true
                        proceed()
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // GenericLogEventCurrentPage takes the page from the last entry of the
                    // manager's path. An empty path leaves the page null for the fallback further
                    // down.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().getPath()
                        pageName = if (path.isNotEmpty()) path.last() else null
                    } else {
                        // With DeprecatedGenericLogEventField, a view whose id is listed in the
                        // annotation's resIds bypasses logging. This return also skips the final
                        // end-marker log.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                bodyStarted = true
                                proceed()
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                        pageName = null
                    }
                } else {
                    pageName = null
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                    resourceEntryName = null
                }
                // Page name precedence, in order: the annotation's path, then the manager's page
                // for the target and view, then the aspect's own log event page (only for views
                // that carry a keyword). A redirect registered for the resulting name replaces it,
                // and a custom display name replaces everything.
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().getCurrentPageName(joinPoint.target, clickedView)
                }
                val keyword = clickedView.getGenericLogKeyword()
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }
                val originalPageName = pageName
                if (originalPageName != null) {
                    val redirectedPageName = GenericLogEventManager.getInstance().getPageRedirect(originalPageName)
                    if (redirectedPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$originalPageName to page name=$redirectedPageName")
                        pageName = redirectedPageName
                    }
                }
                val displayPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPageName")
                    pageName = displayPageName
                }
                if (pageName != null) {
                    // An empty name counts as no name. An event is sent only when there is both a
                    // non-empty page name and a resource entry name.
                    val eventPageName = if (TextUtils.isEmpty(pageName)) null else pageName
                    if (eventPageName != null) {
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspect,
                                eventPageName,
                                resourceEntryName,
                                clickedView.getGenericLogPosition(),
                                clickedView.getGenericLogContentType(),
                                clickedView.getGenericLogContentId(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                bodyStarted = true
                proceed()
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                if (bodyStarted) throw e
                proceed()
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    /**
     * Builds a join point with this fragment as target and the view as its only argument, so
     * aroundTabClick can read the view from getArgs()[0]. The same pattern is used for the other
     * two tabs.
     */
    private fun onPrivilegeTabClick(view: View) {
        val point = Factory.makeJP(privilegeTabPart, this, this, view)
        aroundTabClick(ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint) {
            privilegeTabClicked(this, view, point)
        }
    }

    private fun onGiftPackageTabClick(view: View) {
        val point = Factory.makeJP(giftPackageTabPart, this, this, view)
        aroundTabClick(ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint) {
            giftPackageTabClicked(this, view, point)
        }
    }

    private fun onDepositTabClick(view: View) {
        val point = Factory.makeJP(depositTabPart, this, this, view)
        aroundTabClick(ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint) {
            depositTabClicked(this, view, point)
        }
    }

    // Highlights the tab of the section currently scrolled into view.
    private fun onScrollChanged(nested: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Thresholds are the section offsets inside the scroll content (container top plus parent
        // top). Example with gift packages at 640 and privileges at 1500: scrollY 300 gives
        // DEPOSIT, 700 gives GIFT_PACKAGE and 1600 gives PRIVILEGE. scrollY 0 always gives
        // DEPOSIT, even when the gift offset is also 0.
        if (scrollY != 0 && scrollY >= (giftPackageContainer!!.top + (giftPackageContainer!!.parent as View).top)) {
            if (scrollY >= (privilegeContainer!!.top + (privilegeContainer!!.parent as View).top)) {
                setSelectedTab(SelectedTab.PRIVILEGE)
            } else {
                setSelectedTab(SelectedTab.GIFT_PACKAGE)
            }
        } else {
            setSelectedTab(SelectedTab.DEPOSIT)
        }
    }

    private fun onQuotaStateChanged(state: PurchaseQuotaUiState?) {
        // A null state is ignored. Each state copies all quota fields into QuotaView. The progress
        // bar shows only while the quota is both visible and loading.
        state?.let { quotaUiState ->
            quotaView!!.currencyCode = quotaUiState.currencyCode
            quotaView!!.amount = quotaUiState.amount
            quotaView!!.balance = quotaUiState.balance
            quotaView!!.resetDate = quotaUiState.resetDate
            quotaView!!.visibility = if (quotaUiState.isVisible) View.VISIBLE else View.GONE
            progressBar!!.visibility =
                if (!quotaUiState.isVisible || !quotaUiState.isLoading) View.GONE else View.VISIBLE

            // An error is shown as a toast, then cleared through resetQuota on the view model.
            quotaUiState.error?.let { quotaError ->
                showErrorToast(quotaError.message)
                viewModel.value.resetQuota()
            }
        }
    }

    private fun onBlacklistedDialogDismissed() {
        viewModel.value.resetEligibility()
    }

    /**
     * The blocked path reloads the product list before resetting eligibility. The blacklisted and
     * quota dialogs only reset eligibility when dismissed.
     */
    private fun onBlockedDialogDismissed() {
        productListPresenter!!.loadProducts()
        viewModel.value.resetEligibility()
    }

    private fun onQuotaExceededDialogDismissed(dialog: DialogInterface) {
        viewModel.value.resetEligibility()
    }

    /**
     * Only NotEligible states are handled; any other state leaves the screen unchanged. Each error
     * type maps to its own dialog or toast.
     */
    private fun onEligibilityStateChanged(state: PurchaseEligibilityUiState) {
        if (state is PurchaseEligibilityUiState.NotEligible) {
            when (val error = state.error) {
                is NotEligibleForPurchaseException -> showNotEligibleDialog()

                is BlacklistedFromPurchasingException -> {
                    DialogLogic.getInstance().showBlacklistedFromPurchasingDialog(requireActivity()) { onBlacklistedDialogDismissed() }
                }

                is BlockedForPurchaseException -> {
                    DialogLogic.getInstance().showBlockedForPurchaseDialog(requireActivity()) { onBlockedDialogDismissed() }
                }

                is PurchaseFraudRefundUserException -> {
                    DialogLogic.getInstance().showFraudRefundUserDialog(requireActivity(), null)
                    viewModel.value.resetEligibility()
                }

                is PurchaseBbcPurchaseOverLimitException -> {
                    val dialog = SimpleDialog()
                    dialog.setTitle(R.string.iap_wallet_title)
                    dialog.setContent(getString(R.string.dialog_continue_button))
                    dialog.showDialog(parentFragmentManager)
                }

                is PurchaseQuotaExceededException -> {
                    // The quota dialog needs the current quota state. Without it, the error
                    // message is shown as a toast and eligibility is reset at once. With it, the
                    // reset waits until the dialog is dismissed.
                    val quotaState = viewModel.value.quota.value
                    if (quotaState != null) {
                        DialogLogic.getInstance().showPurchaseQuotaDialog(requireActivity(), quotaState) { x -> onQuotaExceededDialogDismissed(x) }
                    } else {
                        showErrorToast(error.message)
                        viewModel.value.resetEligibility()
                    }
                }

                else -> {
                    showErrorToast(error.message)
                    viewModel.value.resetEligibility()
                }
            }
        }
    }

    /**
     * Driven by the quotaAmount LiveData, and only acts when a promotion id was passed.
     * performClick on the gift package tab runs the normal tab path, then the emitted value is
     * added as an extra vertical scroll. Without a promotion id the value is ignored, and
     * onQueryFinished picks the tab instead.
     */
    private fun onGiftPackageScroll(scrollY: Int?) {
        if (promotionId.isNotEmpty()) {
            val tab = giftPackageTab
            if (tab != null) {
                tab.performClick()
                scrollView!!.scrollBy(0, scrollY!!)
            }
        }
    }

    /**
     * Gift packages skip the IAP-block check that products get and go from the currency check
     * straight to the birthday check. The null return is just the callback's Unit? result.
     */
    private fun onGiftPackageClick(item: GiftPackageModel): Unit? {
        val currencyCode = item.currency
        if (isCurrencyBlocked(currencyCode)) {
            onCurrencyBlocked()
            return null
        }
        checkBirthdayBeforePurchase(item)
        return null
    }

    private fun setupBanner() {
        // The banner shows only when the event info has a banner URL. Otherwise the placeholder is
        // set and the floating message bar is hidden. showProducts calls this after
        // updateProductList may have made that bar visible, so the message stays only alongside a
        // banner.
        if (productList != null && productList!!.eventInfo != null && !productList!!.eventInfo.bannerImageURL.isNullOrEmpty()) {
            bannerImage!!.setOnClickListener(bannerClickListener)
            val imageUrl = productList!!.eventInfo.bannerImageURL
            bannerImage!!.load(imageUrl, R.drawable.img_black_circle, null, null, 12)
        } else {
            bannerImage!!.setImageResource(R.drawable.img_black_circle)
            floatingMessageLayout!!.visibility = View.GONE
        }
    }

    /**
     * Wires five view model streams. Approved items go to purchaseProduct or purchaseGiftPackage,
     * quota and eligibility update the UI, and quotaAmount drives the promotion scroll.
     */
    private fun observeViewModel() {
        viewModel.value.giftPackage.observe(
            viewLifecycleOwner
        ) { x -> purchaseGiftPackage(x) }
        viewModel.value.product.observe(
            viewLifecycleOwner
        ) { x -> purchaseProduct(x) }
        viewModel.value.quota.observe(
            viewLifecycleOwner
        ) { x -> onQuotaStateChanged(x) }
        viewModel.value.eligibility.observe(
            viewLifecycleOwner
        ) { x -> onEligibilityStateChanged(x) }
        viewModel.value.quotaAmount.observe(
            viewLifecycleOwner
        ) { x -> onGiftPackageScroll(x) }
    }

    private fun notifyPurchaseFailed(responseCode: Int) {
        listener?.onPurchaseError(this, responseCode)
    }

    private fun notifyPointSelected(point: Int) {
        listener?.onItemSelected(this, point)
    }

    /**
     * The listener first receives the new point total; then the VIP group dialog may appear for
     * the selected point amount.
     */
    private fun onPurchaseCompleted(giftPoint: Long) {
        listener?.onPointsGranted(this, giftPoint)
        showVipGroupDialog()
    }

    /**
     * Called from the asynchronous pay error callback. Nothing is shown unless the fragment is
     * added, and any exception while building the dialog is only logged.
     */
    private fun showBindGooglePlayDialog() {
        try {
            if (isAdded()) {
                val builder = AlertDialog.Builder(context)
                builder.setMessage(getString(R.string.dialog_bind_google_play_message))
                builder.setTitle(getString(R.string.dialog_bind_google_play_title))
                builder.setPositiveButton("OK", null)
                builder.setCancelable(false)
                builder.create().show()
            }
        } catch (e: Exception) {
            LogDog.printStackTrace(e)
        }
    }

    /**
     * Starts a point product purchase. It clears any gift package selection, reports the point
     * count to the listener, opens a new IapLogUtils session and launches the billing flow.
     * Without billing, the product is reported as unavailable and an error toast with a code is
     * shown. Any exception ends in the UNKNOWN toast.
     */
    private fun purchaseProduct(product: ProductModel?) {
        try {
            selectedGiftPackage = null
            PayUtils.reportSelectedProduct(product)
            this.selectedProduct = product
            this.selectedPoint = product!!.point
            notifyPointSelected(this.selectedPoint)

            if (this.billingUtils != null && product != null) {
                this.purchaseSessionId = IapLogUtils.createUuid()
                this.purchaseProductId = product.productID
                IapLogUtils.logStart(this.purchaseSessionId, this.purchaseProductId)
                this.billingUtils!!.purchase(this.activity, this.purchaseProductId)
            } else if (product != null) {
                PayUtils.reportBillingUnavailable(product)
                ToastCompat.makeText(this.activity, getString(R.string.dialog_iap_error_message) + " : G-00x0B", 0).show()
            } else {
                ToastCompat.makeText(this.activity, getString(R.string.dialog_iap_error_message) + " : G-00x0A", 0).show()
            }
        } catch (e: Exception) {
            LogDog.printStackTrace(e)
            ToastCompat.makeText(
                this.activity,
                getString(R.string.dialog_iap_error_message) + " : UNKNOWN",
                0
            ).show()
        }
    }

    /**
     * Gift package version of purchaseProduct. selectedPoint and the point sent to the listener
     * are 0, and the merchandise ID is the billing product ID. When billing is missing, nothing
     * happens.
     */
    private fun purchaseGiftPackage(item: GiftPackageModel) {
        try {
            this.selectedProduct = null
            this.selectedGiftPackage = item
            this.selectedPoint = 0
            notifyPointSelected(0)
            if (billingUtils != null) {
                purchaseSessionId = IapLogUtils.createUuid()
                purchaseProductId = item.merchandise.merchandiseID
                IapLogUtils.logStart(purchaseSessionId, purchaseProductId)
                billingUtils!!.purchase(activity, purchaseProductId)
            }
        } catch (e: Exception) {
            LogDog.printStackTrace(e)
            ToastCompat.makeText(
                activity,
                getString(R.string.dialog_iap_error_message) + " : UNKNOWN",
                0
            ).show()
        }
    }

    /**
     * Builds the gift package child fragment in the gsfr container from the current packages and
     * promotion id; item clicks there come back to onGiftPackageClick. A null or empty package
     * list hides the container.
     */
    private fun setupGiftPackageFragment() {
        if (!ArrayUtils.isEmpty(giftPackages)) {
            giftPackageContainer!!.setVisibility(View.VISIBLE)
            val fragment = GiftPackageFragment.newInstance(
                giftPackages!!,
                contentType,
                contentId,
                promotionId
            ) { item: GiftPackageModel -> this.onGiftPackageClick(item) }
            getChildFragmentManager().beginTransaction().replace(R.id.gsfr, fragment).commitAllowingStateLoss()
        } else {
            giftPackageContainer!!.setVisibility(View.GONE)
        }
    }

    /**
     * Runs after billing prices arrive and returns until a list with products exists. The floating
     * message needs both a description background URL and a message, and its colours go through
     * Color.parseColor. An empty product list shows a toast and dismisses. The countdown is
     * re-checked and restarted on every call.
     */
    private fun updateProductList() {
        if (productList == null || productList!!.products == null) return
        products = productList!!.products
        val layoutInfo = productList!!.getLayoutInfo()
        if (layoutInfo != null) {
            if (!TextUtils.isEmpty(layoutInfo.getDescBgURL()) && !TextUtils.isEmpty(layoutInfo.getMessage())) {
                floatingMessageText!!.setText(layoutInfo.getMessage())
                // Selecting the text view starts its marquee
                floatingMessageText!!.post { floatingMessageText!!.setSelected(true) }
                if (!TextUtils.isEmpty(layoutInfo.getMessageColor())) {
                    floatingMessageText!!.setTextColor(Color.parseColor(layoutInfo.getMessageColor()))
                }
                if (!TextUtils.isEmpty(layoutInfo.getMessageShadowColor())) {
                    // Arguments are radius 5, horizontal offset 5, vertical offset 0, then the
                    // parsed shadow colour.
                    floatingMessageText!!.setShadowLayer(
                        5.0f,
                        5.0f,
                        0.0f,
                        Color.parseColor(layoutInfo.getMessageShadowColor())
                    )
                }
                floatingMessageLayout!!.setVisibility(View.VISIBLE)
            }
            highlightBgUrl = layoutInfo.highlightBgURL
        }
        val list = products
        if (list != null && list.size > 0) {
            showProducts(list)
        } else {
            ToastCompat.makeText(activity, getString(R.string.purchase_failed_dialog_title_reminder), 0)
                .show()
            dismiss()
        }
        checkCountdownVisibility()
        startCountdown()
    }

    /**
     * Unit 2 is COMPLEX_UNIT_SP, and style 1 and 0 are bold and normal. The chosen tab becomes
     * 20sp bold, the others 15sp normal. Passing the current typeface keeps its family while
     * changing style. Nothing happens without a context.
     */
    private fun highlightTab(view: TextView, vararg others: TextView) {
        if (this.context == null) return
        view.setTextSize(2, 20.0f)
        view.setTextColor(ContextCompat.getColor(this.context!!, R.color.bg_button_gray_0))
        view.setTypeface(view.getTypeface(), 1)
        for (other in others) {
            other.setTextSize(2, 15.0f)
            other.setTextColor(ContextCompat.getColor(this.context!!, R.color.textGray))
            other.setTypeface(other.getTypeface(), 0)
        }
    }

    /**
     * A null message is shown as an empty string.
     */
    private fun showErrorToast(message: String?) {
        val toastCompat = ToastCompat.makeText(activity, message ?: "", 1)
        toastCompat.setGravity(17, 0, 0)
        toastCompat.show()
    }

    /**
     * The adapter is created once, using the highlight URL known at that moment. Later calls only
     * replace its products, so a later highlight URL is not applied.
     */
    private fun setProductAdapter(products: ArrayList<ProductModel>) {
        if (optionAdapter == null) {
            optionAdapter = IAPOptionAdapter(requireActivity(), products, optionClickListener!!, highlightBgUrl ?: "")
            productRecyclerView!!.setAdapter(optionAdapter)
        } else {
            optionAdapter!!.setProducts(products)
        }
    }

    /**
     * Every button of this one-button dialog resets eligibility. The single button also sends a
     * click event tagged with this dialog's page.
     */
    private fun showNotEligibleDialog() {
        val activity = activity ?: return

        val dialog = NormalConfirmDialogFragment()
        dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
        dialog.setContentText(activity.getString(R.string.error_age_cant_buy))
        dialog.setSingleText(activity.getString(R.string.dialog_continue_button))
        dialog.setCancelable(false)
        dialog.setListener(object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
            @GenericLogEventOnClick
            override fun onSingleClick() {
                GenericLogEventUtils.sendClickEvent(context, GenericLogEventTag.TagBuilder("confirm_button").prefix("Livestream_Gift.packageerror.Dialog").keyword("button_ok").build(), null)
                viewModel.value.resetEligibility()
            }

            override fun onNegativeClick() {
                viewModel.value.resetEligibility()
            }

            override fun onPositiveClick() {
                viewModel.value.resetEligibility()
            }
        })
        dialog.setPage("Livestream_Gift.packageerror.Dialog")
        dialog.forceRefreshPageInfo()
        dialog.show(parentFragmentManager, "")
    }

    /**
     * Hides the countdown bar only when the list says not to display it and the bar is not already
     * hidden. Showing the bar is left to the timer's onTick.
     */
    private fun checkCountdownVisibility() {
        if (productList!!.isDisplayCountdown() || countdownLayout!!.getVisibility() == View.GONE) {
            return
        } else {
            countdownLayout!!.setVisibility(View.GONE)
        }
    }

    /**
     * Needs both the product list and the premium baby view model, which arrive from different
     * presenters. It is called from showProducts and from showPremiumBaby, so whichever arrives
     * second builds the fragment. contentType and contentId must be non-null here.
     */
    private fun setupPremiumBabyFragment() {
        if (productList == null) {
            return
        }
        if (premiumBabyViewModel == null) {
            return
        }
        var fragment = PremiumBabyFragment.newInstance(
            premiumBabyViewModel!!,
            contentType!!,
            contentId!!,
            productList!!.isIAPBlocked()
        )
        childFragmentManager.beginTransaction().replace(R.id.gspr, fragment
        ).commit()
    }

    /**
     * First gate of the purchase chain. If the app needs a birthday, the birthday dialog decides
     * through onBirthdayResult; otherwise the reminder check follows directly.
     */
    private fun checkBirthdayBeforePurchase(item: Any?) {
        if (AppLogic.getInstance().needsBirthdayVerificationState()) {
            ProfileEditBirthdayDialogFragment.newInstance({ isUnderage -> onBirthdayResult(item, isUnderage) }, null)
                .show(parentFragmentManager, "ProfileEditBirthdayDialogFragment")
        } else {
            checkPurchaseReminder(item)
        }
    }

    private fun showProducts(products: ArrayList<ProductModel>) {
        setupBanner()
        setProductAdapter(products)
    }

    /**
     * Second gate. When purchase confirmation is required, the reminder dialog must be confirmed
     * first. If the activity is gone at that point, nothing happens.
     */
    private fun checkPurchaseReminder(item: Any?) {
        if (AppLogic.getInstance().needsPurchaseConfirmation()) {
            if (activity != null) {
                DialogLogic.getInstance().showPurchaseReminderDialog(activity, { onPurchaseReminderConfirmed(item) }, null)
            }
        } else {
            requestPurchase(item)
        }
    }

    private fun onCurrencyBlocked() {
        val activity = activity ?: return
        DialogLogic.getInstance().showUnsupportedCurrencyDialog(activity)
    }

    /**
     * The tab click is posted 700 ms later on the handler. performClick goes through the tab's own
     * listener, so logging and scrolling match a real tap.
     */
    private fun selectDefaultTab() {
        when (this.defaultTab) {
            SelectedTab.DEPOSIT -> handler!!.postDelayed({
                clickDepositTab()
            }, 700)
            SelectedTab.GIFT_PACKAGE -> handler!!.postDelayed({
                clickGiftPackageTab()
            }, 700)
            SelectedTab.PRIVILEGE -> handler!!.postDelayed({
                clickPrivilegeTab()
            }, 700)
        }
    }

    /**
     * Shown after a successful payment that asks for the mission message. Only the single button
     * does anything: it logs a click event.
     */
    private fun showPackageMessageDialog() {
        val activity = activity ?: return

        val dialog = NormalConfirmDialogFragment()
        dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
        dialog.setContentText(activity.getString(R.string.dialog_purchase_gift_after_mission_message))
        dialog.setSingleText(activity.getString(R.string.dialog_continue_button))
        dialog.setCancelable(false)
        dialog.setListener(object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
            @GenericLogEventOnClick
            override fun onSingleClick() {
                GenericLogEventUtils.sendClickEvent(context, GenericLogEventTag.TagBuilder("confirm_button").prefix("Livestream_Gift.packagemsg.Dialog").keyword("button_ok").build(), null)
            }

            override fun onNegativeClick() {
            }

            override fun onPositiveClick() {
            }
        })
        dialog.setPage("Livestream_Gift.packagemsg.Dialog")
        dialog.forceRefreshPageInfo()
        dialog.show(parentFragmentManager, "")
    }

    /**
     * Must run after rootLayout is inflated and before init, which dereferences these views with
     * !!.
     */
    private fun findViews() {
        floatingMessageText = rootLayout!!.findViewById<TextView>(R.id.tv_floating)
        floatingMessageLayout = rootLayout!!.findViewById<LinearLayout>(R.id.tv_floating_bg)
        closeButton = rootLayout!!.findViewById<TextView>(R.id.closeButton)
        countdownLayout = rootLayout!!.findViewById<LinearLayout>(R.id.mdllay_timeBg)
        progressBar = rootLayout!!.findViewById<ProgressBar>(R.id.pro_bar)
        bannerImage = rootLayout!!.findViewById<ImageView>(R.id.imgv_floating)
        productRecyclerView = rootLayout!!.findViewById<RecyclerView>(R.id.rlv_storelist)
        topGapView = rootLayout!!.findViewById<View>(R.id.v_topGap)
        pointLayout = rootLayout!!.findViewById<LinearLayout>(R.id.point_layout)
        exchangeGiftPointButton = rootLayout!!.findViewById<ImageView>(R.id.exchangeGiftPoint)
        userNameText = rootLayout!!.findViewById<TextView>(R.id.user)
        userPointText = rootLayout!!.findViewById<TextView>(R.id.userpoint)
        pointsRechargeLayout = rootLayout!!.findViewById<PointsRechargeLayout>(R.id.pointslay)
        timeCount1 = rootLayout!!.findViewById<TickerView>(R.id.time_count1)
        timeCount2 = rootLayout!!.findViewById<TickerView>(R.id.time_count2)
        timeCount3 = rootLayout!!.findViewById<TickerView>(R.id.time_count3)
        timeCount4 = rootLayout!!.findViewById<TickerView>(R.id.time_count4)
        timeCount5 = rootLayout!!.findViewById<TickerView>(R.id.time_count5)
        timeCount6 = rootLayout!!.findViewById<TickerView>(R.id.time_count6)
        baggageContainer = rootLayout!!.findViewById<FrameLayout>(R.id.mption)
        giftPackageContainer = rootLayout!!.findViewById<FrameLayout>(R.id.gsfr)
        depositTab = rootLayout!!.findViewById<TextView>(R.id.tv_my_diamond)
        giftPackageTab = rootLayout!!.findViewById<TextView>(R.id.tv_gift_package)
        privilegeTab = rootLayout!!.findViewById<TextView>(R.id.tv_vip)
        scrollView = rootLayout!!.findViewById<NestedScrollView>(R.id.sv_container)
        privilegeContainer = rootLayout!!.findViewById(R.id.gspr)
        quotaView = rootLayout!!.findViewById<QuotaView>(R.id.quota_view)
    }

    /**
     * Looks up a VIP group message for selectedPoint; if none exists, nothing is shown. A
     * showCheckBoxThreshold of 0 or less shows the don't-show-again checkbox. Otherwise the
     * checkbox is hidden and the group's threshold is recorded. Either button calls
     * dismissVipGroup when the box is ticked.
     */
    private fun showVipGroupDialog() {
        val vipGroupModel = AppLogic.getInstance().getVipGroupMessage(0, selectedPoint)
        if (vipGroupModel != null) {
            isDoNotShowAgainChecked = false
            val inflate = this.layoutInflater.inflate(R.layout.dialog_purchase_vip_layout, null)
            val checkImage = inflate.findViewById<ImageView>(R.id.check)
            val textViewShowMe = inflate.findViewById<TextView>(R.id.showme)
            val textViewContent = inflate.findViewById<TextView>(R.id.content)
            vipGroupModel.msgToken?.let { textViewContent.text = AppLogic.getInstance().getI18nString(it.key, it.params) }
            if (vipGroupModel.showCheckBoxThreshold <= 0) {
                checkImage.visibility = View.VISIBLE
                textViewShowMe.visibility = View.VISIBLE
            } else {
                checkImage.visibility = View.GONE
                textViewShowMe.visibility = View.GONE
                AppLogic.getInstance().setVipGroupThreshold(vipGroupModel.vipGroupType)
            }
            checkImage.setImageDrawable(getActivity()!!.getResources().getDrawable(R.drawable.box_unselected_icon))
            checkImage.setOnClickListener {
                isDoNotShowAgainChecked = !isDoNotShowAgainChecked
                checkImage.isSelected = isDoNotShowAgainChecked
                textViewShowMe.isSelected = isDoNotShowAgainChecked
            }
            LogEventUtil.logVipGroupDialogShown()
            DialogLogic.getInstance().showCustomViewConfirmDialog(getActivity(), false, null, getString(R.string.vip_window_not_yet), getString(R.string.vip_window_propose), inflate, object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onSingleClick() {
                }

                override fun onNegativeClick() {
                    LogEventUtil.logVipGroupDialogClick(false)
                    if (isDoNotShowAgainChecked) {
                        AppLogic.getInstance().dismissVipGroup(vipGroupModel.vipGroupType)
                    }
                }

                override fun onPositiveClick() {
                    LogEventUtil.logVipGroupDialogClick(true)
                    // A valid URL opens with ACTION_VIEW. Otherwise a text message opens the SMS
                    // composer, adding its number and body only when they are non-empty.
                    if (URLUtil.isValidUrl(vipGroupModel.url)) {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(vipGroupModel.url))
                        try {
                            context!!.startActivity(intent)
                        } catch (e: java.lang.Exception) {
                            LogDog.printStackTrace(e)
                        }
                    } else if (vipGroupModel.textMessage != null) {
                        val sendIntent = Intent(Intent.ACTION_VIEW)
                        sendIntent.setType("vnd.android-dir/mms-sms")
                        if (!TextUtils.isEmpty(vipGroupModel.textMessage.getNumber())) {
                            sendIntent.putExtra("address", vipGroupModel.textMessage.getNumber())
                        }
                        if (!TextUtils.isEmpty(vipGroupModel.textMessage.getContent())) {
                            sendIntent.putExtra("sms_body", vipGroupModel.textMessage.getContent())
                        }
                        startActivity(sendIntent)
                    }
                    if (isDoNotShowAgainChecked) {
                        AppLogic.getInstance().dismissVipGroup(vipGroupModel.vipGroupType)
                    }
                }
            })
        }
    }

    /**
     * Needs both the products and billing, and returns otherwise; a later call from the other
     * source then completes the query. Point product IDs and gift package merchandise IDs go to
     * billing in one list, and their details come back through onProductDetailsUpdated. The gift
     * package tab is shown once packages exist.
     */
    private fun queryBillingProducts() {
        if (products == null || billingUtils == null) return
        var idList = mutableListOf<String>()

        for (item in products!!) {
            idList.add(item.productID)
        }
        if (giftPackages != null) {
            if (giftPackages!!.size > 0) {
                giftPackageTab!!.visibility = View.VISIBLE
            }
            for (item in giftPackages!!) {
                idList.add(item.merchandise.merchandiseID)
            }
        }
        billingUtils!!.setInAppProductIds(idList)
    }

    /**
     * Every key is optional. BUNDLE_DEFAULT_SELECTED_TAB is an ordinal of SelectedTab, so 0, 1 and
     * 2 map to DEPOSIT, GIFT_PACKAGE and PRIVILEGE. Any other value throws inside the try, which
     * logs it and leaves every key after it unread.
     */
    private fun readArguments() {
        args = arguments
        if (args == null) return

        try {
            if (args!!.containsKey("BUNDLE_UPPER_PADDING")) {
                upperPadding = args!!.getInt("BUNDLE_UPPER_PADDING")
            }
            if (args!!.containsKey("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY")) {
                isFromLoadFragmentActivity = args!!.getBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY")
            }

            contentId = args!!.getString("BUNDLE_CONTENT_ID", null)
            if (args!!.containsKey("BUNDLE_CONTENT_TYPE")) {
                contentType = args!!.getSerializable("BUNDLE_CONTENT_TYPE") as ContentType?
            }
            if (args!!.containsKey("BUNDLE_DEFAULT_SELECTED_TAB")) {
                val selectId = args!!.getInt("BUNDLE_DEFAULT_SELECTED_TAB")
                defaultTab = SelectedTab.values()[selectId]
            }
            if (args!!.containsKey("BUNDLE_STREAMER_ID")) {
                streamerId = args!!.getString("BUNDLE_STREAMER_ID")
            }
            if (args!!.containsKey("BUNDLE_STREAM_ID")) {
                streamId = args!!.getString("BUNDLE_STREAM_ID")
            }
            if (args!!.containsKey("BUNDLE_IS_FROM_ARCHIVE")) {
                isFromArchive = args!!.getBoolean("BUNDLE_IS_FROM_ARCHIVE")
            }
            if (args!!.containsKey("BUNDLE_PROMOTION_ID") && args!!.getString("BUNDLE_PROMOTION_ID") != null) {
                promotionId = args!!.getString("BUNDLE_PROMOTION_ID")!!
            }
        } catch (e: Exception) {
            LogDog.printStackTrace(e)
        }
    }

    // Selects the default tab once gift packages, privileges and baggage have all been queried.
    private fun onQueryFinished(type: QUERY_TYPE) {
        // GIFT_PACKAGE is reported from several places: an empty package list, a hidden privilege
        // section, and billing details. PRIVILEGE comes only from a disabled subscription. BAGGAGE
        // comes from a hidden guardian or shown baggage missions. Once all three flags are set,
        // every later report calls selectDefaultTab again.
        if (type == QUERY_TYPE.GIFT_PACKAGE) {
            isGiftPackageQueried = true
        } else if (type == QUERY_TYPE.PRIVILEGE) {
            isPrivilegeQueried = true
        } else if (type == QUERY_TYPE.BAGGAGE) {
            isBaggageQueried = true
        }
        if (isGiftPackageQueried && isPrivilegeQueried && isBaggageQueried && promotionId.isEmpty()) {
            selectDefaultTab()
        }
    }

    /**
     * Runs from onCreateView right after findViews, so every view it touches already exists. The
     * purchase count is loaded here and saved in onDestroy.
     */
    private fun init() {
        pointPurchaseCount = Setting.getUserSetting().getPointPurchaseCount()
        initRecyclerView()
        initPointBar()
        initBilling()

        closeButton!!.setOnClickListener {
            dismiss()
        }

        initPrivilegePresenter()
        initTabListeners()

        observeViewModel()
    }

    /**
     * If create returns null, no listener is set and the product list is never loaded, because
     * loading starts only in onBillingReady. Exceptions here are only logged.
     */
    private fun initBilling() {
        try {
            billingUtils = GoogleBillingUtils.create(context)

            if (billingUtils != null) {
                billingUtils!!.setBillingListener(object : GoogleBillingUtils.GoogleBillingListener {
                    // Copies Google price, description, currency and micros into each matching
                    // product and package, then rebuilds both lists. IDs without details keep
                    // their old values. Every call ends by reporting the GIFT_PACKAGE query as
                    // finished and hiding the progress bar.
                    override fun onProductDetailsUpdated() {
                        val productItems = products
                        if (!ArrayUtils.isEmpty(productItems)) {
                            for (item in productItems!!) {
                                val info = billingUtils!!.getPurchaseProductData(item.getProductID()) as PurchaseProductData?
                                if (info != null) {
                                    item.setGoogle_price(info.price)
                                    item.setGoogle_point(info.description)
                                    item.setPrice_currency_code(info.currencyCode)
                                    item.setPriceAmountMicros(info.priceAmountMicros.toFloat())

                                    if (TextUtils.isEmpty(currencyCode)) {
                                        currencyCode = info.currencyCode
                                    }
                                }
                            }
                            updateProductList()
                        }
                        if (!ArrayUtils.isEmpty(giftPackages)) {
                            for (item in giftPackages!!) {
                                val info =
                                    billingUtils!!.getPurchaseProductData(item.merchandise.merchandiseID) as PurchaseProductData?
                                if (info != null) {
                                    item.price = info.price
                                    item.currency = info.currencyCode
                                    item.priceAmountMicros = info.priceAmountMicros.toFloat()
                                }
                            }
                            setupGiftPackageFragment()
                        }
                        onQueryFinished(QUERY_TYPE.GIFT_PACKAGE)
                        progressBar!!.setVisibility(View.GONE)
                    }

                    // Resets eligibility and shows a toast for each listed response code; any
                    // other code gets no toast and the label OTHERS. The code and label are then
                    // logged, reported, and the raw code is passed to the listener.
                    override fun onError(result: Int) {
                        viewModel.value.resetEligibility()
                        var message: String
                        when (result) {
                            BillingClient.BillingResponseCode.USER_CANCELED -> {
                                ToastCompat.makeTextWithType(
                                    activity,
                                    "Purchase : " + getString(R.string.iap_user_cancel),
                                    0,
                                    0
                                ).show()
                                message = "USER_CANCELED"
                            }

                            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                                ToastCompat.makeTextWithType(
                                    activity,
                                    "Purchase : " + getString(2131891732),
                                    0,
                                    0
                                ).show()
                                message = "SERVICE_UNAVAILABLE"
                            }

                            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                                ToastCompat.makeTextWithType(
                                    activity,
                                    "Purchase : " + getString(2131891733),
                                    0,
                                    0
                                ).show()
                                message = "BILLING_UNAVAILABLE"
                            }

                            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                                ToastCompat.makeTextWithType(
                                    activity,
                                    "Purchase : " + getString(R.string.iap_purchase_google_sdk_fail_faq),
                                    0,
                                    0
                                ).show()
                                message = "ITEM_UNAVAILABLE"
                            }

                            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                                ToastCompat.makeTextWithType(
                                    activity,
                                    "Purchase : " + getString(2131891735),
                                    0,
                                    0
                                ).show()
                                message = "DEVELOPER_ERROR"
                            }

                            BillingClient.BillingResponseCode.ERROR -> {
                                ToastCompat.makeTextWithType(
                                    activity,
                                    "Purchase : " + getString(2131891736),
                                    0,
                                    0
                                ).show()
                                message = "ERROR"
                            }

                            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                                ToastCompat.makeTextWithType(
                                    activity,
                                    "Purchase : " + getString(R.string.iap_purchase_item_fail),
                                    0,
                                    0
                                ).show()
                                message = "ITEM_ALREADY_OWNED"
                            }

                            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                                ToastCompat.makeTextWithType(
                                    activity,
                                    "Purchase : " + getString(2131891738),
                                    0,
                                    0
                                ).show()
                                message = "ITEM_NOT_OWNED"
                            }

                            else -> {
                                message = "OTHERS"
                            }
                        }
                        IapLogUtils.logPurchaseFail(purchaseSessionId, purchaseProductId, "" + result, message)
                        LogEventUtil.logIapPurchaseFailed()
                        PayUtils.reportError(message, true)
                        self().notifyPurchaseFailed(result)
                    }

                    // Only logged under the current session, with acknowledgeError as the reason.
                    override fun onAcknowledgeFailed(
                        errorCode: String,
                        errorMessage: String
                    ) {
                        IapLogUtils.logPurchaseFail(
                            purchaseSessionId,
                            errorCode,
                            errorMessage,
                            "acknowledgeError"
                        )
                    }

                    // Runs when billing reports a purchase. A one-time charge stops right after
                    // resetting eligibility. Otherwise price starts at 0 and currency at USD, the
                    // ID comes from the purchase's first product, and the type follows the current
                    // selection: pointproduct, package or empty. An exception in that block skips
                    // the logAfPurchase logging, but the purchase is still reported and submitted
                    // below.
                    override fun onPurchased(
                        purchase: Purchase,
                        onetimeCharging: Boolean
                    ) {
                        var productId = ""
                        viewModel.value.resetEligibility()
                        if (onetimeCharging) {
                            return
                        }
                        var price = 0.0F
                        var currency = "USD"
                        run {
                            var candidateId: String
                            try {
                                val productIdList = purchase.getProducts()
                                // An empty product list gives an empty ID.
                                candidateId = if (productIdList.isEmpty()) "" else productIdList[0]
                            } catch (e: Exception) {
                                LogDog.printStackTrace(e)
                                return@run
                            }
                            var type = ""
                            try {
                                val result = billingUtils!!.getPurchaseProductData(candidateId)
                                if (result != null) {
                                    currency = result.getCurrency()
                                    price = result.getDiscount()
                                }
                                // For a point product, the selected product's ID replaces the
                                // purchase's ID, baggage data is reloaded and pointPurchaseCount
                                // goes up by one.
                                if (selectedProduct != null) {
                                    try {
                                        candidateId = selectedProduct!!.getProductID()
                                    } catch (e: Exception) {
                                        LogDog.printStackTrace(e)
                                    }
                                    if (privilegePresenter != null) {
                                        privilegePresenter!!.loadBaggageData()
                                    }
                                    LogEventUtil.logBuyPointsSuccess(selectedProduct!!.getPoint(), price, currency)
                                    pointPurchaseCount += 1
                                    type = "pointproduct"
                                    productId = candidateId
                                } else if (selectedGiftPackage != null) {
                                    ToastCompat.makeTextWithType(
                                        activity,
                                        getString(R.string.gift_mission_reward),
                                        0,
                                        0
                                    ).show()
                                    listener!!.onGiftPackagePurchased()
                                    dismiss()
                                    type = "package"
                                    productId = try {
                                        selectedGiftPackage!!.merchandise.merchandiseID
                                    } catch (e: Exception) {
                                        LogDog.printStackTrace(e)
                                        candidateId
                                    }
                                } else {
                                    productId = candidateId
                                }
                            } catch (e: Exception) {
                                productId = candidateId
                                LogDog.printStackTrace(e)
                                return@run
                            }
                            try {
                                LogEventUtil.logAfPurchase(productId, type, price, currency)
                                // First-purchase logging happens once, guarded by the
                                // isFirstPurchaseLogged flag in user settings.
                                if (!Setting.getUserSetting().isFirstPurchaseLogged()) {
                                    LogEventUtil.logAfFirstPurchase(productId, type, price, currency)
                                    Setting.getUserSetting().setFirstPurchaseLogged(true)
                                }
                            } catch (e: Exception) {
                                LogDog.printStackTrace(e)
                            }
                        }
                        PayUtils.reportPurchase(
                            purchaseSessionId,
                            productId,
                            context,
                            purchase,
                            currency,
                            price
                        )
                        // Holds the final ID for the asynchronous success callback, which consumes
                        // the purchase under it.
                        val finalProductId = productId
                        PayUtils.submitPurchase(
                            purchaseSessionId,
                            productId,
                            purchase,
                            currency,
                            price,
                            context,
                            false,
                            false,
                            object : PayUtils.PayCallback {
                                override fun onPayError(
                                    errorCode: String
                                ) {
                                    PayUtils.reportError("sendOnetimePurchase failed", true)
                                    if (isAdded) {
                                        ToastCompat.makeText(
                                            activity,
                                            getString(R.string.purchase_failed_dialog_title) + " : G-00x0M",
                                            0
                                        ).show()
                                        showBindGooglePlayDialog()
                                    }
                                }

                                // On success, the purchase is consumed and the quota refreshed.
                                // With showMissionMessage, only the mission dialog appears.
                                // Otherwise the success toast, the listener and VIP dialog, item
                                // types for a gift package, a product reload and the new point
                                // total all follow.
                                override fun onPaySuccess(
                                    giftPoint: Long,
                                    accountStatus: String,
                                    showMissionMessage: Boolean
                                ) {
                                    billingUtils!!.consumePurchase(finalProductId, purchase)
                                    viewModel.value.refreshPurchaseQuota()
                                    if (showMissionMessage) {
                                        showPackageMessageDialog()
                                    } else {
                                        ToastCompat.makeText(
                                            activity,
                                            getString(R.string.dialog_purchase_success),
                                            0
                                        ).show()
                                        self().onPurchaseCompleted(giftPoint)
                                        if (selectedGiftPackage != null) {
                                            val itemTypeList =
                                                selectedGiftPackage!!.merchandise.itemTypes
                                            if (ArrayUtils.isNotEmpty(itemTypeList) && listener != null) {
                                                listener!!.onItemTypesGranted(itemTypeList!!)
                                            }
                                        }

                                        if (productListPresenter != null) {
                                            productListPresenter!!.loadProducts()
                                        }
                                        // giftPoint goes into both point displays, whichever one
                                        // initPointBar made visible.
                                        userPointText!!.setText(giftPoint.toString())
                                        pointsRechargeLayout!!.setGiftPoint(giftPoint)
                                    }
                                }
                            })
                    }

                    // Logs consumeError under the current session, reports it and shows an error
                    // toast; no retry is made here.
                    override fun onConsumeFailed(
                        errorCode: String,
                        errorMessage: String,
                        purchase: String
                    ) {
                        IapLogUtils.logPurchaseFail(purchaseSessionId, errorCode, errorMessage, "consumeError")
                        PayUtils.reportError("consume error", true)
                        ToastCompat.makeText(
                            activity,
                            getString(R.string.dialog_iap_error_message) + " : G-00x0G",
                            0
                        ).show()
                    }

                    // Loading the product list waits for billing, so prices can be queried as soon
                    // as the list arrives.
                    override fun onBillingReady() {
                        loadProductList()
                    }
                })
            }
        } catch (e: Exception) {
            LogDog.printStackTrace(e)
        }
    }

    /**
     * The early return stops the scroll listener from restyling the tabs on every scroll step
     * within one section. Each branch passes the chosen tab first and the other two after it.
     */
    private fun setSelectedTab(tab: SelectedTab) {
        if (this.currentTab == tab) {
            return
        }
        this.currentTab = tab
        if (tab == SelectedTab.DEPOSIT) {
            highlightTab(depositTab!!, giftPackageTab!!, privilegeTab!!)
        } else if (tab == SelectedTab.GIFT_PACKAGE) {
            highlightTab(giftPackageTab!!, privilegeTab!!, depositTab!!)
        } else if (tab == SelectedTab.PRIVILEGE) {
            highlightTab(privilegeTab!!, depositTab!!, giftPackageTab!!)
        }
    }

    /**
     * Creates the product presenter and loads at once. showProducts stores the list, then asks the
     * privilege presenter for its data, or queries billing directly when there is no privilege
     * presenter. Premium baby setup is attempted on every list.
     */
    private fun loadProductList() {
        productListPresenter = IAPProductListImpl(activity, object : IAPProductListContract.IAPProductListView {
            override fun isActive(): Boolean {
                return isAdded
            }

            override fun showEmpty() {
                ToastCompat.makeText(activity, getString(R.string.setting_version_error), 0).show()
            }

            override fun setLoading(state: Boolean) {
                progressBar!!.setVisibility(if (state) View.VISIBLE else View.GONE)
            }

            override fun showProducts(product: ProductListModel) {
                productList = product
                products = productList!!.getProducts()

                if (privilegePresenter != null) {
                    privilegePresenter!!.loadPrivilegeData()
                } else {
                    queryBillingProducts()
                }
                setupPremiumBabyFragment()
            }

            override fun showEventButton() {
            }
        }, apiClient)
        productListPresenter!!.loadProducts()
    }

    /**
     * Anything other than a gift package or a product is ignored. The view model's verdict returns
     * through eligibility, and an approved item returns through product or giftPackage.
     */
    private fun requestPurchase(item: Any?) {
        if (item is GiftPackageModel) {
            viewModel.value.verifyPurchaseEligibility(item)
        } else if (item is ProductModel) {
            viewModel.value.verifyPurchaseEligibility(item)
        }
    }

    /**
     * Cancels any running timer first, so only one ticks. Remaining time is endTime minus now, in
     * seconds: endTime 1000 and now 940 give a 60000 ms timer ticking each second. Each tick
     * recomputes from the clock rather than from millisUntilFinished. When the timer finishes, the
     * bar hides and products reload; with no time left, the bar just hides.
     */
    private fun startCountdown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        val remainingSeconds = productList!!.getEndTime() - Singleton.getCurrentTimeSeconds()
        if (remainingSeconds > 0) {
            countDownTimer = object : CountDownTimer(remainingSeconds * 1000, 1000) {
                override fun onFinish() {
                    if (countdownLayout!!.getVisibility() != View.GONE) {
                        countdownLayout!!.setVisibility(View.GONE)
                    }
                    if (productListPresenter != null) {
                        productListPresenter!!.loadProducts()
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (productList!!.isDisplayCountdown()) {
                        if (countdownLayout!!.getVisibility() != View.VISIBLE) {
                            countdownLayout!!.setVisibility(View.VISIBLE)
                        }
                        StreamerUtils.updateDurationViews(
                            (productList!!.getEndTime() - Singleton.getCurrentTimeSeconds()).toInt(),
                            timeCount5, timeCount6, timeCount3, timeCount4, timeCount1, timeCount2
                        )
                    }
                }
            }.start()
        } else {
            if (countdownLayout!!.getVisibility() != View.GONE) {
                countdownLayout!!.setVisibility(View.GONE)
            }
        }
    }

    /**
     * With upperPadding 0, the local point bar shows the user's name and points, and its button
     * opens the exchange dialog with this fragment as target. Otherwise the recharge layout
     * refreshes itself and is shown.
     */
    private fun initPointBar() {
        userPoint = Setting.getUserSetting().getPoint()
        if (upperPadding == 0) {
            pointLayout!!.setVisibility(View.VISIBLE)
            topGapView!!.setVisibility(View.VISIBLE)

            userNameText!!.setText(Setting.getUserSetting().getDisplayName())
            userPointText!!.setText(userPoint.toString())
            exchangeGiftPointButton!!.setOnClickListener {
                val dialog = PointExchangeGiftDialogFragment()
                dialog.setTargetFragment(this, 0)
                dialog.show(getParentFragmentManager(), "pointExchangeGiftDialogFragment")
            }
        } else {
            pointsRechargeLayout!!.updatePointView()
            pointsRechargeLayout!!.updateRechargeView()
            pointsRechargeLayout!!.setVisibility(View.VISIBLE)
        }
    }

    /**
     * These view callbacks feed onQueryFinished and the child fragments. Baggage data and its
     * promotion are requested right away; privilege data is requested only after the product list
     * arrives.
     */
    private fun initPrivilegePresenter() {
        this.privilegePresenter = IapPrivilegePresenterImpl(object : IapPrivilegeContract.IapPrivilegeView {
            override fun isActive(): Boolean {
                return isAdded
            }

            // An empty list counts as a finished gift package query at once; otherwise the query
            // finishes when billing details arrive. Either way, the list is kept and billing is
            // queried.
            override fun showGiftPackages(list: List<GiftPackageModel>) {
                if (ArrayUtils.isEmpty(list)) {
                    onQueryFinished(QUERY_TYPE.GIFT_PACKAGE)
                }
                giftPackages = list
                queryBillingProducts()
            }

            override fun showGuardianInfo(data: GuardianInfoModel) {
                val fragment = GuardianFragment.newInstance(data)
                // With upperPadding 0 or an archive source, the guardian action opens the
                // suggested live stream; otherwise it only dismisses this dialog.
                fragment.setListener(object : Function0<Unit> {
                    override fun invoke(): Unit {
                        if (upperPadding == 0 || isFromArchive) {
                            val goToLiveStreamData = GoToLiveStreamData(LiveStreamActivity.EnterFrom.PROFILE, data.suggestStreamID.toString())
                            AppLogic.getInstance().goToLiveStream(context, javaClass, goToLiveStreamData)
                        } else {
                            dismiss()
                        }
                        return Unit
                    }
                })
                childFragmentManager.beginTransaction().replace(R.id.gppr, fragment).commit()
            }

            override fun showArmyInfo(data: ArmyInfoOverviewModel) {
                val fragment = ArmyInstructionFragment.newInstance(streamerId, streamId)
                childFragmentManager.beginTransaction().replace(R.id.arti, fragment).commit()
            }

            override fun showPremiumBaby(model: PremiumBabyViewModel) {
                self().premiumBabyViewModel = model
                if (productList != null) {
                    self().setupPremiumBabyFragment()
                }
            }

            // A false result counts as the privilege query finishing; true leaves it open.
            override fun setSubscribeEnabled(success: Boolean) {
                if (!success) {
                    onQueryFinished(QUERY_TYPE.PRIVILEGE)
                }
            }

            // A false result counts as the baggage query finishing.
            override fun setGuardianVisible(success: Boolean) {
                if (!success) {
                    onQueryFinished(QUERY_TYPE.BAGGAGE)
                }
            }

            // Showing missions also finishes the baggage query.
            override fun showBaggageMissions(baggageMission: List<BaggageMission>) {
                baggageContainer!!.setVisibility(View.VISIBLE)
                val fragment = BaggageRewardFragment.newInstance(baggageMission)
                childFragmentManager.beginTransaction().replace(R.id.mption, fragment).commit()
                onQueryFinished(QUERY_TYPE.BAGGAGE)
            }

            // A false result here finishes the gift package query, not the privilege one.
            override fun setPrivilegeVisible(success: Boolean) {
                if (!success) {
                    onQueryFinished(QUERY_TYPE.GIFT_PACKAGE)
                }
            }
        }, apiClient)
        privilegePresenter!!.loadBaggageData()
        privilegePresenter!!.getBaggagePromote()
    }

    private fun initRecyclerView() {
        productRecyclerView!!.setLayoutManager(GridLayoutManager(context, spanCount))
    }

    /**
     * Tab clicks go through the join-point wrappers, and scroll changes keep the tab highlight in
     * step with the visible section.
     */
    private fun initTabListeners() {
        depositTab!!.setOnClickListener {
            onDepositTabClick(it)
        }

        giftPackageTab!!.setOnClickListener {
            onGiftPackageTabClick(it)
        }

        privilegeTab!!.setOnClickListener {
            onPrivilegeTabClick(it)
        }
        scrollView!!.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { nested, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(nested, scrollX, scrollY, oldScrollX, oldScrollY)
        })
    }

    private fun isCurrencyBlocked(currencyCode: String?): Boolean {
        return IapConfigUtils.isInRestrictedRegion(currencyCode)
    }

    /**
     * The quota is refreshed in both cases. An underage result shows the birthday-updated dialog
     * with the quota currently held and stops the purchase. Otherwise the purchase goes on to the
     * eligibility check.
     */
    private fun onBirthdayResult(item: Any?, isUnderage: Boolean) {
        viewModel.value.refreshPurchaseQuota()
        if (isUnderage) {
            activity?.let { activityNonNull ->
                DialogLogic.showBirthdayUpdatedDialog(activityNonNull, viewModel.value.quota.value, null)
            }
        } else {
            this.requestPurchase(item)
        }
    }

    /**
     * Callback for the reminder dialog; the null return is just its Unit? result.
     */
    private fun onPurchaseReminderConfirmed(item: Any?): Unit? {
        requestPurchase(item)
        return null
    }

    private fun clickDepositTab() {
        depositTab?.performClick()
    }

    private fun clickGiftPackageTab() {
        giftPackageTab?.performClick()
    }

    private fun clickPrivilegeTab() {
        privilegeTab?.performClick()
    }

    fun setPurchaseDialogListener(listener: PurchaseDialogListener) {
        this.listener = listener
    }

    /**
     * Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so turning to landscape closes the
     * dialog.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        if (configuration.orientation == 2) {
            dismiss()
        }
    }

    /**
     * Arguments are read here, before onCreateView, because init and onStart depend on
     * upperPadding and the other values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(2, 2131952887)
        readArguments()
    }

    /**
     * Order: inflate, cache display metrics for onStart, find views, then init, which needs those
     * views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootLayout = inflater.inflate(R.layout.dialog_purchase_item_layout, container, false) as ViewGroup?
        displayMetrics = getResources().getDisplayMetrics()
        this.inflater = inflater
        findViews()
        init()
        LogEventUtil.logPurchaseDialogCreated()
        return rootLayout
    }

    /**
     * Handler callbacks are removed first, so no delayed tab click runs on a destroyed fragment.
     * Then billing is released, the timer cancelled and the purchase count saved; errors are only
     * logged.
     */
    override fun onDestroy() {
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        super.onDestroy()
        try {
            if (billingUtils != null) {
                billingUtils!!.release()
                billingUtils = null
            }
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            Setting.getUserSetting().setPointPurchaseCount(pointPurchaseCount)
        } catch (e: java.lang.Exception) {
            LogDog.printStackTrace(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (privilegePresenter != null) {
            privilegePresenter!!.onDestroy()
        }
    }

    /**
     * purchaseSessionId is only ever given a new UUID, never cleared, so this logs for any
     * purchase started while the dialog was attached.
     */
    override fun onDetach() {
        super.onDetach()
        if (purchaseSessionId.isNotEmpty()) {
            IapLogUtils.logPurchaseFail(purchaseSessionId, purchaseProductId, "", "Purchase onDetach")
        }
    }

    /**
     * The quota is refreshed on every resume; the result arrives through onQuotaStateChanged.
     */
    override fun onResume() {
        super.onResume()
        viewModel.value.refreshPurchaseQuota()
    }

    /**
     * Height is based on the longer screen side. upperPadding 0 gives MATCH_PARENT; otherwise it
     * is the longer side minus the padding, so 2340 by 1080 with padding 600 gives 1740 px. The
     * window is anchored at the bottom.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            if (isFullScreen) {
                dialog.getWindow()!!
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                dialog.getWindow()!!.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            val maxFullScreenSize =
                if (displayMetrics!!.heightPixels <= displayMetrics!!.widthPixels) displayMetrics!!.widthPixels else displayMetrics!!.heightPixels
            val dialogHeight =
                if (upperPadding != 0) maxFullScreenSize - upperPadding else ViewGroup.LayoutParams.MATCH_PARENT
            dialog.getWindow()!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dialogHeight
            )
            dialog.getWindow()!!.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogEventUtil.logPurchaseDialogViewCreated()
    }

    /**
     * Returns the fragment from inside anonymous objects, where this would mean the object itself.
     */
    private fun self(): PurchaseDialogFragment {
        return this
    }

    /**
     * onGiftPackagePurchased and onItemSelected have empty defaults. The other three must be
     * implemented.
     */
    interface PurchaseDialogListener {
        /**
         * Receives the raw BillingResponseCode passed on from onError.
         */
        fun onPurchaseError(fragment: DialogFragment, responseCode: Int)

        /**
         * Item types of a gift package after a successful payment, only sent when the list is
         * non-empty.
         */
        fun onItemTypesGranted(itemTypes: List<Int>)

        /**
         * New point total from a successful payment without a mission message.
         */
        fun onPointsGranted(fragment: DialogFragment, giftPoint: Long)

        /**
         * Called when billing reports a gift package purchase, before the payment is submitted.
         */
        fun onGiftPackagePurchased() {
        }

        /**
         * Point amount of the chosen item, or 0 for a gift package.
         */
        fun onItemSelected(fragment: DialogFragment, point: Int) {
        }
    }

    /**
     * The three completion signals counted by onQueryFinished.
     */
    private enum class QUERY_TYPE {
        GIFT_PACKAGE, PRIVILEGE, BAGGAGE
    }

    /**
     * BUNDLE_DEFAULT_SELECTED_TAB indexes this enum by ordinal, so the order of the constants
     * matters.
     */
    enum class SelectedTab {
        DEPOSIT, GIFT_PACKAGE, PRIVILEGE
    }
}
