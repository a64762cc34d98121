/*
 * Shows a full-screen, bottom-anchored purchase promotion dialog for a PromotionIAPInfoModel that
 * is passed in through the fragment arguments. onCreateView inflates a root container plus both a
 * portrait and a landscape content view. refreshLayout runs from onActivityCreated and again
 * whenever the orientation flips: it puts the matching content view into the container, rebinds
 * child views and click handlers, loads the images and shows an optional countdown. Tapping the
 * banner or the button logs events, passes the model to the listener, and dismisses the dialog.
 * The listener lives only in a field set by newInstance, not in the arguments bundle.
 */
package com.ixberel.media17.modules.iappromotion.dialogfragment

import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.iappromotion.interfaces.IAPPromotionDialogListener
import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * The page name is the same string used as the prefix in the tags built in init and
 * logCheckoutEvent.
 */
@GenericLogEventPage(page = "IAP_SuperSalePackage")
class IAPPromotionDialogFragment : BaseDialogFragment() {

    /**
     * Looked up again on every initViews call, so it always refers to the container in the current
     * root view.
     */
    private lateinit var contentLayout: ViewGroup

    /**
     * Both orientation views are inflated once and reused, so an orientation switch moves an
     * existing view into the container instead of inflating it again.
     */
    private lateinit var landscapeV: View
    private lateinit var portraitV: View
    private lateinit var rootView: ViewGroup

    private lateinit var mainView: View
    private lateinit var iAPTopView: ImageView
    private lateinit var iAPHeaderView: ImageView
    private lateinit var popupBtn: Button

    private lateinit var countDownLayout: LinearLayout
    private lateinit var countDownTextView: TextView
    /**
     * Stays null until init first runs with a countdown; the null check there keeps a refresh from
     * starting a second timer.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The delegate reads the model that setArgs stored in the arguments; promotionIAPInfoModel can
     * be null, and init and the click handlers stop early in that case.
     */
    private val promotionArgs = BundleArgsCreator(PromotionIAPInfoModel::class.java)
    private val promotionIAPInfoModel by promotionArgs

    /**
     * Set from the display rotation in onCreate and updated in onConfigurationChanged; initViews
     * uses it to choose which content view to attach.
     */
    private var isLandscape = false
    private var listener: IAPPromotionDialogListener? = null

    companion object {
        fun newInstance(promotionIAPInfoModel: PromotionIAPInfoModel, listener: IAPPromotionDialogListener): IAPPromotionDialogFragment {
            val fragment = IAPPromotionDialogFragment()
            // Only the model goes into the arguments bundle; the listener is assigned directly to
            // the new instance.
            fragment.setArgs(promotionIAPInfoModel)
            fragment.listener = listener
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogFullScreen)
        val rotation = activity?.windowManager?.defaultDisplay?.rotation
        // Any rotation other than 0 or 180 degrees (or an unknown one) is treated as landscape
        isLandscape =
            rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        portraitV = inflater.inflate(R.layout.dialog_iap_promotion_portrait, container, false)
        landscapeV = inflater.inflate(R.layout.dialog_iap_promotion_landscape, container, false)
        // All three views are inflated with attachToRoot false; only rootView is returned as the
        // fragment view.
        rootView = inflater.inflate(R.layout.dialog_base_spinner, container, false) as ViewGroup
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refreshLayout()
    }

    fun refreshLayout() {
        initViews()
        init()
    }

    fun initViews() {
        contentLayout = view?.findViewById<View>(R.id.Dips_DialogIAPPromotion_FrameLayout_IAPDialog) as ViewGroup
        // Clearing the container first detaches the previously attached orientation view, so the
        // same view is never added twice.
        contentLayout.removeAllViews()
        if (isLandscape) {
            contentLayout.addView(landscapeV)
        } else {
            contentLayout.addView(portraitV)
        }
        // These lookups search rootView after the content view is attached, so the IDs resolve
        // inside the current orientation's layout, and both layouts must define them.
        mainView = rootView.findViewById(R.id.iap_promotion_main_layout)
        iAPHeaderView = rootView.findViewById(R.id.iap_popup_header_imgv)
        iAPTopView = rootView.findViewById(R.id.iap_popup_top_imgv)
        popupBtn = rootView.findViewById(R.id.iap_popup_btn)
        countDownTextView = rootView.findViewById(R.id.count_down_tv)
        countDownLayout = rootView.findViewById(R.id.count_down_layout)
        countDownLayout.visibility = View.INVISIBLE

        // The handlers on the child views take their clicks before the root sees them, so only
        // taps outside the content dismiss the dialog.
        rootView.setOnClickListener(::dismissOnRootClick)
        iAPTopView.setOnClickListener(::onIAPTopClick)
        mainView.setOnClickListener(::onMainClick)
        popupBtn.setOnClickListener(::onPopupBtnClick)
        iAPHeaderView.setOnClickListener(::onHeaderClick)
    }

