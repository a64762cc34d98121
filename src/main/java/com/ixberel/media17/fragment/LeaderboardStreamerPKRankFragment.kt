/*
 * Shows an hourly PK-win leaderboard in two pages: the first page holds the previous hour's
 * ranking and the second holds the current hour's. It also shows a header for the viewed streamer
 * and a countdown to the next full hour. onCreateView inflates the layout and reads arguments,
 * onActivityCreated binds views and builds the tabs, pages and countdown, and onStart fetches the
 * streamer's profile on a worker thread. Rank requests return early until that profile is stored
 * in user. Each response is cached by page index in scoreCache, so switching tabs can redraw the
 * header without a new request, and when the countdown ends every page is reloaded.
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
import com.ixberel.media17.databinding.ItemRankRecyclerviewBinding
import com.ixberel.media17.databinding.NodataCommonLayoutBinding
import com.ixberel.media17.fragment.dialog.BaseRuleDialogFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.common.utils.ThreadPool
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LeaderboardSubTabComponentID
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.view.SlidingTabLayout

/**
 * The view fields are lateinit and are set only in findViiews, so any method that touches them
 * must run after onActivityCreated.
 */
class LeaderboardStreamerPKRankFragment : BaseFragment() {

    /**
     * showCurrentMember falls back to this user for the header when the response has no current
     * member; it is set from outside through setLiveModel.
     */
    private var liveModel:LiveModel? = null
    private var rankAdapter: StreamerRankMonthAdapter? = null
    private lateinit var emptyView: View
    private lateinit var countdownView: CountdownView
    private lateinit var ruleInfoView: View
    private var ruleDialog:BaseRuleDialogFragment? = null
    /**
     * These rule lines and colours are passed to the rule dialog; loadRuleTexts rebuilds the texts
     * and initViewsAndLoad sets the two colours.
     */
    private var hourRuleTexts:ArrayList<String> = arrayListOf()
    private var hourRuleColors:ArrayList<Int> = arrayListOf()
    private var ruleTitle:String? = null
    private lateinit var rootView: View
    /**
     * This is the profile fetched in loadUserProfile; while it is null loadRankPage sends no
     * request, and showCurrentMember reads its glory road info.
     */
    private var user: UserModel? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: androidx.viewpager.widget.ViewPager
    private var pagerAdapter: LeaderboardPagerAdapter? = null
    private var tabTitles: ArrayList<String> = arrayListOf()
    private var pageViews: ArrayList<View> = arrayListOf()
    /**
     * This field hides the Fragment's own arguments property and is filled by readArguments.
     */
    private var arguments: Bundle? = null
    /**
     * The initial LAST_HOUR value is replaced in readArguments, which falls back to THIS_HOUR, and
     * afterwards onPageSelected sets it from the page index.
     */
    private var rankType = RankType.LAST_HOUR
    /**
     * An empty id means no profile is ever loaded, because loadUserProfile returns on an empty
     * string.
     */
    private var userId: String? = ""
    private var region: String? = ""
    private lateinit var rankText: TextView
    private lateinit var nameText:TextView
    private lateinit var scoreText:TextView
    private lateinit var secondaryScoreText:TextView
    private lateinit var levelText: TextView
    private lateinit var diffText: TextView
    private lateinit var avatarView: ImageView
    private lateinit var levelIcon: ImageView
    private lateinit var gloryRoadIcon: ImageView

    private lateinit var pkIcon: ImageView
    private lateinit var pkHelpIcon: ImageView

    private lateinit var levelContainer: LinearLayout
    private lateinit var rankContainer: ConstraintLayout
    /**
     * Keyed by page index. A key holding null means a request finished without a model, while a
     * missing key means no answer has come yet; onPageSelected treats the two cases differently.
     */
    private var scoreCache: HashMap<Int, ScoreRankModel?> = hashMapOf()
    /**
     * Stays -1 until a page is selected, so refreshCurrentPage then requests index -1, which
     * loadRankPage treats as a current-hour request and caches under key -1.
     */
    private var currentPageIndex = -1
    /**
     * A missing rankType yields THIS_HOUR; if a value has the wrong type, the exception is logged
     * and any field not yet read keeps its previous value.
     */
    private fun readArguments() {
        arguments = getArguments()
        if (arguments!= null) {
            try {
                if (arguments?.containsKey("userid") == true)
                    userId = arguments?.getString("userid", "")
                rankType = arguments?.getSerializable("rankType") as RankType? ?: RankType.THIS_HOUR
                region = arguments?.getString("region", "")
            } catch (e: Exception) {
                LogDog.e(e)
            }
        }
    }

