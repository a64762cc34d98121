/*
 * Shows a marquee banner over a host view. show() sizes the banner, then either starts the
 * scrolling text at once or first plays an AnimationView whose end starts the text. When the text
 * finishes scrolling, fadeOut() hides the view, notifies the listener and asks the presenter to
 * dismiss. Taps go through a click-logging routine that sends a generic log event and then asks
 * the presenter to show the next marquee model. show() must run before any other step, because it
 * sets the banner size and the presenter that the later steps read.
 */
package com.ixberel.media17.modules.marquee.customview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getGenericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getGenericLogName
import com.fenvolor.core.logevent.generic.extensions.getGenericLogType
import com.fenvolor.core.logevent.generic.extensions.getGenericLogValue
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutMarqueeNormalBinding
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.marquee.interfaces.MarqueeContract
import com.ixberel.media17.modules.marquee.utils.AnimationListUtils
import com.ixberel.media17.modules.marquee.utils.MarqueeUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.animation.AnimationView
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds the presenter and banner size set by show(). The child views are bound in init(), so those
 * lateinit fields are ready before any public call.
 */
class NormalStyle : RelativeLayout, View.OnClickListener {
    private lateinit var containerLayout: FrameLayout
    private lateinit var animationContainer: FrameLayout
    private lateinit var iconView: ImageView
    private lateinit var marqueeText: MarqueeTextView
    /**
     * Holds the latest AnimationView so stopAnimation() can stop and detach it before a new one is
     * built.
     */
    private var animationView: AnimationView? = null
    private val logTag: String = javaClass.simpleName
    private var bannerWidth: Int = 0
    private var bannerHeight: Int = 0
    /**
     * Set on the first text-loop end while the marquee flag is on. Neither resetView() nor show()
     * clears it, so that loop is skipped once per view instance.
     */
    private var hasSkippedFirstLoop = false
    private var presenter: MarqueeContract.MarqueePresenter? = null
    private var listener: IMarqueeNormalListener? = null

    interface IMarqueeNormalListener {
        fun onAnimationEnd()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Builds an AnimationView sized to the current banner and also stores it in animationView. If
     * the constructor throws, the error is logged and null is returned.
     */
    private fun createAnimationView(
        animationResIds: List<Int>,
        resId: Int
    ): AnimationView? {
        try {
            animationView = AnimationView(context, resId, bannerWidth, bannerHeight, animationResIds)
            return animationView
        } catch (exception: Exception) {
            Logs.logToCrashlytics(6, logTag, "createNormalAnimationView) $exception")
            return null
        }
    }

    private fun bindViews() {
        containerLayout = findViewById(R.id.flMarqueeNormalContainer)
        animationContainer = findViewById(R.id.flAnimationContainer)
        iconView = findViewById(R.id.ivMarqueeIcon)
        marqueeText = findViewById(R.id.marqueeTextView)
    }

