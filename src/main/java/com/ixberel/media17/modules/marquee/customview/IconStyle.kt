/*
 * Shows one marquee message: the presenter's current model supplies styled text that scrolls
 * across the screen between a left and a right icon area, after which the view hides itself and
 * asks the presenter to dismiss the marquee. Construction inflates the layout, binds the four
 * child views and reads the screen width, so show() depends on that setup having succeeded. show()
 * clears old icons, fills text and icons, sizes the container to at least the screen width and
 * starts a TranslateAnimation whose end listener hides everything. Clicks pass through
 * onClickAspectAround, which may send a generic log event and then calls handleClick to log the
 * tap and ask the presenter to show the current model.
 */
package com.ixberel.media17.modules.marquee.customview

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getGenericLogAction
import com.fenvolor.core.logevent.generic.extensions.getGenericLogExtra
import com.fenvolor.core.logevent.generic.extensions.getGenericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getGenericLogLabel
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LayoutMarqueeIconBinding
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.marquee.interfaces.MarqueeContract
import com.ixberel.media17.modules.marquee.model.BaseMarqueeViewModel
import com.ixberel.media17.modules.marquee.utils.AnimationListUtils
import com.ixberel.media17.modules.marquee.utils.MarqueeUtils
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.animation.AnimationView
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class IconStyle : RelativeLayout, View.OnClickListener {
    /**
     * Used as the tag for the Crashlytics error messages written when an icon animation cannot be
     * built.
     */
    private val tag: String = javaClass.simpleName
    private lateinit var leftIconContainer: FrameLayout
    private lateinit var messageView: TextView
    private lateinit var rightIconContainer: FrameLayout
    private lateinit var marqueeContainer: RelativeLayout

    /**
     * Set in initWindowMetrics and read again in show(); it stays 0 if the window metrics could
     * not be read.
     */
    private var screenWidth: Int = 0
    /**
     * Stored by show() and read later by the animation end listener and by handleClick, so a click
     * before any show() finds it null.
     */
    private var presenter: MarqueeContract.MarqueePresenter? = null
    private lateinit var windowManager: WindowManager
    /**
     * Assigned only in initWindowMetrics; if that step threw first, reading it in show() throws,
     * which show()'s own catch logs, and nothing is displayed.
     */
    private lateinit var displayMetrics: DisplayMetrics

    /**
     * Every constructor takes an AttributeSet (null is allowed), and each one runs initLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initLayout() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initLayout() }

    /**
     * Called before icons are added in show() so that repeated shows do not stack animation views,
     * and called again on hide and on animation end.
     */
    private fun resetIcons() {
        marqueeContainer.visibility = View.GONE
        leftIconContainer.setBackgroundResource(R.color.transparent)
        rightIconContainer.setBackgroundResource(R.color.transparent)
        leftIconContainer.removeAllViews()
        rightIconContainer.removeAllViews()
    }

    /**
     * Builds an icon animation from an animation id; returns null when the factory gives null or
     * throws, and logs the exception to Crashlytics in the throwing case. With needReplay it
     * passes -1 to setReplayTimes.
     */
    private fun createIconAnimation(animationId: String, width: Int, height: Int, animationState: Int, needReplay: Boolean): AnimationView? {
        var animationView: AnimationView? = null
        try {
            animationView = AppAnimationUtils.createAnimationView(context, animationState, animationId, width, height)
            if(animationView == null) return null
            if(needReplay) animationView.setReplayTimes(-1)
        } catch (e: Exception) {
            val message = "createIconAnimationView) $e"
            Logs.logToCrashlytics(Log.ERROR, tag, message)
            return null
        }
        return animationView
    }

    /**
     * Supplies the bonus icon resource list used for the left icon when no id-based animation is
     * available.
     */
    private fun getAnimationResIdList(): List<Int> {
        return AnimationListUtils.getBonusIconIds()
    }

    /**
     * Builds an animation from a list of resource ids, with the same contract as
     * createIconAnimation: null on exception, logged to Crashlytics.
     */
    private fun createAnimationView(resIdList: List<Int>, width: Int, height: Int, animationState: Int, needReplay: Boolean): AnimationView? {
        var animationView: AnimationView? = null
        try {
            animationView = AnimationView(context, animationState, width, height, resIdList)
            if(needReplay) animationView.setReplayTimes(-1)
        } catch (e: Exception) {
            val message = "createIconAnimationView) $e"
            Logs.logToCrashlytics(Log.ERROR, tag, message)
            return null
        }
        return animationView
    }

    /**
     * Must run after the inflate in initLayout, because the ids are looked up among the children
     * that inflate attached to this view.
     */
    private fun bindViews() {
        leftIconContainer = findViewById(R.id.icon_left_container)
        rightIconContainer = findViewById(R.id.icon_right_container)
        messageView = findViewById(R.id.message)
        marqueeContainer = findViewById(R.id.marquee_container)
    }

    private fun initLayout() {
        // attachToRoot is true, so the inflated layout becomes a child of this RelativeLayout
        // rather than being returned separately.
        LayoutMarqueeIconBinding.inflate(LayoutInflater.from(context),this, true)
        bindViews()
        initWindowMetrics()
    }

    /**
     * All steps share one try block, so a failure early on also skips registering the click
     * listener and leaves screenWidth at 0.
     */
    private fun initWindowMetrics() {
        try {
            // The view itself is forced left-to-right; RTL scrolling is handled instead by
            // flipping the animation's start and end in show().
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
            setOnClickListener(this)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    fun hide() {
        visibility = View.GONE
        resetIcons()
    }

    /**
     * Any exception during setup is logged and recorded, and the view then stays in whatever state
     * it had reached, without an animation or a dismiss call.
     */
    fun show(presenter: MarqueeContract.MarqueePresenter?) {
        try {
            this.presenter = presenter
            resetIcons()
            visibility = View.VISIBLE
            marqueeContainer.visibility = View.VISIBLE
            // With no presenter or no current model the view is hidden and the method returns
            // without animating and without calling dismissMarquee.
            if (this.presenter == null || this.presenter!!.getCurrentMarqueeModel() == null) {
                resetIcons()
                visibility = View.GONE
                return
            }
            val model: BaseMarqueeViewModel? = this.presenter!!.getCurrentMarqueeModel()
            val i18TokenModel: I18TokenModel? = model!!.getI18TokenModel()
            // The text color is changed only when the font attribute has a non-empty color; an
            // unparsable color is logged and the current color is kept, so a color set by an
            // earlier show() remains.
            if (i18TokenModel!!.getFontAttribute() != null && !TextUtils.isEmpty(i18TokenModel!!.getFontAttribute().getTextColor())) {
                try {
                    val textColor: Int = Color.parseColor(i18TokenModel.getFontAttribute().getTextColor())
                    messageView.setTextColor(textColor)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }

            }
            messageView.text = I18nTokenUtils.toSpanned(model!!.getI18TokenModel())
            // A measure spec of 0 means UNSPECIFIED with size 0, so measuredWidth is the text's
            // natural, unwrapped width.
            messageView.measure(0, 0)
            screenWidth = displayMetrics.widthPixels
            // Pixels: text width plus 125 dp. For example, on a 1080 px screen at density 3, a 600
            // px text gives 600 + 375 = 975, and since 975 < 1080 the container width becomes
            // 1080.
            val width = messageView.measuredWidth + 125.intDpToPixels()
            val params = marqueeContainer.layoutParams as ViewGroup.LayoutParams
            params.width = if (width >= screenWidth) width else screenWidth
            // Scroll duration grows with the text width, bounded to 8..20 seconds
            var animationDuration = (width / 375.0f * 8000.0f).toInt()
            if (animationDuration > 20000) {
                animationDuration = 20000
            } else if (animationDuration < 8000) {
                animationDuration = 8000
            }
            // Icon sizes are in dp converted to pixels; the left icon is 40 x 50 dp, and the right
            // icon below is 60 dp wide and reuses the left height.
            val density = context.resources.displayMetrics.density
            val leftIconWidth = (40f * density).toInt()
            val leftIconHeight = (50f * density).toInt()
            // When MarqueeUtils.isMarqueeEnabled() is true, both sides get static background
            // drawables; otherwise each side gets an animation view.
            if (MarqueeUtils.isMarqueeEnabled()) {
                leftIconContainer.setBackgroundResource(R.drawable.img_marquee_default_icon_left_bg)
            } else {
                var animationView: AnimationView? = null
                // A model animation id is tried first, and the bonus resource list is the fallback
                // both when that build returns null and when no id is given.
                if (!TextUtils.isEmpty(model!!.getAnimationID())) {
                    animationView = createIconAnimation(model.getAnimationID(), leftIconWidth, leftIconHeight, 12, true)

                    if (animationView == null) {
                        animationView = createAnimationView(getAnimationResIdList(), leftIconWidth, leftIconHeight, 12, true)
                    }
                } else {
                    animationView = createAnimationView(getAnimationResIdList(), leftIconWidth, leftIconHeight, 12, true)
                }
                leftIconContainer.addView(animationView)
            }
            val rightIconWidth = (60f * density).toInt()
            if (MarqueeUtils.isMarqueeEnabled()) {
                rightIconContainer.setBackgroundResource(R.drawable.img_marquee_default_icon_right_bg)
            } else {
                val animationView = createAnimationView(AnimationListUtils.getSuperstarIconIds(), rightIconWidth, leftIconHeight, 12, true)
                rightIconContainer.addView(animationView)
            }
            // Offsets are relative to the container's own width: in LTR it starts one full width
            // to the right and ends one full width to the left, so the text enters from the right
            // edge and leaves past the left; RTL reverses the direction. The vertical offset stays
            // 0.
            val translateAnimation: TranslateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                if (AppLogic.getInstance().isRtlLayout) -1f else 1f,
                Animation.RELATIVE_TO_SELF,
                if (AppLogic.getInstance().isRtlLayout) 1f else -1f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f
            )

            translateAnimation.duration = animationDuration.toLong()
            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}

                // When the scroll ends, the icons are cleared, both this view and the container
                // are hidden, and the presenter, if still set, is told to dismiss.
                override fun onAnimationEnd(animation: Animation) {
                    resetIcons()
                    visibility = View.GONE
                    marqueeContainer.visibility = View.GONE
                    this@IconStyle.presenter?.dismissMarquee(1)
                }
            })
            // The animation runs on the container, so the icons move together with the text while
            // this view stays put.
            marqueeContainer.startAnimation(translateAnimation)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    // Click handling is routed through the ClickCheckerAspect around advice
    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // The join point records this view as both the caller and the target, and v as its only
        // argument, which onClickAspectAround later reads back as args[0].
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, v)
        onClickAspectAround(this, v, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    /**
     * The incoming width spec is wrapped again with mode UNSPECIFIED, so the parent's width limit
     * does not cap the children and the container can be wider than the screen.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) { super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED), heightMeasureSpec) }

    companion object {
        /**
         * Created once in the companion's init block and reused for every click's join point.
         */
        private lateinit var onClickStaticPart: JoinPoint.StaticPart

        init {
            initPointcuts()
        }

        private fun initPointcuts() {
            // Describes onClick(View) as a public void method execution on this class so the
            // aspect can resolve its Method and annotations through reflection.
            val factory = Factory("IconStyle.java", IconStyle::class.java)
            onClickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.modules.marquee.customview.IconStyle",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                293
            )
        }

        /**
         * The !! throws if no presenter has been set; from inside the try in onClickAspectAround
         * that exception is caught and not retried, because clickAttempted is already true.
         */
        private fun handleClick(iconStyle: IconStyle, view: View, joinPoint: JoinPoint) {
            MarqueeUtils.logMarqueeTap(view, 1, iconStyle.presenter!!.getCurrentMarqueeModel())
            Logs.info("MarqueePresenterImpl", "IconStyle", "onClick")

            iconStyle.presenter?.showMarqueeModel(1, iconStyle.presenter!!.getCurrentMarqueeModel())
        }

        private fun onClickAspectAround(iconStyle: IconStyle, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Set just before each handleClick call so the catch block runs the click only if the
            // exception came before any click handling, which means the click is handled at most
            // once.
            var clickAttempted = false
            try {
                var genericLogEventField: DeprecatedGenericLogEventField?
                val methodSignature = proceedingJoinPoint.getSignature() as MethodSignature?
                val args: Array<Any?> = proceedingJoinPoint.getArgs()
                var currentPageName: String? = null
                val view2 = args[0] as View
                if (methodSignature != null) {
                    val method = methodSignature.getMethod()
                    if (method != null) {
                        // onClick carries DeprecatedGenericLogEvent, so when the signature
                        // resolves to it this branch handles the click and returns before any
                        // page-name lookup or event sending.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            clickAttempted = true
                            handleClick(iconStyle, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.getName()} is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pathList: List<String> = GenericLogEventManager.getInstance().getPath()
                            currentPageName = if (pathList.isNotEmpty()) pathList.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            genericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // This shortcut applies only when the view has an id and that id is
                            // listed in the annotation's resIds; otherwise execution falls through
                            // to the generic logging path.
                            if (view2.id != -1 && genericLogEventField != null && genericLogEventField.resIds.contains(view2.id)) {
                                clickAttempted = true
                                handleClick(iconStyle, view, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.getName()} is return")
                                return
                            }
                        }
                    }
                }
                // Stays null for a view without an id, which later prevents the event from being
                // sent even when a page name is found.
                var viewId: String? = null
                if (view2.id != -1) {
                    viewId = view2.resources.getResourceEntryName(view2.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=${viewId}")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=${viewId}")
                }
                if (currentPageName == null) {
                    currentPageName =
                        GenericLogEventManager.getInstance().getCurrentPageName(proceedingJoinPoint.getTarget(), view2)
                }
                val eventValue = getGenericLogKeyword(view2)
                // The aspect's own page name is used only when the view has a non-empty keyword
                // and no page name was found so far.
                if (!(eventValue == null || eventValue.length == 0) && (currentPageName == null || currentPageName.length == 0)) {
                    currentPageName =
                        ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }
                // A redirect, if configured, replaces the page name before the custom display key
                // is checked.
                if (currentPageName != null) {
                    val redirectPageName: String? =
                        GenericLogEventManager.getInstance().getPageRedirect(currentPageName)
                    if (redirectPageName != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "switch event key from page name=" + currentPageName + " to page name=" + redirectPageName
                        )
                        currentPageName = redirectPageName
                    }
                }
                val customEventKey =
                    GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // A custom event key display name takes priority over every page name found above.
                if (customEventKey != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customEventKey")
                    currentPageName = customEventKey
                }
                if (currentPageName != null) {
                    // An empty page name is turned into null here, so the event is sent only when
                    // both a non-empty page name and a view id exist.
                    if (TextUtils.isEmpty(currentPageName)) {
                        currentPageName = null
                    }
                    if (currentPageName != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspect,
                                currentPageName,
                                viewId,
                                getGenericLogAction(view2),
                                getGenericLogLabel(view2),
                                getGenericLogExtra(view2),
                                eventValue
                            )
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$currentPageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$eventValue")
                // On the normal path the click is handled after the optional event has been sent.
                clickAttempted = true
                handleClick(iconStyle, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // This retry happens outside the try block, so an exception thrown inside
                // handleClick here propagates to the caller of onClick.
                if (!clickAttempted) handleClick(iconStyle, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
