/*
 * Hosts the leaderboard screen: a tab strip over a non-swipeable pager with one ranking page per
 * board type the region configuration lists, plus a region label that opens a region picker.
 * setupViews calls setupPages, which copies the configured board ids into boardTypes, filters them
 * by feature flags and support, and adds a fragment for each matching id. Tab selection maps the
 * tab position back through boardTypes to pick selectedBoardType, switch the logged page key and
 * decide whether the region label shows. The back and region clicks each build a join point and
 * run a logging advice that resolves an event key, sends a click event when it can, and then runs
 * the click body.
 */
package com.ixberel.media17.modules.leaderboard.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtras
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogName
import com.fenvolor.core.logevent.generic.extensions.getLogParams
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter.LeaderboardAdapterType
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.RegionListDialogFragment
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.FeatureModel.FeatureType
import com.ixberel.media17.model.Region
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.leaderboard.fragment.LeaderBoardDiverseRankingFragment
import com.ixberel.media17.modules.leaderboard.fragment.LeaderBoardRankingFragment
import com.ixberel.media17.modules.leaderboard.model.LeaderBoardModel
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils.LeaderboardsPointType
import com.ixberel.media17.modules.leaderboard.utils.LogKeyMapping
import com.ixberel.media17.modules.leaderboard.utils.RegionBoardsUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.view.RtlScrollableViewPager
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

@GenericLogEventPage(page = "Leaderboard_Leaderboard.ReceivedGift", isRootPage = true)
class LeaderBoardActivity : BaseActivity() {

    // current region code
    var region: String? = null
    private var backButton: ImageButton? = null
    private var regionLabel: TextView? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: RtlScrollableViewPager? = null
    private var pagerAdapter: LeaderBoardPageAdapter? = null
    /**
     * Board type ordinals in tab order; set in setupPages and then trimmed by filterBoardTypes, so
     * it must not be read before setupPages runs.
     */
    private lateinit var boardTypes: ArrayList<Int>
    /**
     * Page key of the tab whose page is being logged; it stays null until a selected board maps to
     * a log tab.
     */
    private var logPageKey: String? = null
    /**
     * Ordinal of the board on the current tab; it is also passed to the region dialog so the
     * dialog lists that board's regions.
     */
    private var selectedBoardType: Int = 1

    /**
     * Builds the usual day, week and month period pages for one adapter type; most boards in
     * setupPages use this.
     */
    private fun createModelsForType(type: LeaderboardAdapterType): ArrayList<LeaderBoardModel> {
        return arrayListOf(
                LeaderBoardModel("period_type_day", type),
                LeaderBoardModel("period_type_week", type),
                LeaderBoardModel("period_type_month", type)
        )
    }

    /**
     * Glory road offers only month and year periods.
     */
    private fun createGloryRoadModels(): ArrayList<LeaderBoardModel> {
        return arrayListOf(
                LeaderBoardModel("period_type_month", LeaderboardAdapterType.GLORY_ROAD),
                LeaderBoardModel("period_type_year", LeaderboardAdapterType.GLORY_ROAD)
        )
    }

    private fun createLaborRewardModels(): ArrayList<LeaderBoardModel> {
        return arrayListOf(
                LeaderBoardModel("period_type_day", LeaderboardAdapterType.LABOR_REWARD),
                LeaderBoardModel("period_type_week", LeaderboardAdapterType.LABOR_REWARD),
                LeaderBoardModel("period_type_month", LeaderboardAdapterType.LABOR_REWARD)
        )
    }

    /**
     * Army and accompany boards each have a single period page, so their fragment gets a one-item
     * list.
     */
    private fun createArmyModels(): ArrayList<LeaderBoardModel> {
        return arrayListOf(
                LeaderBoardModel("period_type_month", LeaderboardAdapterType.ARMY)
        )
    }

