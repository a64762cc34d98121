/*
 * Shows the user's following hub: three swipeable tabs, a promotion banner, a push-notification
 * hint and pull-to-refresh. onCreate binds views, wires the top buttons, then init() reads the
 * user id and builds the presenter before the tab adapter, because the adapter's fragments take
 * that presenter. The presenter reports back through a view object whose callbacks set
 * streamingMode, dataLoaded and pnEnabled. Those flags then drive the first tab's title, the
 * header text, the page-view log names and the hint's visibility. Tabs can be removed at runtime
 * by keeping the adapter's title and fragment lists in step.
 */
package com.ixberel.media17.modules.followinghot.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chanven.lib.cptr.PtrDefaultHandler
import com.chanven.lib.cptr.PtrFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogComponent
import com.fenvolor.core.logevent.generic.extensions.getLogComponentValue
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.ContextExt
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.common.ui.pulltorefresh.AppBarStateChangeListener
import com.ixberel.media17.modules.common.ui.pulltorefresh.PullListLayout
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.followinghot.FollowingHotPresenterImpl
import com.ixberel.media17.modules.followinghot.fragment.FollowingAllFragment
import com.ixberel.media17.modules.followinghot.fragment.FollowingHistoryFragment
import com.ixberel.media17.modules.followinghot.fragment.FollowingStreamingFragment
import com.ixberel.media17.modules.followinghot.interfaces.FollowingHotContract
import com.ixberel.media17.modules.genrelive.component.SearchBarUtil
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.search.ui.SearchActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.BannerView
import com.ixberel.media17.view.PNHintView
import com.ixberel.media17.view.RtlScrollableViewPager
import com.ixberel.media17.view.SlidingTabLayout
import com.ixberel.ui.view.viewpager.infinite.LoopViewPager
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Activity state is mostly shared flags written by presenter callbacks and read by tab, header and
 * logging code, so the order of callbacks matters. For example, setRefreshing must run before tab
 * 0 logs any view event.
 */
class FollowingHotActivity_V2 : BaseActivity() {

    /**
     * Stays null until initTopButtons runs; updateHeaderTitle returns early while it is null.
     */
    private var titleText: TextView? = null
    /**
     * Used only to read app values that switch the promotion banner and the push-notification hint
     * on or off, each defaulting to true.
     */
    private val databaseLogic = DatabaseLogic.getSharedInstance()
    private lateinit var slidingTabLayout: SlidingTabLayout
    private lateinit var contentViewPager: RtlScrollableViewPager
    private var pagerAdapter: FollowingHotPagerAdapter? = null
    private var presenter: FollowingHotContract.FollowingHotPresenter? = null
    protected lateinit var pullListLayout: PullListLayout
    /**
     * Set by the presenter through setRefreshing and setTabState. When true, tab 0 is titled,
     * logged and click-tagged as streaming. Otherwise it is "foryou" or "recommend", depending on
     * the ML_RECOMMENDATION feature.
     */
    protected var streamingMode = false
    /**
     * Becomes true on the first setRefreshing callback and never goes back to false. Until then,
     * selecting tab 0 logs no on-air or recommend view event.
     */
    private var dataLoaded = false
    private lateinit var progressBar: ProgressBar
    /**
     * Must be read before initPresenter, which passes it to followUser and unfollowUser.
     */
    private var userId: String? = null
    /**
     * The page name last entered through logPageChange. It is left again on the next page change
     * and in prepareDestroy, so enter and leave events stay paired.
     */
    private var currentLogPage: String? = null
    private lateinit var appBarLayout: AppBarLayout
    /**
     * Latest value from setLoadingMore, passed into PNHintView.checkViewEnable when deciding
     * whether the hint shows.
     */
    private var pnEnabled = false
    private lateinit var pnHintView: PNHintView

    /**
     * Keeps two parallel lists, titles and fragments, whose indices must always match: removeTab
     * deletes the same index from both. The fragments are created once, in the fixed order
     * streaming, all, history. init() passes exactly three titles in that same order.
     */
    private class FollowingHotPagerAdapter(fm: FragmentManager, names: List<String>, presenter: FollowingHotContract.FollowingHotPresenter) : FragmentStatePagerAdapter(fm) {

        private val titles: ArrayList<String> = ArrayList(names)
        private val fragments: ArrayList<Fragment> = ArrayList(names.size)