    /**
     * Binds every lateinit view and installs the rule and tab click listeners; it must run before
     * initViewsAndLoad, which uses these views.
     */
    private fun findViiews(view: View) {
        progressBar = view.findViewById(R.id.progress_bar)
        tabLayout = view.findViewById(R.id.tabLayout)
        tabLayout.setTextSize(requireContext().resources.getDimensionPixelSize(R.dimen.title_size_35px))
        viewPager = view.findViewById(R.id.pager)
        rankText = view.findViewById(R.id.streamer_info_ranking)
        avatarView = view.findViewById(R.id.streamer_avatar)
        nameText = view.findViewById(R.id.streamer_info_name)
        pkIcon = view.findViewById(R.id.streamer_info_pk_icon)

        pkHelpIcon = view.findViewById(R.id.streamer_info_pk_help_Info)

        scoreText = view.findViewById(R.id.leaderboard_score)
        secondaryScoreText = view.findViewById(R.id.leaderboard_score_2)
        levelContainer = view.findViewById(R.id.streamer_info_level_layout)
        levelIcon = view.findViewById(R.id.streamer_info_level_icon)
        levelText = view.findViewById(R.id.streamer_info_level)
        rankContainer = view.findViewById(R.id.streamer_current_info_layout)
        diffText = view.findViewById(R.id.streamer_info_diff_text)
        gloryRoadIcon = view.findViewById(R.id.streamer_info_gloryroad_level_icon)
        emptyView = view.findViewById(R.id.nodata_layout)
        countdownView = view.findViewById(R.id.leaderboard_count_down)
        ruleInfoView = view.findViewById(R.id.streamer_info_rule_Info)
        ruleInfoView.setOnClickListener {
            onRuleClick(it)
        }
        tabLayout.setOnTabClickListener { view, i ->
            onSubTabClick(view, i)
        }
    }

    /**
     * Dismisses a rule dialog that is still showing before opening a new one, so ruleDialog holds
     * only the latest one, then tags it with the hourly PK page name and refreshes its page info.
     */
    private fun onRuleClick(view: View) {
        if(ruleDialog!=null && ruleDialog!!.isDialogShowing()){
            ruleDialog!!.dismiss()
        }
        ruleDialog = DialogLogic.getInstance().showRuleDialog(activity,ruleTitle, hourRuleTexts, hourRuleColors)
        ruleDialog?.setPage("Leaderboard_PKHourly.Info")
        ruleDialog?.forceRefreshPageInfo()
    }

    /**
     * Logs a sub tab event whose component id comes from the current rankType: LAST_HOUR maps to
     * the THIS_HOUR id, THIS_HOUR maps to the LAST_HOUR id, and anything else maps to an empty id.
     */
    private fun onSubTabClick(view: View, i: Int) {
        val componentId = when (rankType){
            RankType.LAST_HOUR -> LeaderboardSubTabComponentID.THIS_HOUR.value
            RankType.THIS_HOUR -> LeaderboardSubTabComponentID.LAST_HOUR.value
            else -> ""
        }
        GenericLogEventUtils.logEvent(context, GenericLogEventTag.TagBuilder("leaderboard_sub_tab").prefix("current").component(ComponentType.LEADERBOARD_SUB_TAB_CATEGORY.value, componentId).build())
    }

    /**
     * Passes a null list, so only the cache and the header are updated.
     */
    private fun refreshCurrentPage() {
        loadRank(currentPageIndex)
    }
    /**
     * Pairs each stored page view with its index, so page 0 fetches the last hour and page 1 the
     * current hour.
     */
    private fun refreshAllPages() {
        for((i, item) in pageViews.withIndex()) {
            loadRankPage(item.findViewById<RecyclerView>(R.id.inner_list), i)
        }
    }

