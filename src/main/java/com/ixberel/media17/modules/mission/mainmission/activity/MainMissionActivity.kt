/*
 * Runs the mission screen, which lists daily gift, baggage mission, new user task and referral
 * mission sections, each backed by a presenter that loads through apiClient. onCreate binds the
 * views and reads intent extras, which register mission types in the shared MissionTypeUtils
 * registry. Every onStart runs init, which builds a presenter for each registered type and hands
 * it an anonymous view object whose callbacks fill the matching RecyclerView, empty view or text.
 * Item clicks are routed by call-to-action type to a live stream, the purchase dialog, phone
 * binding or a permission check; accepting request code 64 finishes with a result. Pull-to-refresh
 * reloads only the presenters that exist for registered types.
 */
package com.ixberel.media17.modules.mission.mainmission.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chanven.lib.cptr.PtrDefaultHandler
import com.chanven.lib.cptr.PtrFrameLayout
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BindingPhoneNumberActivity
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.fragment.DailyGiftFragment
import com.ixberel.media17.model.CheckInModel
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.getBaggageTopImage
import com.ixberel.media17.model.getNewUserTaskBgImage
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.common.ui.pulltorefresh.PullListLayout
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.CategoryType
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.EventAction
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.mission.BaggageMissionPresenterImpl
import com.ixberel.media17.modules.mission.baggage.adapter.MissionAdapter
import com.ixberel.media17.modules.mission.baggage.interfaces.BaggageMissionContract
import com.ixberel.media17.modules.mission.baggage.model.BaggageMission
import com.ixberel.media17.modules.mission.baggage.model.BaggageMissions
import com.ixberel.media17.modules.mission.dailygift.DailyGiftInfoImpl
import com.ixberel.media17.modules.mission.dailygift.interfaces.DailyGiftInfoContract
import com.ixberel.media17.modules.mission.mainmission.utils.MissionTypeUtils
import com.ixberel.media17.modules.mission.referral.ReferralMissionImpl
import com.ixberel.media17.modules.mission.referral.interfaces.ReferralMissionContract
import com.ixberel.media17.modules.newusertask.NewUserTaskActivityPresenterImpl
import com.ixberel.media17.modules.newusertask.adapter.TaskAdapter
import com.ixberel.media17.modules.newusertask.interfaces.NewUserTaskContract
import com.ixberel.media17.modules.newusertask.model.Task
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs

import org.koin.java.KoinJavaComponent
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResourceWithCorners

@GenericLogEventPage(page = "Mission")
open class MainMissionActivity : BaseActivity() {
    /**
     * Raw value of the "bundle_mission_type" extra; it is only read inside readIntentExtras to
     * fill the registry, where "mission_all" expands to three types.
     */
    private var missionType = ""
    /**
     * Filled from "BUNDLE_CONTENT_TYPE" when present, otherwise from "content_type".
     */
    private var contentType: ContentType? = null
    private var contentId: String? = null
    /**
     * Stays the literal string "null" unless a "bundle_entrance" extra is given; it is passed to
     * logMyMissionImpression in init.
     */
    private var entrance = "null"
    /**
     * When true, a watch-stream call to action calls onBackPressed instead of opening a stream, in
     * the baggage, new user and referral click paths alike.
     */
    private var watchStreamerFinish = false
    /**
     * When true, init builds the daily gift section; otherwise dailyGiftPresenter is never
     * assigned.
     */
    private var showDailyReward = false
    /**
     * Set only when "bundle_mission_entrance" equals "mission_referral"; each onResume then posts
     * a delayed referral page view log.
     */
    private var fromReferralEntrance = false

    /**
     * Resolved from Koin only on the first .value access, which happens in claimListener when a
     * tracked action fires.
     */
    private val logEventManager: Lazy<LogEventManager> = KoinJavaComponent.inject(LogEventManager::class.java)

    private lateinit var backButton: ImageButton
    private lateinit var progressBar: ProgressBar

    // ========== Presenters ==========
    private var referralPresenter: ReferralMissionContract.ReferralMissionPresenter? = null
    /**
     * Stays null until initBaggage; the refresh handler checks it for null before reloading.
     */
    private var baggagePresenter: BaggageMissionContract.BaggageMissionPresenter? = null
    /**
     * Stays null until initNewUserTasks; onNewUserTaskClick dereferences it with !!, which holds
     * because that adapter only exists after the presenter is created.
     */
    private var newUserPresenter: NewUserTaskContract.NewUserTaskActivityPresenter? = null
    /**
     * Assigned only by initDailyGift, so it must not be read when showDailyReward is false.
     */
    private lateinit var dailyGiftPresenter: DailyGiftInfoContract.DailyGiftInfoPresenter

