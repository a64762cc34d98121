/*
 * Drives the snack reward widget shown over a live stream by redrawing a set of nullable view
 * references in response to events from LiveSnackViewModel and the shared interaction view model.
 * None of those views are assigned here, so every use goes through a null-safe call. onBindView
 * registers all observers on the fragment's view lifecycle owner, then seeds the reward model from
 * the enter-live result if none is held yet. Countdown events switch between a progress ring and a
 * minute:second timer. Reward events play either a frame animation or a floating count badge
 * inside container. One mainHandler plus pendingCallback schedules the delayed hiding of the
 * countdown text or the snack layout, and open hooks let subclasses react to reward animation,
 * progress, claim, dismissal and toast events.
 */
package com.ixberel.media17.modules.live.component.snack

import com.ixberel.media17.modules.live.component.interactionViewModel
import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.extension.floatDpToPixels
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.main.model.LiveStreamGuideMask
import com.ixberel.media17.modules.common.utils.AnimationResourceUtils
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.superfan.fragment.AboutSnackFragment
import com.ixberel.media17.modules.laborreward.dialogfragment.LaborRewardRuleFragment
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract
import com.ixberel.media17.modules.laborreward.model.LaborRewardDisplayModel
import com.ixberel.media17.modules.laborreward.model.RewardType
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.monster.utils.HitPointUtil
import com.ixberel.media17.modules.onboarding.fragment.LiveInteractionOnBoardingDialogFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.animation.AnimationView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class LiveSnackComponentView<VB : ViewBinding>(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<VB>(fragment) {
    protected var titleText: TextView? = null
    protected var snackIcon: ImageView? = null
    protected var countdownText: TextView? = null
    /**
     * Holds the one delayed hide Runnable currently tracked. initView, the snack value observer
     * and the fan level observer all cancel it before replacing it, so an older hide cannot fire
     * after a newer one is scheduled.
     */
    protected var pendingCallback: Runnable? = null
    protected var anchorView: View? = null
    protected var container: FrameLayout? = null
    protected var snackLayout: RelativeLayout? = null
    protected var hintText: TextView? = null
    protected var snackButton: View? = null
    protected var avatarImage: ImageView? = null
    protected var rewardIcon: ImageView? = null
    protected var rewardImage: ImageView? = null
    protected var progressBar: ProgressBar? = null
    protected var progressIcon: ImageView? = null
    protected var progressTrack: View? = null
    protected var progressContainer: View? = null
    protected var dimView: View? = null
    protected var timerText: TextView? = null
    protected var timerContainer: View? = null
    /**
     * Set from outside this class; observers check isAdded before touching it, because the dialog
     * may exist without being attached.
     */
    var laborRewardRuleFragment: LaborRewardRuleFragment? = null
    var aboutSnackFragment: AboutSnackFragment? = null
    /**
     * Bound to the main looper, so the delayed hide callbacks change views on the UI thread.
     */
    protected val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Resolved against the parent fragment rather than the module fragment, so the instance is
     * scoped to that parent. The lazy delegate defers requireParentFragment, which throws when
     * there is no parent, until first use.
     */
    val viewModel: LiveSnackViewModel by lazy {
        fragment.requireParentFragment().getViewModel<LiveSnackViewModel>()
    }

    /**
     * Does nothing when the activity does not implement LiveStreamBaseInterface; onRewardClaimed
     * passes false to lock pager swiping.
     */
    fun notifyStreamBaseInterface(enableScroll: Boolean) {
        val activity = activity as? LiveStreamBaseInterface
        activity?.setPagerScrollable(enableScroll)
    }

    fun resetSnackButton() {
        setSnackButtonVisibility(false, false)
    }

    /**
     * Hiding applies at once, while removing the children is posted to run later, so the container
     * disappears before its children are cleared.
     */
    fun clearContainer() {
        container?.post { container?.removeAllViews() }
        container?.visibility = View.INVISIBLE
    }

    /**
     * Once the guide has been shown, the mask is cleared instead of shown. If anchorView is null,
     * the method returns without touching the mask at all.
     */
    fun showSnackGuide() {
        if (Setting.getInstance().isSnackGuideShown()) {
            interactionViewModel.updateGuideMask(LiveStreamGuideMask.EmptyGuide)
            return
        }
        val snackView = anchorView ?: return
        // Posted so the rect is read after layout; in landscape the mask is always empty, whatever
        // the rect.
        snackView.post {
            // 只有在按鈕可見時才提供其螢幕位置給引導遮罩
            val rect = if (snackView.visibility == View.VISIBLE) {
                Rect().also { snackView.getGlobalVisibleRect(it) }
            } else {
                null
            }
            interactionViewModel.updateGuideMask(
                if (interactionViewModel.isLandscape()) LiveStreamGuideMask.EmptyGuide else LiveStreamGuideMask.SnackGuide(rect)
            )
        }
    }

    /**
     * Also disables sending through isSendAllowed, so calling this resets that flag as well as the
     * styles.
     */
    fun applyLayoutStyles() { // 初始化介面
        anchorView?.isVisible = true
        timerContainer?.setBackgroundResource(R.drawable.circle_trans_50)
        anchorView?.setBackgroundResource(R.drawable.circle_trans_50)
        rewardIcon?.let { with(fragment) { it.load(R.drawable.ic_snack_coin) } }
        progressTrack?.setBackgroundResource(R.drawable.circle_yellow_25)
        progressBar?.progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.progressbar_transparent_b, null)
        progressIcon?.setBackgroundResource(R.drawable.circle_trans_50)
        // One-shot listener that removes itself after the first layout pass. With lineCount 1
        // nothing changes; with 2 or more the snack layout gets startToEnd 0 and a 10dp right
        // margin, and the title moves from parent-end to parent-start alignment.
        titleText?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if ((titleText?.lineCount ?: 0) > 1) {
                    (snackLayout?.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
                        startToEnd = 0
                        rightMargin = intDpToPixels(10)
                    }.let { snackLayout?.layoutParams = it }
                    snackLayout?.invalidate()

                    (titleText?.layoutParams as RelativeLayout.LayoutParams?)?.apply {
                        addRule(RelativeLayout.ALIGN_PARENT_START)
                        removeRule(RelativeLayout.ALIGN_PARENT_END)
                    }.let { titleText?.layoutParams = it }
                    titleText?.invalidate()
                }
                titleText?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
        viewModel.isSendAllowed = false
    }

    /**
     * Cancels any hide left scheduled by an earlier binding, so it cannot hide freshly bound views
     * later.
     */
    override fun initView() {
        pendingCallback?.let { mainHandler.removeCallbacks(it) }
        pendingCallback = null
    }

    /**
     * Observers are registered before the reward model is seeded. Seeding happens only when the
     * shared view model holds no model yet, so an existing model is kept across rebinds.
     */
    override fun onBindView(binding: VB) {
        subscribeViewModel(fragment)
        if (viewModel.rewardModel == null && interactionViewModel.getEnterLiveModel() != null) {
            viewModel.updateRewardModel(interactionViewModel.getEnterLiveModel()?.laborRewardInfo)
        }
    }

    open fun onRewardAnimationReady(animKey: String, rewardModel: LaborRewardDisplayModel?) {}

    open fun onRewardProgress(rewardModel: LaborRewardDisplayModel?, value: Int) {}

    /**
     * The base version logs a viewer impression when liveModel is present and locks pager
     * scrolling; overrides should call super to keep both.
     */
    open fun onRewardClaimed(countdown: Int, count: Int, leftValue: RewardType?, showDialog: Boolean) {
        liveModel?.let { LogEventUtil.logSnackInfoImpression("viewer", it.userID) }
        notifyStreamBaseInterface(false)
    }

    open fun onRewardDismissed() {}

    open fun showToast(type: LaborRewardContract.ToastType) {}

    /**
     * True only when a fragment with that tag exists, is the onboarding dialog type, and reports
     * that its dialog is showing.
     */
    fun isOnBoardingShowing(): Boolean {
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("LiveInteractionOnBoardingDialogFragment")
        val dialog = fragment as? LiveInteractionOnBoardingDialogFragment
        return (fragment != null && dialog?.isDialogShowing() == true)
    }

    /**
     * The tada animation plays only when showDialog is false; with a dialog up, the button appears
     * still and dimmed.
     */
    private fun showTitleText(animKey: String?, showDialog: Boolean) {
        setSnackButtonVisibility(true, !showDialog)
        setProgressBarVisible(false)
        loadAvatar(animKey, showDialog)
    }

    /**
     * A null or empty key hides the whole snack button, rather than leaving the previous avatar
     * visible.
     */
    private fun loadAvatar(animKey: String?, showDialog: Boolean) {
        when {
            TextUtils.isEmpty(animKey) -> {
                snackButton?.isVisible = false
            }

            else -> {
                avatarImage?.let { avatar -> with(fragment) { avatar.load(animKey) } }
                // 0.4 alpha marks the dialog state; the reward image uses the same values.
                avatarImage?.alpha = if (showDialog) 0.4f else 1.0f
            }
        }
    }

    /**
     * With a null or empty code nothing changes, so the coin icon set in applyLayoutStyles stays
     * visible.
     */
    private fun showRewardIcon(code: String?, showDialog: Boolean) {
        if (!TextUtils.isEmpty(code)) {
            rewardIcon?.isVisible = false
            rewardImage?.let { imagePic ->
                imagePic.isVisible = true
                imagePic.alpha = if (showDialog) 0.4f else 1.0f
                with(fragment) { imagePic.load(code) }
            }
        }
    }

    /**
     * Hides every progress view and shows the timer, but leaves the dim view invisible here;
     * setProgressBarVisible decides it afterwards.
     */
    private fun showTimer(timeLeftInMillis: Long) {
        progressBar?.isVisible = false
        progressTrack?.isVisible = false
        progressIcon?.isVisible = false

        dimView?.visibility = View.INVISIBLE
        timerText?.isVisible = true
        timerContainer?.isVisible = true
        // Seconds are total seconds minus whole minutes: 95,500 ms gives 1 minute and 95 - 60 =
        // 35, so the text reads "1:35". Both parts truncate toward zero.
        timerText?.text = String.format(
            Locale.getDefault(),
            "%d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(timeLeftInMillis),
            TimeUnit.MILLISECONDS.toSeconds(timeLeftInMillis) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(
                    timeLeftInMillis
                )
            )
        )
    }

    private fun updateProgressBar(value: Int) {
        progressBar?.isVisible = true
        progressIcon?.isVisible = true
        progressTrack?.isVisible = true
        timerText?.isVisible = false
        timerContainer?.isVisible = false
        // The value is inverted, so value 30 draws progress 70 and value 100 draws an empty bar.
        progressBar?.progress = 100 - value
    }

    /**
     * Remembers the last second that played tada, so several countdown events within second 30 or
     * 10 animate only once.
     */
    private var lastShownSecond: Int = 0

    private fun setHintVisible(isVisible: Boolean) {
        hintText?.isVisible = isVisible
    }

    private fun reportHitPoint(activity: Activity, value: Int) {
        // Particles are drawn relative to container; a null container is passed through unchanged.
        HitPointUtil.showExpParticles(activity, value, container)
    }

    /**
     * Clears previous children first. The animation is sized from the container's current width
     * and height, which are 0 when container is null or not yet laid out. When createAnimationView
     * returns null, the small gift frames are used instead, and the animation plays once.
     */
    fun playRewardAnimation(
        animationId: String,
        rewardModel: LaborRewardDisplayModel?,
        listener: AnimationView.AnimationEndListener?
    ) {
        container?.removeAllViews()
        val animationView = AppAnimationUtils.createAnimationView(
            context, 12, animationId, container?.width ?: 0, container?.height ?: 0
        ) ?: AnimationView(
            context, 12, container?.width ?: 0, container?.height ?: 0,
            AnimationResourceUtils.getSmallGiftAnimationResIds()
        )
        container?.isVisible = true
        animationView.setReplayTimes(1)
        animationView.setAnimationListener(listener)
        container?.addView(animationView)
    }

    fun showSnackButtonAnimation(
        rewardModel: LaborRewardDisplayModel?,
        toastCount: Int,
        listener: AnimationView.AnimationEndListener?
    ) {
        // A null model counts as FREE, so it takes the badge path whenever incentive is on.
        val rewardedType = rewardModel?.type ?: RewardType.FREE
        this.container?.removeAllViews()

        // Inside this branch the local container shadows the field, which is why the field is
        // reached through this.container.
        if (rewardedType == RewardType.FREE && fragment.isIncentiveOn) {
            // 免費獎勵：顯示浮動的數量標籤動畫
            val container = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(
                    intDpToPixels(8),
                    intDpToPixels(4),
                    intDpToPixels(8),
                    intDpToPixels(4)
                )
                gravity = Gravity.CENTER

                val background = GradientDrawable().apply {
                    setColor(Color.WHITE)
                    cornerRadius = 14f.floatDpToPixels() // 膠囊形
                }
                setBackground(background)
            }

            // X icon
            val icon = ImageView(container.context).apply {
                setImageResource(R.drawable.ic_x)
            }
            container.addView(
                icon,
                LinearLayout.LayoutParams(intDpToPixels(14), intDpToPixels(14))
                    .apply { marginEnd = intDpToPixels(6) }
            )

            // count text
            val text = TextView(container.context).apply {
                text = toastCount.toString()
                textSize = 14f
                setTextColor(0xFF333333.toInt())
            }
            container.addView(
                text,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )

            this.container?.isVisible = true
            this.container?.addView(
                container,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }
            )

            // Timeline: the badge scales from 0 to 1 over 200 ms, rises 40dp over 1600 ms, starts
            // fading at 400 ms for 1200 ms so it reaches zero at 1600 ms, and the listener fires
            // at that same 1600 ms mark.
            container.scaleX = 0f
            container.scaleY = 0f
            container.animate()
                .setDuration(200)
                .scaleX(1f)
                .scaleY(1f)
                .start()

            container.animate()
                .setDuration(1600)
                .setInterpolator(DecelerateInterpolator(1.5f))
                .translationY((-40f).floatDpToPixels()) // 向上移動
                .start()

            // 400ms 後開始淡出
            container.postDelayed({
                container.animate()
                    .setDuration(1200)
                    .alpha(0f)
                    .start()
            }, 400)
            // The listener is invoked with true from a posted callback, not from an animator end
            // callback, so it fires on that schedule even if an animation is cut short.
            container.postDelayed({
                listener?.onAnimationEnd(true)
            }, 1600)

        } else {
            // animationType 2 selects the small frames; any other value, or a null model, selects
            // the large ones.
            val isStaticSmall = rewardModel?.animationType == 2
            // Here container is the field again; without one there is nothing to draw into, so the
            // method returns.
            val frame = container ?: return
            val staticFrameResId = if (isStaticSmall) AnimationResourceUtils.getSmallGiftAnimationResIds()
            else AnimationResourceUtils.getLargeGiftAnimationResIds()

            val animationView = AnimationView(
                context, 12, frame.width, frame.height, staticFrameResId
            )
            frame.isVisible = true
            animationView.setReplayTimes(1)
            animationView.setAnimationListener(listener)
            frame.addView(animationView)

            // 延遲 500ms 後顯示經驗值
            fragment.lifecycleScope.launch {
                delay(500)
                fragment.activity?.let { reportHitPoint(it, rewardModel?.increaseExp ?: 0) }
            }
        }
    }

    private fun setSnackButtonVisibility(isVisible: Boolean, showAnimation: Boolean = false) {
        snackButton?.isVisible = isVisible
        if (showAnimation) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.tada)
            snackButton?.startAnimation(animation)
        }
    }

    /**
     * A null event becomes an empty tag name rather than skipping the send.
     */
    private fun logSnackInfo(event: String?, displayName: String?) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder(event.orEmpty())
                .keyword(displayName)
                .prefix("Livestream_Snack.Info").build()
        )
    }

    /**
     * The dim view is always the inverse of the progress container: progress shown means dim
     * hidden.
     */
    private fun setProgressBarVisible(isVisible: Boolean) {
        progressContainer?.isVisible = isVisible
        dimView?.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Uses viewLifecycleOwner, so it must run while the fragment's view exists, and the observers
     * end with that view.
     */
    fun subscribeViewModel(fragment: Fragment) {
        fragment.viewLifecycleOwner.apply {
            interactionViewModel.enterLiveResultEvent.observerKt(this) { enterLiveModel ->
                viewModel.updateRewardModel(enterLiveModel.enterLiveModel?.laborRewardInfo)
            }
            interactionViewModel.dayChangeEvent.observerKt(this) { dayChange ->
                viewModel.refreshDisplay(dayChange)
            }
            viewModel.animationRewardEvent.observerKt(this) { (code, model) ->
                onRewardAnimationReady(code, model)
            }
            viewModel.sendEvent.observerKt(this) { (result, progress) ->
                onRewardProgress(result, progress)
            }
            // While the rule dialog is attached, success dismisses it and failure refreshes its
            // list, with no toast. Otherwise, only a failure shows the API error toast.
            viewModel.visibilityEvent.observerKt(this) { isSuccess ->
                val ruleFragment = laborRewardRuleFragment
                if (ruleFragment != null && ruleFragment.isAdded) {
                    if (isSuccess) {
                        laborRewardRuleFragment?.dismiss()
                    } else {
                        laborRewardRuleFragment?.refreshRewardAdapter(false)
                    }
                    return@observerKt
                }
                if (!isSuccess) {
                    ToastCompat.makeFromText(
                        fragment.activity,
                        fragment.getString(R.string.homepage_api_failed_msg),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            viewModel.showDialogLiveData.observerKt(this) {
                setSnackButtonVisibility(false, false)
            }
            viewModel.toastTypeEvent.observerKt(this) { toastType ->
                showToast(toastType)
            }
            viewModel.rewardStateEvent.observerKt(this) { (code, showDialog) ->
                showTitleText(code, showDialog)
            }
            viewModel.popupLiveData.observerKt(this) {
                setHintVisible(true)
            }
            // With showDialog, a timeLeft of 30,400 ms gives second 30 and plays tada once; a
            // later 30,100 ms event gives 30 again and does not replay. Both branches end by
            // showing the progress container.
            viewModel.countdownEvent.observerKt(this) { (value, timeLeftInMillis, showDialog) ->
                when (showDialog) {
                    true -> {
                        val nowSecond = (timeLeftInMillis / 1000).toInt()
                        if (lastShownSecond != nowSecond && (nowSecond == 30 || nowSecond == 10)) {
                            setSnackButtonVisibility(true, true)
                            lastShownSecond = nowSecond
                        } else {
                            setSnackButtonVisibility(true, false)
                        }
                        showTimer(timeLeftInMillis)
                    }
                    false -> {
                        updateProgressBar(value)
                        setSnackButtonVisibility(true, false)
                    }
                }
                setProgressBarVisible(true)
            }
            viewModel.animationEvent.observerKt(this) { (code, showDialog) ->
                showRewardIcon(code, showDialog)
            }
            viewModel.sendRewardEvent.observerKt(this) { (countdown, count, leftValue, showDialog) ->
                if (!interactionViewModel.isSnackEnabled()) return@observerKt
                when (interactionViewModel.isRewardDismissed()) {
                    true -> onRewardDismissed()
                    false -> onRewardClaimed(countdown, count, leftValue, showDialog)
                }
            }
            viewModel.showDialogLiveData.observerKt(this) {
                resetSnackButton()
            }
            viewModel.countdownDialogEvent.observerKt(this) {
                viewModel.showAboutDialog()
                laborRewardRuleFragment?.let { if (it.isAdded) it.refreshRewardAdapter(false) }
            }
            // Zero or negative values are ignored. A positive value cancels the pending hide and
            // hides the snack layout and icon at once, then shows the count for 10 seconds.
            viewModel.snackValueEvent.observerKt(this) { value ->
                when (value > 0) {
                    true -> {
                        val view = countdownText ?: return@observerKt
                        // A pending callback may belong to the fan level layout, so its hide is
                        // done here immediately instead of being dropped.
                        pendingCallback?.let {
                            mainHandler.removeCallbacks(it)
                            snackLayout?.isVisible = false
                            snackIcon?.isVisible = false
                            interactionViewModel.setSnackLayoutVisible(false)
                        }
                        val callback = Runnable {
                            view.isVisible = false
                            interactionViewModel.setCountdownVisible(false)
                        }
                        mainHandler.postDelayed(callback, 10_000L)
                        pendingCallback = callback
                        view.text = value.toString()
                        view.isVisible = true
                        interactionViewModel.setCountdownVisible(true)
                    }
                    false -> {}
                }
            }
            // Hides the countdown right away and cancels its pending hide without running it, then
            // shows the snack layout and icon for 3 seconds.
            viewModel.fanLevelDialogEvent.observerKt(this) {
                val view = snackLayout ?: return@observerKt
                countdownText?.isVisible = false
                interactionViewModel.setCountdownVisible(false)
                pendingCallback?.let { mainHandler.removeCallbacks(it) }
                val callback = Runnable {
                    view.isVisible = false
                    snackIcon?.isVisible = false
                    interactionViewModel.setSnackLayoutVisible(false)
                }
                mainHandler.postDelayed(callback, 3_000L)
                pendingCallback = callback
                logSnackInfo("missionSpeedupEvent", "5d30010f-3f64-446f-88d0-e273a9cbaf85")
                snackIcon?.isVisible = true
                view.isVisible = true
                interactionViewModel.setSnackLayoutVisible(true)
            }
            // The about dialog refreshes only while it is actually showing; a held but closed
            // dialog is left alone.
            viewModel.aboutSnackUpdateEvent.observerKt(this) {
                val fragment = aboutSnackFragment ?: return@observerKt
                if (fragment.isDialogShowing()) {
                    aboutSnackFragment?.requestSnackInfo()
                }
            }
        }
    }

    companion object {}
}
