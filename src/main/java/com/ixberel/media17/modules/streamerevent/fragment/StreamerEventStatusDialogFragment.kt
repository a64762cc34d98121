/*
 * Shows a full-width bottom dialog with the status of the current streamer or league event: its
 * name, remaining time, goals, description and gifts, plus total and today leaderboards with the
 * viewer's own rank and score. A presenter given to newInstance supplies all data. populateContent
 * reads it once when the view is created, builds the gift cells and pager pages, then starts up to
 * four requests. Their callbacks fill the shared userRanks and scores arrays and repaint the
 * bottom row for the selected tab. Clicks pass through a logging path in the companion object to
 * handleClick, whose stop/close confirmation ends in StopEventListener.
 */
package com.ixberel.media17.modules.streamerevent.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtras
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogPosition
import com.fenvolor.core.logevent.generic.extensions.getLogTarget
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DialogStreamerEventStatusBinding
import com.ixberel.media17.databinding.GiftViewStreamerEventStatusBinding
import com.ixberel.media17.databinding.PagerStreamerEventStatusBinding
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.modules.common.dialog.BaseBottomSheetDialogFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerevent.adapter.LeaderBoardAdapter
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract
import com.ixberel.media17.modules.streamerevent.model.CustomEventGifts
import com.ixberel.media17.modules.streamerevent.model.LeaderboardScoreModel
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel
import com.ixberel.media17.view.CircleImageView
import com.ixberel.media17.view.SlidingTabLayout

import java.util.ArrayList

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

// StreamerEventModel status values
private const val ACTIVE_STATUS = 1
private const val ENDED_STATUS = 2

class StreamerEventStatusDialogFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Source of all event data and actions, set only by newInstance. When it is null,
     * refreshStatus, fetchRankings and fetchScore return early, populateContent dismisses the
     * dialog, and handleClick drops every click.
     */
    private var presenter: StreamerEventContract.StreamerEventPresenter? = null
    /**
     * Read from the user setting in populateContent before bindGifts runs. Together with each
     * gift's isValidLuckyDraw, it decides whether that gift's lucky-draw badge is shown.
     */
    private var isLuckyDrawEnabled = false
    /**
     * Gift cell views. newInstance creates the list empty, and populateContent adds four inflated
     * cells when the presenter has event gifts. bindGifts uses the cell at the same index as each
     * gift.
     */
    private lateinit var giftViews: MutableList<View>
    /**
     * Rank list adapters, indexed like the pager pages. Index 0 is the total board, built with the
     * event's goal points. Index 1 is today's board, built with its daily goal points, and exists
     * only while the event has not ended.
     */
    private lateinit var leaderBoardAdapters: MutableList<LeaderBoardAdapter>
    /**
     * Captured in populateContent and read later inside the posted layout runnable.
     */
    private lateinit var displayMetrics: DisplayMetrics

    private lateinit var eventNameText: TextView
    private lateinit var timeText: TextView
    private lateinit var dailyGoalText: TextView
    private lateinit var goalText: TextView
    private lateinit var descriptionLabel: TextView
    private lateinit var descriptionText: TextView
    private lateinit var actionButton: Button
    private lateinit var giftContainer: LinearLayout
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var rootConstraintLayout: ConstraintLayout
    private lateinit var bottomLayout: LinearLayout
    private lateinit var contentLayout: RelativeLayout
    private lateinit var thumbnailView: CircleImageView
    private lateinit var nameText: TextView
    private lateinit var rankText: TextView
    private lateinit var scoreText: TextView
    private lateinit var closeButton: TextView

    /**
     * League header views, shown only for league events.
     */
    private lateinit var leagueView: View
    private lateinit var leagueImageView: ImageView
    private lateinit var leagueNameText: TextView
    /**
     * Bar holding the action button; updateActionButton shows it only while the presenter reports
     * isEventActive.
     */
    private lateinit var stopContainer: View

    /**
     * True when the viewer runs the event. For league events it mirrors the presenter's
     * isEventActive; otherwise it is true when the event's user ID equals the signed-in user ID. A
     * host's gift row never takes clicks.
     */
    private var isHost = false

    /**
     * Signed-in user ID, used to find the viewer's own row in each rank list.
     */
    private var currentUserId: String? = null

    /**
     * Null until populateContent builds it. The first refreshStatus call, made earlier in
     * populateContent, therefore skips the page count update.
     */
    private var pagerAdapter: LeaderBoardPagerAdapter? = null

    /**
     * Per-board values indexed by leaderboard type: 0 for total, 1 for today. A rank of 0 means
     * the viewer was not found and shows as not applicable. Scores are written both from the rank
     * lists and by the separate score request, and whichever response arrives last stays.
     */
    private var userRanks = intArrayOf(0, 0)
    private var scores = longArrayOf(0, 0)

    private var currentTabIndex = 0 // 记录当前 Tab 索引

    /**
     * The frameless style is set here, before the dialog is built; window size and gravity are
     * applied later in onStart, after the dialog has been created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_FullWidth)
    }

    /**
     * Views are bound first because populateContent writes into them. The returned view is the
     * binding's root frame.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root: FrameLayout = DialogStreamerEventStatusBinding.inflate(inflater, container, false).root
        bindViews(root)
        populateContent(inflater)
        return root
    }

    /**
     * Picks the log page name by event type, reading the presenter set in newInstance.
     */
    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        if (presenter!!.eventType == StreamerEventContract.EventType.LEAGUE) {
            this.setPage("League_League.Event")
        } else {
            this.setPage("CustEvent_Info")
        }
    }

    /**
     * Runs once the dialog exists, so setDialogWindow can find its window to stretch it and pin it
     * to the bottom.
     */
    override fun onStart() {
        super.onStart()
        this.setDialogWindow()
    }

    /**
     * Re-renders the status-dependent parts from the presenter's current event and can be called
     * again later. A missing event, or a fragment no longer added, dismisses the dialog. An ended
     * event shows the ended label, hides the tabs and cuts the pager to one page. A running event
     * with an end time shows the remaining time. The gift row's background and click listener are
     * set again on each call.
     */
    fun refreshStatus() {
        if (presenter == null) return
        val currentEvent = presenter!!.currentEvent
        if (currentEvent != null) {
            if (!isAdded) {
                dismiss()
                return
            }
            // Ended events keep only the total board, so today's page is dropped from the pager
            // and the tab strip is hidden.
            if (currentEvent.status == ENDED_STATUS) {
                updateActionButton(currentEvent)
                timeText.setText(R.string.customevent_info_status_ended)
                timeText.setTextColor(resources.getColor(R.color.primary_black))

                // 活动结束时不显示 Tabs
                if (tabLayout != null) {
                    tabLayout.setVisibility(View.GONE)
                }

                // 更新 ViewPager 的 count
                if (pagerAdapter != null) {
                    // Setting the adapter again makes the ViewPager rebuild its pages with the new
                    // count of 1.
                    pagerAdapter!!.setCount(1)
                    viewPager.setAdapter(pagerAdapter)
                }
            } else {
                if (currentEvent.endTime > 0) {
                    try {
                        // The arithmetic treats this value as seconds. Example: 93784 gives hours
                        // 26, days 1 and minutes (93784 − 93600) / 60 = 3; hours then drops to 2,
                        // so the text reads 1 day, 2 hours, 3 minutes. Minutes must come from the
                        // full hour count, which is why hours is reduced only afterwards.
                        val leaderboardCount = presenter!!.leaderboardCount
                        var hours = leaderboardCount / 3600
                        val days = hours / 24
                        val minutes = (leaderboardCount - hours * 3600) / 60
                        if (hours >= 24) {
                            hours -= days * 24
                        }
                        val daysText = StringCompact.format2(getString(R.string.customevent_time_day), days.toString())
                        val hoursText = StringCompact.format2(getString(R.string.customevent_time_hour), hours.toString())
                        val minutesText = StringCompact.format2(getString(R.string.customevent_time_min), minutes.toString())
                        // The day part is left out when days is 0. For example, 7384 shows only 2
                        // hours and 3 minutes.
                        val fullTime = (if ((days == 0)) "" else daysText) + hoursText + minutesText
                        this.timeText.setText(fullTime)
                    } catch (error: Exception) {
                        LogDog.logThrowable(error)
                    }
                }
            }

            // Without a context this step is skipped, and the previous color and listener stay in
            // place.
            val c = this.context
            if (c != null) {
                this.giftContainer.setBackgroundColor(
                    ContextCompat.getColor(c, R.color.current_binding_tab_indicator)
                )

                // The gift row takes clicks only when all of these hold: the presenter's
                // isEventActive is false, the viewer is not the host, the event status is active,
                // and the presenter is streaming. In every other case any earlier listener is
                // removed.
                if (presenter!!.isEventActive || isHost || currentEvent.status != ACTIVE_STATUS || !presenter!!.isStreaming) {
                    this.giftContainer.setOnClickListener(null as View.OnClickListener?)
                } else {
                    this.giftContainer.setOnClickListener(this)
                }
            }
        } else {
            dismiss()
        }
    }

    /**
     * Wraps the click in a join point built from onClickStaticPart and passes it to
     * handleClickWithLogging. That method checks this annotation and, when it finds it, skips the
     * page lookup and goes straight to handleClick.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, v)
        handleClickWithLogging(this, v, joinPoint as ProceedingJoinPoint)
    }

    /**
     * Fills the whole dialog once, right after bindViews. The viewer header and content height are
     * set first, then the method returns early if there is no event. Status, goals, description
     * and gifts follow. The pager is then built and attached before the tab strip is bound to it.
     * Rank lists and scores are requested last, so their callbacks find the adapters in place.
     */
    private fun populateContent(inflater: LayoutInflater) {
        val customEventGifts: CustomEventGifts?

        isLuckyDrawEnabled = Setting.getUserSetting().isLuckyDrawEnabled()

        displayMetrics = getResources().getDisplayMetrics()
        nameText.setText(Setting.getUserSetting().getUserName())
        val url = Singleton.getInstance().getCdnUrl(
            "THUMBNAIL_" + Setting.getUserSetting().getUserPicture()
        )
        LoadImageExt.loadUrlWithPlaceholderOnly(thumbnailView, url, R.drawable.img_profile_l_17)
        // Posted so it runs after layout; the isAdded check skips it if the dialog was dismissed
        // in the meantime. The height is the screen height minus the size_90 dimension, for
        // example 2000 − 270 = 1730 px.
        contentLayout.post(Runnable {
            if (isAdded) {
                val params = contentLayout.getLayoutParams()
                val height = displayMetrics.heightPixels
                val offset = getResources().getDimensionPixelOffset(R.dimen.size_90)
                params.height = height - offset
                contentLayout.setLayoutParams(params)
            }
        })

        val currentEvent = presenter?.currentEvent
        customEventGifts = presenter?.customEventGifts

        // A null presenter also ends up here, because presenter?.currentEvent is then null.
        if (currentEvent == null || !isAdded) {
            dismiss() // 若事件为空或已卸载则安全退出
            return
        }

        currentUserId = Setting.getUserSetting().getUserId()
        if (presenter!!.eventType == StreamerEventContract.EventType.LEAGUE) {
            isHost = presenter!!.isEventActive
        } else {
            isHost = currentEvent.getUserID() == currentUserId
        }
        if (currentEvent.getEventName() != null) {
            this.eventNameText.setText(currentEvent.getEventName())
        }
        // Runs before the pager exists, so only the time text, action button and gift row are
        // updated here. For an ended event, the single page is handled below instead.
        this.refreshStatus()

        // Negative goal values are shown as 0.
        var dailyGoalPoints: Long = currentEvent.getDailyGoalPoints()
        if (dailyGoalPoints < 0) {
            dailyGoalPoints = 0
        }
        this.dailyGoalText.setText(
            getString(R.string.gift_quantity_multiply, dailyGoalPoints.toString())
        )

        var goalPoints: Long = currentEvent.getGoalPoints()
        if (goalPoints < 0) {
            goalPoints = 0
        }
        this.goalText.setText(getString(R.string.gift_quantity_multiply, goalPoints.toString()))

        if (TextUtils.isEmpty(currentEvent.getDescription())) {
            this.descriptionText.setVisibility(View.GONE)
            this.descriptionLabel.setVisibility(View.GONE)
        } else {
            this.descriptionText.setText(currentEvent.getDescription())
        }

        // Four cells are inflated however many gifts arrive; bindGifts expects no more gifts than
        // this.
        if (customEventGifts != null) {
            for (i in 0..3) {
                giftViews.add(GiftViewStreamerEventStatusBinding.inflate(inflater, null, false).getRoot())
            }
            bindGifts(customEventGifts.getEventGift())
        }

        updateActionButton(currentEvent)

        val isEnded = currentEvent.status == ENDED_STATUS
        // Both titles are always added, but the page count comes from views, so an ended event
        // shows only the first title.
        val views: MutableList<View> = ArrayList(2)
        val titles: MutableList<String> = ArrayList(2)
        titles.add(getString(R.string.total_score_rank))
        titles.add(getString(R.string.today_score_rank))

        val l1View = PagerStreamerEventStatusBinding.inflate(inflater, null, false).getRoot()
        views.add(l1View)
        // Adapter index 0 matches pager page 0 and leaderboard type 0.
        leaderBoardAdapters.add(LeaderBoardAdapter(currentEvent.getGoalPoints()))

        if (!isEnded) {
            val l2View = PagerStreamerEventStatusBinding.inflate(inflater, null, false).getRoot()
            views.add(l2View)
            leaderBoardAdapters.add(LeaderBoardAdapter(currentEvent.getDailyGoalPoints()))
        }

        // The page count starts at views.size: 2 for a running event, 1 for an ended one.
        pagerAdapter = LeaderBoardPagerAdapter(
            this.getContext(),
            views,
            titles,
            leaderBoardAdapters,
            !presenter!!.isEventActive && isHost == false
        )

        // Records the selected page so asynchronous score callbacks repaint the bottom row only
        // for the board in view, and repaints it on every switch.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentTabIndex = position
                updateScoreDisplay(position)
            }
        })
        viewPager.setAdapter(pagerAdapter)

        // The tab strip is bound after the adapter is set, so it can read the page titles. Its own
        // listener only logs the tab: the all-time tag for position 0, the today tag for any other
        // position.
        tabLayout.setViewPager(viewPager)
        tabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                GenericLogEventUtils.logEvent(
                    this@StreamerEventStatusDialogFragment.context, com.fenvolor.core.logevent.generic.model.GenericLogEventTag.TagBuilder(
                        if (position == 0) "all_time_tab_clicked" else "today_tab_clicked"
                    )
                        .prefix("current")
                        .build()
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Rank lists fill the leaderboard adapters and the viewer's rank; today's list is not
        // requested for an ended event.
        this.fetchRankings(isEnded)

        // League events also get the league header. The presenter's streamerId goes through the
        // CDN helper into the league image, eventDescription is parsed as a color and laid over
        // the header background, and eventName becomes the header text. Each part is skipped when
        // its value is empty.
        if (presenter!!.eventType == StreamerEventContract.EventType.LEAGUE) {
            leagueView.setVisibility(View.VISIBLE)

            val thumbnailUrl = presenter!!.streamerId
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                val cdnUrl = Singleton.getInstance().getCdnUrl(thumbnailUrl)
                LoadImageExt.loadUrlDefault(leagueImageView, cdnUrl)
            }

            val eventDescription = presenter!!.eventDescription
            if (!TextUtils.isEmpty(eventDescription)) {
                // The value must be a color string that Color.parseColor accepts, such as #RRGGBB
                // or #AARRGGBB.
                val color = Color.parseColor(eventDescription)
                leagueView.getBackground()
                    .setColorFilter(color, PorterDuff.Mode.SRC_OVER)
            }

            val eventName = presenter!!.eventName
            if (!TextUtils.isEmpty(eventName)) {
                leagueNameText.setText(eventName)
            }
        }

        // The viewer's own score for each board is fetched separately from the rank lists and may
        // overwrite the score taken from them.
        this.loadScoresForTabs(isEnded)
    }

    /**
     * Fills one cell per gift with its icon, name, point value with thousands separators and
     * lucky-draw badge, then appends the cell to the gift row. A null or empty list adds nothing.
     * Gift i always uses giftViews[i].
     */
    private fun bindGifts(gifts: List<GiftModel?>?) {
        if (gifts.isNullOrEmpty()) {
            return
        }
        val size = gifts!!.size
        for (i in 0..<size) {
            val gift = gifts.get(i)
            val view: View = giftViews.get(i)
            val url = Singleton.getInstance().getCdnUrl(gift!!.getLeaderboardIcon())
            LoadImageExt.loadUrlWithPlaceholderOnly(
                view.findViewById<View>(R.id.image) as ImageView,
                url,
                R.drawable.default_profile
            )
            (view.findViewById<View?>(R.id.name) as TextView).setText(gift.getName())
            (view.findViewById<View?>(R.id.coins) as TextView).setText(
                Singleton.formatLongWithCommas(gift.getPoint().toLong())
            )
            (view.findViewById<View?>(R.id.luckyDraw) as ImageView).setVisibility(
                (if ((isLuckyDrawEnabled && gift.isValidLuckyDraw)) View.VISIBLE else View.GONE)
            )
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Weight 1 on every cell makes the cells split the row's spare width evenly.
            params.weight = 1f
            // The cells do not take taps themselves, so a tap on a cell reaches the gift row's
            // listener.
            view.setClickable(false)
            giftContainer.addView(view, params)
        }
    }

    /**
     * Looks up every view used later, so it must run before populateContent and before any click.
     * Only the close button gets its listener here; updateActionButton and refreshStatus set the
     * listeners for the action button and the gift row.
     */
    private fun bindViews(root: View) {
        eventNameText = root.findViewById<TextView>(R.id.title)
        timeText = root.findViewById<TextView>(R.id.customevent_info_status)
        dailyGoalText = root.findViewById<TextView>(R.id.dailyGoal)
        goalText = root.findViewById<TextView>(R.id.goal)
        descriptionLabel = root.findViewById<TextView>(R.id.description_label)
        descriptionText = root.findViewById<TextView>(R.id.description)
        actionButton = root.findViewById<Button>(R.id.action_button)
        giftContainer = root.findViewById<LinearLayout>(R.id.gift_container)
        tabLayout = root.findViewById<SlidingTabLayout>(R.id.tabLayout)
        viewPager = root.findViewById<ViewPager>(R.id.viewPager)
        rootConstraintLayout = root.findViewById<ConstraintLayout>(R.id.root)
        bottomLayout = root.findViewById<LinearLayout>(R.id.bottom)
        contentLayout = root.findViewById<RelativeLayout>(R.id.content)
        thumbnailView = root.findViewById<CircleImageView>(R.id.thumbnail)
        nameText = root.findViewById<TextView>(R.id.user_name)
        rankText = root.findViewById<TextView>(R.id.rank)
        scoreText = root.findViewById<TextView>(R.id.score)
        closeButton = root.findViewById<TextView>(R.id.close_button)
        closeButton.setOnClickListener(this)

        leagueView = root.findViewById<View>(R.id.leagueView)
        leagueNameText = root.findViewById<TextView>(R.id.leagueName)
        stopContainer = root.findViewById<View>(R.id.stop_container)
        leagueImageView = root.findViewById<ImageView>(R.id.leagueImageView)
    }

    /**
     * Scans the list for the viewer and stores a 1-based rank and that row's score under the board
     * type. Example: a match at index 2 sets rank 3. No match, or an empty user ID, leaves the
     * earlier values (initially 0) untouched. If the ID appears more than once, the last match
     * wins. It only updates the arrays and never repaints.
     */
    private fun updateUserRank(
        userId: String?,
        ranks: List<ScoreRankModel.ScoreRank>,
        @StreamerEventLeaderboardType type: Int
    ) {
        var i = 0
        if (!TextUtils.isEmpty(userId)) {
            val size = ranks.size
            while (i < size) {
                if (userId == ranks.get(i).getUserInfo().getUserID()) {
                    userRanks[type] = i + 1
                    scores[type] = ranks.get(i).getScore()
                }
                i++
            }
        }
    }

    /**
     * Requests the total rank list and, for running events, today's list too. Each callback drops
     * null results and responses that arrive after the fragment is detached. Failures are ignored,
     * so the board stays empty.
     */
    private fun fetchRankings(isEnded: Boolean) {
        if (presenter == null) return
        // Get total score rank
        presenter!!.loadScoreRank(
            object : ResponseCallback<ScoreRankModel?> {
                override fun onSuccess(resultModel: ScoreRankModel?) {
                    if (resultModel != null) {
                        val scoreRank = resultModel.getScoreRank()
                        if (!isAdded || scoreRank == null) {
                            return
                        }
                        leaderBoardAdapters.get(0).setRanks(scoreRank)
                        updateUserRank(
                            currentUserId,
                            scoreRank,
                            0
                        )
                        // Only the total board repaints here, and only while its tab is current.
                        // Today's rank shows when its tab is selected or when its score arrives
                        // while that tab is current.
                        if (currentTabIndex == 0) {
                            updateScoreDisplay(0)
                        }
                    }
                }

                override fun onFailure(error: ResponseError) {
                }
            }
        )
        // get daily score rank
        if (!isEnded) {
            presenter!!.loadDailyRank(
                object : ResponseCallback<ScoreRankModel?> {
                    override fun onSuccess(resultModel: ScoreRankModel?) {
                        if (resultModel != null) {
                            val scoreRank = resultModel.getScoreRank()
                            // The size check keeps index 1 from being read when only the total
                            // adapter exists.
                            if (!isAdded || scoreRank == null || leaderBoardAdapters.size <= 1) {
                                return
                            }
                            leaderBoardAdapters.get(1).setRanks(scoreRank)
                            updateUserRank(
                                currentUserId,
                                scoreRank,
                                1
                            )
                        }
                    }

                    override fun onFailure(error: ResponseError) {
                    }
                }
            )
        }
    }

    /**
     * Shows the stop/close bar only when the presenter reports isEventActive. The button reads
     * stop for an active event and close for an ended one; any other status dismisses the dialog.
     * In every other case the bar is hidden. Called from populateContent and again from
     * refreshStatus for ended events.
     */
    @NonNull
    private fun updateActionButton(currentEvent: StreamerEventModel) {
        if (presenter != null && presenter!!.isEventActive) {
            stopContainer.setVisibility(View.VISIBLE)
            actionButton.setOnClickListener(this)
            // 根据状态显示不同的文案
            if (currentEvent.getStatus() == ACTIVE_STATUS) {
                actionButton.setText(R.string.customevent_stop_botton)
            } else if (currentEvent.getStatus() == ENDED_STATUS) {
                actionButton.setText(R.string.customevent_close_botton)
            } else {
                this.dismiss()
            }
        } else {
            stopContainer.setVisibility(View.GONE)
        }
    }

    /**
     * Requests the viewer's own score per board: type 0 always, and type 1 only for running
     * events, matching the pages that exist.
     */
    private fun loadScoresForTabs(isEnded: Boolean) {
        // load total rank score
        fetchScore(0)
        // load today rank score
        if (!isEnded) fetchScore(1)
    }

    /**
     * Loads the viewer's score for one board into scores[type] and repaints only if that board's
     * tab is the selected one. Null results and responses after detach are dropped; a failure
     * keeps the previous score.
     */
    private fun fetchScore(type: Int) {
        if (presenter == null) return
        presenter!!.loadLeaderboard(
            type,
            object : ResponseCallback<LeaderboardScoreModel?> {
                override fun onSuccess(resultModel: LeaderboardScoreModel?) {
                    if (resultModel != null && isAdded) {
                        scores[type] = resultModel.getScore().toLong()
                        // Update UI if it is the current tab
                        if (currentTabIndex == type) {
                            updateScoreDisplay(type)
                        }
                    }
                }

                override fun onFailure(error: ResponseError?) {
                }
            }
        )
    }

    /**
     * Writes the bottom row for one board: the rank number, or the not-applicable text when the
     * rank is 0, followed by the stored score. Types beyond the arrays' two slots are ignored.
     */
    private fun updateScoreDisplay(type: Int) {
        if (type < userRanks.size) {
            val rank = userRanks[type]
            if (rank > 0) {
                rankText.setText(rank.toString())
            } else {
                rankText.setText(R.string.rank_not_applicable)
            }
            scoreText.setText(scores[type].toString())
        }
    }

    /**
     * Makes the dialog window fill the screen and sit at the bottom; does nothing while there is
     * no dialog yet.
     */
    private fun setDialogWindow() {
        val d = getDialog()
        if (d != null) {
            d.getWindow()!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            d.getWindow()!!.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Dismisses only while the fragment is added, so late network callbacks or repeated calls do
     * nothing. Any exception raised during dismissal is logged instead of thrown.
     */
    override fun dismiss() {
        try {
            if (this.isAdded()) {
                super.dismiss()
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Marks int parameters that carry a leaderboard type: 0 for total, 1 for today. With binary
     * retention it cannot be read through reflection at runtime and adds no runtime checks.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class StreamerEventLeaderboardType

    /**
     * 确认停止或关闭活动的对话框监听器。
     */
    private inner class StopEventListener : BaseNormalConfirmDialogFragment.NormalConfirmListener {
        /**
         * Logs a cancel tag matching the event's status. Statuses other than active and ended log
         * nothing.
         */
        override fun onPositiveClick() {
            // 点击 取消
            presenter?.currentEvent?.let { event ->
                if (event.status == ACTIVE_STATUS) {
                    GenericLogEventUtils.logEvent(this@StreamerEventStatusDialogFragment.context, com.fenvolor.core.logevent.generic.model.GenericLogEventTag.TagBuilder("cancel_stop_btn_clicked").prefix("current").build())
                } else if (event.status == ENDED_STATUS) {
                    GenericLogEventUtils.logEvent(this@StreamerEventStatusDialogFragment.context, com.fenvolor.core.logevent.generic.model.GenericLogEventTag.TagBuilder("cancel_close_btn_clicked").prefix("current").build())
                }
            }
        }

        /**
         * Logs a confirm tag whose traced API name depends on the event type, then releases the
         * presenter whenever one exists, even when the event is missing.
         */
        override fun onNegativeClick() {
            // 点击 确定
            presenter?.let { p ->
                val currentEvent = p.currentEvent
                if (currentEvent != null) {
                    if (currentEvent.status == ACTIVE_STATUS) {
                        GenericLogEventUtils.logEvent(this@StreamerEventStatusDialogFragment.context, com.fenvolor.core.logevent.generic.model.GenericLogEventTag.TagBuilder("confirm_stop_btn_clicked").prefix("current").traceApiName(
                            if (p.eventType == StreamerEventContract.EventType.LEAGUE) "updateLeagueCustomEvent" else "updateStreamerEvent"
                        ).build())
                    } else if (currentEvent.status == ENDED_STATUS) {
                        GenericLogEventUtils.logEvent(this@StreamerEventStatusDialogFragment.context, com.fenvolor.core.logevent.generic.model.GenericLogEventTag.TagBuilder("confirm_close_btn_clicked").prefix("current").traceApiName(
                            if (p.eventType == StreamerEventContract.EventType.LEAGUE) "updateLeagueCustomEvent" else "updateStreamerEvent"
                        ).build())
                    }
                }
                // Release comes after logging, so the event status and type are still read from
                // the presenter for the tag.
                p.release()
            }
        }

        override fun onSingleClick() {
        }
    }

    /**
     * 积分榜 Tab 适配器。
     * 用于管理总积分榜和今日积分榜两个Tab页的视图和内容。
     */
    private class LeaderBoardPagerAdapter(
        private val context: Context?,
        private val views: MutableList<View>,
        private val titles: MutableList<String>,
        private val adapters: MutableList<LeaderBoardAdapter>,
        private val showRankings: Boolean
    ) : PagerAdapter() {
        private val labelViews = ArrayList<TextView?>(2)
        private var count = 0

        /**
         * The page count starts at the number of page views and can later only be lowered, through
         * setCount.
         */
        init {
            this.count = views.size
        }

        /**
         * Removes the page view from the container but keeps it in views, so instantiateItem can
         * add it again later.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(views.get(position))
        }

        override fun getCount(): Int {
            return count
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles.get(position)
        }

        /**
         * Reuses the prebuilt page view for this position and attaches the rank adapter with the
         * same index, plus a new vertical layout manager, each time. The view itself is returned
         * as the page key that isViewFromObject compares against.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = views.get(position)
            val rankRecyclerView = view.findViewById<View?>(R.id.rankRecyclerView) as RecyclerView
            rankRecyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
            rankRecyclerView.setAdapter(adapters.get(position))
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * 控制显示的 Tab 数量
         */
        fun setCount(newCount: Int) {
            // Only values below views.size are applied; equal or larger values are ignored.
            // refreshStatus passes 1 to drop today's page.
            if (newCount < views.size) {
                this.count = newCount
                this.notifyDataSetChanged()
            }
        }

        enum class RankType {
            TOTAL,
            TODAY
        }

        interface onRechargeClickListener
    }

    /**
     * Describes onClick as a method-execution join point: its name, declaring class, View
     * parameter and void return. It is built once and shared by every click.
     */
    companion object {
        // AspectJ join point metadata for onClick
        private val onClickStaticPart: JoinPoint.StaticPart = Factory(
            "StreamerEventStatusDialogFragment.java", StreamerEventStatusDialogFragment::class.java
        ).let { factory ->
            factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1", "onClick",
                    "com.ixberel.media17.modules.streamerevent.fragment.StreamerEventStatusDialogFragment",
                    "android.view.View", "v", "", "void"
                ),
                373
            )
        }

        /**
         * The only place that sets the presenter and both lists, so the fragment must be created
         * here for populateContent and the lateinit lists to be ready when the view is built. The
         * list capacities, 4 and 2, match the gift cells and the boards.
         */
        @JvmStatic
        fun newInstance(presenter: StreamerEventContract.StreamerEventPresenter?): StreamerEventStatusDialogFragment {
            val dialogFragment = StreamerEventStatusDialogFragment()
            dialogFragment.presenter = presenter
            dialogFragment.giftViews = ArrayList<View>(4)
            dialogFragment.leaderBoardAdapters = ArrayList<LeaderBoardAdapter>(2)
            return dialogFragment
        }

        /**
         * Logs a click for analytics and then passes it to handleClick on every path, including
         * failure. A method with DeprecatedGenericLogEvent skips logging. Otherwise the page name
         * comes from the manager's last path entry (GenericLogEventCurrentPage) or its lookup for
         * target and view. It falls back to the aspect's last page when a keyword exists, then a
         * redirect or display-name override may replace it. A tag is sent only when a non-empty
         * page name and a view resource name are both known.
         */
        private fun handleClickWithLogging(
            target: StreamerEventStatusDialogFragment, view: android.view.View, joinPoint: org.aspectj.lang.ProceedingJoinPoint
        ) {
            val clickChecker = com.ixberel.media17.generic.aspect.ClickCheckerAspect.instance
            com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(clickChecker, "target start==============================")
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val eventView = args[0] as android.view.View
                var pageName: String? = null
                val method = signature?.method
                if (method != null) {
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        handleClick(target, view, joinPoint)
                        com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(
                            clickChecker,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(clickChecker, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        pageName = GenericLogEventManager.instance.path.lastOrNull()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val delf = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // With DeprecatedGenericLogEventField, clicks on views whose ID is listed
                        // in the annotation skip logging. Views without an ID, or not listed, go
                        // on to the page lookup.
                        if (eventView.getId() != -1 && delf.resIds.contains(eventView.getId())) {
                            handleClick(target, view, joinPoint)
                            com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(
                                clickChecker,
                                "DeprecatedGenericLogEventField method=" + method.name + " is return"
                            )
                            return
                        }
                    }
                }

                var viewId: String? = null
                if (eventView.getId() != -1) {
                    // A view without an ID has no resource name, so no tag is sent for it, though
                    // its page name is still resolved and logged.
                    viewId = eventView.getResources().getResourceEntryName(eventView.getId())
                    com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(clickChecker, "viewId=$viewId")
                } else {
                    com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(clickChecker, "viewId=$viewId")
                }

                if (pageName == null) {
                    pageName = GenericLogEventManager.instance.getCurrentPageName(joinPoint.target, eventView)
                }

                val keyword = getLogKeyword(eventView)
                // With a keyword but no page name, fall back to the aspect's last known page
                if (keyword?.isNotEmpty() == true && pageName.isNullOrEmpty()) {
                    pageName = com.ixberel.media17.generic.aspect.ClickCheckerAspect.getLogEventFrom(clickChecker).pageName
                }

                if (pageName != null) {
                    val redirect = GenericLogEventManager.instance.getPageRedirect(pageName)
                    if (redirect != null) {
                        com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(clickChecker, "switch event key from page name=$pageName to page name=$redirect")
                        pageName = redirect
                    }
                }

                val displayName = GenericLogEventManager.instance.eventKeyDisplayName
                if (displayName != null) {
                    com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(clickChecker, "custom event key display page name=$displayName")
                    pageName = displayName
                }

                if (pageName != null) {
                    // An empty page name counts as no page, so nothing is sent for it.
                    val validPage = if (TextUtils.isEmpty(pageName)) null else pageName
                    if (validPage != null) {
                        if (viewId != null) {
                            com.ixberel.media17.generic.aspect.ClickCheckerAspect.sendGenericLogEventFrom(
                                clickChecker, validPage, viewId,
                                getLogTarget(eventView), getLogPosition(eventView), getLogExtras(eventView), keyword
                            )
                        }
                        com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(clickChecker, "custom event key display page name=$pageName")
                    }
                }

                com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(clickChecker, "keyword=$keyword")
                handleClick(target, view, joinPoint)
            } catch (error: Exception) {
                com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(clickChecker, "Exception=" + error.message)
                handleClick(target, view, joinPoint)
            }
            com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(clickChecker, "target end==============================")
        }

        /**
         * Dispatches by view identity. While the event is active, the gift row hands the event's
         * gifts to the presenter. The action button opens a stop confirmation for an active event
         * and a close confirmation otherwise; both use StopEventListener and carry a page name
         * chosen by event type. The close button logs the tap and asks the presenter to refresh
         * its data. Without a presenter, the click is dropped.
         */
        private fun handleClick(
            target: StreamerEventStatusDialogFragment, view: android.view.View, joinPoint: org.aspectj.lang.JoinPoint?
        ) {
            val presenter = target.presenter ?: return
            if (view === target.giftContainer) {
                if (presenter.currentEvent!!.status == ACTIVE_STATUS) {
                    presenter.customEventGifts?.let { gifts ->
                        presenter.setGifts(gifts.getEventGift())
                    }
                }
            } else if (view === target.actionButton) {
                val type = presenter.eventType
                if (presenter.currentEvent?.status == ACTIVE_STATUS) {
                    GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("stop_btn_clicked").prefix("current").build())
                    val dialog = DialogLogic.instance.showNormalConfirmDialogWithSecondaryText(
                        target.activity,
                        true,
                        target.getString(com.ixberel.media17.R.string.customevent_stop_event),
                        target.getString(com.ixberel.media17.R.string.customevent_stop_info),
                        target.getString(com.ixberel.media17.R.string.common_cancel),
                        target.getString(com.ixberel.media17.R.string.common_DONE),
                        target.StopEventListener()
                    )
                    dialog?.setPage(if (type == StreamerEventContract.EventType.LEAGUE) "League_LeagueEvent.StopConfirm.Dialog" else "CustEvent_StopConfirm.Dialog")
                    // Called after setPage so the shown dialog's log page info picks up the new
                    // name.
                    dialog?.forceRefreshPageInfo()
                } else {
                    GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("close_btn_clicked").prefix("current").build())
                    val dialog = DialogLogic.instance.showNormalConfirmDialogWithSecondaryText(
                        target.activity,
                        true,
                        target.getString(com.ixberel.media17.R.string.customevent_stop_event),
                        target.getString(com.ixberel.media17.R.string.customevent_close_info),
                        target.getString(com.ixberel.media17.R.string.common_cancel),
                        target.getString(com.ixberel.media17.R.string.common_confirm_close),
                        target.StopEventListener()
                    )
                    dialog?.setPage(if (type == StreamerEventContract.EventType.LEAGUE) "League_LeagueEvent.CloseConfirm.Dialog" else "CustEvent_CloseConfirm.Dialog")
                    dialog?.forceRefreshPageInfo()
                }
            } else if (view === target.closeButton) {
                GenericLogEventUtils.logEvent(
                    target.context,
                    GenericLogEventTag.TagBuilder(target.closeButton).prefix("current").build()
                )
                // This branch does not dismiss the dialog itself.
                presenter.refreshData()
            }
        }
    }
}
