/*
 * Shows the daily check-in reward as a borderless, centred dialog built from a CheckInModel passed
 * in through newInstance. onCreateView inflates the layout, binds its views, fills in the days
 * text, queues an optional themed background image and embeds a DailyGiftFragment. When the
 * model's theme asks for an override, the call-to-action button is restyled from the theme's
 * colours and label. Both click listeners go through a companion routine that works out a page
 * name, may send a click event through ClickCheckerAspect, and then runs the real action:
 * dismissing for the button, cancelling for the card.
 */
package com.ixberel.media17.fragment.dialog

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Nullable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.getClickLogExtra
import com.fenvolor.core.logevent.generic.extensions.getClickLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getClickLogType
import com.fenvolor.core.logevent.generic.extensions.getClickLogValue
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.DailyGiftFragment
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.CheckInModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.lang.reflect.Method
import java.util.Objects
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

@GenericLogEventPage(page = "DailyCheckIn")
class CheckInDialogFragment : BaseDialogFragment() {

    protected var hostActivity: FragmentActivity? = activity

    private lateinit var rootView: ViewGroup

    private var backgroundView: View? = null
    private lateinit var daysText: TextView
    private lateinit var ctaButton: Button
    private lateinit var cardLayout: ConstraintLayout

    /**
     * The model is held only in this field, set by newInstance, and is not put into the arguments
     * bundle. A fragment that the system recreates therefore has no model, and onCreate and
     * onCreateView both guard against that case.
     */
    private lateinit var checkInModel: CheckInModel
    private var checkInDays = 0
    /**
     * Starts false and is set only from the model's theme in onCreateView. If the theme lookup
     * throws, it stays false and the default look is kept.
     */
    private var doOverride = false

    private var scaleFactor = 1.0f
    private lateinit var displayMetrics: DisplayMetrics