    // ========== Daily gift Views ==========
    private lateinit var dailyGiftView: View
    private lateinit var dailyGiftText: TextView
    private lateinit var dailyGiftDetailText: TextView
    private lateinit var dailyGiftPanel: View
    /**
     * Null until showMessage first inflates the ViewStub. It is cached there because a ViewStub
     * can only be inflated once and leaves the hierarchy afterwards, so a second lookup by id
     * would return null.
     */
    private var dailyGiftErrorView: View? = null

    // ========== Dividers ==========
    private lateinit var baggageDivider: View
    private lateinit var newUserDivider: View

    // ========== Baggage and new user Views ==========
    protected lateinit var pullListLayout: com.ixberel.media17.modules.common.ui.pulltorefresh.PullListLayout
    private lateinit var baggageContainer: androidx.constraintlayout.widget.ConstraintLayout
    private lateinit var baggageBackground: ImageView
    private lateinit var baggageList: RecyclerView
    private lateinit var baggageEmpty: FrameLayout
    private lateinit var baggageRefreshText: TextView
    private lateinit var newUserContainer: androidx.constraintlayout.widget.ConstraintLayout
    private lateinit var newUserBackground: ImageView
    private lateinit var newUserList: RecyclerView
    private lateinit var newUserEmptyView: FrameLayout

    // ========== Referral mission Views ==========
    private lateinit var referralContainer: androidx.constraintlayout.widget.ConstraintLayout
    private lateinit var referralRemainingText: TextView
    private lateinit var referralInviterText: TextView
    private lateinit var referralList: RecyclerView
    private lateinit var referralEmpty: FrameLayout

    // ========== Adapters ==========
    private var baggageAdapter: MissionAdapter? = null
    private var newUserAdapter: TaskAdapter? = null
    private var referralAdapter: TaskAdapter? = null

    // ========== Data ==========
    private var newUserTasks = ArrayList<Task>()
    /**
     * Shared with baggageAdapter like newUserTasks, and refilled in place by showMissions.
     */
    private var baggageMissions = ArrayList<BaggageMission>()
    /**
     * Points at the list given to the current referralAdapter, so refreshMissionItem changes the
     * very items the adapter draws.
     */
    private var referralTasks: List<Task>? = null

    // ========== State ==========
    private var missionsSectionShown = false // whether the referral mission section is shown
    /**
     * Compared against System.currentTimeMillis() / 1000. While it is still 0, before setDeadline
     * runs, every non-claim referral click counts as expired and shows the expiry toast.
     */
    private var rewardDeadline = 0L          // referral deadline in seconds
    /**
     * Kept so showRewardToast can dismiss and detach the previous toast before showing a new one.
     */
    private var toast: ToastCompat? = null   // referral reward toast

    /**
     * Handles claim and call-to-action clicks on baggage missions.
     */
    private val claimListener = object : MissionAdapter.onClaimButtonClickListener {
        // A mission with no callToAction is ignored entirely. A claimable mission of adapter type
        // 0 is claimed through the presenter. Every other click is logged as start_mission and
        // dispatched on the call-to-action type.
        override fun onClaimButtonClick(
            view: View,
            isCanClaim: Boolean,
            mission: BaggageMission,
            @MissionAdapter.MissionType missionType: Int
        ) {
            if (mission.callToAction == null) return
            var event: EventAction? = null
            // The claim branch is taken only when isCanClaim is true and the adapter type is not
            // 5; inside it only type 0 does anything.
            if (isCanClaim && missionType != 5) {
                when (missionType) {
                    0 -> {
                        baggagePresenter?.completeMission(mission)
                        GenericLogEventUtils.sendViewTag(
                            view,
                            GenericLogEventTag.TagBuilder("claim_mission_reward").prefix("current")
                                .traceApiName("acquireBaggageMissionRewards").component(
                                    ComponentType.Mission.typeName,
                                    mission.getID()
                                ).build()
                        )
                    }

                    else -> {}
                }
            } else {
                // Reached when the mission cannot be claimed or the adapter type is 5; the start
                // tag is logged before the action runs.
                GenericLogEventUtils.sendViewTag(
                    view,
                    GenericLogEventTag.TagBuilder("start_mission").prefix("current").component(
                        ComponentType.Mission.typeName,
                        mission.getID()
                    ).build()
                )
                when (mission.callToAction.type) {
                    1 -> {
                        if (watchStreamerFinish) {
                            onBackPressed()
                        } else {
                            openLiveStream(
                                java.lang.String.valueOf(mission.callToAction.hottestStreamID)
                            )
                            // An event is set only for type 1 when a stream is opened and for type
                            // 2, so only those two actions reach trackMissionAction.
                            event = EventAction.WATCH
                        }
                    }

                    3 -> {
                        val intent = Intent()
                        intent.setClass(this@MainMissionActivity, BindingPhoneNumberActivity::class.java)
                        intent.putExtra("bindingType", 2)
                        startActivity(intent)
                    }

                    2 -> {
                        openPurchaseDialog()
                        event = EventAction.TOPUP
                    }

                    // The activity is passed both as the context and as the permission callback;
                    // the outcome arrives in onPermissionAccepted or onPermissionDenied.
                    4, 5 -> AppLogic.getInstance().checkPermissionAndRun(
                        this@MainMissionActivity,
                        this@MainMissionActivity
                    )

                    else -> {}
                }
                // Chosen from the adapter's mission type; the adapter built in initBaggage uses 0,
                // which resolves to MISSION_BAGGAGE.
                val eventCategory =
                    if (missionType == 1) CategoryType.MISSION_REFERRAL else CategoryType.MISSION_BAGGAGE
                if (event != null) logEventManager.value.trackMissionAction(
                    mission.getID(),
                    event,
                    eventCategory
                )
            }
        }
    }