    /**
     * This is the header placeholder shown before a response arrives or when the streamer has no
     * rank.
     */
    private fun clearRankInfo() {
        rankText.text = "-"
        scoreText.text = "0"
        diffText.text = getString(R.string.str_leaderboard_not_ranked)
    }
    /**
     * Builds a new adapter for this page's entries; tapping a user row opens that profile, and any
     * error from the tap is logged. rankAdapter keeps only the adapter built most recently.
     */
    private fun setupRankList(view: RecyclerView, model: ScoreRankModel, showSecondaryScore: Boolean) {
        rankAdapter = StreamerRankMonthAdapter(requireActivity(), model.scoreRank, null, object : StreamerRankMonthAdapter.LeaderboardAdapterListener{
            override fun onItemPressed(type: StreamerRankMonthAdapter.LeaderboardAdapterListener.PressType, model: UserModel) {
                try {
                    if (type == StreamerRankMonthAdapter.LeaderboardAdapterListener.PressType.USER) {
                        AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(model))
                    }
                }catch (e: Exception){
                    LogDog.e(e)
                }
            }
        }, true, showSecondaryScore)
        rankAdapter?.setShowSecondaryScore(true)
        view.setHasFixedSize(true)
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        view.layoutManager = mLayoutManager
        view.adapter = rankAdapter
    }
    /**
     * Applies one colour to both the digits and the suffixes of the countdown.
     */
    private fun setCountdownStyle(color: Int) {
        val builder = DynamicConfig.Builder()
        builder.setTimeTextColor(color).setSuffixTextColor(color)
        countdownView.dynamicShow(builder.build())
    }

    /**
     * Shows the no-data layout as the single header of a one-column grid; a null list throws at
     * the !! and ends in the catch, which logs it.
     */
    private fun showNoDataList(view: RecyclerView?){
        try{
            val binding = NodataCommonLayoutBinding.inflate(mInflater, rootView as ViewGroup, false)
            view!!.setHasFixedSize(true)
            val mLayoutManager = GridLayoutManager(context, 1)
            view.layoutManager = mLayoutManager
            view.adapter = NoDataHeaderRecycleAdapter(null, binding.getRoot())
        }catch (e: Exception){
            LogDog.e(e)
        }
    }
    /**
     * True while more than five minutes remain, so updateCountdown restyles only when that
     * threshold is crossed.
     */
    private var longCountdown = true
    /**
     * For example, 600000 ms keeps longCountdown true, and at 299000 ms it flips to false and the
     * countdown turns dark_purple once rather than on every tick. Nothing happens while the
     * fragment is not added, since the colour lookup needs a context.
     */
    protected fun updateCountdown(millisUntilFinished: Long) {
        if (isAdded) {
            // Switch the countdown colour when five minutes or less remain
            if (millisUntilFinished > 300000L) {
                if (!longCountdown) {
                    longCountdown = true
                    setCountdownStyle(ContextCompat.getColor(context!!, R.color.radical_red_5))
                }
            } else {
                if (longCountdown) {
                    longCountdown = false
                    setCountdownStyle(ContextCompat.getColor(context!!, R.color.dark_purple))
                }
            }
        }
    }
    /**
     * Counts down to the next full hour and checks once per second. When less than a second
     * remains, it reloads all pages, stops the view, and one second later restarts itself for the
     * following hour; any exception from that restart is swallowed.
     */
    private fun startCountdown(){
        val time = TimeUtil.getMillisUntilNextHour()

        // Styles the view for the starting time before the first tick arrives.
        updateCountdown(time)
        countdownView.setOnCountdownIntervalListener(1000L, object : CountdownView.OnCountdownIntervalListener{
            override fun onInterval(cv: CountdownView, remainTime: Long) {
                updateCountdown(remainTime)
                if(remainTime < 1000L ){
                    refreshAllPages()
                    cv.postDelayed(Runnable { try {
                         startCountdown()
                        } catch (e: Exception) { } }, 1000L)
                    cv.stop()
                }
            }
        })
        countdownView.start(time)
    }

    /**
     * The new model is first read on the next showCurrentMember call.
     */
    fun setLiveModel(liveModel: LiveModel?){
        this.liveModel = liveModel
    }

    /**
     * The views exist only after onCreateView, so binding and setup happen here, and the elapsed
     * setup time is logged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val timestamp = System.currentTimeMillis()
        super.onActivityCreated(savedInstanceState)
        val rootView = requireView()
        findViiews(rootView)
        initViewsAndLoad()
        LogDog.d("onActivityCreated time=${System.currentTimeMillis() - timestamp}")
    }

    /**
     * When density is modified, the inflater comes from the fragment's context; otherwise the
     * given one is used. mInflater is also used later for the pages and the no-data layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val timestamp = System.currentTimeMillis()
        mInflater = if (isDensityModified()){
            LayoutInflater.from(context)
        }else{
            inflater
        }

        rootView = FragmentLeaderboardStreamerRankBinding.inflate(mInflater, container, false).root
        LogDog.d("onCreateView time=${System.currentTimeMillis() - timestamp}")
        // Arguments are read after inflation but before any view binding, so rankType and userId
        // are ready for onActivityCreated and onStart.
        readArguments()
        return rootView
    }

    /**
     * Clears tabs, pages and cache, then builds two pages whose order must match RankType: index 0
     * is last hour and index 1 is this hour. The header and countdown start hidden until
     * showCurrentMember decides otherwise.
     */
    private fun initViewsAndLoad(){
        // The default PK mode gets the normal battle icon and any other mode gets the beast icon.
        if(Setting.getAppSetting().pkMode == PKConfiguration.getSharedInstance().defaultMode){
            pkIcon.setImageResource(R.drawable.ic_battle_normal)
        }else {
            pkIcon.setImageResource(R.drawable.ic_battle_beast)
        }
        pkIcon.visibility = View.VISIBLE
        pkHelpIcon.setImageResource(R.drawable.ic_svg_battle_help)
        pkHelpIcon.visibility = View.VISIBLE
        secondaryScoreText.visibility = View.VISIBLE

        tabTitles.clear()
        pageViews.clear()
        scoreCache.clear()

        // Stops any running countdown before startCountdown begins a fresh one.
        countdownView.stop()
        progressBar.visibility = View.VISIBLE
        tabTitles.add(getString(R.string.str_leaderboard_pk_last_hour_rank))
        tabTitles.add(getString(R.string.str_leaderboard_pk_current_rank))
        rankContainer.visibility = View.GONE
        countdownView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        startCountdown()
        loadRuleTexts()
        hourRuleColors = arrayListOf(ContextCompat.getColor(context!!, R.color.color_darkblue), ContextCompat.getColor(context!!, R.color.color_dark_grey))
        // Inflates one page view per tab title and keeps it in pageViews for the pager adapter.
        for (i in tabTitles.indices) {
            pageViews.add(ItemRankRecyclerviewBinding.inflate(mInflater, null, false).root)
        }
        // The tabs lay out with the page; the lists load once the profile arrives.
        pagerAdapter = LeaderboardPagerAdapter()
        viewPager.setAdapter(pagerAdapter)
        tabLayout.setViewPager(viewPager)
        tabLayout.setOnPageChangeListener(object: androidx.viewpager.widget.ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Maps the position onto RankType by ordinal. A cached page redraws its header at
            // once, or clears it when the cached value is null. An uncached page is requested
            // without a list and shows placeholders until the answer arrives.
            override fun onPageSelected(position: Int) {
                rankType = RankType.values()[position]
                currentPageIndex = position
                if(scoreCache.containsKey(position)){
                    if(scoreCache[position]!=null) showCurrentMember(scoreCache[position], position) else clearRankInfo()
                }else{
                    loadRank(position)
                    clearRankInfo()
                }
            }
        })

    }

    /**
     * Starts from an empty list each time. Without a device PK leaderboard model it returns before
     * setting the title, and with no rules the dialog gets only the title.
     */
    private fun loadRuleTexts() {
        hourRuleTexts = arrayListOf()
        val pkLeaderboardModel = Setting.getDeviceSetting().pkLeaderboardModel ?: return

        ruleTitle = AppLogic.getInstance().getI18nString(pkLeaderboardModel.hourRuleTitle.key, pkLeaderboardModel.hourRuleTitle.params)
        val hourRules = pkLeaderboardModel.hourRules
        if (hourRules == null || hourRules.size == 0)
            return

        for (i18n in hourRules) {
            hourRuleTexts.add(AppLogic.getInstance().getI18nString(i18n.key, i18n.params))
        }
    }

    private fun loadRank(i: Int) {
        loadRankPage(null, i)
    }

    /**
     * Requests 30 hourly PK-win entries for the region and the loaded user. For example, i = 0
     * also turns on the secondary score, while i = 1 does not. The callback hides the progress
     * bar, caches the model under i, then draws the header and either the list or the no-data
     * view.
     */
    private fun loadRankPage(recyclerView: RecyclerView?, i: Int) {
        if (user == null) {
            return
        }
        // First page requests the previous period (-1), any other index the current one (0)
        val period = if (i == 0) -1 else 0
        val showSecondaryScore = i == 0

        apiManager.getLeaderboardsPoint(30, LeaderBoardUtils.LeaderboardsPointPeriod.HOUR, LeaderBoardUtils.LeaderboardsPointType.PKWIN, period, region, user!!.userID , object : ApiManager.LeaderboardsPointCallback{
            override fun onLeaderboardsPoint(isSuccess: Boolean, message: String?, code: Int, scoreRankModel: ScoreRankModel?) {
                progressBar.visibility = View.GONE

                // The result is cached even when it is null or failed, so a later onPageSelected
                // clears the header instead of requesting again.
                scoreCache[i] = scoreRankModel
                if (!isSuccess || scoreRankModel == null || scoreRankModel.scoreRank == null || scoreRankModel.scoreRank.size == 0) {
                    //Request failed or returned no data.
                    showNoDataList(recyclerView)
                    showCurrentMember(scoreRankModel, i)
                }else{
                    //Request succeeded and there is data for this period
                    showCurrentMember(scoreRankModel, i)
                    // Calls that come through loadRank pass no list, so only the header changes.
                    if (recyclerView == null) {
                        return
                    }
                    setupRankList(recyclerView, scoreRankModel, showSecondaryScore)
                }
            }
        })
    }

    /**
     * Locks on the fragment while the header is rewritten. The header and countdown are hidden for
     * the last-hour page and whenever there is no model or no user to show.
     */
    @Synchronized
    private fun showCurrentMember(model: ScoreRankModel?, i: Int) {
        clearRankInfo()
        if (rankType == RankType.LAST_HOUR || model == null) {
            rankContainer.visibility = View.GONE
            countdownView.visibility = View.GONE
            return
        }
        // The response's current member takes precedence, and liveModel's user is used only when
        // the response has none.
        var userInfo:UserModel? = null

        if(model.currentMember != null){
            userInfo = model.currentMember.userInfo
        }else{
            if(liveModel != null){
                userInfo = liveModel!!.userInfo
            }
        }

        if(userInfo == null){
            rankContainer.visibility = View.GONE
            countdownView.visibility = View.GONE
            return
        }else{
            rankContainer.visibility = View.VISIBLE
            countdownView.visibility = View.VISIBLE
        }

        val avatar = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userInfo.picture)
        avatarView.loadCircle(avatar, R.drawable.default_avatar_circle)
        if (TextUtils.isEmpty(userInfo.displayName)) nameText.text = userInfo.openID else nameText.text = userInfo.displayName
        if (model.currentMember != null) {
            scoreText.text = DevUtils.formatLong(model.currentMember.score)

            secondaryScoreText.text = DevUtils.formatLong(model.currentMember.secondaryScore)
        }

        // rank is zero based, so rank 4 shows as 5; a negative rank or a missing member shows as
        // not ranked.
        if (model.currentMember == null || model.currentMember.rank < 0) {
            rankText.text = "-"
            diffText.text = activity!!.resources.getString(R.string.str_leaderboard_not_ranked)
        } else {
            rankText.text = (model.currentMember.rank + 1).toString() + ""

            // Rank 0 is first place, so there is no gap to report and the diff text is hidden.
            val isAlone = model.currentMember.rank == 0
            diffText.text = (if (isAlone) "" else StringCompact.format2(getString(R.string.str_leaderboard_score_diff), model!!.diffScore.toString()))
            diffText.visibility = if (isAlone) View.GONE else View.VISIBLE
        }

        // The level badge appears only for a positive level that has a known resource, and level 0
        // or below hides it.
        if (userInfo.level > 0) {
            val resourceInfo = AppLogic.getInstance().getLevelResourceInfo(userInfo.level)
            if (resourceInfo != null) {
                levelContainer.visibility = View.VISIBLE
                levelContainer.setBackgroundResource(resourceInfo.txtBgResId)
                levelIcon.setImageResource(resourceInfo.iconByWhiteResId)
                levelText.text = userInfo.level.toString() + ""
            }
        } else {
            levelContainer.visibility = View.GONE
        }

        //如果使用者的level是該功能用的 則顯示頭銜的icon.
        gloryRoadIcon  = GloryRoadModeUtils.getInstance().loadBadgeIcon(gloryRoadIcon,  user!!.gloryroadInfo)
        // The user's glory road mode decides the title icon's visibility and whether the level
        // badge stays visible.
        gloryRoadIcon?.visibility = GloryRoadModeUtils.getInstance().visibilityOfFlag(userInfo.gloryRoadMode)
        levelContainer.visibility = GloryRoadModeUtils.getInstance().visibilityOfPair(levelContainer.visibility, userInfo.gloryRoadMode)
    }

    /**
     * Fetches the profile for userId. On success it stores user and loads both pages' lists; on
     * failure it only hides the progress bar.
     */
    private fun loadUserProfile() {
        if ("" == userId) {
            return
        } else {
            if (apiClient == null)
                return
            apiClient.getUserInfo(userId, object : ResponseCallback<UserModel> {
                override fun onSuccess(model: UserModel?) {
                    if (model != null) {
                        user = model
                        // The pages' lists load now that loadRankPage has the user.
                        refreshAllPages()
                        // Moves to the current-hour page when THIS_HOUR was requested.
                        if (rankType == RankType.THIS_HOUR) {
                            viewPager.currentItem = 1
                        }
                    }
                }

                override fun onFailure(error: ResponseError) {
                    progressBar.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Reapplies the countdown colour for the current phase, then runs the profile load and a
     * refresh of the current page on the thread pool; the refresh does nothing until user is set.
     */
    override fun onStart() {
        super.onStart()
        val textColorId = if (longCountdown) R.color.radical_red_5 else R.color.dark_purple
        setCountdownStyle(ContextCompat.getColor(context!!, textColorId))
        ThreadPool.getExecutor().execute(Runnable {
            loadUserProfile()
        })

        ThreadPool.getExecutor().execute(Runnable {
            refreshCurrentPage()
        })
    }

    /**
     * Stops the countdown ticking once the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countdownView.stop()
    }
    /**
     * Clears the interval listener so the countdown view no longer calls back into this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownView.setOnCountdownIntervalListener(1000L, null)
    }

    /**
     * Order matters, because onPageSelected indexes values() by page position.
     */
    enum class RankType {
        LAST_HOUR, THIS_HOUR
    }
    /**
     * Serves the prebuilt views from pageViews, and each view is its own key object.
     */
    private inner class LeaderboardPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return pageViews!!.size
        }

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            // instantiateItem returns the page view itself, so identity decides the match.
            return arg0 === arg1
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        /**
         * Only detaches the view, which stays in pageViews to be reused.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(pageViews!![position])
        }

        /**
         * Reattaches the stored page and requests its rank data every time the page is
         * instantiated.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = pageViews!![position]
            container.addView(page)
            val recyclerView = page.findViewById<RecyclerView>(R.id.inner_list)
            loadRankPage(recyclerView, position)
            return page
        }

        /**
         * Positions past the end of tabTitles get an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            if (tabTitles!!.size > position) {
                return tabTitles!![position]
            }
            return ""
        }
    }
}
