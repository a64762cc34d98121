/*
 * Drives a live-room leaderboard label with two parts: a flipper that rotates label entries
 * (achievement, level or glory-road level, baby-icon score), and, when the live model offers the
 * superstar board, a rank panel whose texts and background follow the streamer's current rank
 * through a chain of slide, fade and marquee animations. onBindView wires the observers on the
 * interaction view model and on a leaderboard view model taken from an ancestor fragment, then
 * starts two pollers, which release stops. Label changes go through combineData into one shared
 * list that is pushed to the flipper adapter. Rank changes go through updateUserHourLeaderboard,
 * which sets the texts and schedules startLeaderBoardAnimation; the animators exist only after
 * initLeaderboardMarqueeInAnimation has run, and before that the start calls find null and do
 * nothing. Deferred UI work runs on the fragment's lifecycleScope and is skipped once the fragment
 * is no longer added.
 */
package com.ixberel.media17.modules.live.component.leaderboard

import com.ixberel.media17.modules.live.viewmodel.liveModelLiveData
import com.ixberel.media17.modules.live.component.interactionViewModel
import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterViewFlipper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.extension.formatWithGrouping
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.live.LiveInteractionFragment.HOUR_LEADER_BOARD_TYPE
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.model.LeaderLabelInfoModel
import com.ixberel.media17.fragment.live.model.LeaderLabelInfoModel.LeaderLabelInfoType
import com.ixberel.media17.fragment.live.ui.LeaderboardInfoFlipperAdapter
import com.ixberel.media17.fragment.live.utils.LiveAnimationResources
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.leaderboard.model.NowSuperStarInfoModel
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.pk.utils.worker.LeaderBoardPollingWorker
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.animation.AnimationView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Live Leader Board Component
 *
 */