    /**
     * Baggage mission callbacks
     */
    private val baggageView = object : BaggageMissionContract.ActivityView {
        override fun showLoading() {
            // The progress bar is made visible only when pullListLayout.o() returns false.
            if (pullListLayout == null || !pullListLayout.o()) {
                progressBar.visibility = View.VISIBLE
            }
        }

        // The bar is always hidden; B() is called only when o() returns true. The new user view,
        // the referral view and the refresh handler use the same check.
        override fun hideLoading() {
            progressBar.visibility = View.GONE
            if (pullListLayout != null && pullListLayout.o()) {
                pullListLayout.B()
            }
        }

        override fun showCompleteCount(count: Int) {
            // Nothing is prompted once the activity is finishing.
            if (isFinishing) {
                return
            }
            // The prompt appears only when notifications are disabled for the app, and carries the
            // count and the "baggage_mission_count" key.
            if (!NotificationManagerCompat.from(this@MainMissionActivity).areNotificationsEnabled()) {
                DialogLogic.getInstance().showNotificationDisabledPrompt(
                    this@MainMissionActivity,
                    count,
                    "baggage_mission_count"
                )
            }
        }

        override fun onMissionCompleted() {
            baggageAdapter?.notifyDataSetChanged()
        }

        override fun showMissions(missions: BaggageMissions) {
            // Cleared before the refresh check so the list never keeps the previous missions.
            baggageMissions.clear()
            // The refresh line appears only for a positive timestamp, which is in seconds and
            // becomes milliseconds through the * 1000 factor. The formatted hour is followed by
            // the literal ":00:00".
            if (missions.getRefreshTimestamp() > 0L) {
                val refreshTitle =
                    getString(2131888053) + Singleton.formatHourOfDay(
                        missions.getRefreshTimestamp() * 1000L
                    ) + ":00:00"
                baggageRefreshText.setText(refreshTitle)
                baggageRefreshText.setVisibility(View.VISIBLE)
            }
            baggageMissions.addAll(missions.getMissions())
            // The list is shown only when the adapter exists; the adapter is created in
            // initBaggage before loadMissions, so it exists by the time this callback runs.
            val adapter = baggageAdapter
            if (adapter != null) {
                adapter.setMissions(baggageMissions)
                adapter.notifyDataSetChanged()
                baggageList.setVisibility(View.VISIBLE)
            }
        }

        override fun showEmpty() {
            baggageEmpty.setVisibility(View.VISIBLE)
            baggageList.setVisibility(View.GONE)
        }

        override fun showToast(title: String) {
            // The parent is given only to resolve layout params; false keeps the inflated view
            // unattached so ToastCompat can own it.
            val toast = layoutInflater.inflate(
                2131494042,
                findViewById<ViewGroup?>(2131299300),
                false
            )
            (toast.findViewById<View?>(2131302578) as TextView).setText(title)
            val toastCompat = ToastCompat.makeCustomView(this@MainMissionActivity, toast, 0)
            toastCompat.show()
        }
    }
    /**
     * Mirrors baggageView for new user tasks, with the same loading rules and toast layout.
     */
    private val newUserView = object : NewUserTaskContract.NewUserTaskActivityView {
        override fun showLoading() {
            if (pullListLayout == null || !pullListLayout.o()) {
                progressBar.visibility = View.VISIBLE
            }
        }

        override fun hideLoading() {
            progressBar.visibility = View.GONE
            if (pullListLayout != null && pullListLayout.o()) {
                pullListLayout.B()
            }
        }

        override fun showRewardCount(count: Int) {
            // The prompt uses the "newbie_mission_count" key and, unlike the baggage version, has
            // no isFinishing check.
            if (!NotificationManagerCompat.from(this@MainMissionActivity).areNotificationsEnabled()) {
                DialogLogic.getInstance().showNotificationDisabledPrompt(
                    this@MainMissionActivity,
                    count,
                    "newbie_mission_count"
                )
            }
        }

        override fun onRewardClaimed() {
            newUserAdapter?.notifyDataSetChanged()
        }

        // The list is refilled in place because newUserAdapter holds this same instance.
        override fun showTasks(models: List<Task>) {
            newUserTasks.clear()
            newUserTasks.addAll(models)
            newUserAdapter?.notifyDataSetChanged()
        }

        // The whole new user container is hidden, together with the list, and the empty view is
        // shown.
        override fun showEmptyState() {
            newUserContainer.setVisibility(View.GONE)
            newUserEmptyView.setVisibility(View.VISIBLE)
            newUserList.setVisibility(View.GONE)
        }

        // Swaps back from the empty view to the list but leaves newUserContainer's visibility as
        // it is.
        override fun dismissDialog() {
            newUserEmptyView.setVisibility(View.GONE)
            newUserList.setVisibility(View.VISIBLE)
        }

        override fun showToast(title: String) {
            val toast = layoutInflater.inflate(
                2131494042,
                findViewById<ViewGroup?>(2131299300),
                false
            )
            (toast.findViewById<View?>(2131302578) as TextView).setText(title)
            val toastCompat = ToastCompat.makeCustomView(this@MainMissionActivity, toast, 0)
            toastCompat.show()
        }
    }