    private fun createAccompanyModels(): ArrayList<LeaderBoardModel> {
        return arrayListOf(
                LeaderBoardModel("period_type_all", LeaderboardAdapterType.ACCOMPANY)
        )
    }

    /**
     * Both league models use the month period and differ only in adapter type: points and streamer
     * duration.
     */
    private fun createLeagueModels(): ArrayList<LeaderBoardModel> {
        return arrayListOf(
                LeaderBoardModel("period_type_month", LeaderboardAdapterType.LEAGEUE_POINT),
                LeaderBoardModel("period_type_month", LeaderboardAdapterType.LEAGEUE_STREAMER_DURATION)
        )
    }

    /**
     * Builds four go-kart pages: streamer, time attack and viewer by week, then viewer by month.
     * Each is tagged with subTabType, which setupPages fills with the go-kart board ordinal.
     */
    private fun createGoKartModels(subTabType: Int): ArrayList<LeaderBoardModel> {
        return arrayListOf(
                LeaderBoardModel("period_type_week", LeaderboardAdapterType.GO_KART_STREAMER).apply { setSubTabType(subTabType) },
                LeaderBoardModel("period_type_week", LeaderboardAdapterType.GO_KART_STREAMER_TIME_ATTACK).apply { setSubTabType(subTabType) },
                LeaderBoardModel("period_type_week", LeaderboardAdapterType.GO_KART_VIEWER).apply { setSubTabType(subTabType) },
                LeaderBoardModel("period_type_month", LeaderboardAdapterType.GO_KART_VIEWER).apply { setSubTabType(subTabType) }
        )
    }

    /**
     * Crazy stair pages get the board ordinal as their sub tab, so the normal, expert and fun
     * variants share these two adapter types but stay apart.
     */
    private fun createCrazyStairModels(subTabType: Int): ArrayList<LeaderBoardModel> {
        return arrayListOf(
                LeaderBoardModel("period_type_all", LeaderboardAdapterType.CRAZY_STAIR_STREAMER).apply { setSubTabType(subTabType) },
                LeaderBoardModel("period_type_all", LeaderboardAdapterType.CRAZY_STAIR_VIEWER).apply { setSubTabType(subTabType) }
        )
    }

    private fun createFlappyBirdModels(): ArrayList<LeaderBoardModel> {
        return arrayListOf(
                LeaderBoardModel("period_type_all", LeaderboardAdapterType.FLAPPY_BIRD))
    }