    /**
     * The transparent no-frame style must be set here, before the dialog is built, so the layout's
     * own background and card are all that show.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialog)
        try {
            // Reading the model before it is assigned throws, because the property is lateinit.
            // The catch logs the failure and dismisses the dialog.
            checkInDays = checkInModel.days
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This matches the guard in onCreate: with no model, no view is created, so none of the
        // later steps run against missing data.
        if (!::checkInModel.isInitialized) return null
        rootView = inflater.inflate(R.layout.dialog_daily_gift, container, false) as ViewGroup
        displayMetrics = resources.displayMetrics
        // Touching outside the window closes the dialog, in addition to the two click handlers.
        dialog!!.setCanceledOnTouchOutside(true)

        try {
            doOverride = checkInModel.signInRewardsTheme.isDoOverride
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        // The order matters. Views must be bound before the text is set and before init styles
        // ctaButton and attaches listeners, and doOverride must already be read so
        // postBackgroundLoad and init can see it.
        bindViews()

        setDaysText()

        postBackgroundLoad()

        init()

        return rootView
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            // Only the window can make the dialog full width with a content-sized height. By
            // onStart the dialog exists and its window is attached, so the size and centred
            // gravity set here take effect.
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            dialog.getWindow().setGravity(Gravity.CENTER)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    private fun bindViews() {
        backgroundView = rootView.findViewById(R.id.bg_img)
        daysText = rootView.findViewById(R.id.value_img)
        ctaButton = rootView.findViewById(R.id.giftLayout)
        cardLayout = rootView.findViewById(R.id.cardLayout)
    }

    /**
     * Returns the parsed colour, or null when Color.parseColor rejects the text. For example,
     * "#FF0000" gives opaque red, while "nocolor" throws and gives null, so each theme field can
     * fail on its own without stopping the others.
     */
    @ColorInt
    @Nullable
    private fun parseColorOrNull(colorText: String): Int? {
        return try {
            Color.parseColor(colorText)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Nothing is loaded unless the theme overrides and gives a background. Posting to
     * backgroundView delays the load until the view's message queue runs, which is after the view
     * has been created and handed back.
     */
    private fun postBackgroundLoad() {
        if (!doOverride || TextUtils.isEmpty(checkInModel.getSignInRewardsTheme().getBackground())) return
        backgroundView!!.post {
            loadBackground()
        }
    }

    private fun setDaysText() {
        try {
            // The day count is wrapped in a font tag of a fixed colour and put into the translated
            // description. Html.fromHtml then turns the tag into a coloured span, so only the
            // number is highlighted.
            val message = StringCompact.format2(
                    resources.getString(R.string.dailygift_description),
                    "<font color=#f6696c>" + checkInModel.days + "</font>")
            daysText.setText(Html.fromHtml(message))
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun loadBackground() {
        // The load can run after the dialog is gone. A missing or hidden dialog skips the request,
        // so no bitmap is fetched for a window nobody sees.
        val dialog = dialog ?: return

        if (dialog.isShowing) {
            with(LoadImageExt.instance) { context.loadBitmapPlain(
                    checkInModel.getSignInRewardsTheme().getBackground(),
                    object : OnLoadBitmapListener() {
                        override fun onSuccess(bitmap: Bitmap) {
                            if (backgroundView != null) {
                                // The drawable is built with the dialog's resources so the bitmap
                                // takes on that display's density. The null check covers a view
                                // that was cleared before the callback arrived.
                                backgroundView!!.setBackground(BitmapDrawable(dialog.context!!.resources, bitmap))
                            }
                        }
                    }) }
        }
    }


    private fun init() {
        // The embedded fragment gets the same model plus a false flag. replace swaps out any
        // fragment already in fragmentContainer rather than stacking a second one.
        val fragment = DailyGiftFragment.newInstance(checkInModel, false)
        childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()

        // Each CTA theme field is applied on its own. An empty or unparseable value leaves that
        // one property at its layout default while the others still change.
        if (doOverride) {
            // setup CTA
            if (!TextUtils.isEmpty(checkInModel.getSignInRewardsTheme().getCTA().getBackgroundColor())) {
                val color = parseColorOrNull(checkInModel.getSignInRewardsTheme().getCTA().getBackgroundColor())
                if (color != null) {
                    val gradientDrawable = GradientDrawable()
                    // GradientDrawable's corner radius is in raw pixels, not dp, so the rounding
                    // looks different on screens of different density.
                    gradientDrawable.cornerRadius = 48F
                    gradientDrawable.setColor(color)
                    ctaButton.setBackground(gradientDrawable)
                }
            }

            if (!TextUtils.isEmpty(checkInModel.getSignInRewardsTheme().getCTA().getShadowColor())) {
                val color = parseColorOrNull(checkInModel.getSignInRewardsTheme().getCTA().getShadowColor())
                if (color != null) {
                    // The shadow has a blur radius of 48 and an offset of 6 pixels downward, with
                    // no horizontal shift, drawn in the theme's shadow colour behind the button
                    // text.
                    ctaButton.setShadowLayer(48F, 0F, 6F, color)
                }
            }

            if (!TextUtils.isEmpty(checkInModel.getSignInRewardsTheme().getCTA().getTextColor())) {
                val color = parseColorOrNull(checkInModel.getSignInRewardsTheme().getCTA().getTextColor())
                if (color != null) {
                    ctaButton.setTextColor(color)
                }
            }

            if (!TextUtils.isEmpty(checkInModel.getSignInRewardsTheme().getCTA().getLabelText().getKey())) {
                // The label key and its params are resolved through AppLogic's i18n lookup. The
                // label is replaced only when the key is non-empty, so a theme without a key keeps
                // the text from the layout.
                ctaButton.setText(AppLogic.getInstance().getI18nString(checkInModel.getSignInRewardsTheme().getCTA().getLabelText().getKey(),
                        checkInModel.getSignInRewardsTheme().getCTA().getLabelText().getParams()))
            }
        }

        ctaButton.setOnClickListener { v -> onCtaClick(v) }
        cardLayout.setOnClickListener { v -> onCardClick(v) }
    }

    // Click handlers run through the click-logging aspect before doing their work.
    private fun onCtaClick(view: View) {
        val point = Factory.makeJP(ctaClickStaticPart, this, this, view)
        onCtaClickAround(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    /**
     * Same wiring as onCtaClick, but with the card's descriptor, so the around routine sees a
     * different method signature.
     */
    private fun onCardClick(view: View) {
        val point = Factory.makeJP(cardClickStaticPart, this, this, view)
        onCardClickAround(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Each descriptor is filled once by the companion's init block. onCtaClick and onCardClick
         * read them every time a click happens.
         */
        private var cardClickStaticPart: JoinPoint.StaticPart? = null
        private var ctaClickStaticPart: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            // The factory ties the descriptors to this class. Each makeSJP call describes a
            // method-execution join point whose signature lists a single View parameter, which is
            // what the around routines read as args[0].
            val factory = Factory("CheckInDialogFragment.java", CheckInDialogFragment::class.java)
            cardClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1002", "lambda\$init\$2", "com.ixberel.media17.fragment.dialog.CheckInDialogFragment",
                            "android.view.View", "v", "", "void"), 196)
            ctaClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1002", "lambda\$init\$1", "com.ixberel.media17.fragment.dialog.CheckInDialogFragment",
                            "android.view.View", "v", "", "void"), 193)
        }

        /**
         * The button's real effect is simply to close the dialog. The view and join point are
         * accepted but not used.
         */
        private fun onCtaClickBody(fragment: CheckInDialogFragment, view: View, point: JoinPoint) {
            fragment.dismiss()
        }

        /**
         * The page name is resolved in layers, and each later step can replace the earlier one.
         * First comes the top of the page stack, for methods marked GenericLogEventCurrentPage.
         * Next is resolvePageName, then the page tracker when a keyword exists but no page is
         * known yet, then the switched-name mapping, and finally any custom page name. For
         * example, a stack ending in "DailyCheckIn" with no mapping and no custom page sends the
         * click under "DailyCheckIn" with the entry name "giftLayout". The body runs on every
         * path, including when an exception is thrown.
         */
        private fun onCtaClickAround(fragment: CheckInDialogFragment, view: View, point: JoinPoint,
                                     aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.log(aspect, "target start==============================")
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method: Method? = signature.method
                    if (method != null) {
                        // A method marked DeprecatedGenericLogEvent skips all tracking. It runs
                        // the body and returns right away.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            onCtaClickBody(fragment, view, joinPoint)
                            ClickCheckerAspect.log(aspect,
                                    "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.log(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pages = GenericLogEventManager.Companion.getInstance().getPageStack()
                            if (pages.isNotEmpty()) {
                                pageName = pages.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // -1 is View.NO_ID. A view with a real id that the annotation lists is
                            // treated as opted out of tracking. This return does not log the end
                            // marker.
                            if (clickedView.id != -1 && clickedView.id in annotation.resIds) {
                                onCtaClickBody(fragment, view, joinPoint)
                                ClickCheckerAspect.log(aspect,
                                        "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // The entry name is the id's name in the resource table, without package or
                    // type, so ctaButton reports as "giftLayout".
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.log(aspect, "viewId=" + resourceEntryName)
                } else {
                    ClickCheckerAspect.log(aspect, "viewId=null")
                    resourceEntryName = null
                }
                if (pageName == null) {
                    pageName = GenericLogEventManager.Companion.getInstance().resolvePageName(joinPoint.target, clickedView)
                }
                val keyword = clickedView.getClickLogKeyword()
                // The page tracker is used only when the view has a keyword and no earlier step
                // found a page.
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                }
                val currentPage = pageName
                if (currentPage != null) {
                    val switchedPage = GenericLogEventManager.Companion.getInstance().getSwitchedPageName(currentPage)
                    if (switchedPage != null) {
                        ClickCheckerAspect.log(aspect, "switch event key from page name=" + currentPage + " to page name=" + switchedPage)
                        pageName = switchedPage
                    }
                }
                // A custom page name, when one is set, overrides every earlier choice, including a
                // switched name.
                val customPage = GenericLogEventManager.Companion.getInstance().getCustomPageName()
                if (customPage != null) {
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + customPage)
                    pageName = customPage
                }
                val eventPage = pageName
                // An event is sent only when there is both a non-empty page and a view with an id.
                // Without an entry name, only the log line appears.
                if (eventPage != null && !TextUtils.isEmpty(eventPage)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendClickEvent(aspect, eventPage, resourceEntryName, clickedView.getClickLogType(),
                                clickedView.getClickLogValue(), clickedView.getClickLogExtra(), keyword)
                    }
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + pageName)
                }
                ClickCheckerAspect.log(aspect, "keyword=" + keyword)
                onCtaClickBody(fragment, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                // A failure anywhere in the tracking logic is logged and the body still runs, so a
                // logging problem never blocks closing the dialog.
                onCtaClickBody(fragment, view, joinPoint)
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }

        /**
         * Cancelling rather than dismissing also fires the dialog's cancel path, the same one a
         * back press or outside touch uses. requireNonNull throws before cancel if the fragment
         * has no dialog.
         */
        private fun onCardClickBody(fragment: CheckInDialogFragment, view: View, point: JoinPoint) {
            val dialog: Dialog? = fragment.dialog
            Objects.requireNonNull(dialog)
            dialog!!.cancel()
        }

        /**
         * Follows the same page-resolution and event rules as onCtaClickAround, step for step. The
         * only difference is that every path ends in onCardClickBody, so a card click cancels the
         * dialog instead of dismissing it.
         */
        private fun onCardClickAround(fragment: CheckInDialogFragment, view: View, point: JoinPoint,
                                      aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.log(aspect, "target start==============================")
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method: Method? = signature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            onCardClickBody(fragment, view, joinPoint)
                            ClickCheckerAspect.log(aspect,
                                    "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.log(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pages = GenericLogEventManager.Companion.getInstance().getPageStack()
                            if (pages.isNotEmpty()) {
                                pageName = pages.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (clickedView.id != -1 && clickedView.id in annotation.resIds) {
                                onCardClickBody(fragment, view, joinPoint)
                                ClickCheckerAspect.log(aspect,
                                        "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.log(aspect, "viewId=" + resourceEntryName)
                } else {
                    ClickCheckerAspect.log(aspect, "viewId=null")
                    resourceEntryName = null
                }
                if (pageName == null) {
                    pageName = GenericLogEventManager.Companion.getInstance().resolvePageName(joinPoint.target, clickedView)
                }
                val keyword = clickedView.getClickLogKeyword()
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                }
                val currentPage = pageName
                if (currentPage != null) {
                    val switchedPage = GenericLogEventManager.Companion.getInstance().getSwitchedPageName(currentPage)
                    if (switchedPage != null) {
                        ClickCheckerAspect.log(aspect, "switch event key from page name=" + currentPage + " to page name=" + switchedPage)
                        pageName = switchedPage
                    }
                }
                val customPage = GenericLogEventManager.Companion.getInstance().getCustomPageName()
                if (customPage != null) {
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + customPage)
                    pageName = customPage
                }
                val eventPage = pageName
                if (eventPage != null && !TextUtils.isEmpty(eventPage)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendClickEvent(aspect, eventPage, resourceEntryName, clickedView.getClickLogType(),
                                clickedView.getClickLogValue(), clickedView.getClickLogExtra(), keyword)
                    }
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + pageName)
                }
                ClickCheckerAspect.log(aspect, "keyword=" + keyword)
                onCardClickBody(fragment, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                onCardClickBody(fragment, view, joinPoint)
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }

        /**
         * Callers must create the dialog through this method. It is the only place checkInModel is
         * assigned, and without it onCreate dismisses at once and onCreateView creates no view.
         */
        @JvmStatic fun newInstance(model: CheckInModel): CheckInDialogFragment {
            val dialog = CheckInDialogFragment()
            dialog.checkInModel = model
            return dialog
        }
    }
}