    // ========== Init ==========

    /**
     * Binds the views of the layout
     */
    private fun initViews() {
        // Must run after setContentView in onCreate; every lateinit view is assigned here, and
        // reading one earlier throws UninitializedPropertyAccessException.
        backButton = findViewById<ImageButton>(2131296835)
        progressBar = findViewById<ProgressBar>(2131300681)
        baggageDivider = findViewById<View>(2131299665)
        newUserDivider = findViewById<View>(2131299667)
        pullListLayout = findViewById<PullListLayout>(2131296627)
        dailyGiftView = findViewById<View>(2131297547)
        dailyGiftText = findViewById<TextView>(2131297548)
        dailyGiftDetailText = findViewById<TextView>(2131297546)
        dailyGiftPanel = findViewById<View>(2131299666)
        baggageContainer = findViewById<ConstraintLayout>(2131296626)
        baggageBackground = findViewById<ImageView>(2131296624)
        baggageList = findViewById<RecyclerView>(2131296628)
        baggageEmpty = findViewById<FrameLayout>(2131296625)
        baggageRefreshText = findViewById<TextView>(2131302905)
        newUserContainer = findViewById<ConstraintLayout>(2131300162)
        newUserBackground = findViewById<ImageView>(2131300161)
        newUserList = findViewById<RecyclerView>(2131300164)
        newUserEmptyView = findViewById<FrameLayout>(2131300163)
        referralContainer = findViewById<ConstraintLayout>(2131300882)
        referralRemainingText = findViewById<TextView>(2131302906)
        referralInviterText = findViewById<TextView>(2131300885)
        referralList = findViewById<RecyclerView>(2131300886)
        referralEmpty = findViewById<FrameLayout>(2131300883)
    }

    /**
     * Opens the live stream
     */
    private fun openLiveStream(streamId: String?) {
        // Passes this activity's class and EnterFrom.PROFILE along with the stream id to AppLogic.
        AppLogic.getInstance().goToLiveStream(
            this,
            this::class.java,
            GoToLiveStreamData(LiveStreamActivity.EnterFrom.PROFILE, streamId)
        )
    }