    private fun bindViews() {
        backButton = findViewById(R.id.button_back)
        regionLabel = findViewById(R.id.region_label)
        tabLayout = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.viewpager)
    }

    /**
     * Must run after bindViews, because each view is dereferenced with !! and a missing id throws
     * here. The region label starts with the localized name from getRegionCode, which may set
     * region as a side effect.
     */
    private fun setupViews() {
        backButton!!.setOnClickListener { view -> onBackButtonClick(view) }
        regionLabel!!.apply {
            text = AppLogic.getLocalizedString(this@LeaderBoardActivity, getRegionCode())
            setOnClickListener(RegionLabelClickListener(this@LeaderBoardActivity))
        }

        // set viewpager
        viewPager!!.apply {
            // setupPages creates pagerAdapter and boardTypes, so it has to come before the
            // offscreen limit and the tab setup below, which both read them.
            setupPages(this)
            // A limit equal to the page count keeps every created page alive instead of destroying
            // it off screen. With zero pages, ViewPager raises any limit below 1 to its default of
            // 1.
            offscreenPageLimit = pagerAdapter!!.fragments.size
        }

        tabLayout!!.run {
            setupWithViewPager(viewPager)
            tabMode = TabLayout.MODE_SCROLLABLE

            // The listener is added after setupWithViewPager, so the tab selected during setup
            // does not reach it; the explicit first-tab call below covers that case.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    this@LeaderBoardActivity.onTabSelected(tab!!.position)
                }
            })
        }

        // selectedBoardType keeps its initial value of 1 when boardTypes is empty, and the
        // first-tab call after this then changes nothing.
        if (!ArrayUtils.isCollectionEmpty(boardTypes)) {
            selectedBoardType = boardTypes[0]
        }
        // first time
        onTabSelected(TAB_INDEX_SENDER)
    }

    /**
     * Compares against enum ordinals, so a board id from the region configuration counts as
     * supported only if it equals one of these ordinals. For crazy stair, any ordinal from
     * CRAZY_STAIR_NORMAL through CRAZY_STAIR_FUN inclusive is accepted.
     */
    private fun isSupportedBoardType(boardType: Int): Boolean {
        return boardType == LeaderboardsPointType.PKWIN.ordinal
                || boardType == LeaderboardsPointType.RECEIVE_POINTS.ordinal
                || boardType == LeaderboardsPointType.SEND_POINTS.ordinal
                || boardType == LeaderboardsPointType.RECEIVE_POINTS_OFFLINE_54.ordinal
                || boardType == LeaderboardsPointType.SEND_POINTS_OFFLINE_55.ordinal
                || boardType == LeaderboardsPointType.GLORY_ROAD.ordinal
                || boardType == LeaderboardsPointType.STREAM_TIME.ordinal
                || boardType == LeaderboardsPointType.ARMY.ordinal
                || boardType == LeaderboardsPointType.ACCOMPANY.ordinal
                || boardType == LeaderboardsPointType.LIKE.ordinal
                || boardType == LeaderboardsPointType.CLAN.ordinal
                || boardType == LeaderboardsPointType.LEAGUE.ordinal
                || boardType == LeaderboardsPointType.CATEGORY_STREAM_EVENT.ordinal
                || boardType == LeaderboardsPointType.FLAPPY_BIRD.ordinal
                || boardType == LeaderboardsPointType.LABOR_REWARD.ordinal
                || boardType >= LeaderboardsPointType.CRAZY_STAIR_NORMAL.ordinal && boardType <= LeaderboardsPointType.CRAZY_STAIR_FUN.ordinal
                || boardType == LeaderboardsPointType.GO_KART.ordinal
    }

    // back button click, routed through the woven ClickCheckerAspect advice
    private fun onBackButtonClick(view: View) {
        // The join point carries this activity as both this and target and the clicked view as its
        // only argument; the advice reads the view back from args[0].
        val point = Factory.makeJP(backClickStaticPart, this, this, view)
        onBackButtonClickAdvice(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    /**
     * Removes by value, not by index, since boardTypes holds Int ordinals and Kotlin's remove on a
     * MutableList<Int> takes the element. A flag that is off drops every page tied to it, and the
     * two offline gifting boards go out together.
     */
    private fun filterBoardTypes() {

        if (!AppLogic.getInstance().isFeatureEnabled(FeatureType.GLORY_ROAD)) {
            boardTypes.remove(LeaderboardsPointType.GLORY_ROAD.ordinal)
        }
        if (!Setting.getUserSetting().isAccompanyEnabled) {
            boardTypes.remove(LeaderboardsPointType.ACCOMPANY.ordinal)
        }

        if (!AppLogic.getInstance().isFeatureEnabled(FeatureType.NON_REALTIME_GIFTING)) {
            boardTypes.remove(LeaderboardsPointType.RECEIVE_POINTS_OFFLINE_54.ordinal)
            boardTypes.remove(LeaderboardsPointType.SEND_POINTS_OFFLINE_55.ordinal)
        }

        // remove unsupported board type from region setting
        var i = 0
        // i moves forward only when it keeps an item, because a removal shifts the next item into
        // slot i. Earlier slots already hold supported values, so removal by value takes the item
        // at i. Example: [1, 99, 2] with 99 unsupported leaves i at 1 and yields [1, 2].
        while (i < boardTypes.size) {
            val boardType = boardTypes[i]
            if (!isSupportedBoardType(boardType)) {
                boardTypes.remove(boardType)
            } else {
                i++
            }
        }
    }

    /**
     * An index at or past the end of boardTypes, or an empty list, changes nothing, including the
     * label visibility.
     */
    private fun onTabSelected(index: Int) {
        if (!ArrayUtils.isCollectionEmpty(boardTypes) && boardTypes.size > index) {
            selectedBoardType = boardTypes[index]

            // Boards that have no log tab switch pages silently and keep the previous logPageKey.
            val tab = LogKeyMapping.findBoardTab(selectedBoardType)
            tab?.run {
                GenericLogEventUtils.logEvent(this@LeaderBoardActivity, GenericLogEventTag.TagBuilder("leaderboard_tab_clicked").prefix("current").build())
                // The view event for the old key has to be written before logPageKey is
                // overwritten on the next line, or the previous page's view would never be closed.
                logPageKey?.let { GenericLogEventUtils.addViewEvent(this@LeaderBoardActivity, it) }

                logPageKey = page
                GenericLogEventUtils.addPageLogEvent(this@LeaderBoardActivity, logPageKey, null, true)
                GenericLogEventUtils.clearLogEvents()
            }

            // Accompany, like, clan and flappy bird boards hide the region picker whatever regions
            // are configured.
            if (selectedBoardType == LeaderboardsPointType.ACCOMPANY.ordinal
                    || selectedBoardType == LeaderboardsPointType.LIKE.ordinal
                    || selectedBoardType == LeaderboardsPointType.CLAN.ordinal
                    || selectedBoardType == LeaderboardsPointType.FLAPPY_BIRD.ordinal) {
                regionLabel!!.visibility = View.GONE
            }else if (selectedBoardType >= LeaderboardsPointType.CRAZY_STAIR_NORMAL.ordinal && selectedBoardType <= LeaderboardsPointType.CRAZY_STAIR_FUN.ordinal) {
                // Crazy stair boards show the picker unless the current region is JP; a null
                // region counts as the empty string here.
                regionLabel!!.visibility = if (!Region.isRegion(region.orEmpty(), Region.JP)) View.VISIBLE else View.GONE
            } else {
                // Other boards show the picker only when their configuration lists two or more
                // regions. For example, a board with one region hides the label, since there is
                // nothing to pick.
                val regions = RegionBoardsUtils.getRegionsForBoard(applicationContext, selectedBoardType)
                if (regions.size < 2) {
                    regionLabel!!.visibility = View.GONE
                } else {
                    regionLabel!!.visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Swiping is turned off, so pages change only through the tabs.
     */
    private fun setupPages(viewpager: RtlScrollableViewPager) {
        viewpager.setIsScrollable(false)
        pagerAdapter = LeaderBoardPageAdapter(supportFragmentManager)

        // boardTypes gets its own copy, so filtering it leaves boardIds as it was; the page loop
        // below walks boardIds and repeats the feature checks inline.
        val boardIds = RegionBoardsUtils.getBoardIds(applicationContext)
        boardTypes = ArrayList(boardIds)

        filterBoardTypes()

        // An id that matches no branch adds no page, and the when has no else. Glory road and
        // accompany ids whose flag is off also add nothing, because their inner if has no else.
        if (!ArrayUtils.isCollectionEmpty(boardIds)) {
            for (boardType in boardIds) {
                when {
                    boardType == LeaderboardsPointType.PKWIN.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createModelsForType(LeaderboardAdapterType.PKWIN)), getString(R.string.pk_leaderboard))
                    boardType == LeaderboardsPointType.RECEIVE_POINTS.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createModelsForType(LeaderboardAdapterType.RECEIVER)), getString(R.string.receiver_leaderboard))
                    boardType == LeaderboardsPointType.SEND_POINTS.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createModelsForType(LeaderboardAdapterType.GIFTER)), getString(R.string.gifter_leaderboard))
                    // The offline gift branches also check the non-realtime gifting flag in their
                    // conditions, so when it is off these ids fall through to the later branches,
                    // and none of those match.
                    AppLogic.getInstance().isFeatureEnabled(FeatureType.NON_REALTIME_GIFTING) && boardType == LeaderboardsPointType.RECEIVE_POINTS_OFFLINE_54.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createModelsForType(LeaderboardAdapterType.RECEIVE_OFFLINE_GIFT)), getString(R.string.receiver_df_leaderboard))
                    AppLogic.getInstance().isFeatureEnabled(FeatureType.NON_REALTIME_GIFTING) && boardType == LeaderboardsPointType.SEND_POINTS_OFFLINE_55.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createModelsForType(LeaderboardAdapterType.SENT_OFFLINE_GIFT)), getString(R.string.sender_df_leaderboard))
                    boardType == LeaderboardsPointType.GLORY_ROAD.ordinal -> if (AppLogic.getInstance().isFeatureEnabled(FeatureType.GLORY_ROAD)) pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createGloryRoadModels()), getString(R.string.glory_leaderboard))
                    boardType == LeaderboardsPointType.STREAM_TIME.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createModelsForType(LeaderboardAdapterType.STREAM_TIME)), getString(R.string.streamer_time_leaderboard))
                    boardType == LeaderboardsPointType.ARMY.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createArmyModels()), getString(R.string.army_leadboard))
                    boardType == LeaderboardsPointType.ACCOMPANY.ordinal -> if (Setting.getUserSetting().isAccompanyEnabled) pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createAccompanyModels()), getString(R.string.accompany_leadboard))
                    boardType == LeaderboardsPointType.LIKE.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createModelsForType(LeaderboardAdapterType.LIKE)), getString(R.string.like_streamer_leaderboard))
                    boardType == LeaderboardsPointType.CLAN.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createModelsForType(LeaderboardAdapterType.CLAN)), getString(R.string.clan_leaderboard))
                    boardType == LeaderboardsPointType.LEAGUE.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createLeagueModels()), getString(R.string.league_leaderboard_title))
                    boardType == LeaderboardsPointType.CATEGORY_STREAM_EVENT.ordinal -> pagerAdapter!!.addPage(LeaderBoardDiverseRankingFragment.newInstance(createModelsForType(LeaderboardAdapterType.CATEGORY_STREAM_EVENT)), getString(R.string.category_leaderboard))
                    boardType == LeaderboardsPointType.FLAPPY_BIRD.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createFlappyBirdModels()), getString(R.string.game_bird_ranking))
                    boardType == LeaderboardsPointType.LABOR_REWARD.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createLaborRewardModels()), getString(R.string.leaderboard_reward_title))
                    // The range branch must come after the single-ordinal branches above, since a
                    // when picks the first match. Inside it, the title defaults to the normal
                    // variant unless the ordinal is exactly expert or fun.
                    boardType >= LeaderboardsPointType.CRAZY_STAIR_NORMAL.ordinal && boardType <= LeaderboardsPointType.CRAZY_STAIR_FUN.ordinal -> {
                        var titleName = R.string.crazy_stair_normal_leader_board
                        if (boardType == LeaderboardsPointType.CRAZY_STAIR_EXPERT.ordinal) {
                            titleName = R.string.crazy_stair_expert_leader_board
                        } else if (boardType == LeaderboardsPointType.CRAZY_STAIR_FUN.ordinal) {
                            titleName = R.string.crazy_stair_fun_leader_board
                        }
                        // The board ordinal itself is passed as the crazy stair sub tab type.
                        pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createCrazyStairModels(boardType)), getString(titleName))
                    }
                    boardType == LeaderboardsPointType.GO_KART.ordinal -> pagerAdapter!!.addPage(LeaderBoardRankingFragment.newInstance(createGoKartModels(boardType)), getString(R.string.go_kart_leaderboard_title))
                }
            }
        }
        // The adapter is attached only after every page is added, so the pager first reads
        // getCount with the full list.
        viewpager.adapter = pagerAdapter
    }

    /**
     * regionCode is the region at the time the dialog opened; picking that same region again does
     * nothing.
     */
    fun showRegionDialog(regionCode: String?) {
        DialogLogic.getInstance().showRegionListDialog(this, regionCode, RegionListDialogFragment.RegionListType.LeaderBoardRegionList, selectedBoardType, object : RegionListDialogFragment.OnRegionSelectedListener {
            override fun onRegionSelected(selectedRegion: String) {
                if (selectedRegion != regionCode) {
                    region = selectedRegion
                    regionLabel!!.text = AppLogic.getLocalizedString(this@LeaderBoardActivity, selectedRegion)

                    // Pushes the new region into every page the adapter holds: ranking fragments
                    // take it as a filter keyword and the diverse ranking fragment as a category.
                    // Other fragment types are skipped.
                    for (fragment in pagerAdapter!!.fragments) {
                        if (fragment is LeaderBoardRankingFragment) {
                            fragment.setFilterKeyword(region)
                        } else if (fragment is LeaderBoardDiverseRankingFragment) {
                            fragment.setCategory(region)
                        }
                    }
                }
            }
        })
    }

    /**
     * Logs the current tab's page again with the screen's root page name as its parent, and only
     * once a tab page key exists.
     */
    override fun setVisibility2(activebranch: Boolean) {
        super.setVisibility2(activebranch)
        logPageKey?.let { GenericLogEventUtils.addPageLogEvent(this, it, "Leaderboard_Leaderboard.ReceivedGift", true) }
    }

    /**
     * Closes the view event of the last logged tab page as the screen is torn down.
     */
    override fun prepareDestroy() {
        super.prepareDestroy()
        logPageKey?.let { GenericLogEventUtils.addViewEvent(this, it) }
    }

    /**
     * The value is cached: once region is non-empty it is returned as is, and a later change to
     * the user setting is not read.
     */
    fun getRegionCode(): String? {
        if (TextUtils.isEmpty(region)) {
            region = Setting.getUserSetting().region
            val list = Setting.getDeviceSetting().servergetRegionList()
            // The fallback to "GLOBAL" applies when the user has no region, and also when the
            // server region list is empty even though the user has a region.
            if (TextUtils.isEmpty(region) || ArrayUtils.isCollectionEmpty(list)) {
                region = "GLOBAL"
            }
        }
        return region
    }

    /**
     * The content view must be set before bindViews looks up the child views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leader_board)
        bindViews()
        setupViews()
    }

    /**
     * An inner class, so it may use the activity; fragments and titles are parallel lists filled
     * in step by addPage.
     */
    private inner class LeaderBoardPageAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
        /**
         * Public so showRegionDialog can reach the live pages. instantiateItem keeps each entry
         * pointed at the fragment actually shown.
         */
        val fragments: MutableList<Fragment> = ArrayList()
        private val titles: MutableList<String> = ArrayList()

        fun addPage(fragment: Fragment, pageTitle: String) {
            fragments.add(fragment)
            titles.add(pageTitle)
        }

        override fun getCount(): Int {
            return ArrayUtils.collectionSize(fragments)
        }

        /**
         * titles[position] assumes position is inside the list, which holds because every addPage
         * adds one title per fragment.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (ArrayUtils.isCollectionEmpty(titles)) "" else titles[position]
        }

        override fun getItem(position: Int): Fragment {
            // An empty list has count 0, so the pager never asks for an item then.
            return fragments[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The fragment manager may hand back a restored fragment, so the list keeps the one
            // actually shown.
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments[position] = fragment
            return fragment
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on a data set change, so it
         * rebuilds all of them.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    // region label click, routed through the woven ClickCheckerAspect advice
    private class RegionLabelClickListener(val activity: LeaderBoardActivity) : View.OnClickListener {

        /**
         * The advice runs the click body at once and skips its generic logging when it finds this
         * annotation on the method named by the join point signature.
         */
        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            // This listener is both this and target of the join point, and the clicked view is its
            // only argument.
            val point = Factory.makeJP(clickStaticPart, this, this, view)
            onClickAdvice(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
        }

        companion object {
            /**
             * Built once when the companion is first loaded; the init block runs before any
             * onClick can read it.
             */
            private lateinit var clickStaticPart: JoinPoint.StaticPart

            init {
                initJoinPointStaticPart()
            }

            /**
             * The type, method name, modifier string and number passed here form the signature the
             * advice inspects for annotations.
             */
            private fun initJoinPointStaticPart() {
                val factory = Factory("LeaderBoardActivity.java", RegionLabelClickListener::class.java)
                clickStaticPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.leaderboard.activity.LeaderBoardActivity\$1",
                                "android.view.View", "v", "", "void"), 80)
            }

            // original click body
            private fun onClickBody(listener: RegionLabelClickListener, view: View, point: JoinPoint) {
                // Logs the region label click first, then opens the region picker with the current
                // region, which may still be null at this point.
                GenericLogEventUtils.logEvent(listener.activity, GenericLogEventTag.TagBuilder("tv_region").prefix("Leaderboard").build())
                val activity = listener.activity
                activity.showRegionDialog(activity.region)
            }

            /**
             * Resolves an event key, optionally sends a click event, then runs onClickBody. The
             * body runs on the normal path and also after any exception; the two early returns run
             * it themselves.
             */
            private fun onClickAdvice(listener: RegionLabelClickListener, v: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
                ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
                try {
                    val signature = joinPoint.signature as MethodSignature?
                    val args = joinPoint.args
                    val view = args[0] as View
                    var keyword: String? = null

                    if (signature != null) {
                        val method = signature.method
                        if (method != null) {
                            // A deprecated-event method skips all key resolution and sending.
                            if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                                onClickBody(listener, v, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                                ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                                return
                            }
                            // When the method is marked with the current-page annotation, the key
                            // is the last node of the log manager's path, and it stays null if
                            // that path is empty.
                            if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                val nodes = GenericLogEventManager.getInstance().path
                                if (nodes.isNotEmpty()) {
                                    keyword = nodes.last()
                                }
                            } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                // Under the field annotation, the body runs at once and nothing is
                                // sent only when the clicked view has an id listed in resIds.
                                // Views without an id fall through to normal logging.
                                val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                if (view.id != View.NO_ID && deprecatedGenericLogEventField.resIds.contains(view.id)) {
                                    onClickBody(listener, v, joinPoint)
                                    ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                    return
                                }
                            }
                        }
                    }

                    // viewId is the resource entry name, or null for a view without an id. A null
                    // viewId means no event is sent further down.
                    var viewId: String? = null
                    if (view.id != View.NO_ID) {
                        viewId = view.resources.getResourceEntryName(view.id)
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                    } else {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                    }
                    // The page key lookup uses the join point target, which is the listener here,
                    // together with the view.
                    if (keyword == null) {
                        keyword = GenericLogEventManager.getInstance().getPageKey(joinPoint.target, view)
                    }

                    // A view carrying its own log keyword but with no page key found falls back to
                    // the aspect's current log event page name.
                    val pageInstid = view.getLogKeyword()
                    if (!pageInstid.isNullOrEmpty() && keyword.isNullOrEmpty()) {
                        keyword = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                    }

                    // Redirects run in order, and a non-null display name overrides everything
                    // before it. Example: key "A" with a redirect to "B" and no display name gives
                    // "B"; with a display name "C" set, the result is "C".
                    var redirect = keyword?.let { GenericLogEventManager.getInstance().getPageRedirect(it) }
                    if (redirect != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$keyword to page name=$redirect")
                        keyword = redirect
                    }
                    redirect = GenericLogEventManager.getInstance().eventKeyDisplayName
                    if (redirect != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$redirect")
                        keyword = redirect
                    }
                    // An empty key is treated as null, so nothing is sent for it.
                    if (keyword != null) {
                        if (TextUtils.isEmpty(keyword)) {
                            keyword = null
                        }

                        if (keyword != null) {
                            // An event is sent only when both the key and viewId are non-null. It
                            // carries the view's log name, params, extras and keyword.
                            if (viewId != null) ClickCheckerAspect.sendGenericLogEventFrom(aspect, keyword, viewId, view.getLogName(), view.getLogParams(), view.getLogExtras(), pageInstid)
                            ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$keyword")
                        }
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "keyword=$pageInstid")
                    // The body runs after logging, so logging can't block the click; on an
                    // exception the catch runs it as well.
                    onClickBody(listener, v, joinPoint)
                } catch (e: Exception) {
                    // Any exception during resolution or sending is logged and the click still
                    // goes through.
                    ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                    onClickBody(listener, v, joinPoint)
                }
                ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
            }
        }
    }

    companion object {

        /**
         * Position of the first tab; setupViews selects it by hand at start.
         */
        private const val TAB_INDEX_SENDER = 0

        /**
         * Built in the companion init block before any back click can read it.
         */
        private lateinit var backClickStaticPart: JoinPoint.StaticPart

        init {
            initJoinPointStaticPart()
        }

        /**
         * The modifier string, method name and number here form the signature that
         * onBackButtonClickAdvice inspects for annotations.
         */
        private fun initJoinPointStaticPart() {
            val factory = Factory("LeaderBoardActivity.java", LeaderBoardActivity::class.java)
            backClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1002", "lambda\$initializeView\$0",
                            "com.ixberel.media17.modules.leaderboard.activity.LeaderBoardActivity", "android.view.View", "v", "",
                            "void"), 73)
        }

        // original back button click body
        private fun onBackButtonClickBody(activity: LeaderBoardActivity, v: View, point: JoinPoint) {
            // The back click body only delegates to onBackPressed.
            activity.onBackPressed()
        }

        /**
         * Follows the same steps as the region label advice: annotation checks, key resolution,
         * redirects, an event sent only with a non-null key and view id, then the body. Here the
         * join point target is the activity, so the page key lookup uses the activity, and the
         * body closes the screen through onBackPressed. The body also runs after any exception.
         */
        private fun onBackButtonClickAdvice(activity: LeaderBoardActivity, v: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val view = args[0] as View
                var keyword: String? = null

                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            onBackButtonClickBody(activity, v, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val nodes = GenericLogEventManager.getInstance().path
                            if (nodes.isNotEmpty()) {
                                keyword = nodes.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (view.id != View.NO_ID && deprecatedGenericLogEventField.resIds.contains(view.id)) {
                                onBackButtonClickBody(activity, v, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }

                var viewId: String? = null
                if (view.id != View.NO_ID) {
                    viewId = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }
                if (keyword == null) {
                    keyword = GenericLogEventManager.getInstance().getPageKey(joinPoint.target, view)
                }

                val pageInstid = view.getLogKeyword()
                if (!pageInstid.isNullOrEmpty() && keyword.isNullOrEmpty()) {
                    keyword = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }

                var redirect = keyword?.let { GenericLogEventManager.getInstance().getPageRedirect(it) }
                if (redirect != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$keyword to page name=$redirect")
                    keyword = redirect
                }
                redirect = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (redirect != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$redirect")
                    keyword = redirect
                }
                if (keyword != null) {
                    if (TextUtils.isEmpty(keyword)) {
                        keyword = null
                    }

                    if (keyword != null) {
                        if (viewId != null) ClickCheckerAspect.sendGenericLogEventFrom(aspect, keyword, viewId, view.getLogName(), view.getLogParams(), view.getLogExtras(), pageInstid)
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$keyword")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$pageInstid")
                onBackButtonClickBody(activity, v, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                onBackButtonClickBody(activity, v, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
