/*
 * Shows a two-tab contribution ranking, "this month" and "total", in a ViewPager whose pages each
 * hold a RecyclerView filled from getLeaderboardMyRankForPeriod one cursor page at a time. The
 * pager adapter starts the first load when it builds a page, and the load-more button later
 * continues whichever tab tabType names, using the cursor that tab saved from its last non-empty
 * response. Tapping a rank row opens a profile, an army dialog, a guardian dialog or a live stream
 * by press type. The close and load-more clicks each pass through a tracing routine that works out
 * a page name, may send a generic log event, and then always runs the click's action.
 */
package com.ixberel.media17.activity

import com.ixberel.media17.modules.army.adapter.RankMemberAdapter
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogComponentId
import com.fenvolor.core.logevent.generic.extensions.getLogComponentType
import com.fenvolor.core.logevent.generic.extensions.getLogExtraInfo
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.adapter.recycleview.MyRankAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.army.ArmyPresenterImpl
import com.ixberel.media17.modules.army.ViewerArmyOverview
import com.ixberel.media17.modules.army.interfaces.ArmyContract
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.view.SlidingTabLayout
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class MyRankActivity: BaseActivity() {
    /**
     * Set in onCreate from the system service and reused by init to inflate the tab pages, so
     * onCreate must assign it before calling init.
     */
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Each tab gets its own empty view because an Android view can have only one parent, so one
     * shared view could not sit in both pages' RecyclerViews.
     */
    private lateinit var monthEmptyView: View
    private lateinit var totalEmptyView: View
    private lateinit var progressBar: ProgressBar
    /**
     * Passed unchanged as the second argument of every rank request.
     */
    private val defaultValue: Int = 0
    /**
     * Assigned only when the pager instantiates the matching page; reloadRank skips the load while
     * it is still null.
     */
    private var monthRecyclerView: RecyclerView?=null
    private var totalRecyclerView: RecyclerView?=null
    /**
     * Null until that tab gets its first non-empty response; after that, later pages are appended
     * to it instead of replacing it.
     */
    private var monthAdapter: MyRankAdapter?=null
    private var totalAdapter: MyRankAdapter?=null
    /**
     * Replaced on every army press; showUserDialog reads the army from whichever presenter was
     * created last.
     */
    private var armyPresenter: ArmyContract.ArmyPresenter?=null

    //Views
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var moreButton: TextView
    private lateinit var pagerAdapter: MyRankPagerAdapter

    //Intent
    private var userId: String? = ""
    private var openId: String? = ""

    //View state
    private var pageViews: MutableList<View> = mutableListOf()
    private var tabTitles: MutableList<String> = mutableListOf()
    /**
     * "" is sent for the first page; after a non-empty response it holds the server's next cursor.
     * An empty string from the server means there is nothing more, which hides the load-more
     * button.
     */
    private var monthCursor: String = ""
    private var totalCursor: String = ""
    /**
     * Changed only by onPageSelected; it routes load-more clicks and decides which response may
     * set the button's visibility.
     */
    private var tabType: MyRankTabType = MyRankTabType.THIS_MONTH

    /**
     * Starts as the this-month key to match tabType's initial value; trackTab swaps it when the
     * tab changes, and the visibility and destroy hooks log or remove whichever key is current.
     */
    private var currentLogPage: String = "Profile_Contribution.ThisMonth"

    /**
     * Declaration order matters: the ordinals 0 and 1 double as pager positions.
     */
    enum class MyRankTabType {THIS_MONTH,TOTAL}

    /**
     * bindViews must run before init, because init wires viewPager, tabLayout and moreButton, and
     * the empty views must exist before any page can show them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_rank)

        layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        monthEmptyView = layoutInflater.inflate(R.layout.adapter_all_nodata, null)
        totalEmptyView = layoutInflater.inflate(R.layout.adapter_all_nodata, null)

        readIntentExtras()
        setupToolbar()
        bindViews()
        init()
    }

    /**
     * Re-logs the current tab's page key each time the base class reports a visibility change.
     */
    override fun setVisibility2(b: Boolean) {
        super.setVisibility2(b)
        GenericLogEventUtils.logWithKey(this, currentLogPage)
    }

    /**
     * Removes the page key last registered by trackTab or the initial field value, so the key
     * tracked for this activity is cleared on teardown.
     */
    public override fun prepareDestroy() {
        super.prepareDestroy()
        GenericLogEventUtils.removePageForTarget(this, currentLogPage)
    }

    /**
     * Pages are pre-built views kept in pageViews, never recreated; building a page is also what
     * triggers its tab's rank request.
     */
    private inner class MyRankPagerAdapter : PagerAdapter() {
        /**
         * Identity works because instantiateItem returns the page view itself as the key object.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view === any
        }

        override fun getCount(): Int {
            return pageViews.size
        }

        /**
         * Only detaches the view; pageViews keeps it, so the same view and its adapter are reused
         * if the page is built again.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(pageViews[position])
        }

        /**
         * Each time a page is instantiated it requests ranks from that tab's saved cursor. A page
         * built again after a load therefore fetches the next cursor page and appends it to the
         * existing adapter.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = pageViews[position]

            // Position 0 equals THIS_MONTH.ordinal, so the month page uses the MONTH period and
            // the month cursor; position 1 uses ALL and the total cursor.
            if (position == MyRankTabType.THIS_MONTH.ordinal) {
                monthRecyclerView = page.findViewById(R.id.recyclerview)
                loadRank(
                    MyRankTabType.THIS_MONTH,
                    monthRecyclerView!!,
                    LeaderBoardUtils.LeaderboardsPointPeriod.MONTH.ordinal,
                    monthCursor
                )
            } else if (position == MyRankTabType.TOTAL.ordinal) {
                totalRecyclerView = page.findViewById(R.id.recyclerview)
                loadRank(
                    MyRankTabType.TOTAL,
                    totalRecyclerView!!,
                    LeaderBoardUtils.LeaderboardsPointPeriod.ALL.ordinal,
                    totalCursor
                )
            }

            // The view must be added to the container before it is returned, or the pager would
            // have nothing to display for that position.
            container.addView(page)
            return page
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }

        /**
         * Keeps the default behaviour, so notifyDataSetChanged does not rebuild existing pages.
         */
        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }
    }

    /**
     * Titles are added first because the page loop inflates one page per title, so there are
     * exactly two pages.
     */
    private fun init() {
        tabTitles.add(resources.getString(R.string.my_profile_this_month))
        tabTitles.add(resources.getString(R.string.total_label))

        for (i in 0 until tabTitles.size) {
            val pageView: View = layoutInflater.inflate(
                R.layout.fragment_my_rank,
                null
            )
            pageViews.add(pageView)
        }

        // The adapter must be set before tabLayout.setViewPager, so the tab strip can read the
        // page count and titles.
        pagerAdapter = MyRankPagerAdapter()
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)

        // The click is routed through onMoreClicked so the tracing routine runs before the reload.
        moreButton.setOnClickListener { view -> onMoreClicked((view)) }

        // The listener is registered on the tab layout, not the pager, so page selection is
        // reported through SlidingTabLayout.
        tabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // On a tab switch the button's visibility follows the saved cursor of the newly shown
            // tab. For example, month cursor "abc" shows it and total cursor "" hides it, whatever
            // the other tab's last response said.
            override fun onPageSelected(position: Int) {
                if (position == MyRankTabType.THIS_MONTH.ordinal) {
                    tabType = MyRankTabType.THIS_MONTH
                    if (!"".equals(monthCursor)) moreButton.setVisibility(View.VISIBLE) else moreButton.setVisibility(View.GONE)
                } else if (position == MyRankTabType.TOTAL.ordinal) {
                    tabType = MyRankTabType.TOTAL
                    if (!"".equals(totalCursor)) moreButton.setVisibility(View.VISIBLE) else moreButton.setVisibility(View.GONE)
                }
                // Runs after tabType is updated, for either position.
                trackTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Serves both the first load and load-more: the cursor chooses which page the server returns,
     * and the response either creates the tab's adapter or appends to it.
     */
    @Synchronized
    private fun loadRank(
        rankType: MyRankTabType,
        recyclerView: RecyclerView,
        pointPeriod: Int,
        cursor: String
    ) {
        // Disabling the button while a request is in flight stops a second tap from starting a
        // duplicate request with the same cursor; both callbacks enable it again.
        progressBar.setVisibility(View.VISIBLE)
        moreButton.setEnabled(false)

        // Callbacks update shared fields such as the cursors and adapters directly, so the
        // response of the tab named by rankType decides which field set changes.
        apiClient.getLeaderboardMyRankForPeriod(
            pointPeriod, defaultValue, cursor,
            object : ResponseCallback<ScoreRankModel?> {
                // A null model skips all list and button updates; only the enable and progress
                // reset at the end still run.
                override fun onSuccess(scoreRankModel: ScoreRankModel?) {
                    if (scoreRankModel != null) {
                        // An empty rank list on a tab that lists nothing yet shows the no-data
                        // header adapter, using that tab's own empty view.
                        if (scoreRankModel.getScoreRank().size > 0) {
                            if (rankType == MyRankTabType.THIS_MONTH) {
                                monthCursor = scoreRankModel.getCursor()
                                // On the first non-empty month page the adapter, a vertical
                                // LinearLayoutManager and the click listener are attached once;
                                // later pages take the else branch.
                                if (monthAdapter == null) {
                                    monthAdapter = MyRankAdapter(
                                        this@MyRankActivity, scoreRankModel.getScoreRank(),
                                        object : MyRankAdapter.MyRankListener {
                                            override fun onItemPress(
                                                type: MyRankAdapter.MyRankListener.PressType,
                                                model: UserModel?
                                            ) {
                                                onRankItemPressed(type, model)
                                            }
                                        })

                                    monthAdapter?.setTabType(MyRankTabType.THIS_MONTH)
                                    recyclerView.setHasFixedSize(true)
                                    val summaryLayoutManager = LinearLayoutManager(
                                        this@MyRankActivity
                                    )
                                    summaryLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                                    recyclerView.setLayoutManager(
                                        summaryLayoutManager
                                    )
                                    recyclerView.setAdapter(monthAdapter)
                                } else {
                                    // A full data-set refresh is used after appending, not a
                                    // ranged insert.
                                    monthAdapter!!.addRanks(scoreRankModel.getScoreRank())
                                    monthAdapter!!.notifyDataSetChanged()
                                }
                            } else if (rankType == MyRankTabType.TOTAL) {
                                totalCursor = scoreRankModel.getCursor()
                                // Same flow as the month branch, but it stores into totalAdapter
                                // and totalCursor and tags the adapter with TOTAL.
                                if (totalAdapter == null) {
                                    totalAdapter = MyRankAdapter(
                                        this@MyRankActivity, scoreRankModel.getScoreRank(),
                                        object : MyRankAdapter.MyRankListener {
                                            override fun onItemPress(
                                                type: MyRankAdapter.MyRankListener.PressType,
                                                model: UserModel?
                                            ) {
                                                onRankItemPressed(type, model)
                                            }
                                        })
                                    totalAdapter?.setTabType(MyRankTabType.TOTAL)
                                    recyclerView.setHasFixedSize(true)
                                    val summaryLayoutManager = LinearLayoutManager(
                                        this@MyRankActivity
                                    )
                                    summaryLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                                    recyclerView.setLayoutManager(
                                        summaryLayoutManager
                                    )
                                    recyclerView.setAdapter(totalAdapter)
                                } else {
                                    totalAdapter!!.addRanks(scoreRankModel.getScoreRank())
                                    totalAdapter!!.notifyDataSetChanged()
                                }
                            }
                        } else if ((if (rankType == MyRankTabType.THIS_MONTH) monthAdapter else totalAdapter) == null) {
                            // A one-column GridLayoutManager displays the single no-data header.
                            // Because the tab's rank adapter stays null, a later non-empty page
                            // would replace it with a real adapter.
                            val emptyAdapter =
                                if (rankType == MyRankTabType.THIS_MONTH) NoDataHeaderRecycleAdapter(
                                    null,
                                    monthEmptyView
                                ) else NoDataHeaderRecycleAdapter(null, totalEmptyView)
                            recyclerView.setHasFixedSize(true)
                            val summaryLayoutManager = GridLayoutManager(
                                this@MyRankActivity, 1
                            )
                            recyclerView.setLayoutManager(summaryLayoutManager)
                            recyclerView.setAdapter(emptyAdapter)
                        }
                        // Only a response for the tab currently on screen decides whether the more
                        // button shows; onPageSelected sets it from the other tab's cursor.
                        if (tabType == MyRankTabType.THIS_MONTH && rankType == MyRankTabType.THIS_MONTH) {
                            if (!"".equals(scoreRankModel.getCursor())) moreButton.setVisibility(
                                View.VISIBLE
                            ) else moreButton.setVisibility(View.GONE)
                        } else if (tabType == MyRankTabType.TOTAL && rankType == MyRankTabType.TOTAL) {
                            if (!"".equals(scoreRankModel.getCursor())) moreButton.setVisibility(
                                View.VISIBLE
                            ) else moreButton.setVisibility(View.GONE)
                        }
                    }

                    // Runs after every non-null or null success, so the button is usable again
                    // even when it has just been hidden.
                    moreButton.setEnabled(true)
                    progressBar.setVisibility(View.GONE)
                }

                // A failure changes no cursor or list, so the next load-more retries the same
                // cursor.
                override fun onFailure(responseError: ResponseError?) {
                    moreButton.setEnabled(true)
                    progressBar.setVisibility(View.GONE)
                }
            })
    }

    /**
     * Rows with no user do nothing, and the progress bar stays hidden in that case.
     */
    private fun loadArmy(user: UserModel?) {
        if (user == null) return
        progressBar.setVisibility(View.VISIBLE)

        // The presenter reports back through this view object; isActive lets it check whether the
        // activity is finishing before calling back.
        armyPresenter = ArmyPresenterImpl(
            object : ArmyContract.ArmyView {
                override fun showState(b: Boolean) {
                }

                override fun isActive(): Boolean {
                    return !isFinishing
                }

                // A null army hides the progress bar and shows an error dialog with an empty title
                // and no-op listeners; any non-null army goes on to the organization dialog.
                override fun showArmy(army: Army?) {
                    if (army == null) {
                        progressBar.setVisibility(View.GONE)
                        DialogLogic.getInstance().showNormalConfirmDialogWithListener(
                            this@MyRankActivity, false, "",
                            resources.getString(R.string.sorry_occured_please_try_again),
                            resources.getString(R.string.ok),
                            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                                override fun onSingleClick() {}
                                override fun onPositiveClick() {}
                                override fun onNegativeClick() {}
                            }
                        )
                        return
                    }
                    showUserDialog(user)
                }
            },
            ViewerArmyOverview(), apiClient
        )
        // The request is keyed by the pressed row's user ID; the result arrives in showArmy.
        armyPresenter?.inviteMember(user.getUserID())
    }

    /**
     * Hides the progress bar that loadArmy showed before the request, then passes the presenter's
     * army to the dialog; a tap on a member opens that member's profile.
     */
    private fun showUserDialog(user: UserModel?) {
        progressBar.setVisibility(View.GONE)
        if (user == null) return

        DialogLogic.getInstance().showArmyOrganizationDialog(
            this,
            object : RankMemberAdapter.OnItemClickListener {
                override fun onItemClick(model: ArmyInfoModel) = openDisplayUserProfile(model)
            },
            user, null, false, armyPresenter!!.getArmy()
        )
    }

    /**
     * Any position other than 0 is treated as the lifetime tab.
     */
    private fun trackTab(position: Int) {
        var tab = ""
        if (position == MyRankTabType.THIS_MONTH.ordinal) {
            tab = "Profile_Contribution.ThisMonth"
        } else {
            tab = "Profile_Contribution.LifeTime"
        }
        // The old page key is removed before the new one is stored and logged, so only one tab key
        // is registered at a time; flush then pushes the logged events before the tab_view tag is
        // sent.
        GenericLogEventUtils.removePageForTarget(this, currentLogPage)
        currentLogPage = tab
        GenericLogEventUtils.logWithKey(this, currentLogPage)
        GenericLogEventUtils.flush()
        // The tag is prefixed with the newly selected page key and attached to the pager.
        GenericLogEventUtils.sendViewTag(
            viewPager,
            GenericLogEventTag.TagBuilder("tab_view").prefix(currentLogPage)
                .build()
        )
    }

    /**
     * Must run before init and before any load, since loadRank and the click wiring use these
     * views.
     */
    private fun bindViews() {
        tabLayout = findViewById<SlidingTabLayout>(R.id.tab_layout)
        viewPager = findViewById<ViewPager>(R.id.view_pager)
        moreButton = findViewById<TextView>(R.id.load_more_button)
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)
    }

    /**
     * Comes from the guardian dialog's picker. A picked user whose ID equals the intent's userId
     * is ignored and the dialog stays open; any other user ID opens that profile and dismisses the
     * dialog.
     */
    private fun onDialogPicked(
        dialogFragment: DialogFragment?,
        type: DialogPickerDialogListener.DialogPickerType?,
        bundle: DialogPickerDialogListener.DialogPickerDialogBundle?
    ) {
        if (type == DialogPickerDialogListener.DialogPickerType.USER && !userId.equals(bundle!!.primaryText)) {
            AppLogic.getInstance().openUserProfile(
                this,
                GoToUserProfileData(bundle.primaryText, GoToUserProfileData.IdType.USERID)
            )

            dialogFragment!!.dismiss()
        }
    }

    /**
     * A member with an empty user ID is ignored, so no profile opens for it.
     */
    private fun openDisplayUserProfile(user: ArmyInfoModel?) {
        if (TextUtils.isEmpty(user!!.getDisplayInfo().getUserID())) return

        AppLogic.getInstance().openUserProfile(
            this,
            GoToUserProfileData(user.getDisplayInfo().getUserID(), GoToUserProfileData.IdType.USERID)
        )
    }

    /**
     * A missing extras bundle or key leaves both IDs as "", while a present key may still yield
     * null from getString.
     */
    private fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            // openId is read here and is not used anywhere else in this class.
            if (extras.containsKey("bundle_userid")) userId = extras.getString("bundle_userid")
            if (extras.containsKey("bundle_openid")) openId = extras.getString("bundle_openid")
        }
    }

    /**
     * Dispatches on the row's press type; only USER and LIVE send a usr_layout event prefixed
     * "Profile_Contribution", each with its own component type and ID.
     */
    private fun onRankItemPressed(type: MyRankAdapter.MyRankListener.PressType?, model: UserModel?) {
        if (type == MyRankAdapter.MyRankListener.PressType.USER) {
            GenericLogEventUtils.logEvent(
                this, GenericLogEventTag.TagBuilder("usr_layout").prefix(
                    "Profile_Contribution"
                )
                    .component(ComponentType.USER.value, model!!.getUserID()).build()
            )
            // The whole UserModel is handed over, unlike the ID-based profile opens used by the
            // dialogs.
            AppLogic.getInstance().openUserProfile(this,GoToUserProfileData(model))
        } else if (type == MyRankAdapter.MyRankListener.PressType.ARMY) {
            // The army dialog is shown only after the async army lookup succeeds.
            loadArmy(model)
        } else if (type == MyRankAdapter.MyRankListener.PressType.GUARDIAN) {
            // The guardian dialog is opened for the pressed row's user.
            showProfileDialog(model)
        } else if (type == MyRankAdapter.MyRankListener.PressType.LIVE) {
            val liveStreamId: Int
            if (type == MyRankAdapter.MyRankListener.PressType.LIVE) {
                // The ID comes from the user's on-live info and is parsed as an Int; a non-numeric
                // value makes Integer.parseInt throw NumberFormatException, which nothing in this
                // method catches.
                liveStreamId = Integer.parseInt(model!!.getOnliveInfo()!!.getLiveStreamID())
            } else {
                liveStreamId = model!!.getWatchLiveInfo().getLiveStreamID().toInt()
            }
            GenericLogEventUtils.logEvent(
                this, GenericLogEventTag.TagBuilder("usr_layout").prefix(
                    "Profile_Contribution"
                )
                    .component(ComponentType.LIVESTREAM.value, java.lang.String.valueOf(liveStreamId))
                    .build()
            )
            // Opened with EnterFrom.PROFILE, the parsed ID turned back into a string, and the
            // user's picture.
            AppLogic.getInstance().goToLiveStream(
                this, javaClass, GoToLiveStreamData(
                    LiveStreamActivity.EnterFrom.PROFILE, liveStreamId.toString(), model.getPicture()
                )
            )
        }
    }

    /**
     * The user's ID is passed twice, in two argument positions; a pick made in the dialog is
     * forwarded to onDialogPicked.
     */
    private fun showProfileDialog(user: UserModel?) {
        DialogLogic.getInstance().showGuardianDialog(
            this, user!!.getUserID(),
            false, true, ContentType.PROFILE, user.getUserID(),
            { dialogFragment, type, bundle ->
                onDialogPicked(
                    dialogFragment,
                    type,
                    bundle
                )
            })
    }

    /**
     * The close icon's listener keeps a reference to this activity so its click can finish it
     * after tracing.
     */
    private fun setupToolbar() {
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.setTextColor(Color.parseColor("#28232d"))
        toolbarTitle.setText(R.string.contribution_medal)

        val iconForward = findViewById<ImageView>(R.id.icon_forward)
        iconForward.setImageResource(R.drawable.close)
        iconForward.visibility = View.VISIBLE
        // A named listener class is used, not a lambda, so its companion can hold the join point
        // its tracing uses.
        iconForward.setOnClickListener(ClickListener(this))
    }

    /**
     * On click it builds a join point and runs the tracing routine, which ends by sending a view
     * tag and finishing the activity.
     */
    private class ClickListener constructor(private val activity: MyRankActivity): View.OnClickListener{
        /**
         * Companion state is static, so the join point is built once per class load and shared by
         * every instance.
         */
        companion object {
            private lateinit var clickJoinPoint: JoinPoint.StaticPart
            /**
             * The static part describes the traced onClick; onClick combines it with the current
             * listener and view for each click.
             */
            private fun initJoinPointFactory() {
                val factory = Factory("MyRankActivity.java", ClickListener::class.java)
                clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.activity.MyRankActivity\$1", "android.view.View", "v", "", "void"), 120)
            }
            /**
             * Runs when the companion is first used, so clickJoinPoint is ready before any onClick
             * reads it.
             */
            init {
                initJoinPointFactory()
            }

            // Click tracing woven around the close button click
            private fun traceClick(listener: ClickListener, view: View, joinPoint: JoinPoint, clickCheckerAspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint)
            {
                // Works out a page name for the click in order: the event path's last entry, then
                // the manager's current page for the target and view, then the aspect's page name
                // for views with a keyword, then a redirect, then a display-name override. After
                // that it closes the activity.
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target start==============================")
                try
                {
                    // The clicked view is read back from the join point's first argument, which
                    // onClick set to the same view it passes in.
                    val methodSignature = proceedingJoinPoint.getSignature() as MethodSignature?
                    val args = proceedingJoinPoint.getArgs()
                    val viewFromAspect = args[0] as View
                    var str: String? = null
                    if (methodSignature != null)
                    {
                        val method = methodSignature.getMethod()
                        if (method != null)
                        {
                            // A method carrying DeprecatedGenericLogEvent skips all page-name work
                            // and closes the activity at once, with no generic event sent.
                            if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java))
                            {
                                listener.closeActivity(view, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
                                return
                            }
                            // GenericLogEventCurrentPage takes the most recent entry of the
                            // manager's path; an empty path leaves the name null for the later
                            // fallbacks.
                            if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java))
                            {
                                val strings = GenericLogEventManager.getInstance().getPath()
                                if (!strings.isEmpty())
                                {
                                    str = strings.last()
                                }
                            }
                            else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java))
                            {
                                val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // A view whose ID is listed in the annotation's resIds closes the
                                // activity early without sending an event; a view with no ID (-1)
                                // never matches.
                                if (viewFromAspect.getId() != -1 && deprecatedGenericLogEventField.resIds.contains(viewFromAspect.getId()))
                                {
                                    listener.closeActivity(view, proceedingJoinPoint)
                                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                                    return
                                }
                            }
                        }
                    }

                    var pageName: String? = null
                    // A view with no ID (-1) keeps pageName null, which later stops the generic
                    // event from being sent even when a page name is found.
                    if (viewFromAspect.getId() != -1)
                    {
                        pageName = viewFromAspect.getResources().getResourceEntryName(viewFromAspect.getId())
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=" + pageName)
                    }
                    else
                    {
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=" + pageName)
                    }

                    // Used only when no current-page annotation supplied a name.
                    if (str == null)
                    {
                        str = GenericLogEventManager.getInstance().getCurrentPageName(proceedingJoinPoint.getTarget(), viewFromAspect) as String?
                    }

                    // The aspect's page name is used only when the view has a non-empty keyword
                    // and the name is still null or empty.
                    val keyword = viewFromAspect.getLogKeyword()
                    if (keyword != null && keyword.length != 0)
                    {
                        if (str == null || str.length == 0)
                        {
                            str = ClickCheckerAspect.getLogEventFrom(clickCheckerAspect).getPageName()
                        }
                    }

                    if (str != null)
                    {
                        // A registered redirect replaces the resolved name; with no redirect the
                        // name is kept.
                        val redirectName = GenericLogEventManager.getInstance().getPageRedirect(str)
                        if (redirectName != null) {
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "switch event key from page name=" + str + " to page name=" + redirectName)
                            str = redirectName
                        }
                    }

                    // A display name set on the manager overrides every name found above,
                    // including a redirected one.
                    val pageKeyDisplay = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                    if (pageKeyDisplay != null)
                    {
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=" + pageKeyDisplay)
                        str = pageKeyDisplay
                    }

                    val paramString = str
                    if (paramString != null)
                    {
                        // An empty name is treated like null, so no event is sent for "".
                        val param = if (TextUtils.isEmpty(paramString)) null else paramString
                        if (param != null)
                        {
                            // The event needs both a non-empty page name and the view's resource
                            // entry name; the component type, ID, extra info and keyword come from
                            // the view's log extensions.
                            if (pageName != null) ClickCheckerAspect.sendGenericLogEventFrom(clickCheckerAspect, param, pageName, viewFromAspect.getLogComponentType(), viewFromAspect.getLogComponentId(), viewFromAspect.getLogExtraInfo(), keyword)
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=" + str)
                        }
                    }

                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "keyword=" + keyword)
                    listener.closeActivity(view, proceedingJoinPoint)
                }
                catch (exception: Exception)
                {
                    // Any exception during tracing is logged and the activity still closes, so a
                    // logging failure never blocks the close button.
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "Exception=" + exception.message)
                    listener.closeActivity(view, proceedingJoinPoint)
                }
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
            }
        }

        /**
         * The tracing routine checks this annotation when the join point's signature resolves to
         * this method.
         */
        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            // The listener is passed as both this and target; the clicked view is the only
            // argument.
            val joinPoint: JoinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
            traceClick(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
        }

        /**
         * The view tag is sent before finish, while the view is still attached to the activity.
         */
        private fun closeActivity(view: View, joinPoint: JoinPoint){
            val tag = GenericLogEventTag.TagBuilder(view).prefix(
                "Profile_Contribution"
            )
                .build()
            GenericLogEventUtils.sendViewTag(view, tag)
            activity.finish()
        }

    }

    /**
     * Uses the activity companion's join point and tracing routine, which end in reloadRank.
     */
    private fun onMoreClicked(view: View)
    {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        traceClick(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    /**
     * Holds the load-more join point and tracing, separate from the close listener's companion, so
     * each click has its own action.
     */
    companion object{
        private lateinit var clickJoinPoint: JoinPoint.StaticPart
        private fun initJoinPointFactory()
        {
            val factory = Factory("MyRankActivity.java", MyRankActivity::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda\$init\$0", "com.ixberel.media17.activity.MyRankActivity", "android.view.View", "view", "", "void"), 150)
        }

        /**
         * Builds clickJoinPoint when the companion first loads, before onMoreClicked can use it.
         */
        init
        {
            initJoinPointFactory()
        }

        // Click tracing woven around the load-more click
        private fun traceClick(activity: MyRankActivity, view: View, joinPoint: JoinPoint, clickCheckerAspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint)
        {
            // Same page-name order as the close listener's routine, but every exit calls
            // reloadRank instead of finishing.
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target start==============================")
            try
            {
                val methodSignature = proceedingJoinPoint.getSignature() as MethodSignature?
                val args = proceedingJoinPoint.getArgs()
                val viewFromAspect = args[0] as View
                var str: String? = null
                if (methodSignature != null)
                {
                    val method = methodSignature.getMethod()
                    if (method != null)
                    {
                        // An annotated method reloads at once and sends no generic event.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java))
                        {
                            reloadRank(activity, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java))
                        {
                            val strings = GenericLogEventManager.getInstance().getPath()
                            if (!strings.isEmpty())
                            {
                                str = strings.last()
                            }
                        }
                        else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java))
                        {
                            val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only a real view ID (not -1) that appears in the annotation's resIds
                            // causes the early reload.
                            if (viewFromAspect.getId() != -1)
                            {
                                val i = viewFromAspect.getId()
                                val listOfInt = deprecatedGenericLogEventField.resIds
                                if (listOfInt.contains(i))
                                {
                                    reloadRank(activity, view, proceedingJoinPoint)
                                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                                    return
                                }
                            }
                        }
                    }
                }

                var pageName: String? = null
                if (viewFromAspect.getId() != -1)
                {
                    pageName = viewFromAspect.getResources().getResourceEntryName(viewFromAspect.getId())
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=" + pageName)
                }
                else
                {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=" + pageName)
                }

                // This fallback runs only when the current-page annotation gave no name or the
                // path was empty.
                if (str == null)
                {
                    val objectThisForWeaver = proceedingJoinPoint.getTarget()
                    val target = objectThisForWeaver
                    val v = viewFromAspect
                    str = GenericLogEventManager.getInstance().getCurrentPageName(target, v) as String?
                }

                // flag is true when the keyword is null or empty; only a view with a non-empty
                // keyword may fall back to the aspect's page name.
                var keyword = viewFromAspect.getLogKeyword()
                val flag: Boolean
                if ((keyword != null) && (keyword.length != 0))
                {
                    flag = false
                }
                else
                {
                    flag = true
                }

                if (!flag)
                {
                    if (str == null || str.length == 0)
                    {
                        val pageName2 = ClickCheckerAspect.getLogEventFrom(clickCheckerAspect).getPageName()
                        str = pageName2
                    }

                }

                if (str != null)
                {
                    val redirectName = GenericLogEventManager.getInstance().getPageRedirect(str)
                    if (redirectName != null) {
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "switch event key from page name=" + str + " to page name=" + redirectName)
                        str = redirectName
                    }
                }

                val pageKeyDisplay = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (pageKeyDisplay != null)
                {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=" + pageKeyDisplay)
                    str = pageKeyDisplay
                }

                val paramString = str

                if (paramString != null)
                {
                    // XOR with true negates the emptiness test. For example, "" gives isEmpty
                    // true, so bool is false and param becomes null, and no event is sent.
                    val bool = TextUtils.isEmpty(paramString) xor true
                    val param = if (bool) paramString else null
                    if (param != null)
                    {
                        if (pageName != null) ClickCheckerAspect.sendGenericLogEventFrom(clickCheckerAspect, param, pageName, viewFromAspect.getLogComponentType(), viewFromAspect.getLogComponentId(), viewFromAspect.getLogExtraInfo(), keyword)
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=" + str)
                    }
                }

                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "keyword=" + keyword)
                // The reload runs after any event, so the log entry is sent before the next page
                // is requested.
                reloadRank(activity, view, proceedingJoinPoint)
            }
            catch (exception: Exception)
            {
                // A failure anywhere above is logged and the reload still runs.
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "Exception=" + exception.message)
                reloadRank(activity, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
        }

        /**
         * Sends a view tag, then continues the tab named by tabType from its saved cursor. If that
         * tab's page was never built, its RecyclerView is null and nothing loads.
         */
        private fun reloadRank(activity: MyRankActivity, view: View, proceedingJoinPoint: JoinPoint)
        {
            GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder(view).prefix("Profile_Contribution").build())
            // Any tab type other than THIS_MONTH reloads the total list with the ALL period.
            if (activity.tabType === MyRankTabType.THIS_MONTH)
            {
                val recyclerView = activity.monthRecyclerView
                if (recyclerView != null)
                    activity.loadRank(MyRankTabType.THIS_MONTH, recyclerView, LeaderBoardUtils.LeaderboardsPointPeriod.MONTH.ordinal, activity.monthCursor)
            }
            else
            {
                val recyclerView = activity.totalRecyclerView
                if (recyclerView != null)
                    activity.loadRank(MyRankTabType.TOTAL, recyclerView, LeaderBoardUtils.LeaderboardsPointPeriod.ALL.ordinal, activity.totalCursor)
            }
        }
    }
}