    /**
     * Finish activity with streaming open intent
     */
    private fun finishWithResult() {
        // The caller receives RESULT_OK with "activity_result_bundle_open_streaming" set to true;
        // only onPermissionAccepted with request code 64 calls this.
        val data = Intent()
        data.putExtra("activity_result_bundle_open_streaming", true)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Sets up the baggage missions
     */
    private fun initBaggage() {
        // The header image is picked by app region and drawn with a corner value of 16.
        val baggageTopImage = getBaggageTopImage(Region.getAppRegion())
        baggageBackground.loadResourceWithCorners(baggageTopImage, null, null, null, 16)
        baggagePresenter =
            BaggageMissionPresenterImpl(this, baggageView, apiClient)
        // Type 0 is the adapter mission type that claimListener treats as claimable through
        // completeMission.
        baggageAdapter = MissionAdapter(baggageMissions, 0, claimListener)
        baggageList.setLayoutManager(LinearLayoutManager(this))
        baggageList.setAdapter(baggageAdapter)
        // Loading starts only after the adapter is attached, so showMissions finds baggageAdapter
        // set.
        baggagePresenter?.loadMissions()
    }

    /**
     * Read extras from intent
     */
    private fun readIntentExtras() {
        // Each field keeps its default unless its key is present, and an intent without extras
        // leaves them all unchanged.
        val extra = getIntent().extras
        if (extra != null) {
            if (extra.containsKey("bundle_mission_type")) {
                missionType = extra.getString("bundle_mission_type", "")
                // "mission_all" registers "mission_baggage", "mission_new_user" and
                // "mission_streamer". init has no branch for "mission_streamer", but it still
                // makes the registry non-empty.
                if (missionType == "mission_all") {
                    MissionTypeUtils.getInstance().addMissionType("mission_baggage")
                    MissionTypeUtils.getInstance().addMissionType("mission_new_user")
                    MissionTypeUtils.getInstance().addMissionType("mission_streamer")
                } else {
                    MissionTypeUtils.getInstance().addMissionType(missionType)
                }
            }
            if (extra.containsKey("bundle_mission_entrance")) {
                val missionEntrance = extra.getString(
                    "bundle_mission_entrance",
                    ""
                )
                if (missionEntrance == "mission_referral") {
                    fromReferralEntrance = true
                }
            }
            if (extra.containsKey("bundle_entrance")) {
                entrance = extra.getString("bundle_entrance", "")
            }
            if (extra.containsKey("watch_streamer_finish")) {
                watchStreamerFinish = extra.getBoolean("watch_streamer_finish", false)
            }
            if (extra.containsKey("BUNDLE_CONTENT_TYPE") || extra.containsKey("content_type")) {
                // The first key is preferred, and the value is cast to ContentType.
                contentType = (extra.getSerializable("BUNDLE_CONTENT_TYPE")
                    ?: extra.getSerializable("content_type")) as ContentType?
            }
            if (extra.containsKey("show_daily_reward")) {
                showDailyReward = extra.getBoolean("show_daily_reward", false)
            }
            // Read without a containsKey check, so it is null when the extra is absent.
            contentId = extra.getString("content_id", null)
        }
    }

    /**
     * Sets up the daily gift section with a DailyGiftInfoContract.DailyGiftInfoView
     */
    private fun initDailyGift() {
        // The anonymous view fills the daily gift texts, fragment and error view;
        // loadDailyGiftInfo runs once the presenter exists.
        dailyGiftPresenter =
            DailyGiftInfoImpl(object : DailyGiftInfoContract.DailyGiftInfoView {
                override fun showRewardPoints(points: Int) {
                    // The points are wrapped in a font tag before being formatted in and parsed as
                    // HTML. For example, 30 becomes "<font color=#f6696c>30</font>" inside the
                    // string.
                    dailyGiftText.setText(
                        Html.fromHtml(
                            StringCompact.format2(
                                getString(2131894001),
                                "<font color=#f6696c>" + points + "</font>"
                            )
                        )
                    )
                }

                override fun showTokenDialog(
                    i18TokenModel: I18TokenModel?,
                    count: String,
                    dailyKingEXP: String
                ) {
                    // Without a token model the detail reads, for example, "50 exp". With one it
                    // becomes the i18n token text, "x", the count and " + 50 exp ", so a count of
                    // "2" gives "<token>x2 + 50 exp ".
                    var content = StringCompact.format2("%s exp", dailyKingEXP)
                    if (i18TokenModel != null) {
                        content = StringCompact.format2(
                            "%sx%s + %s ",
                            AppLogic.getInstance().getI18nString(
                                i18TokenModel.getKey(),
                                i18TokenModel.getParams()
                            ),
                            count,
                            content
                        )
                    }
                    dailyGiftDetailText.setText(
                        Html.fromHtml(
                            StringCompact.format2(
                                getString(2131894002) + " : %s",
                                "<font color=#f6696c>" + content + "</font>"
                            )
                        )
                    )
                }

                override fun showCheckIn(model: CheckInModel?) {
                    dailyGiftView.setVisibility(View.VISIBLE)
                    dailyGiftPanel.setVisibility(View.VISIBLE)
                    val dailyGiftFragment =
                        DailyGiftFragment.newInstance(model, true)
                    // Replaces whatever occupies the container with a new DailyGiftFragment built
                    // from the check-in model.
                    supportFragmentManager.beginTransaction().replace(2131297545, dailyGiftFragment).commit()
                }

                // The error path shows the panel but hides both gift texts, and puts the message
                // in the view inflated from the stub.
                override fun showMessage(msg: String?) {
                    dailyGiftView.setVisibility(View.VISIBLE)
                    dailyGiftPanel.setVisibility(View.VISIBLE)
                    dailyGiftText.setVisibility(View.GONE)
                    dailyGiftDetailText.setVisibility(View.GONE)
                    // The stub is inflated only on the first call; later calls reuse the cached
                    // view.
                    val errorView = dailyGiftErrorView
                        ?: (findViewById<View?>(2131303067) as ViewStub).inflate().also { dailyGiftErrorView = it }
                    (errorView.findViewById<View?>(2131302493) as TextView).setText(msg)
                }

                // Reports false once the activity is finishing.
                override fun isActive(): Boolean = !isFinishing
            }, apiClient)
        dailyGiftPresenter.loadDailyGiftInfo()
    }

    /**
     * Sets up the new user tasks
     */
    private fun initNewUserTasks() {
        // The background is loaded in the same way as the baggage header, by app region with 16
        // for corners.
        val newUserTaskBgImage = getNewUserTaskBgImage(Region.getAppRegion())
        newUserBackground.loadResourceWithCorners(newUserTaskBgImage, null, null, null, 16)
        newUserPresenter =
            NewUserTaskActivityPresenterImpl(this, newUserView, apiClient)
        // Bound to the shared newUserTasks list; clicks go to onNewUserTaskClick.
        newUserAdapter = TaskAdapter(
            newUserTasks
        ) { view, isClaim, model -> this.onNewUserTaskClick(view, isClaim, model) }
        newUserList.setLayoutManager(LinearLayoutManager(this))
        newUserList.setAdapter(newUserAdapter)
        // Loading starts after the adapter is attached, so showTasks can notify it.
        newUserPresenter?.loadTasks()
    }

    /**
     * Sets up the referral missions
     */
    private fun initReferralMission() {
        // Each call builds a new presenter and view object and overwrites referralPresenter; only
        // the newest one is reached by the refresh handler.
        referralPresenter = ReferralMissionImpl(
            this, object : ReferralMissionContract.ReferralMissionView {
                /**
                 * Claims the reward or runs the call to action of a referral task
                 */
                private fun handleReferralTask(view: View?, isClaim: Boolean, model: Task?) {
                    // The model must be non-null because of !!; a task with no call to action is
                    // ignored.
                    if (model!!.getCallToAction() == null) {
                        return
                    }
                    // A null mission id is logged as an empty string in the claim tag.
                    val missionId = if (model.getMissionId() != null) {
                        model.getMissionId()
                    } else {
                        ""
                    }
                    // A claim is logged and handed to the presenter, with no deadline check.
                    if (isClaim) {
                        GenericLogEventUtils.sendTag(
                            GenericLogEventTag.TagBuilder("button_claim").traceApiName("acquireReferralMissionGiftV2").keyword(
                                "1c4e8e59-cf13-4f1e-ae43-ad0cb296bff8"
                            ).component("Mission", missionId).prefix("current").build()
                        )
                        referralPresenter?.claimReward(model)
                    } else {
                        // Non-claim clicks stop after the deadline. With rewardDeadline 1000, a
                        // current time of 1001 shows the expiry toast and returns, while 1000
                        // itself still passes.
                        val currentTime = System.currentTimeMillis() / 1000L
                        if (currentTime > rewardDeadline) {
                            showRewardToast(getString(2131889885))
                            return
                        }
                        // Same dispatch as the baggage path, minus event tracking; only types 1 to
                        // 5 act.
                        when (model.getCallToAction().type) {
                            1 -> {
                                if (watchStreamerFinish) {
                                    onBackPressed()
                                } else {
                                    openLiveStream(model.getCallToAction().getStreamID().toString())
                                }
                            }

                            2 -> openPurchaseDialog()
                            3 -> {
                                val intent = Intent()
                                intent.setClass(this@MainMissionActivity, BindingPhoneNumberActivity::class.java)
                                intent.putExtra("bindingType", 2)
                                startActivity(intent)
                            }

                            4, 5 -> AppLogic.getInstance().checkPermissionAndRun(
                                this@MainMissionActivity,
                                this@MainMissionActivity
                            )

                            else -> {}
                        }
                    }
                }

                // Only a hide request does anything, and then only when pullListLayout.o() returns
                // true.
                override fun setLoading(show: Boolean) {
                    if (!show && pullListLayout != null && pullListLayout.o()) {
                        pullListLayout.B()
                    }
                }

                override fun showMissionsSection(show: Boolean) {
                    // The refresh handler reads this flag to decide whether to reload referral
                    // missions.
                    missionsSectionShown = show
                    if (missionsSectionShown) {
                        referralContainer.setVisibility(View.VISIBLE)
                    } else {
                        referralContainer.setVisibility(View.GONE)
                    }
                    // View.isShown is true only when the view and all of its ancestors are
                    // visible, so each divider follows the effective visibility of the section
                    // above it.
                    baggageDivider.setVisibility(if (baggageContainer.isShown) View.VISIBLE else View.GONE)
                    newUserDivider.setVisibility(if (newUserContainer.isShown) View.VISIBLE else View.GONE)
                }

                override fun setRemainingTime(remainingTime: Long) {
                    // The remaining time is in seconds and is converted to milliseconds for
                    // formatting. A value of 0 or below leaves the earlier text and visibility as
                    // they were.
                    if (remainingTime > 0L) {
                        val refreshTitle = getString(
                            2131889884,
                            Singleton.formatReferralTime(remainingTime * 1000L)
                        )
                        referralRemainingText.setText(refreshTitle)
                        referralRemainingText.setVisibility(View.VISIBLE)
                    }
                }

                override fun setDeadline(deadline: Int) {
                    // Widened to Long for comparison with epoch seconds in handleReferralTask.
                    rewardDeadline = deadline.toLong()
                }

                override fun showMissions(missions: List<Task>) {
                    // Kept so refreshMissionItem can mark items in the same list the new adapter
                    // draws.
                    referralTasks = missions
                    // A new adapter is built on every call, and the list and its layout manager
                    // are reattached each time.
                    referralAdapter =
                        TaskAdapter(
                            missions
                        ) { view, isClaim, model ->
                            this.handleReferralTask(
                                view,
                                isClaim,
                                model
                            )
                        }
                    referralList.setLayoutManager(LinearLayoutManager(this@MainMissionActivity))
                    referralList.setAdapter(referralAdapter)
                    referralList.setVisibility(View.VISIBLE)
                    referralEmpty.setVisibility(View.GONE)
                }

                override fun showInviter(inviterName: String?) {
                    // A null name still shows, because Kotlin's toString on null yields the text
                    // "null".
                    referralInviterText.setText(
                        StringCompact.format2(
                            resources.getString(2131891863),
                            inviterName.toString()
                        )
                    )
                    referralInviterText.setVisibility(View.VISIBLE)
                }

                override fun showEmptyMissions() {
                    referralEmpty.setVisibility(View.VISIBLE)
                    referralList.setVisibility(View.GONE)
                }

                // The position must lie within referralTasks; the task is marked rewarded before
                // only that row is redrawn.
                override fun refreshMissionItem(position: Int) {
                    val adapter = referralAdapter
                    if (adapter != null) {
                        val tasks = referralTasks
                        if (tasks != null) {
                            val task: Task? = tasks.get(position)
                            if (task != null) {
                                task.setRewarded(true)
                            }
                        }
                        adapter.notifyItemChanged(position)
                    }
                }

                override fun isActive(): Boolean {
                    return !isFinishing
                }

                override fun showAllMissionsCompleted() {
                    // The device setting is set before the dialog is shown, so the dialog appears
                    // at most once per device.
                    if (Setting.getDeviceSetting().hasShownMissionsCompletedDialog()) {
                        return
                    }
                    Setting.getDeviceSetting().setShownMissionsCompletedDialog(true)
                    DialogLogic.getInstance().showReferralMissionCompleteDialog(this@MainMissionActivity)
                }

                override fun showReferrerInfo(isShow: Boolean, model: DisplayInfo?) {
                }

                override fun showApplyFailed() {
                }

                override fun showRewardToast(message: String?) {
                    val currentToast = toast
                    // The previous toast is dismissed and its view removed from its parent so the
                    // new one does not stack on top of it.
                    if (currentToast != null) {
                        currentToast.dismiss()
                        val toastView = currentToast.getView()
                        if (toastView != null) {
                            val parent = toastView.parent as ViewGroup?
                            if (parent != null) {
                                parent.removeView(toastView)
                            }
                        }
                        toast = null
                    }
                    val view = layoutInflater.inflate(
                        2131494139,
                        findViewById<ViewGroup?>(2131299414)
                    )
                    toast = ToastCompat.makeCustomView(this@MainMissionActivity, view, 0)
                    // WRAP_CONTENT in both directions, with 16dp side margins and a 53dp bottom
                    // margin converted to pixels.
                    val params = FrameLayout.LayoutParams(-2, -2)
                    params.gravity = 1
                    val offset = 16.intDpToPixels()
                    params.setMargins(offset, 0, offset, 53.intDpToPixels())
                    view.setLayoutParams(params)
                    view.requestLayout()
                    (view.findViewById<View?>(2131302578) as TextView).setText(message)
                    // The toast was just assigned above, so the !! cannot fail here.
                    toast!!.show()
                }

                override fun showApplyError(error: String?) {
                }
            }, apiClient)
        // Loading starts right away; callbacks may arrive before the other sections are built.
        referralPresenter?.loadMissions()
    }

    // ========== On Lifecycle ==========
    override fun onCreate(savedInstanceState: Bundle?) {
        // Views are bound and extras read here, while section setup waits for onStart.
        super.onCreate(savedInstanceState)
        setContentView(2131492946)
        initViews()
        readIntentExtras()
    }

    public override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from another activity rebuilds the presenters and
        // reloads every section.
        init()
    }