    /**
     * Fades the whole view from opaque to clear over 500 ms. Only when the fade ends does it reset
     * the view, call the listener and ask the presenter to dismiss, so the banner does not vanish
     * before it has faded.
     */
    private fun fadeOut() {
        val fadeOut = AlphaAnimation(1.0f, 0.0f)
        fadeOut.duration = 500
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                resetView()
                listener?.onAnimationEnd()
                presenter?.dismissMarquee(0)
            }
        })
        startAnimation(fadeOut)
    }

    private fun init() {
        // Inflates the layout into this view and attaches it, so bindViews() can find the children
        // by id straight after.
        LayoutMarqueeNormalBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        bindViews()
        bindClickListener()
    }

    private fun bindClickListener() {
        setOnClickListener(this)
    }

    /**
     * Returns the banner to its hidden idle state. It hides the view, drops the banner background,
     * removes any animation child, hides and un-animates the icon, and stops the text scroll.
     */
    private fun resetView() {
        visibility = View.GONE
        animationContainer.setBackgroundResource(R.color.transparent)
        animationContainer.removeAllViews()
        iconView.clearAnimation()
        iconView.visibility = View.GONE
        marqueeText.stopMarquee()
    }

    /**
     * Stops any earlier animation before building a new one, so its end callback cannot start the
     * marquee a second time. When the new animation ends, startMarquee() runs.
     */
    private fun showAnimation(animationResIds: List<Int>, resId: Int) {
        stopAnimation()
        animationView = createAnimationView(animationResIds, resId)
        animationView!!.setAnimationListener(object : AnimationView.AnimationEndListener {
            override fun onAnimationEnd(repeatCount: Boolean) {
                startMarquee()
            }
        })
        animationContainer.addView(animationView)
    }

    /**
     * Sizes the animation container to the banner and gives it the marquee background. It then
     * picks the icon: a static gold icon when the marquee flag is on, otherwise a frame animation
     * that is started only if the drawable really is an AnimationDrawable.
     */
    private fun startMarquee() {
        animationContainer.layoutParams.width = bannerWidth
        animationContainer.layoutParams.height = bannerHeight
        animationContainer.setBackgroundResource(R.drawable.bg_marquee_normal)

        iconView.visibility = View.VISIBLE
        if (MarqueeUtils.isMarqueeEnabled()) {
            iconView.setImageResource(R.drawable.icon_marquee_v_gold)
        } else {
            iconView.setImageResource(R.drawable.anim_icon_normal_marquee)
            val animationDrawable = iconView.drawable
            if (animationDrawable is AnimationDrawable) {
                animationDrawable.start()
            }
        }
        // With the marquee flag on, the first loop end only sets the flag, so the text scrolls one
        // extra time before fading. With the flag off, every loop end fades out.
        marqueeText.setMarqueeListener(object : MarqueeTextView.IMarqueeListener {
            override fun onMarqueeEnd() {
                if (MarqueeUtils.isMarqueeEnabled() && !hasSkippedFirstLoop) {
                    hasSkippedFirstLoop = true
                } else {
                    fadeOut()
                }
            }
        })
        // Reads the presenter's next model for its colour and text. If there is no model, the
        // banner is reset and stays hidden.
        if (presenter?.getNextMarqueeModel() != null) {
            val i18nTokenModel = presenter!!.getNextMarqueeModel()!!.getI18TokenModel()
            val fontAttribute = i18nTokenModel!!.getFontAttribute()
            // Sets the colour only when the font attribute has a non-empty colour string. If the
            // colour cannot be parsed, the error is logged and the current text colour is kept.
            if (fontAttribute != null && !TextUtils.isEmpty(fontAttribute.textColor)) {
                try {
                    marqueeText.setTextColor(Color.parseColor(fontAttribute.textColor))
                } catch (throwable: Exception) {
                    LogDog.logThrowable(throwable)
                }
            }
            marqueeText.setText(I18nTokenUtils.toSpanned(i18nTokenModel))
            // Restarts the scroll only after the new text is set, so the loop measures the new
            // content.
            marqueeText.restartMarquee()
        } else {
            resetView()
        }
    }

    /**
     * Clearing the listener stops an old AnimationView from later calling startMarquee() on this
     * banner.
     */
    private fun stopAnimation() {
        if (animationView != null) {
            animationView!!.stop()
            animationView!!.setAnimationListener(null)
            animationContainer.removeAllViews()
        }
    }

    fun hideMarquee() {
        resetView()
    }

    companion object {
        /**
         * Static join-point description for onClick. It is built once, when the companion is first
         * loaded.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        // Static part of the join point describing the execution of onClick(View)
        init {
            Factory("NormalStyle.java", NormalStyle::class.java).apply {
                makeMethodSig("1", "onClick", "com.ixberel.media17.modules.marquee.customview.NormalStyle", "android.view.View", "v", "", "void").apply {
                    clickJoinPoint = makeSJP("method-execution", this, 262)
                }
            }
        }

        /**
         * Runs the real tap work: it logs the tap against the presenter's next model and asks the
         * presenter to show that model. With no presenter, it does nothing beyond the info log.
         */
        private fun handleClickAction(instance: NormalStyle, view: View, point: JoinPoint) {
            Logs.info(
                "MarqueePresenterImpl",
                "NormalStyle",
                "onClick"
            )
            instance.presenter?.let { marqueePresenter ->
                MarqueeUtils.logMarqueeTap(view, 0, marqueePresenter.getNextMarqueeModel())
                instance.presenter?.showMarqueeModel(0, marqueePresenter.getNextMarqueeModel())
            }
        }

        // Click advice: resolves the page name and view id for the generic click log, then runs the click action
        @JvmStatic
        private fun aroundOnClick(
            instance: NormalStyle,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            // Works out which page name to log and whether to send a log at all. It always ends by
            // running handleClickAction, on the early returns, on the normal path and when an
            // exception is caught, so a logging failure never loses the tap.
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickView = args[0] as View
                var pageName: String? = null
                val method = signature?.method
                if (method != null) {
                    // onClick carries DeprecatedGenericLogEvent, so when the signature resolves to
                    // that method this branch runs the action and returns without sending any
                    // generic log.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        handleClickAction(instance, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val manager = GenericLogEventManager.getInstance()
                        val pageList = manager.path
                        if (pageList.isNotEmpty()) {
                            // Uses the last entry of the manager's page path, which is taken to be
                            // the current page.
                            pageName = pageList[pageList.size - 1]
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val logEventAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // A view id of -1 (View.NO_ID) has no resource name, so it cannot match
                        // the annotation's id list.
                        if (clickView.id != -1) {
                            if (logEventAnnotation!!.resIds.contains(clickView.id)) {
                                handleClickAction(instance, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    } else {
                        pageName = null
                    }
                } else {
                    pageName = null
                }
                // Turns the numeric id into its resource entry name, for example the name after
                // "id/" in the layout. A view with no id yields null, and then no event is sent.
                val viewId = if (clickView.id != -1) {
                    clickView.resources.getResourceEntryName(clickView.id)
                } else {
                    null
                }
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                // Page name comes from the first source that has one: the annotation path, then
                // the manager's lookup for the target and view, then, only if the view has a
                // keyword, the aspect's own current page.
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().getCurrentPageName(joinPoint.getTarget(), clickView)
                }
                val keyword2 = clickView.getGenericLogKeyword()
                if (!keyword2.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getCurrentPageName()
                }
                if (pageName != null) {
                    // A page redirect, if one is registered, replaces the resolved name. A custom
                    // display name set on the manager then overrides both.
                    val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (redirectPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + pageName + " to page name=" + redirectPageName)
                        pageName = redirectPageName
                    }
                }
                val customEventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customEventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customEventKeyDisplayName")
                    pageName = customEventKeyDisplayName
                }
                // A generic event is sent only when there is both a non-empty page name and a view
                // resource name. Otherwise only debug lines are logged.
                if (pageName != null && !TextUtils.isEmpty(pageName)) {
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            aspect,
                            pageName,
                            viewId,
                            clickView.getGenericLogName(),
                            clickView.getGenericLogType(),
                            clickView.getGenericLogValue(),
                            keyword2
                        )
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword2")
                handleClickAction(instance, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                handleClickAction(instance, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // Builds the runtime join point from the static part, passing this view as both caller and
        // target and the clicked view as the single argument. It then routes the tap through
        // aroundOnClick.
        val point = Factory.makeJP(clickJoinPoint, this, this, view)
        aroundOnClick(
            this,
            view,
            point,
            ClickCheckerAspect.getInstance(),
            point as ProceedingJoinPoint
        )
    }

    /**
     * Sizes the banner from the host view's shorter side, with a height of one 7.5th of it. For
     * example, a 720×1280 host gives a width of 720 and a height of 96. The view is reset before
     * it is made visible, so no leftover animation or text shows. Any exception is logged and
     * recorded, and the banner keeps whatever state it reached.
     */
    fun show(view: View, marqueeContract: MarqueeContract.MarqueePresenter) {
        try {
            val minSize = minOf(view.width, view.height)
            bannerWidth = minSize
            bannerHeight = (minSize / 7.5f).toInt()
            containerLayout.layoutParams.width = bannerWidth
            containerLayout.layoutParams.height = bannerHeight
            this.presenter = marqueeContract
            resetView()
            visibility = View.VISIBLE
            // With the marquee flag on, the text starts at once. Otherwise the icon animation
            // plays first, and its end starts the text.
            if (MarqueeUtils.isMarqueeEnabled()) {
                startMarquee()
            } else {
                showAnimation(AnimationListUtils.getRedEnvelopeIconIds(), 24)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            Logs.recordException(e)
        }
    }
}