    override fun onStart() {
        super.onStart()
        // The window flags and layout are applied here because the dialog window is available by
        // onStart.
        setWindowLayout()
    }

    private fun setWindowLayout() {
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            dialog.window?.setGravity(Gravity.BOTTOM)
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A refresh happens only when the reported orientation differs from isLandscape, and
        // exceptions are printed instead of thrown; other orientation values change nothing.
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isLandscape) {
                    isLandscape = false
                    refreshLayout()
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!isLandscape) {
                    isLandscape = true
                    refreshLayout()
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    fun init() {
        // The impression is logged before the null check and on every refresh, including one after
        // each rotation.
        LogEventUtil.logIapPromotionImpression()
        val info = promotionIAPInfoModel ?: return
        if (TextUtils.isEmpty(info.bannerURL)) {
            iAPHeaderView.setImageResource(R.drawable.bg_promotioniap)
        } else {
            // When bannerURL is empty, the bundled drawable is shown instead; otherwise the same
            // drawable is passed as the placeholder and 10 as the corner value.
            iAPHeaderView.loadUrlWithCorners(info.bannerURL, R.drawable.bg_promotioniap, null, null, 10)
            // A tag for the banner view is built from the merchandise ID and then passed to
            // removeTag.
            GenericLogEventTag.TagBuilder(iAPHeaderView)
                .prefix("IAP_SuperSalePackage")
                .keyword("view_GiftPackage.campaign")
                .component(ComponentType.GIFT_PACKAGE_PURCHASE.value, info.merchandiseID)
                .build()
                .removeTag()
        }


        if (!TextUtils.isEmpty(info.topImageURL)) {
            iAPTopView.loadUrlWithCorners(url = info.topImageURL)
        }
        // Example: with endTime 600 seconds after the current time, the timer runs for 600000 ms
        // and ticks every second. On a later refresh the running timer is kept, and its callbacks
        // use the countdown views that initViews just rebound.
        if (info.displayCountdown && info.endTime > 0) {
            if (countDownTimer == null) {
                // The span passed is endTime minus the current time, in milliseconds, with a
                // one-second interval; each tick rebuilds the text from endTime and ignores
                // millisUntilFinished.
                countDownTimer = object : CountDownTimer(
                    (info.endTime - Singleton.getCurrentTimeSeconds()) * 1000L, 1000
                ) {
                    override fun onFinish() {
                        countDownLayout.visibility = View.INVISIBLE
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        countDownTextView.text = TimeUtil.formatCountdown(info.endTime)
                    }
                }.apply {
                    start()
                }
            }
            // This line is needed even when the timer already exists, because initViews hides the
            // layout on every refresh.
            countDownLayout.visibility = View.VISIBLE
        } else {
            countDownLayout.visibility = View.INVISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is cancelled but the field is not cleared back to null.
        countDownTimer?.cancel()
    }

    private fun dismissOnRootClick(view: View) {
        dialog?.dismiss()
    }

    // Consumes the click so it does not reach the root view and dismiss the dialog
    private fun onMainClick(view: View) {
    }

    // Consumes the click so it does not reach the root view and dismiss the dialog
    private fun onIAPTopClick(view: View) {
    }

    /**
     * This handler differs from onPopupBtnClick only in the click label it logs.
     */
    private fun onHeaderClick(view: View) {
        logCheckoutEvent()
        LogEventUtil.logIapPromotionClick("iap_promotion_dialog_banner")

        promotionIAPInfoModel?.let {
            // The dialog is dismissed only when a model exists; without one, the click is logged
            // and the dialog stays open.
            listener?.onPromotionSelected(it)
            dialog?.dismiss()
        }
    }

    private fun onPopupBtnClick(view: View) {
        logCheckoutEvent()
        LogEventUtil.logIapPromotionClick("iap_promotion_dialog_open")
        promotionIAPInfoModel?.let {
            listener?.onPromotionSelected(it)
            dialog?.dismiss()
        }
    }

    /**
     * Both click handlers call this first, before their own null check on promotionIAPInfoModel.
     * The tag is built and sent at once.
     */
    private fun logCheckoutEvent() {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("iap_popup_btn")
                .prefix("IAP_SuperSalePackage")
                .keyword("button_CheckOut")
                .component(ComponentType.GIFT_PACKAGE_PURCHASE.value, promotionIAPInfoModel!!.merchandiseID)
                .build()
        )
    }
}
