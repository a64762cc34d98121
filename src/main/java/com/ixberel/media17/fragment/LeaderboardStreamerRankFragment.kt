/*
 * Shows a streamer leaderboard in monthly or hourly mode, picked by the "rankType" argument, as a
 * tab strip over a ViewPager whose pages each hold a ranking list, plus a card with the viewing
 * user's own rank. onCreateView reads the arguments, then onActivityCreated finds the views and
 * builds the tabs, pages and countdown for the mode. onStart fetches the profile user named by
 * "userid", and only when that user arrives is the pager adapter attached; each page it
 * instantiates then requests its ranking through the thread pool executor. Responses are kept in
 * scoreCache so a tab switch can rebind the card without a new request. In hourly mode a countdown
 * to the next hour reloads every page when it runs out, and the rule button sends a generic click
 * log event before opening the rule dialog.
 */
package com.ixberel.media17.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.iwgang.countdownview.CountdownView
import cn.iwgang.countdownview.DynamicConfig
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.componentId
import com.fenvolor.core.logevent.generic.extensions.componentName
import com.fenvolor.core.logevent.generic.extensions.componentType
import com.fenvolor.core.logevent.generic.extensions.keyword
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.adapter.recycleview.StreamerRankMonthAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentLeaderboardStreamerRankBinding
import com.ixberel.media17.fragment.dialog.BaseRuleDialogFragment
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.common.utils.ThreadPool
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.leaderboard.model.NowSuperStarInfoModel
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LeaderboardSubTabComponentID
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.view.SlidingTabLayout
import java.util.Calendar
import java.util.Date
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class LeaderboardStreamerRankFragment : BaseFragment() {

    private var rootView: View? = null

    private var loadingBar: ProgressBar? = null
    private var tabLayout: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null

    /**
     * Created only in loadCurrentUser's success callback, so the pager has no pages until the
     * profile user is known.
     */
    private var adapter: LeaderboardPagerAdapter? = null

    /**
     * Read from the user setting in init; tab 0 is the hot-star tab and tabs 1 to monthCount - 1
     * are earlier months.
     */
    private var monthCount = 0
    /**
     * Selected tab position, or -1 before any page selection; once set, bindCurrentMemberCard
     * ignores results for other positions.
     */
    private var currentPage = -1
    /**
     * Stays MONTHS when the argument is absent.
     */
    private var rankType: RankType = RankType.MONTHS
    /**
     * Sent only with hourly requests; monthly requests pass an empty region.
     */
    private var region = ""

    private var rankText: TextView? = null
    private var nameText: TextView? = null
    private var scoreText: TextView? = null
    private var levelText: TextView? = null
    private var diffText: TextView? = null

    private var avatarView: ImageView? = null
    private var avatarFrameView: ImageView? = null

    private var levelIconView: ImageView? = null
    private var levelBadgeLayout: LinearLayout? = null
    private var myRankLayout: ConstraintLayout? = null

    private var gloryRoadView: ImageView? = null

    /**
     * The profile user loaded from userId; both fetch methods return without a request while it is
     * null, and its userID is sent with every request.
     */
    private var currentUser: UserModel? = null

    private var hourlyPanel: View? = null
    private var countdownView: CountdownView? = null
    /**
     * True while the countdown is drawn orange, so updateCountdownStyle recolours only when
     * crossing the five-minute mark instead of on every tick.
     */
    private var countdownNormal = true
    private var superStarInfo: NowSuperStarInfoModel? = null
    private var liveModel: LiveModel? = null
    /**
     * Whether the user counts as a new star; it picks which this-hour tab (1 for new star, 3
     * otherwise) shows the own-rank card, is selected first and hides scores in its list. Set by
     * setLiveModel.
     */
    private var newStarTab = true

    /**
     * tabTitles and pageViews run in parallel, one title and one prebuilt page view per tab at the
     * same index, and init refills both.
     */
    private val tabTitles = ArrayList<String>()
    private val pageViews = ArrayList<View>()

    private var userId = ""
    private var openId = ""

    private var rankAdapter: StreamerRankMonthAdapter? = null
    /**
     * Keyed by the index passed to the fetch: hourly tabs use 0 to 3, monthly tabs use 0, -1, -2
     * and so on. A null value means the request returned no model.
     */
    private val scoreCache = HashMap<Int, ScoreRankModel?>()
    /**
     * Month name resources January to December at indexes 0 to 11, read by getRankTitle.
     */
    private val monthTitleResIds = ArrayList<Int>()

    enum class RankType { HOURS, MONTHS }

    private var ruleButton: View? = null
    private var ruleDialog: BaseRuleDialogFragment? = null
    /**
     * Rule dialog content, filled only by the hourly branch of init, so it stays null in monthly
     * mode.
     */
    private var subTabNames: ArrayList<String>? = null
    private var subTabColors: ArrayList<Int>? = null
    private var ruleTitle: String? = null

    /**
     * Needs the view from onCreateView, because requireView throws while there is none. Tab clicks
     * are only logged here; page selection is handled by the listener set in init.
     */
    private fun findViews() {
        loadingBar = requireView().findViewById<ProgressBar?>(R.id.streamer_rank_month_loading)

        tabLayout =
            requireView().findViewById<SlidingTabLayout?>(R.id.streamer_rank_month_tab_layout)
        tabLayout!!.setTextSize(
            getContext()!!.getResources()
                .getDimensionPixelSize(R.dimen.streamer_rank_month_tabs_text_size)
        )
        viewPager = requireView().findViewById<ViewPager?>(R.id.streamer_rank_month_view_pager)

        rankText = requireView().findViewById<TextView?>(R.id.streamer_rank_month_rank_number)
        avatarView = requireView().findViewById<ImageView?>(R.id.streamer_rank_month_avatar_view)
        avatarFrameView =
            requireView().findViewById<ImageView?>(R.id.streamer_rank_month_avatar_frame_view)
        nameText = requireView().findViewById<TextView?>(R.id.streamer_rank_month_name_text)
        scoreText = requireView().findViewById<TextView?>(R.id.streamer_rank_month_score_text)
        levelBadgeLayout =
            requireView().findViewById<LinearLayout?>(R.id.streamer_rank_month_level_badge)
        levelIconView =
            requireView().findViewById<ImageView?>(R.id.streamer_rank_month_level_badge_icon)
        levelText = requireView().findViewById<TextView?>(R.id.streamer_rank_month_level_text)
        myRankLayout = requireView().findViewById<ConstraintLayout?>(R.id.streamer_rank_month_mine)
        diffText = requireView().findViewById<TextView?>(R.id.streamer_rank_month_score_diff_text)
        gloryRoadView = requireView().findViewById<ImageView?>(R.id.glory_road_badge)

        hourlyPanel = requireView().findViewById<View?>(R.id.streamer_rank_month_hourly_panel)
        countdownView = requireView().findViewById<CountdownView?>(R.id.streamer_rank_month_countdown)
        ruleButton = requireView().findViewById<View?>(R.id.streamer_rank_month_hourly_rule)
        // The click goes through onRuleButtonClicked so the log event is sent before the dialog
        // opens.
        ruleButton!!.setOnClickListener { v -> onRuleButtonClicked(v) }

        tabLayout!!.setOnTabClickListener { view, position -> onTabClicked(view, position) }
    }

    private fun onRuleButtonClicked(view: View?) {
        // Builds a join point for this click from the static part made when the companion
        // initialises; the clicked view becomes its first argument, which logClickEvent reads back
        // as args[0].
        val point = Factory.makeJP(ruleClickStaticPart, this, this, view)
        logClickEvent(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    private fun onTabClicked(view: View?, position: Int) {
        // Monthly tabs log one event without a component; hourly tabs add a sub-tab component id
        // chosen by position.
        if (rankType == RankType.MONTHS) {
            GenericLogEventUtils.logEvent(
                getContext(), GenericLogEventTag.TagBuilder("tab_item_clicked")
                    .prefix("current")
                    .build(),
            )
        } else {
            // Positions 0 to 3 map to new star last hour, new star this hour, super star last hour
            // and super star this hour, the same order as the hourly tab titles in init; any other
            // position logs an empty id.
            var levelSelect =
                if (position == 0) LeaderboardSubTabComponentID.NEW_STAR_LAST_HOUR.value else if (position == 1) LeaderboardSubTabComponentID.NEW_STAR_THIS_HOUR.value else if (position == 2) LeaderboardSubTabComponentID.SUPER_STAR_LAST_HOUR.value else if (position == 3) LeaderboardSubTabComponentID.SUPER_STAR_THIS_HOUR.value else ""
            GenericLogEventUtils.logEvent(
                getContext(), GenericLogEventTag.TagBuilder("leaderboard_sub_tab")
                    .prefix("current")
                    .component(ComponentType.LEADERBOARD_SUB_TAB_CATEGORY.value, levelSelect)
                    .build()
            )
        }
    }

    /**
     * Maps a month value to a title: 1 to 12 give month index - 1, 0 wraps to December, and
     * negatives count back from December. init passes currentMonth + 1 - i with a zero-based
     * calendar month; in March (2), tab 1 gives 2 and so February, tab 3 gives 0 and so December,
     * tab 4 gives -1, index 10, November.
     */
    private fun getRankTitle(index: Int): String {
        if (index > 0) {
            // Each size check returns an empty title while the resource list is unfilled.
            return if (monthTitleResIds.size > index - 1) getResources().getString(
                monthTitleResIds.get(
                    index - 1
                )
            ) else ""
        } else if (index == 0) {
            return if (monthTitleResIds.size > 11) getResources().getString(monthTitleResIds.get(11)) else ""
        } else {
            return if (monthTitleResIds.size > index + 11) getResources().getString(
                monthTitleResIds.get(
                    index + 11
                )
            ) else ""
        }
    }

    /**
     * Runs from onCreateView, before init, so rankType and region are known when the tabs are
     * built.
     */
    private fun readArguments() {
        val args = getArguments()
        if (args != null) {
            try {
                if (args.containsKey("userid")) {
                    userId = args.getString("userid", "")
                }

                if (args.containsKey("openid")) {
                    openId = args.getString("openid", "")
                }

                // A missing entry gives MONTHS; an exception anywhere in this block is logged and
                // skips the reads after it, which keep their defaults.
                rankType = args.getSerializable("rankType") as RankType?
                    ?: RankType.MONTHS

                region = args.getString("region", "")
            } catch (e: Exception) {
                LogDog.getInstance().logThrowable(e)
            }
        }
    }

    /**
     * Placeholders shown while a request is pending or when no model is cached.
     */
    private fun resetRankViews() {
        rankText!!.setText("-")
        scoreText!!.setText("0")
        diffText!!.setText(diffText!!.getContext().getString(R.string.leaderboards_not_in_rank))
    }

    /**
     * Fills the own-rank card from one response; the lock serializes calls, which come both from
     * the page-change listener and from request callbacks.
     */
    @Synchronized
    private fun bindCurrentMemberCard(model: ScoreRankModel?, index: Int) {
        // Drops a response for a tab that is no longer selected; while currentPage is -1, any tab
        // may bind.
        if (currentPage != -1 && currentPage != index) {
            return
        }
        resetRankViews()
        if (model == null) {
            myRankLayout!!.setVisibility(View.GONE)
            return
        }
        // Takes the user from the response's current member first, then from the live model; with
        // neither, the card stays hidden.
        var currentUser: UserModel? = null
        if (model.getCurrentMember() != null) {
            currentUser = model.getCurrentMember().getUserInfo()
        }
        if (liveModel != null && currentUser == null) {
            currentUser = liveModel?.getUserInfo()
        }
        if (currentUser == null) {
            myRankLayout!!.setVisibility(View.GONE)
            return
        }
        // In hourly mode the card appears only on the this-hour tab of the user's category: index
        // 1 when newStarTab, index 3 otherwise. On any other tab the method returns with the card
        // hidden. isShown is also false when an ancestor view is hidden.
        if (rankType == RankType.HOURS) {
            myRankLayout!!.setVisibility(View.GONE)
            if (index == 1) {
                if (newStarTab) myRankLayout!!.setVisibility(View.VISIBLE)
            } else if (index == 3) {
                if (!newStarTab) myRankLayout!!.setVisibility(View.VISIBLE)
            }
            if (!myRankLayout!!.isShown()) return
        } else {
            myRankLayout!!.setVisibility(View.VISIBLE)
        }
        val url = Singleton.getInstance()
            .getCdnUrl("THUMBNAIL_" + currentUser.getPicture())
        avatarView!!.loadCircle(url, R.drawable.user_no_photo_icon)
        if (TextUtils.isEmpty(currentUser.getDisplayName())) {
            nameText!!.setText(currentUser.getOpenID())
        } else {
            nameText!!.setText(currentUser.getDisplayName())
        }
        if (model.getCurrentMember() != null) scoreText!!.setText(DevUtils.formatLong(model.getCurrentMember().getScore()))
        // Ranks are zero-based: rank 0 shows "1" with the difference line hidden, rank 4 shows "5"
        // with the score difference, and a negative rank or missing member shows "-" and the
        // not-in-rank text.
        if (model.getCurrentMember() == null || model.getCurrentMember().getRank() < 0) {
            rankText!!.setText("-")
            diffText!!.setText(getActivity()!!.getResources().getString(R.string.leaderboards_not_in_rank))
        } else {
            rankText!!.setText("" + (model.getCurrentMember().getRank() + 1))
            if (model.getCurrentMember().getRank() == 0) {
                diffText!!.setText("")
                diffText!!.setVisibility(View.GONE)
            } else {
                diffText!!.setText(
                    StringCompact.format2(
                        getActivity()!!.getResources()
                            .getString(R.string.leaderboards_score_diff), model.getDiffScore().toString()
                    )
                )
                diffText!!.setVisibility(View.VISIBLE)
            }
        }
        // The badge is filled only for a positive level with a resource entry; a positive level
        // without one leaves the badge as it was.
        if (currentUser.getLevel() > 0) {
            val levelModel = AppLogic.getInstance().getLevelResourceInfo(currentUser.getLevel())
            if (levelModel != null) {
                levelBadgeLayout!!.setVisibility(View.VISIBLE)
                levelBadgeLayout!!.setBackgroundResource(levelModel.txtBgResId)
                levelIconView!!.setImageResource(levelModel.iconByWhiteResId)
                levelText!!.setText("" + currentUser.getLevel())
            }
        } else {
            levelBadgeLayout!!.setVisibility(View.GONE)
        }
        // The badge icon comes from the loaded profile user, the visibility from the ranked member
        gloryRoadView =
            GloryRoadModeUtils.getInstance().loadBadgeIcon(gloryRoadView, this.currentUser!!.gloryroadInfo)
        gloryRoadView!!.setVisibility(
            GloryRoadModeUtils.getInstance().visibilityOfFlag(currentUser!!.gloryRoadMode)
        )
        // The final badge visibility combines the level result above with the ranked member's
        // glory-road mode.
        levelBadgeLayout!!.setVisibility(
            GloryRoadModeUtils.getInstance().visibilityOfPair(
                levelBadgeLayout!!.getVisibility(), currentUser!!.gloryRoadMode
            )
        )
    }

    /**
     * Replaces the list with a single-column grid whose only content is the no-data layout; it is
     * inflated against rootView for layout parameters but not attached there. Exceptions are
     * logged.
     */
    private fun showEmptyRankList(recyclerView: RecyclerView?) {
        try {
            val noData = mInflater!!.inflate(R.layout.streamer_rank_month_no_data, rootView as ViewGroup?, false)
            recyclerView!!.setHasFixedSize(true)
            val llm = GridLayoutManager(getContext(), 1)
            recyclerView.setLayoutManager(llm)
            recyclerView.setAdapter(
                NoDataHeaderRecycleAdapter(null, noData)
            )
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Loads one hourly tab. Tabs 0 and 1 request new-star points, tabs 2 and 3 super-star points,
     * each with the region and the profile user's id.
     */
    private fun fetchHourlyRank(recyclerView: RecyclerView?, index: Int) {
        if (currentUser == null) return
        // Tabs 0 and 2 show the last hour, tabs 1 and 3 the current hour
        val hourOffset = if (index == 0 || index == 2) -1 else 0
        // Becomes showScore in bindRankList and is false only on the this-hour tab of the user's
        // category; with newStarTab true, tabs 0, 2 and 3 get true and tab 1 gets false.
        val isNewStar = if (newStarTab) index != 1 else index != 3
        var pointType = LeaderBoardUtils.LeaderboardsPointType.NEW_STAR
        if (index > 1) pointType = LeaderBoardUtils.LeaderboardsPointType.SUPER_STAR
        apiManager.getLeaderboardsPoint(
            30,
            LeaderBoardUtils.LeaderboardsPointPeriod.HOUR,
            pointType,
            hourOffset,
            region,
            currentUser!!.userID,
            object : ApiManager.LeaderboardsPointCallback {

                override fun onLeaderboardsPoint(
                    isSuccess: Boolean,
                    message: String?,
                    code: Int,
                    model: ScoreRankModel?,
                ) {
                    loadingBar!!.setVisibility(View.GONE)
                    // Cached before success is checked, so a failed request stores null and a
                    // later selection of this tab resets the card instead of asking again.
                    scoreCache.put(index, model)
                    if (isSuccess && model != null) {
                        if (model.getScoreRank() != null && model.getScoreRank().size > 0) {
                            // With a recycler, tab 0 also binds the card; without one (the reload
                            // path) the response only binds the card, which bindCurrentMemberCard
                            // drops unless the tab is selected.
                            if (index == 0) {
                                bindCurrentMemberCard(model, index)
                            }
                            if (recyclerView == null) {
                                bindCurrentMemberCard(model, index)
                            } else {
                                bindRankList(recyclerView, model, isNewStar)
                            }
                        } else {
                            showEmptyRankList(recyclerView)
                        }
                    } else {
                        showEmptyRankList(recyclerView)
                    }
                }
            })
    }

    /**
     * Loads one monthly tab; index is 0 or a negated page position, sent as the period offset with
     * an empty region.
     */
    private fun fetchMonthlyRank(recyclerView: RecyclerView?, index: Int) {
        if (currentUser == null) return
        apiManager.getLeaderboardsPoint(
            0,
            LeaderBoardUtils.LeaderboardsPointPeriod.MONTH,
            LeaderBoardUtils.LeaderboardsPointType.RECEIVE_POINTS,
            index,
            "",
            currentUser!!.userID,
            object : ApiManager.LeaderboardsPointCallback {

                override fun onLeaderboardsPoint(
                    isSuccess: Boolean,
                    message: String?,
                    code: Int,
                    model: ScoreRankModel?,
                ) {
                    loadingBar!!.setVisibility(View.GONE)
                    scoreCache.put(index, model)
                    if (isSuccess && model != null) {
                        if (model.getScoreRank() != null && model.getScoreRank().size > 0) {
                            // The card is bound with the positive position so it matches
                            // currentPage; index -2 from page 2 gives position 2.
                            val position = if (index < 0) -index else index
                            if (index == 0) {
                                bindCurrentMemberCard(model, position)
                            }
                            if (recyclerView == null) {
                                bindCurrentMemberCard(model, position)
                            } else {
                                bindRankList(recyclerView, model, true)
                            }
                        } else {
                            showEmptyRankList(recyclerView)
                        }
                    } else {
                        showEmptyRankList(recyclerView)
                    }
                }
            },
        )
    }

    /**
     * Builds a new adapter for each response; a USER press opens that user's profile and other
     * press types do nothing. The adapter also gets whether the mode is hourly and the showScore
     * flag.
     */
    private fun bindRankList(recyclerView: RecyclerView, model: ScoreRankModel, showScore: Boolean) {
        rankAdapter = StreamerRankMonthAdapter(
            requireActivity(),
            model.getScoreRank(),
            null,
            object : StreamerRankMonthAdapter.LeaderboardAdapterListener {
                override fun onItemPressed(
                    type: StreamerRankMonthAdapter.LeaderboardAdapterListener.PressType,
                    user: UserModel,
                ) {
                    try {
                        if (type === StreamerRankMonthAdapter.LeaderboardAdapterListener.PressType.USER) {
                            AppLogic.getInstance().goToUserProfile(getActivity(), GoToUserProfileData(user))
                        }
                    } catch (e: Exception) {
                        LogDog.getInstance().logThrowable(e)
                    }
                }
            },
            rankType == RankType.HOURS,
            showScore,
        )
        recyclerView.setHasFixedSize(true)
        val layoutManager: LinearLayoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this.getActivity())
        // 1 is the vertical orientation constant of LinearLayoutManager.
        layoutManager.setOrientation(1)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(rankAdapter)
    }

    /**
     * Refreshes only the selected tab's card, since no recycler is passed.
     */
    private fun reloadHourlyPage() {
        requestHourlyRank(currentPage)
    }

    private fun reloadMonthlyPage() {
        // Negates the position to match the monthly offset and cache keys; a currentPage of -1,
        // with nothing selected, also maps to 0.
        requestMonthlyRank(if (currentPage > 0) -currentPage else 0)
    }

    private fun fetchHourlyRankInBackground(recyclerView: RecyclerView?, index: Int) {
        fetchHourlyRank(recyclerView, index)
    }

    /**
     * Reloads the list of every prebuilt page, passing each page's position as its index, and only
     * in hourly mode; the countdown calls this when the hour turns.
     */
    private fun refreshAllHourlyPages() {
        for (i in pageViews.indices) {
            val itemView = pageViews.get(i)
            val recyclerView = itemView.findViewById<RecyclerView?>(R.id.streamer_rank_month_recycler)
            if (rankType == RankType.HOURS) {
                ThreadPool.getExecutor().execute(Runnable {
                    fetchHourlyRankInBackground(recyclerView, i)
                })
            }
        }
    }

    private fun requestHourlyRank(index: Int) {
        fetchHourlyRank(null, index)
    }

    private fun requestMonthlyRank(index: Int) {
        fetchMonthlyRank(null, index)
    }

    /**
     * Reapplies the countdown colour from countdownNormal, starts loading the profile user, then
     * refreshes the selected tab's card.
     */
    override fun onStart() {
        super.onStart()

        if (countdownNormal) {
            setCountdownColor(ContextCompat.getColor(this.getContext()!!, R.color.theme_orange))
        } else {
            setCountdownColor(ContextCompat.getColor(this.getContext()!!, R.color.theme_red))
        }

        ThreadPool.getExecutor().execute(Runnable { loadCurrentUser() })
        if (rankType == RankType.HOURS) {
            // The countdown shows only on the this-hour tabs 1 and 3.
            if (currentPage == 1 || currentPage == 3) {
                countdownView!!.setVisibility(View.VISIBLE)
            } else {
                countdownView!!.setVisibility(View.GONE)
            }
            // Hourly cards reload only once a tab has been selected; monthly always reloads, with
            // -1 falling back to tab 0. While currentUser is still null the reload sends nothing.
            if (currentPage != -1) {
                ThreadPool.getExecutor().execute(Runnable { this.reloadHourlyPage() })
            }
        } else {
            ThreadPool.getExecutor().execute(Runnable { this.reloadMonthlyPage() })
        }
    }

    private fun setCountdownColor(color: Int) {
        val config = DynamicConfig.Builder()
        config.setTimeTextColor(color).setSuffixTextColor(color)
        countdownView!!.dynamicShow(config.build())
    }

    /**
     * Counts down the milliseconds until the next hour with a listener called every second. When
     * under one second is left it reloads all hourly pages, stops this run and starts a fresh
     * countdown one second later; exceptions from that restart are swallowed.
     */
    private fun startCountdown() {
        val time = TimeUtil.getMillisUntilNextHour()
        updateCountdownStyle(time)
        countdownView!!.setOnCountdownIntervalListener(1000) { cv: CountdownView, remainTime: Long ->
            updateCountdownStyle(remainTime)
            if (remainTime < 1000) {
                refreshAllHourlyPages()
                cv.postDelayed(object : Runnable {
                    override fun run() {
                        try {
                            startCountdown()
                        } catch (e: Exception) {
                        }
                    }
                }, 1000)
                cv.stop()
            }
        }
        countdownView!!.start(time)
    }

    /**
     * Stops the countdown with the view; onDestroy then detaches the interval listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countdownView!!.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownView!!.setOnCountdownIntervalListener(1000, null)
    }

    /**
     * Above five minutes (300000 ms) the countdown is orange, at or below it is red; at 240000 ms
     * it turns red once and countdownNormal stops it being recoloured on each later tick. Skipped
     * while detached, since a context is needed.
     */
    protected fun updateCountdownStyle(remainTime: Long) {
        if (!isAdded()) {
            return
        }
        if (remainTime > 1000 * 60 * 5) {
            if (!countdownNormal) {
                countdownNormal = true
                setCountdownColor(ContextCompat.getColor(this.getContext()!!, R.color.theme_orange))
            }
        } else {
            if (countdownNormal) {
                countdownNormal = false
                setCountdownColor(ContextCompat.getColor(this.getContext()!!, R.color.theme_red))
            }
        }
    }

    /**
     * Rebuilds all mode-specific state; the lists are cleared first so a second call doesn't
     * duplicate tabs or pages. Needs findViews to have run.
     */
    private fun init() {
        monthTitleResIds.clear()
        tabTitles.clear()
        pageViews.clear()
        scoreCache.clear()

        countdownView!!.stop()
        loadingBar!!.setVisibility(View.VISIBLE)
        when (rankType) {
            RankType.MONTHS -> {
                monthTitleResIds.add(R.string.month_title_jan)
                monthTitleResIds.add(R.string.month_title_feb)
                monthTitleResIds.add(R.string.month_title_mar)
                monthTitleResIds.add(R.string.month_title_apr)
                monthTitleResIds.add(R.string.month_title_may)
                monthTitleResIds.add(R.string.month_title_jun)
                monthTitleResIds.add(R.string.month_title_jul)
                monthTitleResIds.add(R.string.month_title_aug)
                monthTitleResIds.add(R.string.month_title_sep)
                monthTitleResIds.add(R.string.month_title_oct)
                monthTitleResIds.add(R.string.month_title_nov)
                monthTitleResIds.add(R.string.month_title_dec)

                // With monthCount 4 in March the titles are hot star, February, January and
                // December; a count of 0 gives no tabs.
                monthCount = Setting.getUserSetting().getLeaderboardMonthCount()
                val date = Date()
                val calendar = Calendar.getInstance()
                calendar.setTime(date)
                val currentMonth = calendar.get(Calendar.MONTH)
                for (i in 0..<monthCount) {
                    if (i == 0) {
                        tabTitles.add(getActivity()!!.getResources().getString(R.string.grandstand_hot_star))
                    } else {
                        tabTitles.add(getRankTitle(currentMonth + 1 - i))
                    }
                }
                hourlyPanel!!.setVisibility(View.GONE)
            }

            RankType.HOURS -> {
                tabTitles.add(this.getString(R.string.leaderboards_title_nn))
                tabTitles.add(this.getString(R.string.leaderboards_title_sn))
                tabTitles.add(this.getString(R.string.leaderboards_title_ns))
                tabTitles.add(this.getString(R.string.leaderboards_title_sr))
                myRankLayout!!.setVisibility(View.GONE)

                hourlyPanel!!.setVisibility(View.VISIBLE)
                countdownView!!.setVisibility(View.GONE)
                // The countdown runs while hidden; onPageSelected and onStart show it on tabs 1
                // and 3.
                startCountdown()

                subTabNames = ArrayList<String>(9)
                subTabNames!!.add(this.getString(R.string.leaderboards_rank_nn))
                subTabNames!!.add(this.getString(R.string.leaderboards_rank_sn))
                subTabNames!!.add(this.getString(R.string.leaderboards_rank_ns))
                subTabNames!!.add(this.getString(R.string.leaderboards_rank_sr))
                subTabNames!!.add(this.getString(R.string.leaderboards_ranking_explain_myrank))
                subTabNames!!.add(this.getString(R.string.leaderboards_ranking_explain_score))
                subTabNames!!.add(this.getString(R.string.leaderboards_ranking_explain_level))

                subTabColors = ArrayList<Int>(2)
                subTabColors!!.add(ContextCompat.getColor(getContext()!!, R.color.new_star))
                subTabColors!!.add(ContextCompat.getColor(getContext()!!, R.color.super_star))

                ruleTitle = this.getString(R.string.leaderboards_ranking_explain_title)
            }
        }

        // One page per title, inflated without a parent; the pager adapter attaches and detaches
        // these same views.
        for (i in tabTitles.indices) {
            val pageView = mInflater!!.inflate(R.layout.streamer_rank_month_page, null)
            pageViews.add(pageView)
        }

        tabLayout!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentPage = position

                val isHours = rankType == RankType.HOURS

                // Monthly results are cached under negative indexes
                val cacheKey = if (isHours) position else -position
                // A cached tab rebinds the card, or resets it when the cached model is null. An
                // uncached tab requests only the card through the executor and shows placeholders
                // meanwhile; instantiateItem loads the list itself.
                if (scoreCache.containsKey(cacheKey)) {
                    if (scoreCache.get(cacheKey) != null) {
                        bindCurrentMemberCard(scoreCache.get(cacheKey), position)
                    } else {
                        resetRankViews()
                    }
                } else {
                    if (isHours) {
                        ThreadPool.getExecutor().execute(Runnable {
                            requestHourlyRank(
                                cacheKey
                            )
                        })
                    } else {
                        ThreadPool.getExecutor().execute(Runnable {
                            requestMonthlyRank(
                                cacheKey
                            )
                        })
                    }
                    resetRankViews()
                }
                if (rankType == RankType.HOURS) {
                    if (position == 1 || position == 3) {
                        countdownView!!.setVisibility(View.VISIBLE)
                    } else {
                        countdownView!!.setVisibility(View.GONE)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Without a "userid" argument nothing loads and the pager stays empty, and a failure is
     * ignored with the same result. On success the adapter is attached, which starts the first
     * page fetches, and hourly mode then selects the this-hour tab of the user's category.
     */
    private fun loadCurrentUser() {
        if (this.userId == "") {
            return
        }

        if (apiClient == null) {
            return
        }

        apiClient.getUserInfo(this.userId, object : ResponseCallback<UserModel?> {
            public override fun onSuccess(user: UserModel?) {
                if (user != null) {
                    currentUser = user
                    adapter = LeaderboardPagerAdapter()
                    viewPager!!.setAdapter(adapter)
                    tabLayout!!.setViewPager(viewPager!!)
                    if (rankType == RankType.HOURS) {
                        viewPager!!.setCurrentItem(if (newStarTab) 1 else 3)
                    }
                }
            }

            override fun onFailure(error: ResponseError?) {
            }
        })
    }

    /**
     * Stores the live model, used as a fallback user for the card, and sets newStarTab: an
     * explicit SUPER_STAR or NEW_STAR type decides, otherwise a level below 30 counts as new star
     * (29 gives new star, 30 super star). Without user info the previous value stays.
     * loadCurrentUser reads newStarTab when choosing the first hourly tab.
     */
    fun setLiveModel(liveModel: LiveModel?) {
        this.liveModel = liveModel
        if (liveModel != null) {
            superStarInfo = liveModel.getNowSuperStarInfo()
            if (superStarInfo != null) {
                when (superStarInfo!!.type.name) {
                    "SUPER_STAR" -> newStarTab = false
                    "NEW_STAR" -> newStarTab = true
                    else -> if (liveModel.getUserInfo() != null) newStarTab =
                        liveModel.getUserInfo().getLevel() < 30
                }
            } else {
                if (liveModel.getUserInfo() != null) newStarTab =
                    liveModel.getUserInfo().getLevel() < 30
            }
        }
    }

    /**
     * findViews must run before init, which uses the found views; the elapsed milliseconds are
     * logged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val startTime = System.currentTimeMillis()
        super.onActivityCreated(savedInstanceState)

        findViews()

        init()

        LogDog.getInstance()
            .info("onActivityCreated time=" + (System.currentTimeMillis() - startTime))
    }

    /**
     * Only monthly mode sets a page name here; hourly mode keeps what the base class sets.
     */
    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()

        // 初始頁面名稱
        if (rankType == RankType.MONTHS) {
            setPage("Profile_MyRevenue.MonthlyRanking")
        }
    }

    /**
     * When the density is modified, a fresh inflater from the context is used; the chosen one is
     * kept in mInflater for later inflation of pages and no-data views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val startTime = System.currentTimeMillis()
        if (isDensityModified()) {
            mInflater = LayoutInflater.from(this.getContext())
        } else {
            mInflater = inflater
        }
        rootView =
            FragmentLeaderboardStreamerRankBinding.inflate(mInflater, container, false)
                .getRoot()

        LogDog.getInstance()
            .info("onCreateView time=" + (System.currentTimeMillis() - startTime))
        readArguments()

        return rootView
    }

    /**
     * Serves the prebuilt pageViews. instantiateItem reattaches a page and requests its ranking
     * again each time the ViewPager instantiates it, so a page scrolled back into range reloads;
     * monthly pages pass -position as the offset.
     */
    private inner class LeaderboardPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return pageViews.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = pageViews.get(position)
            container.addView(itemView)

            val recyclerView = itemView
                .findViewById<RecyclerView?>(R.id.streamer_rank_month_recycler)

            if (rankType == RankType.HOURS) {
                ThreadPool.getExecutor().execute {
                    fetchHourlyRank(recyclerView, position)
                }
            } else {
                ThreadPool.getExecutor().execute {
                    fetchMonthlyRank(recyclerView, -position)
                }
            }

            return itemView
        }

        /**
         * The view is detached only; it stays in pageViews for reuse.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(pageViews.get(position))
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Returns an empty title for a position beyond the title list.
            return if (tabTitles.size > position) tabTitles.get(position) else ""
        }
    }

    /**
     * The join point static part is created once, when the companion initialises.
     */
    companion object {
        private lateinit var ruleClickStaticPart: JoinPoint.StaticPart

        init {
            initStaticParts()
        }

        /**
         * Dismisses a dialog that is still showing so only one is open, then opens one with the
         * hourly rule title, sub-tab names and colours, and sets its page name and refreshes its
         * page info.
         */
        private fun showRuleDialog(
            target: LeaderboardStreamerRankFragment, clickedView: View?, thiz: JoinPoint,
        ) {
            if (target.ruleDialog != null && target.ruleDialog!!.isDialogShowing()) {
                target.ruleDialog!!.dismiss()
            }
            target.ruleDialog =
                DialogLogic.getInstance().showRuleDialog(
                    target.getActivity(), target.ruleTitle, target.subTabNames, target.subTabColors
                )
            if (target.ruleDialog != null) {
                target.ruleDialog!!.setPage("Leaderboard_HourlyRank.Info")
                target.ruleDialog!!.forceRefreshPageInfo()
            }
        }

        /**
         * Describes the rule click as a method-execution join point with one View argument;
         * logClickEvent reads the method and its annotations through this signature.
         */
        private fun initStaticParts() {
            val factory =
                Factory("LeaderboardStreamerRankFragment.java", LeaderboardStreamerRankFragment::class.java)
            ruleClickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1002",
                    "lambda\$findViiews\$0",
                    "com.ixberel.media17.fragment.LeaderboardStreamerRankFragment",
                    "android.view.View",
                    "v",
                    "",
                    "void",
                ),
                182,
            )
        }

        // Click advice around the rule button: sends the generic click event, then shows the rule dialog
        private fun logClickEvent(
            target: LeaderboardStreamerRankFragment,
            clickedView: View?,
            thiz: JoinPoint,
            thisAspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            // Resolves a page name for the click, sends the generic click event when both a page
            // name and a view resource name exist, and shows the rule dialog on every return path
            // shown here.
            ClickCheckerAspect.logFromAspect(thisAspect, "target start==============================");
            try {
                // args[0] is the clicked view passed in by onRuleButtonClicked; any exception
                // falls to the catch block, which still opens the dialog.
                val methodSignature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val view = args[0] as View

                var pageName: String? = null

                // from method
                val method = methodSignature?.method
                if (method != null) {
                    // A method marked with DeprecatedGenericLogEvent skips logging entirely and
                    // only opens the dialog.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        showRuleDialog(target, clickedView, thiz)
                        ClickCheckerAspect.logFromAspect(
                            thisAspect, "DeprecatedGenericLogEvent method=" +
                                    method.name + " is return"
                        );
                        ClickCheckerAspect.logFromAspect(
                            thisAspect, "target end==============================");
                        return
                    }
                    // With GenericLogEventCurrentPage the page name is the newest entry on the
                    // page stack, if any.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageNameFromMethod = GenericLogEventManager.getInstance().getPageStack()
                        if (!pageNameFromMethod.isEmpty()) {
                            pageName = pageNameFromMethod.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        // With DeprecatedGenericLogEventField, a click on a view whose id is
                        // listed skips logging and only opens the dialog.
                        val ids: IntArray = method.getAnnotation(DeprecatedGenericLogEventField::class.java).resIds
                        if (view.id != View.NO_ID && ids.contains(view.id)) {
                            showRuleDialog(target, clickedView, thiz)
                            ClickCheckerAspect.logFromAspect(
                                thisAspect, "DeprecatedGenericLogEventField method=" +
                                        method.name + " is return"
                            );
                            return
                        }
                    }
                }

                // from view
                var viewId: String? = null
                // The event is keyed by the view's resource entry name; a view without an id gets
                // none, so no event is sent for it.
                if (view.getId() != View.NO_ID) {
                    viewId = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(thisAspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(thisAspect, "viewId=$viewId")
                }

                //評估當前頁面名稱
                if (pageName == null) {
                    // Without a page name from an annotation, the manager derives one from the
                    // fragment and the view.
                    pageName = GenericLogEventManager.getInstance().getCurrentPageName(
                        joinPoint.getTarget(), view
                    );
                }
                val keyword = view.keyword();
                // A view with a keyword but no page name takes the page name of the aspect's own
                // log event.
                if (!keyword.isNullOrEmpty() &&
                    pageName.isNullOrEmpty()
                ) {
                    pageName = ClickCheckerAspect.getLogEventFrom(thisAspect).pageName;
                }

                if (pageName != null) {
                    // A configured redirect replaces the page name.
                    val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(pageName);
                    if (redirectPageName != null) {
                        ClickCheckerAspect.logFromAspect(
                            thisAspect, "switch event key from page name=" +
                                    pageName + " to page name=" + redirectPageName
                        );
                        pageName = redirectPageName;
                    }
                }

                // A custom display name overrides every page name found above.
                val displayName = GenericLogEventManager.getInstance().eventKeyDisplayName;
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(
                        thisAspect, "custom event key display page name=" +
                                displayName
                    );
                    pageName = displayName;
                }

                if (pageName != null) {
                    // An empty page name is treated as none, so nothing is sent.
                    if (TextUtils.isEmpty(pageName)) {
                        pageName = null;
                    }
                    if (pageName != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                thisAspect,
                                pageName,
                                viewId,
                                view.componentId(),
                                view.componentType(),
                                view.componentName(),
                                keyword);
                        }

                        ClickCheckerAspect.logFromAspect(thisAspect, "custom event key display page name=$pageName");
                    }
                }
                ClickCheckerAspect.logFromAspect(thisAspect, "keyword=$keyword")
                // The dialog opens after the event is sent.
                showRuleDialog(target, clickedView, thiz)

            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(thisAspect, "Exception=" + e.message)
                // A failure while building the event is logged and the dialog still opens.
                showRuleDialog(target, clickedView, thiz);
            }

            ClickCheckerAspect.logFromAspect(thisAspect, "target end==============================");
        }
    }
}