        init {
            fragments.add(FollowingStreamingFragment.newInstance(presenter))
            fragments.add(FollowingAllFragment.newInstance(presenter))
            fragments.add(FollowingHistoryFragment.newInstance(presenter))
        }

        /**
         * Returns the adapter's own list, not a copy, so callers that edit it change what
         * getPageTitle returns.
         */
        fun getTitles(): ArrayList<String> {
            return titles
        }

        /**
         * Also the live list. Removing from it changes getCount and, through getItemPosition,
         * tells the ViewPager which pages disappeared.
         */
        fun getFragments(): ArrayList<Fragment> {
            return fragments
        }

        /**
         * Returns false when the title is unchanged. updateTabTitle uses this to skip repopulating
         * the tab strip on every refresh.
         */
        fun setFirstTabTitle(title: String): Boolean {
            if (title == titles[0]) {
                return false
            }
            titles[0] = title
            return true
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(i: Int): Fragment {
            return fragments[i]
        }

        override fun getPageTitle(i: Int): CharSequence? {
            return titles[i]
        }

        /**
         * -2 is PagerAdapter.POSITION_NONE. After removeTab drops a fragment and calls
         * notifyDataSetChanged, that fragment is no longer in the list, so the pager destroys its
         * page; surviving fragments report their new index. Example: after removing index 1, the
         * history fragment reports 1 instead of 2.
         */
        override fun getItemPosition(`object`: Any): Int {
            val indexOf = fragments.indexOf(`object`)
            return if (indexOf == -1) -2 else indexOf
        }

        // Clears the saved fragment states so they are not restored from the bundle
        override fun saveState(): Parcelable? {
            // The rest of the parent's saved bundle is kept; only the per-fragment state array is
            // cleared.
            val state = super.saveState()
            return if (state is Bundle) {
                state.putParcelableArray("states", null)
                state
            } else {
                state
            }
        }
    }

    /**
     * Must run first in onCreate. Every lateinit view field used by initTopButtons, init and the
     * presenter callbacks is assigned here.
     */
    fun bindViews() {
        slidingTabLayout = findViewById(R.id.sliding_tab_layout)
        contentViewPager = findViewById(R.id.content_view_pager)
        progressBar = findViewById(R.id.loading_progress)
        pullListLayout = findViewById(R.id.pull_list_layout)
        appBarLayout = findViewById(R.id.appBarLayout)
        pnHintView = findViewById(R.id.pnHintview)
    }

    /**
     * Builds the presenter with a view implementation that maps its callbacks onto this activity's
     * fields and views, then starts the first load. pagerAdapter is still null when these loads
     * start, because init() creates it afterwards. A callback that arrives that early passes
     * through updateTabTitle and removeTab without touching tabs.
     */
    private fun initPresenter() {
        val presenter = FollowingHotPresenterImpl(apiClient, object : FollowingHotContract.FollowingHotView {
            override fun setRefreshing(refreshing: Boolean) {
                // Marks that a refresh result has arrived, which enables tab 0's view logging in
                // onPageSelected.
                dataLoaded = true
                streamingMode = refreshing
                // Retitles tab 0 for the new mode and re-logs page 0 under the matching name.
                updateTabTitle(refreshing)
            }

            override fun setLoadingMore(loadingMore: Boolean) {
                pnEnabled = loadingMore
                // Re-evaluates the hint only while it is hidden. Once shown, it stays until
                // onCancel hides it or onResume evaluates it again.
                if (pnHintView.visibility == View.GONE) {
                    updatePnHint()
                }
            }

            override fun isActive(): Boolean {
                // Lets the presenter skip view updates once the activity is finishing.
                return !isFinishing
            }

            override fun switchType(followingType: FollowingHotContract.FollowingType) {
                // Removes the tab for the given type; repeated calls for the same type change
                // nothing.
                removeTab(followingType)
            }

            override fun logEvent(followingHotLogEvent: FollowingHotContract.FollowingHotLogEvent) {
                when (followingHotLogEvent) {
                    // Any other event value is ignored.
                    FollowingHotContract.FollowingHotLogEvent.HASSTREAMINGDATA -> LogEventUtil.logFollowOnAirView("hot_tab")
                    FollowingHotContract.FollowingHotLogEvent.SUBRECOMMEND -> LogEventUtil.logRecFollowTabView("hot_tab")
                    else -> {}
                }
            }

            // Only while loading is false does it also update the header and hide the progress
            // bar. A loading call returns early and leaves the header text unchanged.
            override fun setTabState(loading: Boolean, streaming: Boolean) {
                streamingMode = streaming
                if (loading) {
                    // The progress bar is shown only when pullListLayout.o() returns false.
                    if (!pullListLayout.o()) {
                        progressBar.visibility = View.VISIBLE
                    }
                    return
                }
                updateHeaderTitle(streaming)
                progressBar.visibility = View.GONE
                // B() runs only when o() returns true at the end of loading.
                if (pullListLayout.o()) {
                    pullListLayout.B()
                }
            }
        })
        // Assigned before the loads below so that init() can pass it to the adapter straight
        // afterwards.
        this.presenter = presenter
        presenter.loadFeed(true)
        presenter.followUser(userId, true)
        presenter.unfollowUser(userId, true)
    }

