/*
 * Shows a full-screen dialog with a streamer's reward ranks in a swipeable pager with dot
 * indicators, a horizontal list of viewer rewards (free or premium) with live countdowns, and
 * later a vertical leaderboard in that same list. onCreate copies the bundle arguments into
 * fields, onViewCreated binds the views, and onActivityCreated builds a LaborRewardRuleImpl
 * presenter that reports back through the uiView object. The uiView callbacks fill the pager and
 * the reward list and start a PreciseCountdown, and showLoading swaps the list over to the
 * leaderboard. Timers and coroutines launched on this fragment's MainScope are stopped in
 * onDestroyView.
 */
package com.ixberel.media17.modules.laborreward.dialogfragment

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BulletSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.fenvolor.core.extension.OnPageChangeListener
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentLaborrewardBinding
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.laborreward.LaborRewardLeaderboardImpl
import com.ixberel.media17.modules.laborreward.LaborRewardRuleImpl
import com.ixberel.media17.modules.laborreward.adapter.LaborRewardRewardAdapter
import com.ixberel.media17.modules.laborreward.adapter.LaborRewardRulePageLeaderboardAdapter
import com.ixberel.media17.modules.laborreward.adapter.PremiumLaborRewardRewardAdapter
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract
import com.ixberel.media17.modules.laborreward.model.LaborRewardLevelModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardStreamerInfo
import com.ixberel.media17.modules.laborreward.model.LaborRewardViewerInfo
import com.ixberel.media17.modules.laborreward.model.RewardType
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.timer.PreciseCountdown
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.view.WrapContentHeightViewPager
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Full-screen rule dialog that is also a CoroutineScope backed by its own MainScope, so launch
 * calls here run on the main thread and are cancelled as children in onDestroyView.
 */