abstract class LiveLeaderBoard<VB : ViewBinding> (
    fragment: LiveBaseModuleFragment<*>
): BaseComponentView<VB>(fragment) {
    /**
     * Flipper that cycles the label entries; initLeaderBoardFlipper configures it and
     * updateLeaderInfo gives it an adapter or refreshes the one it has.
     */
    protected var mContainerFlipper: AdapterViewFlipper? = null
    /**
     * Clickable layout around the flipper; clicks open the hour leaderboard, and the hashtag
     * animation runs on this view.
     */
    protected var mContainerFlipperDefault: LinearLayout? = null
    /**
     * Target of the slide-in animator, whose start kicks off the whole rank animation chain.
     */
    protected var mContainerSuper: LinearLayout? = null
    protected var mTxtRankNormal: TextView? = null
    /**
     * Rank panel: updateRankBackground swaps its background, its measured size drives the marquee
     * frame size, and it is the target of the superstar slide-in and marquee-hide animators.
     */
    protected var mContainerNormal: LinearLayout? = null
    /**
     * Host for the frame animation view that playMarqueeAnimation adds and later removes.
     */
    protected var mFlMarqueeContainer: FrameLayout? = null
    /**
     * Made visible when the slide-in starts and hidden again by hideLeaderBoard and
     * initLeaderboardMarqueeInAnimation.
     */
    protected var mContainerMarquee: FrameLayout? = null
    /**
     * Current-rank line, bound through setScoreText; both score fade animators target it.
     */
    protected var mTxtCurrentRank: TextView? = null
    /**
     * Score-gap line, bound through setMarqueeText; the marquee-show animator targets it and the
     * animation chain toggles its visibility.
     */
    protected var mTxtRemainScore: TextView? = null

    /**
     * Level badge that updateLevelInfo fills only when canShowSuperStar is true; the glory-road
     * mode can also change its visibility.
     */
    protected var mLayoutLevel: LinearLayout? = null
    protected var mIvLevel: ImageView? = null
    protected var mTxtLevel: TextView? = null
    /**
     * Level badge variant that updateLevelInfo shows whenever a level resource exists, whether or
     * not the superstar board is shown.
     */
    protected var mLayoutLevelWhite: LinearLayout? = null
    protected var mIvLevelWhite: ImageView? = null
    protected var mTxtLevelWhite: TextView? = null

    /**
     * Glory-road badge images; updateGloryRoadInfo loads both from the streamer's glory-road info
     * and gives them the same visibility.
     */
    protected var mIvDefaultGloryImg: ImageView? = null
    protected var mIvDefaultGloryImgWhite: ImageView? = null

    // Slot setters the portrait and landscape views bind their views through
    fun setViewerLayout(view: LinearLayout?) { mContainerFlipperDefault = view }
    fun setInfoFlipper(view: AdapterViewFlipper?) { mContainerFlipper = view }
    fun setBoardLayout(view: LinearLayout?) { mContainerNormal = view }
    fun setHeaderLayout(view: LinearLayout?) { mContainerSuper = view }
    /**
     * The setter names do not match the fields: setMarqueeText binds the score-gap text and
     * setScoreText binds the current-rank text, so views must be passed by the field they end up
     * in.
     */
    fun setMarqueeText(view: TextView?) { mTxtRemainScore = view }
    fun setRankText(view: TextView?) { mTxtRankNormal = view }
    fun setScoreText(view: TextView?) { mTxtCurrentRank = view }
    fun setMarqueeContainer(view: FrameLayout?) { mFlMarqueeContainer = view }
    fun setOverlayContainer(view: FrameLayout?) { mContainerMarquee = view }
    fun setNormalLayout(view: LinearLayout?) { mLayoutLevel = view }
    fun setNormalIcon(view: ImageView?) { mIvLevel = view }
    fun setNormalValue(view: TextView?) { mTxtLevel = view }
    fun setSuperstarLayout(view: LinearLayout?) { mLayoutLevelWhite = view }
    fun setSuperstarIcon(view: ImageView?) { mIvLevelWhite = view }
    fun setSuperstarValue(view: TextView?) { mTxtLevelWhite = view }
    fun setGloryRoadBadgeFirst(view: ImageView?) { mIvDefaultGloryImg = view }
    fun setGloryRoadBadgeSecond(view: ImageView?) { mIvDefaultGloryImgWhite = view }

    /**
     * Streamer level from the streamer user model; 0 means no level badge is drawn, and a level
     * under 30 selects the max wording for star types other than SUPER_STAR and NEW_STAR.
     */
    private var mLevel = 0

    // animation
    private var mSlideInAnimator: AnimatorSet? = null
    /**
     * Each animator is rebuilt by initLeaderboardMarqueeInAnimation and is null until then, so the
     * chain only plays after superstar mode has been initialised.
     */
    private var mSuperStarSlideInAnimator: AnimatorSet? = null
    private var mScoreFadeInAnimator: AnimatorSet? = null
    private var mScoreFadeOutAnimator: AnimatorSet? = null
    private var mMarqueeShowAnimator: AnimatorSet? = null
    private var mMarqueeHideAnimator: AnimatorSet? = null
    /**
     * True from startLeaderBoardAnimation until the marquee-hide animator ends; it gates both
     * cancelAllAnimations and playMarqueeAnimation.
     */
    private var mIsAnimating = false
    /**
     * Superstar availability seen on the previous live-model event, so the board is refreshed only
     * while it is off or on the event where it first turns on.
     */
    private var mIsSuperStarAvailable = false

    // shared with the closest parent fragment of one of these types
    private val mViewModel: LiveLeaderBoardViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Walks from this component's fragment up through its parents, and the first one whose
        // exact class is in this set owns the view model. Components under the same owner
        // therefore share one instance, while subclasses of these types do not match.
        val ownerClasses: Set<Class<out Fragment>> = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        var currentFragment: Fragment? = fragment
        while (currentFragment != null) {
            if (ownerClasses.contains(currentFragment.javaClass)) {
                return@lazy currentFragment.getViewModel<LiveLeaderBoardViewModel>()
            }
            currentFragment = currentFragment.parentFragment
        }
        // Thrown on first access when no ancestor matches. LazyThreadSafetyMode.NONE adds no
        // locking, so the first access has to come from a single thread.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName })
    }
    /**
     * Last rank intro, score-gap and current-rank strings; the rank intro is applied again on
     * every superstar update, even when the new rank is outside the range that rebuilds it.
     */
    private var mRankIntro = ""
    private var mRankDistanceIntro = ""
    private var mAbnormal = ""
    /**
     * Compared with Singleton.getCurrentTimestamp() against a threshold of 15 to throttle text
     * refreshes; at -1 the first comparison passes for any timestamp above 14.
     */
    private var mStar17ScoreTime = -1 // star17score's last update time
    /**
     * Zero-based rank; while it is -1 the rank marquee stays off and the first rank gets the
     * current-rank wording rather than the moved wording.
     */
    private var mStar17Score = -1 // last shown rank

    /**
     * Holds at most one entry per LeaderLabelInfoType, in order of first insertion; it is mutated
     * only in the synchronized methods and the flipper adapter receives this same list.
     */
    private val mLeaderLabelInfoList: ArrayList<LeaderLabelInfoModel> = ArrayList()

    /** ranking polling */
    private val mLeaderBoardPollingWorker: LeaderBoardPollingWorker by lazy { LeaderBoardPollingWorker() }


    /**
     * Inflates an AnimatorSet bound to the view; it returns null when the view is null or when
     * inflation or the cast fails, so every caller must handle null.
     */
    private fun loadAnimatorSet(view: View?, animRes: Int): AnimatorSet? {
        val context: Context = view?.context ?: return null
        return try {
            (AnimatorInflater.loadAnimator(context, animRes) as AnimatorSet).apply {
                setTarget(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Runs the block on the fragment's lifecycleScope, but only if the fragment is still added
     * when the coroutine runs; it behaves the same as the one-argument runOnUiThread.
     */
    fun addRenderPool(j: () -> Unit) {
        fragment.lifecycleScope.launch {
            if (fragment.isAdded) {
                j()
            }
        }
    }

    /**
     * Sets the shown flag first so refreshHourLeaderBoard does not start it again, and defers the
     * board update until the animation ends.
     */
    private fun startHashtagAnimation() {
        liveModel?.isShowHashtagInLiveAlready = true
        val animation =
            AnimationUtils.loadAnimation(getActivityContext(), R.anim.anim_7f010081)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                updateHourLeaderBoard()
                initSuperStarLeaderBoard()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        // If the default layout is not bound the animation never starts, so the deferred
        // updateHourLeaderBoard and initSuperStarLeaderBoard never run.
        mContainerFlipperDefault?.startAnimation(animation)
    }

    /**
     * Reports whether an entry of the type exists and, when remove is set, deletes it; it locks on
     * this instance like combineData, so list edits never overlap.
     */
    @Synchronized
    private fun hasLeaderLabelInfo(type: LeaderLabelInfoType, remove: Boolean): Boolean {
        mLeaderLabelInfoList.indexOfFirst { it.type == type }.let { index ->
            if (index >= 0 && remove) {
                mLeaderLabelInfoList.removeAt(index)
            }
            return index >= 0
        }
    }

    /**
     * Stops any running chain and hides both the score-gap text and the marquee container.
     */
    private fun hideLeaderBoard() {
        cancelAllAnimations()
        if (mTxtRemainScore?.visibility == View.VISIBLE) {
            mTxtRemainScore?.visibility = View.GONE
        }
        mContainerMarquee?.visibility = View.GONE
    }

    /**
     * Each data update from the poller goes through triggerLeaderBoardAnimation, which refreshes
     * the rank with the throttle bypassed.
     */
    private fun startLeaderBoardWorker() {
        mLeaderBoardPollingWorker.apply {
            dataUpdatedListener = {
                triggerLeaderBoardAnimation()
            }
            start()
        }
    }

    /**
     * Upserts by type: a new type is appended, and an existing one is replaced at the same index,
     * so the flipper order stays the order of first arrival. For example, ACHIEVEMENT then LEVEL
     * then a new ACHIEVEMENT keeps ACHIEVEMENT first. The adapter update is then launched on
     * lifecycleScope.
     */
    @Synchronized
    private fun combineData(infoType: LeaderLabelInfoType, infoText: String, imageFileName: String = "") {
        mLeaderLabelInfoList.indexOfFirst { it.type == infoType }.let { index ->
            if (index < 0) {
                mLeaderLabelInfoList.add(LeaderLabelInfoModel(infoType, infoText, imageFileName))
            } else {
                mLeaderLabelInfoList[index] = LeaderLabelInfoModel(infoType, infoText, imageFileName)
            }
        }
        fragment.lifecycleScope.launch {
            updateLeaderInfo(mLeaderLabelInfoList)
        }
    }

    /**
     * Acts only while the chain is running. The frame size comes from the rank panel: height times
     * 15 divided by 11 for the image height, and the panel's width. For example, a 44 by 300 panel
     * gives a 60-high, 300-wide frame.
     */
    private fun playMarqueeAnimation() {
        if (mIsAnimating) {
            try {
                val containerSize: Pair<Int, Int> = getMarqueeLayoutSize()
                val imageHeight: Int = containerSize.first * 15 / 11
                val width: Int = containerSize.second

                mFlMarqueeContainer?.layoutParams?.width = width
                val context: Context? = fragment.context
                val imageList = LiveAnimationResources.leaderBoardMarqueeAnim()

                // Plays once; when it finishes the container is hidden and its children are
                // removed in a posted runnable, which runs after the listener callback has
                // returned.
                val aiv = AnimationView(context, 30, width, imageHeight, imageList)
                aiv.setAnimationListener { isPlayFinish: Boolean ->
                    mFlMarqueeContainer?.visibility = View.GONE
                    mFlMarqueeContainer?.post {
                        mFlMarqueeContainer?.removeAllViews()
                    }
                }
                aiv.setReplayTimes(1)
                mFlMarqueeContainer?.addView(aiv)
                mFlMarqueeContainer?.visibility = View.VISIBLE
            } catch (e: Exception) {
                LogDog.e(e)
            }
        }
    }

    /**
     * Cancels all six animators only while the chain is flagged as running; it leaves mIsAnimating
     * as it is.
     */
    private fun cancelAllAnimations() {
        if (mIsAnimating) {
            // cancel all animation
            mSlideInAnimator?.cancel()
            mSuperStarSlideInAnimator?.cancel()
            mScoreFadeInAnimator?.cancel()
            mScoreFadeOutAnimator?.cancel()
            mMarqueeShowAnimator?.cancel()
            mMarqueeHideAnimator?.cancel()
        }
    }

    fun getActivityContext(): Context? {
        return fragment.activity
    }

    /**
     * The pair is (height, width), in that order; both are 0 when the panel is not bound or not
     * laid out yet.
     */
    fun getMarqueeLayoutSize(): Pair<Int, Int> {
        return Pair(mContainerNormal?.height ?: 0, mContainerNormal?.width ?: 0)
    }

    /**
     * Called from the poller; passing true for showImmediate skips the 15-unit text throttle in
     * updateUserHourLeaderboard.
     */
    fun triggerLeaderBoardAnimation() {
        addRenderPool {
            if (null != liveModel && liveModel?.isSuperstarAvailable == true) {
                updateUserHourLeaderboard(liveModel?.nowSuperStarInfo, true)
            }
        }

    }

    /**
     * Does nothing without a streamer user model. It derives one visibility from the glory-road
     * mode, loads the badge into both images, and combines each level layout's current visibility
     * with the mode. When the result is visible and glory-road info exists, the LEVEL label is
     * replaced by a GLORY_ROAD label.
     */
    private fun updateGloryRoadInfo() {
        val userModel = streamerUserModel ?: return
        val visibility =
            GloryRoadModeUtils.getInstance().visibilityOfFlag(userModel.gloryRoadMode)
        mIvDefaultGloryImg = GloryRoadModeUtils.getInstance()
            .loadBadgeIcon(mIvDefaultGloryImg, userModel.gloryroadInfo)
        mIvDefaultGloryImg?.visibility = visibility
        mIvDefaultGloryImgWhite = GloryRoadModeUtils.getInstance()
            .loadBadgeIcon(mIvDefaultGloryImgWhite, userModel.gloryroadInfo)
        mIvDefaultGloryImgWhite?.visibility = visibility
        if (mLayoutLevelWhite != null) {
            mLayoutLevelWhite?.visibility =
                GloryRoadModeUtils.getInstance()
                    .visibilityOfPair(mLayoutLevelWhite?.visibility ?: View.GONE, userModel.gloryRoadMode)
        }
        if (mLayoutLevel != null) {
            mLayoutLevel?.visibility =
                GloryRoadModeUtils.getInstance()
                    .visibilityOfPair(mLayoutLevel?.visibility ?: View.GONE, userModel.gloryRoadMode)
        }
        if (visibility == View.VISIBLE) {
            if (streamerUserModel?.gloryroadInfo != null) {
                updateGloryRoadLevel(userModel.gloryroadInfo.level, userModel.gloryroadInfo.badgeIconURL)
            }
        }
    }

    /**
     * A rank must have been shown before (not -1) for the marquee to start.
     */
    private fun startMarqueeIfRanked() {
        if (mStar17Score != -1) {
            startRankMarquee()
        }
    }

    /**
     * Posted so the text has a layout. When the first line is ellipsized, the text is repeated six
     * times, joined by two spaces each, so the scroll does not run out. For example, AB becomes AB
     * AB  AB  AB  AB  AB.
     */
    fun startRankMarquee() {
        mTxtRankNormal?.post {
            val ellipsisCount = mTxtRankNormal?.layout?.getEllipsisCount(0) ?: 0
            if (ellipsisCount > 0) {
                // repeat the text so that the marquee keeps scrolling
                val text: CharSequence = mTxtRankNormal?.text ?: ""
                val builder = StringBuilder(text)
                for (i in 0 until 5) {
                    builder.append("  ")
                    builder.append(text)
                }
                mTxtRankNormal?.text = builder
                enableRankMarquee()
            }
        }
    }

    /**
     * With the hashtag feature on, a live model present, hashtags not yet shown and at least one
     * hashtag, the hashtag animation plays once and does the update when it ends; in every other
     * case the update runs at once.
     */
    private fun refreshHourLeaderBoard () {
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.HASHTAG_IN_LIVESTREAM)) {
            if (liveModel !=  null) {
                if (liveModel?.isShowHashtagInLiveAlready == false) {
                    if (liveModel?.hashtags != null && (liveModel?.hashtags?.size ?: 0) > 0) {
                        startHashtagAnimation()
                        return
                    }
                }
            }
        }
        updateHourLeaderBoard()
        initSuperStarLeaderBoard()
    }

    /**
     * Cancels any running chain and rebinds the fade-in listener with the new infinite flag, then
     * starts the slide-in that drives the rest of the chain. infinite is rank != 0, so first place
     * skips the fade-out and the score-gap display.
     */
    private fun startLeaderBoardAnimation(infinite: Boolean) {
        cancelAllAnimations()
        updateLeaderboardMarqueeListener(infinite)
        mIsAnimating = true
        try {
            mSlideInAnimator?.start()
        } catch (e: Exception) {
            LogDog.e(e)
        }
    }

    /**
     * Clears the old listeners first so repeated starts do not stack callbacks. Fade-in start
     * schedules the frame marquee 2000 ms later; fade-in end leads to the fade-out when infinite,
     * otherwise straight to the marquee hide.
     */
    private fun updateLeaderboardMarqueeListener(infinite: Boolean) {
        try {
            mScoreFadeInAnimator?.let { animator ->
                animator.removeAllListeners()
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        if (!isFragmentAdded()) return
                        runOnUiThread({ playMarqueeAnimation() }, 2000)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (!isFragmentAdded()) return
                        if (infinite) {
                            mScoreFadeOutAnimator?.start()
                        } else {
                            mMarqueeHideAnimator?.start()
                        }
                    }
                })
            }

        } catch (e: Exception) {
            LogDog.e(e)
        }
    }

    /**
     * Logs the click as coming from a viewer and asks the interaction view model to open the hour
     * leaderboard.
     */
    private fun onLeaderBoardClick (view: View) {
        LogEventUtil.logLeaderboardLabelClick("viewer")
        interactionViewModel.openHourLeaderBoard()
    }

    /**
     * Builds the animators only in superstar mode; outside it the method returns at once.
     */
    private fun initSuperStarLeaderBoard() {
        if (!isSuperStarMode()) return
        if (isSuperStarMode()) {
            initLeaderboardMarqueeInAnimation()
        } else {
            setNormalContainerVisibility(View.GONE)
        }
    }

    /**
     * Resets the container and the running flag, then builds all six animators and links them:
     * slide-in start, then superstar slide-in plus score fade-in, then fade-out, then marquee
     * show, then marquee hide. An exception skips the rest of the setup, including any listener
     * wiring not yet done.
     */
    private fun initLeaderboardMarqueeInAnimation() {
        mContainerMarquee?.visibility = View.GONE
        mIsAnimating = false
        try {
            mSlideInAnimator = createSlideInAnimator()
            mSuperStarSlideInAnimator = createSuperStarSlideInAnimator()

            mScoreFadeInAnimator = AnimatorInflater.loadAnimator(
                fragment.context,
                2130837520
            ) as AnimatorSet
            mScoreFadeInAnimator?.setTarget(mTxtCurrentRank)
            mScoreFadeOutAnimator =
                AnimatorInflater.loadAnimator(
                    fragment.context,
                    2130837519
                ) as AnimatorSet
            mScoreFadeOutAnimator?.setTarget(mTxtCurrentRank)
            mMarqueeShowAnimator =
                AnimatorInflater.loadAnimator(
                    fragment.context,
                    2130837521
                ) as AnimatorSet
            mMarqueeShowAnimator?.setTarget(mTxtRemainScore)
            mMarqueeHideAnimator = createMarqueeHideAnimator()

            // addListener to animation
            mSlideInAnimator?.let { animator ->
                animator.removeAllListeners()
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        isFragmentAdded()
                    }

                    // Hides the score gap at once, then shows the container and starts the
                    // superstar slide-in and the score fade-in in a lifecycle-bound coroutine.
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        if (!isFragmentAdded()) return
                        mTxtRemainScore?.visibility = View.GONE
                        runOnUiThread {
                            mContainerMarquee?.visibility = View.VISIBLE
                            mSuperStarSlideInAnimator?.start()
                            mScoreFadeInAnimator?.start()
                        }
                    }

                })
            }
            mScoreFadeOutAnimator?.let { animator ->
                animator.removeAllListeners()
                animator.addListener(object : AnimatorListenerAdapter(){
                    // After the rank fades out, the score-gap text is shown and its show animation
                    // starts.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (!isFragmentAdded()) return
                        mTxtRemainScore?.visibility = View.VISIBLE
                        mMarqueeShowAnimator?.start()
                    }
                })
            }
            mMarqueeShowAnimator?.let { animator ->
                animator.removeAllListeners()
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (!isFragmentAdded()) return
                        mMarqueeHideAnimator?.start()
                    }
                })
            }
            mMarqueeHideAnimator?.let { animator ->
                animator.removeAllListeners()
                animator.addListener(object : AnimatorListenerAdapter() {
                    // The end of the marquee hide closes the chain, so a later cancelAllAnimations
                    // or playMarqueeAnimation does nothing until the next start.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (!isFragmentAdded()) return
                        mIsAnimating = false
                    }
                })
            }
        } catch (e: java.lang.Exception) {
            LogDog.e(e)
        }
    }

    /**
     * Fills the badges only when the level is positive and resource info exists: the variant
     * layout always, the other layout only when the superstar board can show. updateGloryRoadInfo
     * runs in every case, including level 0.
     */
    private fun updateLevelInfo() {
        if (mLevel > 0) {
            val resInfo = AppLogic.getInstance().getLevelResourceInfo(mLevel)
            if (resInfo != null) {
                mLayoutLevelWhite?.setBackgroundResource(resInfo.txtCommentBgResId)
                mIvLevelWhite?.setImageResource(resInfo.iconByWhiteResId)
                mTxtLevelWhite?.text = "$mLevel"
                mLayoutLevelWhite?.visibility = View.VISIBLE
                if (canShowSuperStar()) {
                    mLayoutLevel?.setBackgroundResource(resInfo.txtCommentBgResId)
                    mIvLevel?.setImageResource(resInfo.iconByWhiteResId)
                    mTxtLevel?.text = "$mLevel"
                    mLayoutLevel?.visibility = View.VISIBLE
                }
            }
        }
        updateGloryRoadInfo()


    }

    // Nothing in the room's data hides the superstar board, so it shows whenever it is available.
    private fun isSuperStarHidden(): Boolean = false

    // Nothing in the room's data asks for the viewer count, so the label keeps the achievement value.
    private fun isShowViewerCount(): Boolean = false

    /**
     * Matches isSuperStarMode; both are false when the live model is null.
     */
    private fun canShowSuperStar(): Boolean {
        return liveModel?.isSuperstarAvailable == true && isSuperStarHidden() == false
    }

    /**
     * Returns early when the superstar board cannot show or there is no activity, and does nothing
     * for a null remote. Star type sets the max flag: SUPER_STAR gives false, NEW_STAR gives true,
     * and any other type gives mLevel < 30. This flag picks the background and every wording.
     */
    @Synchronized
    private fun updateUserHourLeaderboard(remote: NowSuperStarInfoModel?, showImmediate: Boolean) {
        if (canShowSuperStar() == false) return
        val context = getActivityContext()
        if (context == null) return
        if (remote != null) {
            val rank = remote.rank // 目前排名
            val remoteRemain = remote.scoreDiff //差距分數
            val max: Boolean = when (remote.type) {
                NowSuperStarInfoModel.StarType.SUPER_STAR -> false
                NowSuperStarInfoModel.StarType.NEW_STAR -> true
                else -> {
                    mLevel < 30
                }
            }
            updateRankBackground(max)
            // Only zero-based ranks 0 to 9 rebuild the texts, and they are shown one-based, so
            // rank 2 is formatted as 3.
            if (rank in 0..9) {
                @StringRes val stringResId: Int = if (max) {
                    2131889651
                } else {
                    2131889673
                }
                mRankIntro = getFormattedString(stringResId, rank + 1)
                if (isSuperStarMode()) {
                    setRankText(mRankIntro)
                }
                //Update Text field while new data or 15s later
                if (Singleton.getCurrentTimestamp() - mStar17ScoreTime > 15 || showImmediate) {
                    // Rank 0 gets a fixed string and leaves the score-gap text unchanged.
                    if (rank == 0) {
                        @StringRes val rank0Res = if (max) 2131889655 else 2131889676
                        mAbnormal = getStringOrEmpty(rank0Res)
                        mTxtCurrentRank?.text = mAbnormal
                    } else {
                        // A larger index than the last one shown uses the moved wording, otherwise
                        // the current-rank wording. For example, last 3 and now 5 formats the
                        // moved string with 6, while now 2 formats the current string with 3.
                        if (rank > mStar17Score && mStar17Score != -1) {
                            @StringRes val proceedResId: Int = if (max) {
                                2131889649
                            } else {
                                2131889671
                            }
                            mAbnormal = getFormattedString(proceedResId, (rank + 1))
                            mTxtCurrentRank?.text = mAbnormal
                        } else {
                            @StringRes val currentResId: Int = if (max) {
                                2131889654
                            } else {
                                2131889675
                            }
                            mAbnormal = getFormattedString(currentResId, (rank + 1))
                            mTxtCurrentRank?.text = mAbnormal
                        }
                        mRankDistanceIntro = getFormattedString(2131889677, remoteRemain.toString())
                        mTxtRemainScore?.text = mRankDistanceIntro
                    }
                    // The rank and time are recorded before the animation is scheduled 1000 ms
                    // later, so the next update within the throttle window leaves the texts alone.
                    mStar17Score = rank
                    mStar17ScoreTime = Singleton.getCurrentTimestamp()
                    // startAnimation
                    runOnUiThread({ startLeaderBoardAnimation(rank != 0) }, 1000)
                }
            }
            // Runs for any non-null remote, so an out-of-range rank puts back the previous intro
            // and may restart the marquee.
            if (isSuperStarMode()) {
                setRankText(mRankIntro)
                startMarqueeIfRanked()
            }
        }
    }

    /**
     * Stops the ranking poller and the view model's polling; overrides must call this.
     */
    @CallSuper
    override fun release() {
        stopLeaderBoardWorker()
        mViewModel.stopPolling()
    }

    /**
     * Destroys the worker before clearing its listener.
     */
    private fun stopLeaderBoardWorker() {
        mLeaderBoardPollingWorker.apply {
            destroy()
            dataUpdatedListener = null
        }
    }

    /**
     * Configures the flipper, registers all observers on the fragment's view lifecycle, and only
     * then starts both pollers, so their first results reach live observers.
     */
    override fun onBindView(binding: VB) {
        initLeaderBoardFlipper()

        val context = fragment

        // Each new streamer model refreshes the level badges and fetches level progress and
        // leaderboard data for the current stream user id.
        interactionViewModel.streamerUserModelLiveData.observe(context.viewLifecycleOwner) {
            mLevel = context.mStreamerUserModel?.level ?: 0
            updateLevelInfo()
            mViewModel.fetchLevelProgress(context.mStreamUserID)
            mViewModel.fetchLeaderBoard(context.mStreamUserID)
        }
        interactionViewModel.liveModelUpdateEvent.observe(context.viewLifecycleOwner) {
            // Refreshes while the superstar board is off, or on the first event where it turns on.
            // For example, false then true refreshes on that event, and a following true event
            // only updates the rank.
            if (context.mLiveModel?.isSuperstarAvailable != true || !mIsSuperStarAvailable) {
                addRenderPool { refreshHourLeaderBoard() }
            }
            if (context.mLiveModel?.isSuperstarAvailable == true) {
                updateUserHourLeaderboard(context.mLiveModel?.nowSuperStarInfo, false)
            }
            mIsSuperStarAvailable = context.mLiveModel?.isSuperstarAvailable ?: false
        }

        interactionViewModel.achievementUpdate.observe(context.viewLifecycleOwner) {
            updateAchievement(it.first.achievementValue)
        }
        interactionViewModel.enterLiveResult.observe(context.viewLifecycleOwner) {
            mViewModel.fetchLevelProgress(context.mStreamUserID)
        }

        interactionViewModel.liveModelLiveData.observe(context.viewLifecycleOwner) {
            // isShowViewerCount is always false, so the label shows the achievement value.
            updateAchievement(if (isShowViewerCount()) it.viewerCount.toLong() else it.achievementValue)
        }

        mViewModel.levelProgress.observe(context.viewLifecycleOwner) {
            if (it == null) return@observe
            // Level progress becomes a LEVEL label, unless a GLORY_ROAD label is already present.
            updateLevel(it.level)
        }

        mViewModel.receiveScore.observe(context.viewLifecycleOwner) {
            if (it == null) return@observe
            updateBabyIconScore(it.score)
        }


        startLeaderBoardWorker()
        mViewModel.startPolling()
    }

    /**
     * Used to hide the rank panel outside superstar mode.
     */
    fun setNormalContainerVisibility(visibility: Int) {
        mContainerNormal?.visibility = visibility
    }

    /**
     * A MARQUEE ellipsis scrolls only while the TextView is selected, so the view is also selected
     * and made focusable.
     */
    fun enableRankMarquee() {
        mTxtRankNormal?.let {
            it.ellipsize = TextUtils.TruncateAt.MARQUEE
            it.isSelected = true
            it.isFocusable = true
            it.isFocusableInTouchMode = true
        }
    }

    /**
     * Slide-in on the header container; its start listener drives the rest of the chain.
     */
    fun createSlideInAnimator(): AnimatorSet? {
        return loadAnimatorSet(
            mContainerSuper,
            R.anim.anim_7f01003e
        )
    }

    /**
     * Slide-in on the rank panel, started together with the score fade-in.
     */
    fun createSuperStarSlideInAnimator(): AnimatorSet? {
        return loadAnimatorSet(
            mContainerNormal,
            R.anim.anim_7f01003c
        )
    }

    /**
     * Hide animation on the rank panel; its end clears the running flag.
     */
    fun createMarqueeHideAnimator(): AnimatorSet? {
        return loadAnimatorSet(
            mContainerNormal,
            R.anim.anim_7f01003d
        )
    }

    /**
     * lifecycleScope is cancelled when the fragment's lifecycle is destroyed, and the block also
     * checks isAdded, so queued UI work never touches a detached fragment.
     */
    fun runOnUiThread(j: () -> Unit) {
        fragment.lifecycleScope.launch {
            if (fragment.isAdded) {
                j()
            }
        }
    }

    /**
     * Waits interval milliseconds and checks isAdded only after the delay, so a fragment removed
     * in the meantime skips the block.
     */
    fun runOnUiThread(block: () -> Unit, interval: Long) {
        fragment.lifecycleScope.launch {
            delay(interval)
            if (fragment.isAdded) {
                block()
            }
        }
    }

    /**
     * The first call creates the adapter with the shared list. Later calls post addLabels and a
     * refresh to the flipper, and an adapter of any other type is left alone.
     */
    fun updateLeaderInfo(list: List<LeaderLabelInfoModel>) {
        if (mContainerFlipper?.adapter == null) {
            val adapter = LeaderboardInfoFlipperAdapter(list)
            mContainerFlipper?.adapter = adapter
        } else if (mContainerFlipper?.adapter is LeaderboardInfoFlipperAdapter) {
            mContainerFlipper?.post(Runnable {
                val adapter: LeaderboardInfoFlipperAdapter =
                    mContainerFlipper?.adapter as LeaderboardInfoFlipperAdapter
                adapter.addLabels(list)
                adapter.notifyDataSetChanged() //重整列表
            })
        }
    }

    fun updateAchievement (score : Long) {
        // Updates or inserts the ACHIEVEMENT entry with the score formatted with grouping.
        combineData(LeaderLabelInfoType.ACHIEVEMENT, score.formatWithGrouping())
    }

    /**
     * 設置主播等級
     */
    fun updateLevel (level : Int) {
        // A glory-road label takes priority, so a plain level is added only when no GLORY_ROAD
        // entry exists.
        if (!hasLeaderLabelInfo(LeaderLabelInfoType.GLORY_ROAD, false)) {
            combineData(LeaderLabelInfoType.LEVEL, "$level")
        }
    }

    /**
     * 設置榮耀之路主播等級
     */
    fun updateGloryRoadLevel (level : Int, iconURL : String) {
        // Removes any LEVEL entry, then inserts or replaces the GLORY_ROAD entry with its icon
        // URL.
        hasLeaderLabelInfo(LeaderLabelInfoType.LEVEL, true)
        combineData(LeaderLabelInfoType.GLORY_ROAD, level.toString(), iconURL)
    }

    /**
     * 設置嬰兒應援收到的分數
     */
    fun updateBabyIconScore (score : Long) {
        // Updates or inserts the BABY_ICON entry with the received score formatted with grouping.
        combineData(LeaderLabelInfoType.BABY_ICON, score.formatWithGrouping())
    }

    /**
     * 排名文字設定
     */
    fun setRankText(desc : String) {
        // Does nothing when no rank text view is bound.
        mTxtRankNormal?.text = desc
    }

    /**
     * 排名背景圖變成排名樣式
     */
    fun updateRankBackground(isRank: Boolean) {
        // Does nothing without a bound panel; the flag chooses between the two rank backgrounds.
        val context = mContainerNormal?.context ?: return
        val bgRes = if (isRank) 2131231457 else 2131231459
        mContainerNormal?.background = ContextCompat.getDrawable(context, bgRes)
    }

    /**
     * Only NORMAL refreshes the level badges; GIFT_ONLY and every other result hide the board.
     */
    fun updateHourLeaderBoard () {
        when (getHourLeaderBoardType()) {
            HOUR_LEADER_BOARD_TYPE.NORMAL -> updateLevelInfo()
            HOUR_LEADER_BOARD_TYPE.GIFT_ONLY -> hideLeaderBoard()
            else -> hideLeaderBoard()
        }
    }

    /**
     * Never returns null: it gives GIFT_ONLY without a live model or when superstar is
     * unavailable, and NORMAL only in superstar mode.
     */
    fun getHourLeaderBoardType(): HOUR_LEADER_BOARD_TYPE? {
        var type = HOUR_LEADER_BOARD_TYPE.GIFT_ONLY
        if (liveModel != null) {
            if (liveModel?.isSuperstarAvailable == false) {
                return type
            }
            type = if (isSuperStarMode()) {
                HOUR_LEADER_BOARD_TYPE.NORMAL
            } else {
                HOUR_LEADER_BOARD_TYPE.GIFT_ONLY
            }
        }
        return type
    }

    fun initLeaderBoardFlipper() {
        // Flips every 5000 ms and sets the in and out animations; the click listener goes on the
        // surrounding layout, not on the flipper.
        mContainerFlipper?.flipInterval = 5000
        mContainerFlipper?.setInAnimation(context, 2130837518)
        mContainerFlipper?.setOutAnimation(context, 2130837522)
        mContainerFlipperDefault?.setOnClickListener { onLeaderBoardClick(it) }
    }

    /**
     * True only with a live model whose superstar board is available and not hidden.
     */
    fun isSuperStarMode(): Boolean {
        return liveModel != null && liveModel?.isSuperstarAvailable == true && isSuperStarHidden() == false
    }

}