    /**
     * Sets up the header: the left button finishes the activity and the right button opens search
     * or explore. Each listener sends its click through ClickCheckerAspect's logging pipeline
     * first, then performs its action.
     */
    private fun initTopButtons() {
        this.titleText = findViewById(R.id.top_name)
        val leaveButton = findViewById<ImageView>(R.id.top_button_left)
        val imageView = findViewById<ImageView>(R.id.top_button_right)
        leaveButton.setImageResource(R.drawable.bg_api28_secondleave)
        leaveButton.visibility = View.VISIBLE
        leaveButton.setOnClickListener(object : View.OnClickListener {

            // Join point description used by ClickCheckerAspect to log this click
            private val staticPart: JoinPoint.StaticPart = Factory("FollowingHotActivity_V2.java", javaClass).let { factory ->
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.followinghot.activity.FollowingHotActivity_V2\$7", "android.view.View", "v", "", "void"), 346)
            }

            // The activity and join-point parameters are unused; the call only finishes this
            // activity.
            private fun finishFromClick(activity: FollowingHotActivity_V2, view: View, joinPoint: JoinPoint) {
                this@FollowingHotActivity_V2.finish()
            }

            // Builds a join point for this click and walks it through ClickCheckerAspect. It first
            // finds a page name, then sends a generic log event, then finishes the activity. The
            // early-return branches, the normal end and the catch block all call finishFromClick,
            // so a logging error still lets the button work.
            override fun onClick(view: View) {
                val point = Factory.makeJP(staticPart, this, this, view)
                val aspectOf = ClickCheckerAspect.getInstance()
                val proceedingJoinPoint2 = point as ProceedingJoinPoint
                ClickCheckerAspect.logFromAspect(aspectOf, "target start==============================")
                try {
                    val signature = proceedingJoinPoint2.signature as MethodSignature?
                    val args = proceedingJoinPoint2.args
                    val view2 = args[0] as View
                    var currentPage: String? = null
                    val method = signature?.method
                    if (method != null) {
                        // A method marked with this annotation skips all logging and just runs the
                        // action.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            finishFromClick(this@FollowingHotActivity_V2, view, proceedingJoinPoint2)
                            ClickCheckerAspect.logFromAspect(aspectOf, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspectOf, "target end==============================")
                            return
                        }

                        // Uses the newest entry in the manager's path as the page. An empty path
                        // leaves currentPage null, and the key is built from the target instead.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val genericLogEventPaths = GenericLogEventManager.getInstance().path
                            if (genericLogEventPaths.isNotEmpty()) {
                                currentPage = genericLogEventPaths.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val genericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Skips logging only when the clicked view has an id listed in the
                            // annotation's resIds.
                            if (view2.id != View.NO_ID && genericLogEventField.resIds.contains(view2.id)) {
                                finishFromClick(this@FollowingHotActivity_V2, view, proceedingJoinPoint2)
                                ClickCheckerAspect.logFromAspect(aspectOf, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }

                    var viewIdName: String? = null
                    if (view2.id != View.NO_ID) {
                        val resources = view2.resources
                        val viewId = view2.id
                        // The resource entry name becomes the logged view id. A view with no id is
                        // logged as null and never sends the generic event.
                        viewIdName = resources.getResourceEntryName(viewId)
                        ClickCheckerAspect.logFromAspect(aspectOf, "viewId=$viewIdName")
                    } else {
                        ClickCheckerAspect.logFromAspect(aspectOf, "viewId=" + null)
                    }

                    // Page name precedence: an annotated current page, otherwise a key built from
                    // the target and view.
                    var pageName = if (currentPage != null) {
                        currentPage
                    } else {
                        val target = proceedingJoinPoint2.target
                        val genericLogEventManager = GenericLogEventManager.getInstance()
                        genericLogEventManager.buildEventKey(target, view2)
                    }

                    val keyword = view2.getLogKeyword()
                    // The aspect's own page name is used only when the view has a keyword and no
                    // page name was found.
                    if (keyword != null && keyword.isNotEmpty()) {
                        if (pageName.isNullOrEmpty()) {
                            pageName = ClickCheckerAspect.getLogEventFrom(aspectOf).pageName
                        }
                    }

                    if (pageName != null) {
                        // A configured redirect replaces the page name. The display name checked
                        // next overrides even a redirected name.
                        val keywordPageNameRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                        if (keywordPageNameRedirect != null) {
                            ClickCheckerAspect.logFromAspect(aspectOf, "switch event key from page name=$pageName to page name=$keywordPageNameRedirect")
                            pageName = keywordPageNameRedirect
                        }
                    }

                    val keywordPageNameDisplay = GenericLogEventManager.getInstance().eventKeyDisplayName
                    if (keywordPageNameDisplay != null) {
                        ClickCheckerAspect.logFromAspect(aspectOf, "custom event key display page name=$keywordPageNameDisplay")
                        pageName = keywordPageNameDisplay
                    }

                    if (pageName != null) {
                        // An empty page name is treated like null, so nothing is sent. An event
                        // needs both a non-empty page name and a view id name.
                        val eventKey = if (TextUtils.isEmpty(pageName)) null else pageName
                        if (eventKey != null) {
                            if (viewIdName != null) {
                                val logTag = view2.getLogTag()
                                val logComponent = view2.getLogComponent()
                                val logComponentValue = view2.getLogComponentValue()
                                ClickCheckerAspect.sendGenericLogEventFrom(aspectOf, eventKey, viewIdName, logTag, logComponent, logComponentValue, keyword)
                            }
                            ClickCheckerAspect.logFromAspect(aspectOf, "custom event key display page name=$pageName")
                        }
                    }

                    ClickCheckerAspect.logFromAspect(aspectOf, "keyword=$keyword")
                    finishFromClick(this@FollowingHotActivity_V2, view, proceedingJoinPoint2)
                } catch (throwable: Exception) {
                    ClickCheckerAspect.logFromAspect(aspectOf, "Exception=" + throwable.message)
                    finishFromClick(this@FollowingHotActivity_V2, view, proceedingJoinPoint2)
                }
                ClickCheckerAspect.logFromAspect(aspectOf, "target end==============================")
            }
        })
        imageView.setImageResource(R.drawable.bg_api28_secondsearch)
        imageView.visibility = View.VISIBLE
        imageView.setOnClickListener(object : View.OnClickListener {

            // Join point description used by ClickCheckerAspect to log this click
            private val staticPart: JoinPoint.StaticPart = Factory("FollowingHotActivity_V2.java", javaClass).let { factory ->
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.followinghot.activity.FollowingHotActivity_V2\$8", "android.view.View", "v", "", "void"), 355)
            }

            // When the new search flow is enabled, it opens SearchActivity and returns without
            // sending either follow-search log event. Otherwise it logs, then opens
            // LoadFragmentActivity on the explore page. An explorePageVersion of 0 selects
            // EXPLORE_V2, and any other value selects EXPLORE_V3.
            private fun openExploreFromClick(activity: FollowingHotActivity_V2, view: View, joinPoint: JoinPoint) {
                if (SearchBarUtil.isNewSearchFlowEnabled()) {
                    SearchActivity.start(activity)
                    return
                }
                ContextExt.sendGenericLogEvent(activity, GenericLogEventTag.TagBuilder(view).prefix("MyFollow.Root").build())
                LogEventUtil.logFollowSearch()
                val intent = Intent()
                intent.setClass(activity, LoadFragmentActivity::class.java)
                intent.putExtra("BUNDLE_GOTO_PAGE", if (Setting.getUserSetting().getExplorePageVersion() == 0) LoadFragmentActivity.GoToPage.EXPLORE_V2.name else LoadFragmentActivity.GoToPage.EXPLORE_V3.name)
                activity.startActivity(intent)
            }

            // Same page-name and logging pipeline as the leave button's onClick. Each ending calls
            // openExploreFromClick instead of finishing.
            override fun onClick(view: View) {
                val point = Factory.makeJP(staticPart, this, this, view)
                val aspectOf = ClickCheckerAspect.getInstance()
                val proceedingJoinPoint2 = point as ProceedingJoinPoint
                ClickCheckerAspect.logFromAspect(aspectOf, "target start==============================")
                try {
                    val signature = proceedingJoinPoint2.signature as MethodSignature?
                    val args = proceedingJoinPoint2.args
                    val view2 = args[0] as View
                    var currentPage: String? = null
                    val method = signature?.method
                    if (method != null) {
                        // An annotated method skips logging and opens search or explore directly.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            openExploreFromClick(this@FollowingHotActivity_V2, view, proceedingJoinPoint2)
                            ClickCheckerAspect.logFromAspect(aspectOf, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspectOf, "target end==============================")
                            return
                        }

                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val genericLogEventPaths = GenericLogEventManager.getInstance().path
                            if (genericLogEventPaths.isNotEmpty()) {
                                currentPage = genericLogEventPaths.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val genericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only a view whose id appears in the annotation's resIds skips
                            // logging here.
                            if (view2.id != View.NO_ID && genericLogEventField.resIds.contains(view2.id)) {
                                openExploreFromClick(this@FollowingHotActivity_V2, view, proceedingJoinPoint2)
                                ClickCheckerAspect.logFromAspect(aspectOf, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }

                    var viewIdName: String? = null
                    if (view2.id != View.NO_ID) {
                        val resources = view2.resources
                        val viewId = view2.id
                        viewIdName = resources.getResourceEntryName(viewId)
                        ClickCheckerAspect.logFromAspect(aspectOf, "viewId=$viewIdName")
                    } else {
                        ClickCheckerAspect.logFromAspect(aspectOf, "viewId=" + null)
                    }

                    // Page name precedence again: annotated current page first, else a key built
                    // from the target and view.
                    var pageName = if (currentPage != null) {
                        currentPage
                    } else {
                        val target = proceedingJoinPoint2.target
                        val genericLogEventManager = GenericLogEventManager.getInstance()
                        genericLogEventManager.buildEventKey(target, view2)
                    }

                    val keyword = view2.getLogKeyword()
                    if (keyword != null && keyword.isNotEmpty()) {
                        // Fallback to the aspect's page name only for views that have a keyword.
                        if (pageName.isNullOrEmpty()) {
                            pageName = ClickCheckerAspect.getLogEventFrom(aspectOf).pageName
                        }
                    }

                    if (pageName != null) {
                        // A redirect applies first; a display name set below still wins over it.
                        val keywordPageNameRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                        if (keywordPageNameRedirect != null) {
                            ClickCheckerAspect.logFromAspect(aspectOf, "switch event key from page name=$pageName to page name=$keywordPageNameRedirect")
                            pageName = keywordPageNameRedirect
                        }
                    }

                    val keywordPageNameDisplay = GenericLogEventManager.getInstance().eventKeyDisplayName
                    if (keywordPageNameDisplay != null) {
                        ClickCheckerAspect.logFromAspect(aspectOf, "custom event key display page name=$keywordPageNameDisplay")
                        pageName = keywordPageNameDisplay
                    }

                    if (pageName != null) {
                        // Sends only with a non-empty page name and a resolved view id name.
                        val eventKey = if (TextUtils.isEmpty(pageName)) null else pageName
                        if (eventKey != null) {
                            if (viewIdName != null) {
                                val logTag = view2.getLogTag()
                                val logComponent = view2.getLogComponent()
                                val logComponentValue = view2.getLogComponentValue()
                                ClickCheckerAspect.sendGenericLogEventFrom(aspectOf, eventKey, viewIdName, logTag, logComponent, logComponentValue, keyword)
                            }
                            ClickCheckerAspect.logFromAspect(aspectOf, "custom event key display page name=$pageName")
                        }
                    }

                    ClickCheckerAspect.logFromAspect(aspectOf, "keyword=$keyword")
                    openExploreFromClick(this@FollowingHotActivity_V2, view, proceedingJoinPoint2)
                } catch (throwable: Exception) {
                    ClickCheckerAspect.logFromAspect(aspectOf, "Exception=" + throwable.message)
                    openExploreFromClick(this@FollowingHotActivity_V2, view, proceedingJoinPoint2)
                }
                ClickCheckerAspect.logFromAspect(aspectOf, "target end==============================")
            }
        })
    }

    /**
     * Hides promotion_banner_container when the app value is off, when the response has no data,
     * or when the request fails. Only a non-null success reaches setupBanner.
     */
    private fun loadPromotionBanner() {
        val bannerView = findViewById<BannerView>(R.id.promotion_banner_view)
        val bannersTitle = findViewById<View>(R.id.rl_banners_title)
        val container = findViewById<View>(R.id.promotion_banner_container)

        // The app value defaults to true, so the banner is requested unless it was explicitly
        // turned off.
        if (!databaseLogic.getAppValue("MY_FOLLOW_SHOW_PROMOTION_BANNER", true)!!) {
            container.visibility = View.GONE
        } else {
            val callback = object : ResponseCallback<BannerData> {
                override fun onSuccess(bannerData: BannerData?) {
                    if (bannerData == null) {
                        container.visibility = View.GONE
                    } else {
                        // bannersTitle is passed as setupBanner's container parameter, so the view
                        // made visible there is rl_banners_title, not promotion_banner_container.
                        setupBanner(bannerView, bannersTitle, bannerData)
                    }
                }

                override fun onFailure(responseError: ResponseError) {
                    container.visibility = View.GONE
                }
            }
            AppLogic.getInstance().loadBanners("follow", callback)
        }
    }

    /**
     * Wires swipe and click logging, then starts auto-sliding once the adapter is set. Clicks send
     * a BANNER component event with the banner id before AppLogic handles the click.
     */
    private fun setupBanner(bannerView: BannerView, container: View, data: BannerData) {
        bannerView.setSwipeListener { direction, which, isUserTrigger ->
            logBannerSwipe(data, direction, which, isUserTrigger)
        }
        val adapter = BannerPagerAdapter(this, data.banners)
        adapter.setListener(object : BannerPagerAdapter.BannerPagerAdapterListener {
            override fun onBannerClick(pagerAdapter: PagerAdapter, position: Int, banners: BannerData.Banners) {
                ContextExt.sendGenericLogEvent(this@FollowingHotActivity_V2, GenericLogEventTag.TagBuilder(bannerView).prefix("MyFollow.Root").component(ComponentType.BANNER.value, banners.id.toString()).build())
                AppLogic.getInstance().handleBannerClick(null, this@FollowingHotActivity_V2, banners, true)
            }
        })
        container.visibility = View.VISIBLE
        bannerView.setBannerLayoutVisible(View.VISIBLE)
        bannerView.hideIndicator()
        // The interval is scrollInterval multiplied by 1000; for example, a scrollInterval of 3
        // gives 3000.
        bannerView.setBannerInterval((data.scrollInterval * 1000).toInt())
        bannerView.setAdapter(adapter)
        bannerView.startAutoSlide()
    }

    /**
     * The hint shows only when both PNHintView.checkViewEnable for "PN_FOLLOW" and the app value
     * (default true) allow it. Otherwise it is set to GONE.
     */
    private fun updatePnHint() {
        var isEnable = PNHintView.checkViewEnable(this, "PN_FOLLOW", pnEnabled)
        val value = databaseLogic.getAppValue("MY_FOLLOW_SHOW_PUSH_NOTIFICATION_BANNER", true)!!
        pnHintView.visibility = if (isEnable && value) View.VISIBLE else View.GONE
    }

    /**
     * Maps the tab position to a click tag. Example: position 0 with streamingMode false and
     * ML_RECOMMENDATION enabled gives "foryou_tab_item_clicked". Positions outside 0 to 2 send
     * nothing.
     */
    private fun logTabClick(view: View, position: Int) {
        val tag : String
        when (position) {
            1 -> tag = "following"
            0 -> tag = if (streamingMode) "streaming"
                       else if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.ML_RECOMMENDATION)) "foryou"
                       else "recommend"
            2 -> tag = "watched"
            else -> return
        }
        GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder(tag + "_tab_item_clicked").prefix("MyFollow.Root").build())
    }

    /**
     * Logs only user-triggered swipes whose position falls inside the banner list. Example: with 3
     * banners, position 3 or -1 sends nothing. LEFT maps to "swipe_left" and any other direction,
     * including null, to "swipe_right".
     */
    private fun logBannerSwipe(bannerData: BannerData?, direction: LoopViewPager.Direction?, position: Int, isUserTrigger: Boolean) {
        if (bannerData != null && ArrayUtils.isCollectionNotEmpty(bannerData.banners) && bannerData.banners.size > position && isUserTrigger) {
            val tag = if (direction == LoopViewPager.Direction.LEFT) "swipe_left" else "swipe_right"
            if (position < bannerData.banners.size && position >= 0) {
                ContextExt.sendGenericLogEvent(this@FollowingHotActivity_V2, GenericLogEventTag.TagBuilder(tag).prefix("MyFollow.Root").component(ComponentType.BANNER.value, (bannerData.banners[position] as BannerData.Banners).id.toString()).build())
            }
        }
    }

    /**
     * Leaves the previously logged page first, then enters and flushes the new one. Tab 0's name
     * follows the same streaming and ML_RECOMMENDATION choice as its title. Entering
     * "MyFollow.Streaming" also sends the extra following-page event.
     */
    private fun logPageChange(position: Int) {
        GenericLogEventUtils.onPageLeave(this, currentLogPage)
        currentLogPage = when (position) {
            1 -> "MyFollow.Following"
            0 -> when {
                streamingMode -> "MyFollow.Streaming"
                AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.ML_RECOMMENDATION) -> "MyFollow.Foryou"
                else -> "MyFollow.Recommend"
            }
            2 -> "MyFollow.Watched"
            else -> return
        }
        GenericLogEventUtils.logWithKey(this, currentLogPage)
        GenericLogEventUtils.flush()
        if (currentLogPage == "MyFollow.Streaming") {
            LogEventUtil.logAfMyFollowingPage()
        }
    }