@GenericLogEventPage(page = "Livestream_Snack.Info")
class LaborRewardRuleFragment :
    BaseDialogFragment(),
    CoroutineScope {

    /**
     * Host callback for sending a reward: the premium adapter reports isPremium true with its own
     * type and position, while the free paths always report false, RewardType.FREE and index 0.
     */
    interface LaborRewardFragmentListener {
        fun onRewardClicked(
            isPremium: Boolean,
            rewardType: RewardType?,
            animationID: String,
            index: Int
        )
    }

    /**
     * Only the children of this scope are cancelled on view teardown; the scope itself is never
     * cancelled here.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    companion object {
        /**
         * Arguments go into the fragment bundle through setArgs, but the listener is kept only in
         * a field, so a fragment rebuilt from saved state has no listener until
         * setFragmentListener is called again.
         */
        fun newInstance(
            liveStreamId: Int,
            userId: String,
            streamerID: String,
            countDownSecond: Int,
            index: Int,
            isFirstTimeOpenPremiumReward: Boolean,
            fragmentListenerLabor: LaborRewardFragmentListener
        ) = LaborRewardRuleFragment().apply {
            setArgs(
                LaborRewardRuleFragmentArgs(
                    liveStreamId = liveStreamId,
                    userId = userId,
                    streamerID = streamerID,
                    countDownSecond = countDownSecond,
                    index = index,
                    isFirstTimeOpenPremiumReward = isFirstTimeOpenPremiumReward
                )
            )
            setFragmentListener(fragmentListenerLabor)
        }
    }

    /**
     * Reads LaborRewardRuleFragmentArgs back out of the arguments bundle for the args delegate
     * below.
     */
    private val argsCreator: BundleArgsCreator<LaborRewardRuleFragmentArgs> =
        BundleArgsCreator(
            LaborRewardRuleFragmentArgs::class.java
        )
    private val args: LaborRewardRuleFragmentArgs by argsCreator

    private lateinit var closePage: ImageView
    private lateinit var streamerDisplayName: TextView
    private lateinit var rewardAccumulation: TextView
    private lateinit var rewardResetTime: TextView
    private lateinit var rewardStatus: TextView
    private lateinit var rewardListDescription: TextView
    private lateinit var rewardPager: WrapContentHeightViewPager
    private lateinit var pageIndexContainer: LinearLayout
    private lateinit var rewardLists: RecyclerView
    private lateinit var innerMask: View
    private lateinit var outerMask: View
    private lateinit var premiumTutorialTextLayout: LinearLayout
    private lateinit var termsOfServiceText: TextView
    private lateinit var snackNotice: TextView

    /**
     * Created anew by every loadRewardInfo call; it drives all uiView callbacks.
     */
    private var presenter: LaborRewardContract.LaborRewardAllInfoPresenter? = null

    /**
     * Filled from args.liveStreamId and passed to the presenter.
     */
    private var activityId: Int = 0
    /**
     * Seconds left on the current free reward; sets the free countdown length and anchors
     * adjustCountdowns.
     */
    private var countDownSecond: Int = 0
    /**
     * Index into the viewer's level list that is treated as the current level for countdown
     * alignment and initial scrolling.
     */
    private var currentLevel: Int = 0
    private var premiumAdapter: PremiumLaborRewardRewardAdapter? = null
    private var rewardAdapter: LaborRewardRewardAdapter? = null
    private var leaderboard: LaborRewardLeaderboardImpl? = null

    private var fragmentListener: LaborRewardFragmentListener? = null
    private var displayMetrics: DisplayMetrics? = null
    private var countdownTimer: PreciseCountdown? = null
    /**
     * Page dots in page order, indexed by highlightPageIndicator.
     */
    private var indexList: ArrayList<ImageView> = ArrayList()
    /**
     * Filled from args.userId and used as the id for both the presenter and the leaderboard.
     */
    private var streamerId: String = ""
    /**
     * Filled from args.streamerID and shown as the display name.
     */
    private var streamerName: String = ""
    /**
     * Filled from args.isFirstTimeOpenPremiumReward; handed to the premium adapter and, when true,
     * triggers the first-time tutorial animation.
     */
    private var premium: Boolean = false

    fun setFragmentListener(fragmentListenerLabor: LaborRewardFragmentListener) {
        fragmentListener = fragmentListenerLabor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame; onStart then stretches the window to fill the screen.
        setStyle(STYLE_NO_FRAME, R.style.LabRewardRuleRrgamentTheme)

        // Runs before any view callback, so every field copied from args is ready when the views
        // are filled.
        readArguments()
    }

    /**
     * The streamer fields cross over by name: streamerId takes args.userId and streamerName takes
     * args.streamerID.
     */
    private fun readArguments() {
        activityId = args.liveStreamId
        streamerId = args.userId
        streamerName = args.streamerID
        countDownSecond = args.countDownSecond
        currentLevel = args.index
        premium = args.isFirstTimeOpenPremiumReward
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = FragmentLaborrewardBinding.inflate(inflater, container, false).root
        displayMetrics = resources.displayMetrics
        return view
    }

    /**
     * Binds every view by id; each setBulletText call has to follow its findViewById because it
     * reads that view's current text color.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closePage = view.findViewById(R.id.labor_reward_close)
        streamerDisplayName = view.findViewById(R.id.labor_reward_id)
        rewardAccumulation = view.findViewById(R.id.labor_reward_accumulation)
        rewardPager = view.findViewById(R.id.labor_reward_viewpager)
        pageIndexContainer = view.findViewById(R.id.labor_reward_pager_index_container)
        rewardResetTime = view.findViewById(R.id.labor_reward_update_time)
        rewardStatus = view.findViewById(R.id.labor_reward_today_status)
        rewardLists = view.findViewById(R.id.labor_reward_reward_list)
        rewardListDescription = view.findViewById(R.id.labor_reward_list_description)
        setBulletText(rewardListDescription, getString(R.string.LaborReward_rule_user_desc))
        innerMask = view.findViewById(R.id.inner_mask)
        outerMask = view.findViewById(R.id.outer_mask)
        premiumTutorialTextLayout = view.findViewById(R.id.premium_tutorial_text_layout)
        termsOfServiceText = view.findViewById(R.id.text_terms_of_service)
        setBulletText(termsOfServiceText, AppLogic.getInstance().getTermsTitle(requireActivity()))
        // Opens the policy screen through AppLogic.
        termsOfServiceText.setOnClickListener(this::onTermsClicked)
        snackNotice = view.findViewById(R.id.snack_notice)
        setBulletText(snackNotice, getString(R.string.app_common_PremiumSnack_consume_reminder))
    }

    /**
     * Runs after the views exist, so the name can be shown and the presenter can fill the views as
     * soon as it reports back.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        streamerDisplayName.text = streamerName
        loadRewardInfo()

        closePage.setOnClickListener(this::onCloseClicked)
    }

    /**
     * The dialog window exists only from onStart, so the full-screen size is applied here rather
     * than in onCreate.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Adds an extra log event each time this page's generic log event is sent.
     */
    override fun onSentGenericLogEventPage() {
        super.onSentGenericLogEventPage()
        LogEventUtil.logAfLivestreamSnackInfo()
    }

    /**
     * Closes the dialog on any configuration change instead of laying it out again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    /**
     * Cancels the timer and any running tutorial or scroll coroutines so that no callback touches
     * the views after they are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countdownTimer?.cancel()
        countdownTimer = null
        scope.coroutineContext.cancelChildren()
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onTermsClicked(view: View) {
        AppLogic.getInstance().openPolicy(requireActivity())
    }

    /**
     * Only the premium list is refreshed; a call with isFree true does nothing.
     */
    fun refreshRewardAdapter(isFree: Boolean) {
        if (!isFree) {
            premiumAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Puts one BulletSpan over the whole text, with the gap taken from labor_bullet_side_margin
     * and the bullet drawn in the view's current text color.
     */
    private fun setBulletText(issueTextView: TextView, text: String) {
        val span = SpannableString(text)
        span.setSpanSafely(BulletSpan(resources.getDimensionPixelSize(R.dimen.labor_bullet_side_margin), issueTextView.currentTextColor), 0, span.length, 0)
        issueTextView.text = span
    }

    /**
     * The presenter gets uiView as its callback target, along with the activity, the ids and
     * apiClient.
     */
    private fun loadRewardInfo() {
        presenter = LaborRewardRuleImpl(activity, activityId, streamerId, uiView, apiClient)
        presenter?.loadAllInfo()
    }

    /**
     * Callbacks the presenter uses to fill the screen; isActive reports whether the fragment is
     * still added.
     */
    private val uiView = object : LaborRewardContract.LaborRewardRuleView {
        override fun showCountDownTime(currentTimeSecs: Long) {
            // Formats the given seconds with Singleton.formatBirthdayByRegion and puts the result
            // into the reset-time label.
            rewardResetTime.text = getString(R.string.labor_reward_reset_time, Singleton.formatBirthdayByRegion(currentTimeSecs))
        }

        // Writes into the status label, not into the display-name label set in onActivityCreated.
        override fun showStreamerName(streamerName: String) {
            rewardStatus.text = streamerName
        }

        // A null streamerInfo still gets an adapter with zero pages, but then no accumulation
        // text, no current page and no dots are set. Each call adds one more page-change listener
        // to the pager.
        override fun showStreamerInfo(streamerInfo: LaborRewardStreamerInfo?) {
            val rankViewPagerAdapter = RankPagerAdapter(context, streamerInfo)
            rewardPager.adapter = rankViewPagerAdapter

            val pageChangeListener: OnPageChangeListener = OnPageChangeListener()
            pageChangeListener.setOnPageSelectedListener { position: Int ->
                highlightPageIndicator(position)
            }
            rewardPager.addOnPageChangeListener(pageChangeListener)

            if (streamerInfo != null) {
                rewardAccumulation.text = getString(R.string.labor_reward_earned_reward_amount, streamerInfo.earnedAchievementValue.toString())
                // The pager opens on the current rank, and buildPageIndicators marks that same
                // index as selected.
                rewardPager.currentItem = streamerInfo.currentRank
                buildPageIndicators(streamerInfo.ranks.size, streamerInfo.currentRank)
            }
        }

        override fun isActive(): Boolean {
            return isAdded
        }

        // innerCurrentLevel chooses between the premium list, which has its levels aligned and a
        // long ticking timer, and the free list, which counts down countDownSecond. The list is
        // made visible in both cases.
        override fun showViewerInfo(viewerInfo: LaborRewardViewerInfo, innerCurrentLevel: Boolean) {
            rewardListDescription.visibility = View.VISIBLE
            rewardLists.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            if (innerCurrentLevel) {
                // Runs before the adapter is built, so the adapter receives levels whose
                // countdowns are already shifted.
                adjustCountdowns(viewerInfo.levels)
                context?.let { context ->
                    premiumAdapter = PremiumLaborRewardRewardAdapter(context, viewerInfo.levels, Singleton.getCurrentTimeSeconds(),
                        object : PremiumLaborRewardRewardAdapter.PremiumLaborRewardListener {
                            override fun onSendReward(rewardType: RewardType?, animationID: String, position: Int) {
                                fragmentListener?.onRewardClicked(true, rewardType, animationID, position)
                            }
                        }, premium
                    )
                    rewardLists.adapter = premiumAdapter

                    startCountdown(true)

                    if (premium) {
                        // Passes the level count; scrollToPosition turns it into the last index,
                        // e.g. 6 levels lead to index 5.
                        val first = ArrayUtils.collectionSize(viewerInfo.levels)
                        // Posted so the scroll runs after the new adapter has been laid out.
                        rewardLists.post {
                            scrollToPosition(first)
                        }
                    } else if (currentLevel >= 4 && currentLevel < (viewerInfo.levels?.size ?: 0)) {
                        rewardLists.post {
                            refreshRewardInfo()
                        }
                    }
                }
            } else {
                context?.let { context ->
                    rewardAdapter = LaborRewardRewardAdapter(context, viewerInfo.levels, countDownSecond,
                        object : LaborRewardRewardAdapter.LaborRewardListener {
                            override fun onSendReward(animationID: String) {
                                fragmentListener?.onRewardClicked(false, RewardType.FREE, animationID, 0)
                            }
                        }
                    )
                    rewardLists.adapter = rewardAdapter
                }

                // With zero or fewer seconds left no timer starts, so the completed state is never
                // applied from here.
                if (countDownSecond > 0) {
                    startCountdown(false)
                }
            }
            rewardLists.visibility = View.VISIBLE
        }

        // The presenter's loading signal loads the leaderboard, which then takes over the reward
        // list.
        override fun showLoading() {
            loadLeaderboard()
        }
    }

    /**
     * The leaderboard object is created once and reused, while every call asks it to load again.
     * On success it hides the description, retitles the status label, resets the list margins and
     * replaces the reward adapter with a vertical leaderboard adapter. Later free-timer ticks then
     * find no RewardViewHolder and change nothing.
     */
    private fun loadLeaderboard() {
        if (leaderboard == null) {
            leaderboard = LaborRewardLeaderboardImpl(context, apiManager, streamerId, object : LaborRewardContract.LaborRewardLeaderboardView {
                override fun showRankings(rankings: ArrayList<ScoreRankModel.ScoreRank>) {
                    rewardListDescription.visibility = View.GONE
                    rewardStatus.text = getString(R.string.labor_rule_leaderboard)
                    context?.let { context ->
                        val layoutParams = (rewardLists.layoutParams as ConstraintLayout.LayoutParams)
                        // getDimension returns pixels as a float, so toInt drops any fraction.
                        layoutParams.topMargin = resources.getDimension(R.dimen.labor_margin_16).toInt()
                        layoutParams.bottomMargin = resources.getDimension(R.dimen.labor_margin_16).toInt()
                        layoutParams.leftMargin = resources.getDimension(R.dimen.labor_margin_21).toInt()
                        layoutParams.rightMargin = resources.getDimension(R.dimen.labor_margin_21).toInt()
                        rewardLists.layoutParams = layoutParams

                        val laborRewardLeaderboardAdapter = LaborRewardRulePageLeaderboardAdapter(context, rankings)
                        rewardLists.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        rewardLists.adapter = laborRewardLeaderboardAdapter
                        rewardLists.visibility = View.VISIBLE
                    }
                }

                override fun isActive(): Boolean {
                    return isAdded
                }
            })
        }
        leaderboard?.loadLeaderboard()
    }

    // Aligns every level's countdown with the current level's remaining seconds
    private fun adjustCountdowns(levels: List<LaborRewardLevelModel>?) {
        // A null list leaves the levels untouched.
        levels?: return

        // The shift is the current level's drift from countDownSecond. For example,
        // countDownSecond 120 against a stored 90 gives +30, so a level at 300 becomes 330 while a
        // level at 0 stays 0. The models are changed in place, and a current level outside the
        // list changes nothing.
        if (currentLevel < levels.size) {
            var countdownDifference = countDownSecond - levels[currentLevel].countdownSecs
            if (countdownDifference != 0) {
                for (i in levels.indices) {
                    if (i == currentLevel) {
                        levels[i].countdownSecs = countDownSecond
                    } else if (levels[i].countdownSecs != 0) {
                        levels[i].countdownSecs = levels[i].countdownSecs + countdownDifference
                    }
                }
            }
        }
    }

    /**
     * Turns a count into the last index, with 0 for an empty list. Counts 0 and 1 both give 0, and
     * startFirstTimeAnimation then does nothing.
     */
    private fun scrollToPosition(first: Int) {
        val index = if (first > 0) first -1 else 0
        startFirstTimeAnimation(index)
    }

    /**
     * Launched on the fragment's scope, so it is dropped if the view is destroyed first.
     */
    private fun refreshRewardInfo() {
        launch(Dispatchers.Main) {
            rewardLists.scrollToPosition(currentLevel)
        }
    }

    /**
     * Tutorial timeline of about 3.5 seconds. It waits 1s, shows the masks and the text, and jumps
     * to the item. After 0.5s for the item to be laid out, it shakes that item if one is bound.
     * After 1.5s it scrolls back smoothly to the start, and after another 0.5s it resets the last
     * item and hides the overlays. Index 0 or less skips all of it.
     */
    private fun startFirstTimeAnimation(index: Int) {
        launch(Dispatchers.Main) {
            if (index <= 0) {
                return@launch
            }
            delay(1000)
            innerMask.visibility = View.VISIBLE
            outerMask.visibility = View.VISIBLE
            premiumTutorialTextLayout.visibility = View.VISIBLE
            rewardLists.scrollToPosition(index)
            delay(500)
            val targetView: View? = rewardLists.findViewHolderForAdapterPosition(index)?.itemView
            targetView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_snack_shake))
            delay(1500)
            rewardLists.smoothScrollToPosition(0)
            delay(500)
            premiumAdapter?.resetLastItem()
            innerMask.visibility = View.GONE
            outerMask.visibility = View.GONE
            premiumTutorialTextLayout.visibility = View.GONE
        }
    }

    /**
     * The timer length in milliseconds is leaderboardTime times 1000, ticking every second. For
     * example, a free countdown of 90 seconds runs for 90000 ms.
     */
    private fun startCountdown(isPremium: Boolean) {
        // The premium countdown only drives periodic ticks, so it runs practically forever
        val leaderboardTime: Int = if (isPremium) {
            1000000
        } else {
            countDownSecond
        }

        // Any timer already held in this field is replaced by the new one.
        countdownTimer = object : PreciseCountdown(leaderboardTime * 1000L, 1000L) {
            override fun onFinish() {
                // Both callbacks post to the UI thread through the activity, so without an
                // activity the update is skipped.
                activity?.runOnUiThread {
                    setCountDownCompletedUI()
                }
            }

            // The premium timer refreshes the visible premium items on each tick, and the free
            // timer redraws the countdown labels with timeLeft passed unchanged.
            override fun onTick(timeLeft: Long) {
                activity?.runOnUiThread {
                    if (isPremium) {
                        premiumAdapter?.refreshVisibleItems()
                    } else {
                        updateCountdownUI(timeLeft)
                    }
                }
            }
        }
        countdownTimer!!.start()
    }

    /**
     * Only rows that are on screen and marked REWARD_STATUS_CAN_SEND are switched to the sendable
     * state; rows off screen get their look from the adapter when bound. With an empty list both
     * visible positions are NO_POSITION, so the loop runs once for -1.
     */
    private fun setCountDownCompletedUI() {
        val lManager = (rewardLists.layoutManager as LinearLayoutManager)

        val firstVisible = lManager.findFirstVisibleItemPosition()
        val lastVisible = lManager.findLastVisibleItemPosition()

        for (i in firstVisible..lastVisible) {
            val holder = rewardLists.findViewHolderForAdapterPosition(i)
            if (holder != null && holder is LaborRewardRewardAdapter.RewardViewHolder) {
                val model = holder.model
                if (model != null && model.rewardStatus == LaborRewardLevelModel.REWARD_STATUS_CAN_SEND) {
                    holder.sendButton.visibility = View.VISIBLE
                    // A tap logs the send tag, asks the host to send the free reward, then hides
                    // the button text and shows progress while the send is in flight.
                    holder.sendButton.setOnClickListener {
                        GenericLogEventUtils.sendTagWithObject(
                            GenericLogEventTag.TagBuilder("send_free_snack_button")
                                .prefix("current")
                                .traceApiName("sendLaborReward")
                                .build()
                        )
                        fragmentListener?.onRewardClicked(false, RewardType.FREE, model.animationID, 0)
                        // Color 0 is fully transparent, which hides the label without hiding the
                        // button.
                        holder.sendButton.setTextColor(0)
                        holder.progressBar.visibility = View.VISIBLE
                    }
                    // Undoes the transparent label that an earlier tap may have left on this
                    // recycled holder.
                    holder.sendButton.setTextColor(Color.parseColor("#ffffff"))
                    holder.countdownText.visibility = View.GONE
                    holder.rewardIcon.alpha = 1f
                    holder.checkIcon.visibility = View.GONE
                }
            }
        }
    }

    /**
     * On every tick, each visible sendable row shows the remaining time as minutes and seconds,
     * dims its icon to 0.2 and keeps the send button's space with INVISIBLE.
     */
    private fun updateCountdownUI(timeLeftSecs: Long) {
        val lManager = (rewardLists.layoutManager as LinearLayoutManager)

        val firstVisible = lManager.findFirstVisibleItemPosition()
        val lastVisible = lManager.findLastVisibleItemPosition()

        for (i in firstVisible..lastVisible) {
            val holder = rewardLists.findViewHolderForAdapterPosition(i)
            if (holder != null && holder is LaborRewardRewardAdapter.RewardViewHolder) {
                val model = holder.model
                if (model != null && model.rewardStatus == LaborRewardLevelModel.REWARD_STATUS_CAN_SEND) {
                    holder.sendButton.visibility = View.INVISIBLE
                    holder.checkIcon.visibility = View.GONE
                    holder.countdownText.text = TimeUtil.formatMinutesSeconds(timeLeftSecs)
                    holder.countdownText.visibility = View.VISIBLE
                    holder.checkIcon.visibility = View.GONE
                    holder.rewardIcon.alpha = 0.2f
                }
            }
        }
    }

    /**
     * Rebuilds one dot per rank, each sized by labor_dp_8, with a labor_dp_2 right margin on all
     * but the last. For example, with nCount 3 and start 1, the middle dot is selected and only
     * the first two dots have margins.
     */
    private fun buildPageIndicators(nCount: Int, start: Int) {
        pageIndexContainer.removeAllViews()
        for (i in 0 until nCount) {
            val indicator = ImageView(context)
            val params: ViewGroup.MarginLayoutParams = ConstraintLayout.LayoutParams(resources.getDimensionPixelOffset(R.dimen.labor_dp_8), resources.getDimensionPixelOffset(R.dimen.labor_dp_8))
            if (i != nCount -1) {
                params.setMargins(0, 0, resources.getDimensionPixelOffset(R.dimen.labor_dp_2), 0)
            }
            indicator.layoutParams = params
            indicator.setImageResource(if (i == start) R.drawable.shape_viewpagerdot_selected else R.drawable.shape_viewpagerdot)
            indexList.add(indicator)
            pageIndexContainer.addView(indicator)
        }
    }

    /**
     * Marks only the dot at the selected page position and clears every other dot.
     */
    private fun highlightPageIndicator(position: Int) {
        for (i in indexList.indices) {
            val view = indexList[i]
            view.setImageResource(if (i == position) R.drawable.shape_viewpagerdot_selected else R.drawable.shape_viewpagerdot)
        }
    }

    /**
     * Shows one page per rank, or none when streamerInfo is null.
     */
    class RankPagerAdapter(private var context: Context?, private var streamerInfo: LaborRewardStreamerInfo?) : PagerAdapter() {

        override fun getCount(): Int {
            return if (streamerInfo != null) ArrayUtils.collectionSize(streamerInfo!!.ranks) else 0
        }

        /**
         * Each page's key is its own root view, which instantiateItem returns.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Inflates one rank page with a 1-based title. The fill depends on the rank's place
         * relative to currentRank: the current rank gets partial progress and remaining-points
         * text, later ranks get empty progress and the unearned icon, and earlier ranks get full
         * progress.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(context)
            val layout: View = inflater.inflate(R.layout.row_laborreward_rankpage, container, false)

            val rankImage = layout.findViewById<ImageView>(R.id.laborreward_rankpage_image)
            val rankTitle = layout.findViewById<TextView>(R.id.laborreward_rankpage_earnnumber)
            val rankRewardNumber = layout.findViewById<TextView>(R.id.laborreward_rankpage_reward)
            val rankProgress = layout.findViewById<ProgressBar>(R.id.laborreward_rankpage_progress)
            val rankStart = layout.findViewById<TextView>(R.id.laborreward_rankpage_progress_start)
            val rankEnd = layout.findViewById<TextView>(R.id.laborreward_rankpage_progress_end)
            val rankDescription = layout.findViewById<TextView>(R.id.laborreward_rankpage_rankdescription)

            rankTitle.text = "Rank " + (position + 1)
            if (streamerInfo != null) {
                // Skips the fill when the rank entry at this position is null.
                val rankInfo = streamerInfo!!.ranks[position]
                if (rankInfo != null) {
                    rankStart.text = rankInfo.min.toString()
                    rankEnd.text = rankInfo.max.toString()
                    rankRewardNumber.text = "+" + rankInfo.earnAchievementValue

                    if (position == streamerInfo!!.currentRank) {
                        val rankStartNumber = streamerInfo!!.currentValue - rankInfo.min
                        val rankNextGoal = rankInfo.max - streamerInfo!!.currentValue
                        // Integer percentage through the rank. For example, min 100, max 300 and
                        // currentValue 150 give 50 * 100 / 200 = 25.
                        rankProgress.progress = rankStartNumber * 100 / (rankInfo.max - rankInfo.min)

                        // With min 100, max 300 and currentValue 150, rankNextGoal is 150 and
                        // shows; a value at or above max hides the text.
                        if (rankNextGoal > 0) {
                            rankDescription.text = context?.getString(R.string.labor_rule_leaderboard_rankdescription, rankNextGoal.toString())
                            rankDescription.visibility = View.VISIBLE
                        } else {
                            rankDescription.visibility = View.INVISIBLE
                        }

                        // Without an image URL, the image view keeps whatever the layout gives it.
                        if (!TextUtils.isEmpty(rankInfo.imageURL)) {
                            LoadImageExt.loadUrlWithPlaceholder(rankImage, rankInfo.imageURL, R.drawable.ic_laborreward_unearned_rank)
                        }
                    } else if (position > streamerInfo!!.currentRank) {
                        rankDescription.visibility = View.INVISIBLE
                        rankProgress.progress = 0
                        LoadImageExt.loadResourceFull(rankImage, R.drawable.ic_laborreward_unearned_rank)
                    } else {
                        rankDescription.visibility = View.INVISIBLE
                        rankProgress.progress = 100

                        if (!TextUtils.isEmpty(rankInfo.imageURL)) {
                            LoadImageExt.loadUrlWithPlaceholder(rankImage, rankInfo.imageURL, R.drawable.ic_laborreward_unearned_rank)
                        }
                    }
                }
            }
            // Pages are added to the container by hand and returned as their own keys, matching
            // isViewFromObject.
            container.addView(layout)
            return layout
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the page view that instantiateItem returned for this position.
            container.removeView(`object` as View)
        }
    }
}