    public override fun afterStop() {
        super.afterStop()
        // Logs the mission page event after the base class finishes its stop handling.
        LogEventUtil.logAfMissionPage()
    }

    public override fun onPermissionAccepted(action: PermissionAction, isFirst: Boolean) {
        // Only request code 64 finishes with the streaming result; any other code is ignored.
        if (action.getRequestCode() == 64) {
            finishWithResult()
        }
    }

    public override fun onPermissionDenied(action: PermissionAction, isFirst: Boolean) {
        // permission denied
    }

    public override fun onResume() {
        super.onResume()
        if (fromReferralEntrance) {
            // Each resume posts a new log 2500 ms later on the main looper, so repeated resumes
            // log repeatedly.
            Handler().postDelayed({ logReferralPageView() }, 2500L)
        }
    }

    private fun logReferralPageView() {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("page_view_referral_mission").keyword(
                "56daba4b-634e-4708-88e3-c380be4a269f"
            ).prefix("Mission").build()
        )
    }

    private fun onBackClick(view: View) {
        // The back tag is sent before onBackPressed, while the view is still attached.
        GenericLogEventUtils.sendViewTag(
            view,
            GenericLogEventTag.TagBuilder("Mission-btn_back").prefix("current").build()
        )
        onBackPressed()
    }

    /**
     * Claims the reward or runs the call to action of a new user task
     */
    private fun onNewUserTaskClick(view: View?, isClaim: Boolean, model: Task?) {
        // The model must be non-null because of !!; a task with no call to action does nothing.
        if (model!!.getCallToAction() == null) {
            return
        }
        if (isClaim) {
            // Claims go straight to the presenter; unlike referral clicks there is no deadline
            // check.
            newUserPresenter!!.claimReward(model)
        } else {
            // Only types 1 and 2 are handled for new user tasks, and other types are ignored.
            when (model.getCallToAction().type) {
                1 -> {
                    if (watchStreamerFinish) {
                        onBackPressed()
                    } else {
                        openLiveStream(model.getCallToAction().getStreamID().toString())
                    }
                }

                2 -> openPurchaseDialog()
            }
        }
    }

    private fun openPurchaseDialog() {
        val intent = Intent()
        // LoadFragmentActivity is told by enum name which page to show, and the bundle flag marks
        // it as opened from here.
        intent.putExtra(
            "BUNDLE_GOTO_PAGE",
            LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name
        )
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true)
        intent.putExtras(bundle)
        intent.setClass(this, LoadFragmentActivity::class.java)
        startActivity(intent)
    }

    private fun init() {
        // Any exception during setup is logged and ends the rest of init, including the back and
        // refresh listeners.
        try {
            if (showDailyReward) {
                initDailyGift()
            }
            // Hides the sections first and then shows each one only for its registered type.
            baggageDivider.setVisibility(View.GONE)
            baggageContainer.setVisibility(View.GONE)
            newUserContainer.setVisibility(View.GONE)
            if (!MissionTypeUtils.getInstance().getMissionTypes().isEmpty()) {
                val missionTypes = MissionTypeUtils.getInstance().getMissionTypes()
                // The baggage type also starts referral missions, and its divider appears only
                // when new user tasks are registered too.
                if (missionTypes.contains("mission_baggage")) {
                    initReferralMission()
                    initBaggage()
                    baggageContainer.setVisibility(View.VISIBLE)
                    LogEventUtil.logMyMissionImpression(entrance, false)
                    if (missionTypes.contains("mission_new_user")) {
                        baggageDivider.setVisibility(View.VISIBLE)
                    }
                }
                // A new user type shows its container and logs the impression with true, where
                // baggage logs false.
                if (missionTypes.contains("mission_new_user")) {
                    initNewUserTasks()
                    newUserContainer.setVisibility(View.VISIBLE)
                    initReferralMission()
                    LogEventUtil.logMyMissionImpression(entrance, true)
                }
                // Referral missions are set up whenever the registry is non-empty, whatever types
                // it holds.
                initReferralMission()
            }
            backButton.setOnClickListener { view -> this.onBackClick(view) }
            // On refresh, baggage and new user presenters are reloaded only when their type is
            // registered and the presenter exists; referral reloads only when its section is
            // shown. Each reload clears the completion flag so the presenter's hide callback can
            // end the refresh.
            pullListLayout.setPtrHandler(object : PtrDefaultHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    var shouldCompleteRefresh = true
                    if (!MissionTypeUtils.getInstance().getMissionTypes().isEmpty()) {
                        val missionTypes = MissionTypeUtils.getInstance().getMissionTypes()
                        val baggage = baggagePresenter
                        if (missionTypes.contains("mission_baggage") && baggage != null) {
                            baggage.loadMissions()
                            shouldCompleteRefresh = false
                        }
                        val newUser = newUserPresenter
                        if (missionTypes.contains("mission_new_user") && newUser != null) {
                            newUser.loadTasks()
                            shouldCompleteRefresh = false
                        }
                    }
                    if (missionsSectionShown) {
                        // referralPresenter is non-null here, because missionsSectionShown can
                        // only be set by a referral presenter's view.
                        referralPresenter!!.loadMissions()
                        shouldCompleteRefresh = false
                    }
                    // nothing was reloaded, so end the refresh right away
                    if (shouldCompleteRefresh && pullListLayout != null && pullListLayout.o()) {
                        pullListLayout.B()
                    }
                }
            })
        } catch (e: Exception) {
            // The exception goes both to the local log and to the exception recorder.
            LogDog.logThrowable(e)
            Logs.recordException(e)
        }
    }
}