    private fun removeTab(followingType: FollowingHotContract.FollowingType) {
        val adapter = pagerAdapter
        val tabLayout = slidingTabLayout
        if (adapter != null && tabLayout != null) {
            // Each removal only runs while its title is still present, so repeated switchType
            // calls for the same type change nothing. History is found by its title, since an
            // earlier removal may have shifted it; index 1 assumes the order set up in the
            // adapter's init.
            if (followingType == FollowingHotContract.FollowingType.HISTORY && adapter.getTitles().contains(resources.getString(R.string.txt_edit_profile_section_history))) {
                val historyIndex = adapter.getTitles().indexOf(resources.getString(R.string.txt_edit_profile_section_history))
                adapter.getFragments().removeAt(historyIndex)
                adapter.getTitles().removeAt(historyIndex)
                // Triggers getItemPosition, which reports the removed fragment as gone and shifts
                // the later ones down.
                adapter.notifyDataSetChanged()
            } else if (followingType == FollowingHotContract.FollowingType.FOLLOWALL && adapter.getTitles().contains(resources.getString(R.string.txt_edit_profile_section_follow))) {
                // Index 1 is the "all" fragment only while tab 0 is still present.
                adapter.getFragments().removeAt(1)
                adapter.getTitles().removeAt(1)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Closes the currently logged page so its page-leave event is sent before destruction.
     */
    override fun prepareDestroy() {
        super.prepareDestroy()
        currentLogPage?.let { GenericLogEventUtils.onPageLeave(this, it) }
    }

    override fun afterStop() {
        super.afterStop()
    }

    /**
     * The order is required: the layout must exist before bindViews, and bindViews must run before
     * the header and tabs are wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_followinghot_v2)
        bindViews()
        initTopButtons()
        init()
    }

    /**
     * Builds the tabs after initPresenter because the adapter needs a non-null presenter. It then
     * hooks up tab logging, the banner, pull-to-refresh, app-bar tracking and the push hint, and
     * finally moves to the requested starting tab.
     */
    private fun init() {
        userId = Setting.getUserSetting().getUserId()
        initPresenter()
        // Titles must follow the adapter's fragment order: streaming, all, history.
        val titles = ArrayList<String>(3)
        titles.add(getString(R.string.follow_fragment_streaming_title))
        titles.add(getString(R.string.txt_edit_profile_section_follow))
        titles.add(getString(R.string.txt_edit_profile_section_history))
        val pagerAdapter = FollowingHotPagerAdapter(supportFragmentManager, titles, presenter!!)
        this.pagerAdapter = pagerAdapter
        contentViewPager.setIsScrollable(true)
        // A limit of 3 with 3 pages keeps every page alive, so switching tabs does not recreate
        // fragments.
        contentViewPager.setOffscreenPageLimit(3)
        contentViewPager.setAdapter(pagerAdapter)
        slidingTabLayout.setViewPager(contentViewPager)
        slidingTabLayout.setOnTabClickListener { view, position ->
            logTabClick(view, position)
        }
        slidingTabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // On tab 0, view events are logged only after the first refresh result. Other
            // positions are matched by title text against the adapter's current titles.
            override fun onPageSelected(position: Int) {
                if (position == 0 && dataLoaded) {
                    if (streamingMode) {
                        LogEventUtil.logFollowOnAirView("hot_tab")
                    } else {
                        LogEventUtil.logRecFollowTabView("hot_tab")
                    }
                } else {
                    // Non-zero positions, and tab 0 before the first refresh result, are matched
                    // by title. Tab 0 at that point carries a streaming or recommend title, which
                    // matches neither check, so it logs nothing here. logPageChange still runs for
                    // every position.
                    if (pagerAdapter.getTitles()[position] == resources.getString(R.string.txt_edit_profile_section_follow)) {
                        LogEventUtil.logFollowListView("hot_tab")
                    } else if (pagerAdapter.getTitles()[position] == resources.getString(R.string.txt_edit_profile_section_history)) {
                        LogEventUtil.logFollowPageView("hot_tab")
                    }
                }
                logPageChange(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        loadPromotionBanner()
        val ptrHandler = object : PtrDefaultHandler() {
            // Repeats the same three presenter calls made at startup in initPresenter.
            override fun a(frame: PtrFrameLayout) {
                presenter?.let {
                    it.loadFeed(true)
                    it.followUser(userId, true)
                    it.unfollowUser(userId, true)
                }
            }
        }
        pullListLayout.setPtrHandler(ptrHandler)
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded; collapsing
                // or moving it turns refresh off.
                pullListLayout.setPullRefresh(state == AppBarStateChangeListener.State.EXPANDED)
            }
        })
        // Matches the key updatePnHint passes to PNHintView.checkViewEnable.
        pnHintView.pnViewType = "PN_FOLLOW"
        pnHintView.setPnHintViewClickListener(object : PNHintView.PNHintViewClickListener {
            override fun onCancel() {
                // Hides the hint until onResume or a setLoadingMore call re-evaluates it.
                pnHintView.visibility = View.GONE
            }

            override fun onConfirm() {}
        })
        // Missing extras give null and a missing key gives "streaming"; both, like any unknown
        // value, stay on tab 0. Only "following" and "history" move to tab 1 or 2.
        var defaultTab = intent.getExtras()?.getString("defaultTab", "streaming")
        if (defaultTab != null) {
            when (defaultTab) {
                "following" -> contentViewPager.setCurrentItem(1)
                "history" -> contentViewPager.setCurrentItem(2)
            }
        }
    }

    /**
     * Picks tab 0's title from the streaming flag, then the ML_RECOMMENDATION feature. The tab
     * strip is redrawn only when the title actually changes. logPageChange(0) runs on every call,
     * whichever page is showing.
     */
    private fun updateTabTitle(streamMode: Boolean) {
        val adapter = pagerAdapter
        val tabLayout = slidingTabLayout
        if (adapter != null && tabLayout != null) {
            val title = if (streamMode) {
                getString(R.string.follow_fragment_streaming_title)
            } else if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.ML_RECOMMENDATION)) {
                getString(R.string.following_page_title_for_you)
            } else {
                getString(R.string.following_page_title_recommend)
            }

            if (adapter.setFirstTabTitle(title)) {
                slidingTabLayout.populateTabs()
            }
        }
        logPageChange(0)
    }

    /**
     * Uses a different string for streaming than the tab title does, but the same for-you or
     * recommend strings otherwise.
     */
    private fun updateHeaderTitle(streaming: Boolean) {
        val textView = titleText ?: return
        val string = if (streaming) {
            getString(R.string.txt_following_hot_follow_new)
        } else if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.ML_RECOMMENDATION)) {
            getString(R.string.following_page_title_for_you)
        } else {
            getString(R.string.following_page_title_recommend)
        }

        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the header is 16sp and bold on top of its
        // current typeface.
        textView.setTextSize(2, 16.0f)
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD)
        textView.setText(string)
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates the hint on each resume, which can show it again after onCancel hid it.
        pnHintView?.let { updatePnHint() }
    }
}
