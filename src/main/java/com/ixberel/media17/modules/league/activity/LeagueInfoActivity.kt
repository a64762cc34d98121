/*
 * Shows one league's detail page and lets the viewer act on it. It reads a league id, or
 * serialized league info, plus invitation flags from the intent extras, then asks an info
 * presenter to load the league. Presenter callbacks, delivered through anonymous view objects,
 * fill the header, the member strip, the marquee and barrage toggles, and the owner tools. A
 * second presenter answers invitations. A third drives the streamer event entry and is created
 * from showInfo once league data exists. All button clicks meet in onClick, and exit paths store a
 * LeagueStatus that setResultForExit turns into an activity result code.
 */
package com.ixberel.media17.modules.league.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.clip.args.ReportDialogListUtil
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.league.LeagueInfoPresenterImpl
import com.ixberel.media17.modules.league.LeagueInvitationPresenterImpl
import com.ixberel.media17.modules.league.adapter.LeagueInfoMemberDetailAdapter
import com.ixberel.media17.modules.league.interfaces.LeagueContract
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo
import com.ixberel.media17.modules.league.model.LeagueInfoModel
import com.ixberel.media17.modules.league.model.LeagueInvitationListModel
import com.ixberel.media17.modules.league.model.LeagueInvitationModel
import com.ixberel.media17.modules.league.model.LeagueRegulationModel
import com.ixberel.media17.modules.league.viewholder.LeagueInfoMemberOnLiveClickEvent
import com.ixberel.media17.modules.league.viewholder.WrapperLeagueDisplayInfo
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerevent.StreamerEventPresenterImpl
import com.ixberel.media17.modules.streamerevent.fragment.StreamerCreateEventDialogFragment
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventStatusDialogFragment
import com.ixberel.media17.modules.streamerevent.fragment.StreamerPickGiftDialogFragment
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract
import com.ixberel.media17.modules.streamerevent.model.CustomEventInfoModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils

import java.util.Collections

/**
 * The page name given here is the same string the click handlers use as the prefix of their log
 * tags.
 */
@GenericLogEventPage(page = "League_LeaguePage")
class LeagueInfoActivity() : BaseActivity(), View.OnClickListener {


    private lateinit var nameText:TextView

    private lateinit var ownerAvatar:ImageView
    private lateinit var ownerNameText:TextView
    private lateinit var levelText:TextView
    private lateinit var descriptionText:TextView
    private lateinit var infoLabel: TextView
    private lateinit var createButton: TextView

    private lateinit var scoreLayout:FrameLayout
    private lateinit var leaguePicture:ImageView

    private lateinit var memberListLayout:FrameLayout
    private lateinit var memberListEntry:ImageView
    private lateinit var memberCountText:TextView
    private lateinit var memberRecyclerView: RecyclerView
    private lateinit var emptyStateLayout: LinearLayout
    private lateinit var contentLayout: ConstraintLayout
    private lateinit var loadingProgress: ProgressBar
    private lateinit var ownerToolsLayout: FrameLayout
    private lateinit var marqueeToggle: ImageView
    private lateinit var marqueeRuleText:TextView
    /**
     * Built in init from the device's league regulation and stays null when there is none.
     * bindLeagueInfo only overwrites the marquee texts when these are non-null.
     */
    private var marqueeTitle: Spanned? = null
    private var marqueeRule: Spanned? = null
    private lateinit var marqueeTitleText:TextView
    private lateinit var barrageLayout: FrameLayout
    private lateinit var barrageToggle: ImageView
    /**
     * Only the owner's menu is stored here, so that the first owner menu action can dismiss it
     * before opening its own confirm dialog.
     */
    private var reportDialog: ReportDialogFragment? = null
    private lateinit var eventStatusText: TextView
    private lateinit var eventEntry: View
    private lateinit var eventLabelText: TextView
    private lateinit var moreButton: ImageView
    private lateinit var shareButton: ImageView
    private lateinit var loadingOverlay: View
    private lateinit var invitationLayout: LinearLayout
    private lateinit var acceptButton: TextView
    private lateinit var declineButton: TextView
    private lateinit var invitationButtonsLayout: LinearLayout


    /**
     * Read by showInfo and refreshOwnerMenu. As a lateinit it throws if read before init assigns
     * it, and init assigns it only after the first getLeagueInfo request has been issued.
     */
    private lateinit var currentUserId:String
    /**
     * Reassigned in bindOwnerLevel with the view returned by loadBadgeIcon.
     */
    private lateinit var ownerGloryRoadBadge: ImageView

    /**
     * Widths are measured in post blocks after layout. Until then they are zero, and showMembers
     * keeps its default of six slots.
     */
    private var memberIconWidth:Int = 0
    private var leagueId:String? = null
    private var memberListWidth:Int = 0
    /**
     * Default used when the device setting has no league regulation. Otherwise init replaces it
     * with the regulation's maxMemberCount.
     */
    private var maxMemberCount = 30
    /**
     * Last model passed to showInfo and null before the first load. updateMarqueeToggle,
     * initEventPresenter and the owner delete action read it with !!, so they depend on showInfo
     * having run first.
     */
    private var leagueInfo:LeagueInfoModel? = null

    private var infoPresenter:LeagueContract.LeagueInfoPresenter? = null
    private var invitationPresenter: LeagueContract.LeagueInvitationPresenter? = null
    private var eventPresenter: StreamerEventContract.StreamerEventPresenter? = null
    private var memberAdapter: LeagueInfoMemberDetailAdapter? = null

    /**
     * Set in showInfo by comparing the current user id with the league owner's userID. It decides
     * the owner tools, the menu items and who may tap the event entry.
     */
    private var isOwner:Boolean = false
    /**
     * True only when the intent carried BUNDLE_BE_INVITED. While it is false, a tap on
     * acceptButton does nothing.
     */
    private var canRespondInvitation = false
    /**
     * Only taken from the intent when the serialized league info has no leagueDisplayInfo, and
     * only read through shouldShowCreateButton.
     */
    private var showEntrance: Boolean = false

    private var intentLeagueDisplayInfo:UserModel.LeagueInfo.LeagueDisplayInfo? = null
    /**
     * Holds the full list from the last showMembers, not the truncated strip. It is handed to the
     * member manager and searched by refreshOwnerMenu.
     */
    private var memberList: ArrayList<LeagueDisplayInfo>? = null
    /**
     * Kept so that hideLoading does not open a second copy of its dialog while one is still
     * showing.
     */
    private var confirmDialog: NormalConfirmDialogFragment? = null
    private var inviterId:String? = null

    /**
     * Null means no exit path has chosen a status, and setResultForExit then leaves the activity
     * result untouched.
     */
    private var resultStatus:LeagueStatus? = null
    /**
     * Each of these dialog references is replaced every time its dialog is shown again. Any copy
     * still showing is dismissed first.
     */
    private var createEventDialog: StreamerCreateEventDialogFragment? = null
    private var pickGiftDialog: StreamerPickGiftDialogFragment? = null
    /**
     * Set only by updateBarrageState: true for state 1, false for states 0 and 2. The barrage
     * toggle sends its negation to updateMarquee.
     */
    private var barrageEnabled: Boolean = false
    private var eventStatusDialog: StreamerEventStatusDialogFragment? = null

    /**
     * Each value maps to its own result code in setResultForExit.
     */
    enum class LeagueStatus(){
        JOINED,
        DECLINE,
        LEAVE,
        DISMISS
    }

    /**
     * initViews must run before init. readIntentExtras, called from init, already changes the
     * invitation views' visibility.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_league_info)
        initViews()
        init()
    }

    /**
     * Looks up every view and registers this activity as the click listener for the buttons that
     * onClick tells apart by identity. memberListEntry and memberListLayout get their own lambdas
     * in init.
     */
    private fun initViews(){
        emptyStateLayout = findViewById<LinearLayout>(R.id.emptyStateLayout)

        scoreLayout = findViewById<FrameLayout>(R.id.scoreLayout)
        scoreLayout.setOnClickListener(this)
        contentLayout = findViewById<ConstraintLayout>(R.id.contentLayout)
        leaguePicture = findViewById<ImageView>(R.id.leaguePicture)

        ownerAvatar = findViewById<ImageView>(R.id.ownerAvatar)
        nameText = findViewById<TextView>(R.id.nameText)
        ownerNameText = findViewById<TextView>(R.id.ownerNameText)
        descriptionText = findViewById<TextView>(R.id.descriptionText)
        createButton = findViewById<TextView>(R.id.createButton)
        createButton.setOnClickListener(this)
        infoLabel = findViewById<TextView>(R.id.infoLabel)

        memberCountText = findViewById<TextView>(R.id.memberCountText)
        ownerGloryRoadBadge = findViewById<ImageView>(R.id.ownerGloryRoadBadge)
        levelText = findViewById<TextView>(R.id.levelText)
        loadingProgress = findViewById<ProgressBar>(R.id.loadingProgress)
        memberListLayout = findViewById<FrameLayout>(R.id.memberListLayout)
        memberRecyclerView = findViewById<RecyclerView>(R.id.memberRecyclerView)
        memberListEntry = findViewById<ImageView>(R.id.memberListEntry)
        ownerToolsLayout = findViewById<FrameLayout>(R.id.ownerToolsLayout)

        marqueeToggle = findViewById<ImageView>(R.id.marqueeToggle)
        marqueeToggle.setOnClickListener(this)
        marqueeRuleText = findViewById<TextView>(R.id.marqueeRuleText)
        marqueeTitleText = findViewById<TextView>(R.id.marqueeTitleText)

        barrageLayout = findViewById<FrameLayout>(R.id.barrageLayout)
        barrageToggle = findViewById<ImageView>(R.id.barrageToggle)
        barrageToggle.setOnClickListener(this)

        eventStatusText = findViewById<TextView>(R.id.eventStatusText)
        eventEntry = findViewById<View>(R.id.eventEntry)
        eventLabelText = findViewById<TextView>(R.id.eventLabelText)


        moreButton = findViewById<ImageView>(R.id.moreButton)
        moreButton.setOnClickListener(this)
        shareButton = findViewById<ImageView>(R.id.shareButton)
        shareButton.setOnClickListener(this)
        loadingOverlay = findViewById<View>(R.id.loadingOverlay)

        invitationLayout = findViewById<LinearLayout>(R.id.invitationLayout)
        acceptButton = findViewById<TextView>(R.id.acceptButton)
        acceptButton.setOnClickListener(this)
        declineButton = findViewById<TextView>(R.id.declineButton)
        declineButton.setOnClickListener(this)

        invitationButtonsLayout = findViewById<LinearLayout>(R.id.invitationButtonsLayout)

    }


    /**
     * Only LeagueInfoMemberOnLiveClickEvent is handled. It opens the member's live stream, entered
     * from LEAGUE, with the stream id and picture. It returns early when the item, its userInfo or
     * its onliveInfo is null, or when the member is not streaming.
     */
    private fun onMemberLiveClick(position: Int, event: BaseAdapter.AdapterEvent) {
        when (event) {

            is LeagueInfoMemberOnLiveClickEvent -> {
                val item = event.wrapperLeagueDisplayInfo.leagueDisplayInfo
                if (item == null || item.userInfo == null || item.userInfo.onliveInfo == null || item.userInfo.isLiveStreaming.not())
                    return
                AppLogic.getInstance().goToLiveStream(this@LeagueInfoActivity, this::class.java,
                    GoToLiveStreamData(
                        LiveStreamActivity.EnterFrom.LEAGUE,
                        item.userInfo.onliveInfo.liveStreamID, item.userInfo.picture
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Called from a post block, so the RecyclerView has been laid out and its width is non-zero.
     */
    private fun measureMemberList() {
        memberListWidth = memberRecyclerView.width
    }

    /**
     * Called from a post block after layout. The entry icon's width is subtracted from the strip
     * width in showMembers.
     */
    private fun measureMemberIcon() {
        memberIconWidth = memberListEntry.width
    }

    /**
     * Sets up the regulation texts, the member strip and the presenters. readIntentExtras must
     * come before initInfoPresenter, because initInfoPresenter ends by requesting the league with
     * leagueId.
     */
    private fun init() {
        val regulation: LeagueRegulationModel? = Setting.getDeviceSetting().getLeagueRegulation()
        if (regulation != null) {
            maxMemberCount = regulation.maxMemberCount
            marqueeTitle = I18nTokenUtils.toSpanned(regulation.liveMarqueeTitle)
            marqueeRule = I18nTokenUtils.toSpanned(regulation.liveMarqueeRule)
        }
        memberAdapter = LeagueInfoMemberDetailAdapter()
        // A single wrapper with no member acts as a placeholder, so the strip shows one item
        // before the real members arrive.
        val placeholderList = ArrayList<WrapperLeagueDisplayInfo>(
            Collections.singletonList(
                WrapperLeagueDisplayInfo(null, false)
            )
        )
        memberAdapter!!.submitList(placeholderList)
        memberAdapter!!.setOnItemEventListener { position, event ->
            onMemberLiveClick(position, event)
        }
        memberRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        memberRecyclerView.setHasFixedSize(true)
        memberRecyclerView.setAdapter(memberAdapter)
        // Both widths are taken after the first layout pass. If showMembers arrives earlier, it
        // keeps the default slot count.
        memberRecyclerView.post {
            measureMemberList()
        }
        memberListEntry.post {
            measureMemberIcon()
        }
        memberListEntry.setOnClickListener {
            onMemberEntryClicked(it)
        }
        memberListLayout.setOnClickListener {
            onMemberListLayoutClicked(it)
        }



        readIntentExtras()
        initTitlebar()
        initInfoPresenter()
        initInvitationPresenter()


        // Shows the league name from the intent at once, before the presenter's load finishes.
        if (intentLeagueDisplayInfo != null) {
            nameText.text = intentLeagueDisplayInfo!!.name
        }
        currentUserId = Setting.getUserSetting().getUserId()


    }

    /**
     * True only when the intent said to show the entrance and carried no league display info.
     */
    private fun shouldShowCreateButton(): Boolean {
        return showEntrance && intentLeagueDisplayInfo == null
    }





    /**
     * BUNDLE_USER_LEAGUE_INFO takes priority over BUNDLE_LEAGUE_ID, and BUNDLE_BE_INVITED over
     * BUNDLE_CAN_NOT_INVITED. For example, with info that has a display info, leagueId becomes
     * that display info's id. With info whose display info is null, leagueId stays null and
     * showEntrance is copied instead.
     */
    private fun readIntentExtras() {
        intent.extras?.let {
            if (it.containsKey("BUNDLE_USER_LEAGUE_INFO")) {
                val leagueInfoString = it.getString("BUNDLE_USER_LEAGUE_INFO")
                // Gson returns null for a null string, and the let below then skips the whole
                // branch. Malformed JSON makes fromJson throw.
                val leagueInfo = Gson().fromJson(leagueInfoString, UserModel.LeagueInfo::class.java)
                leagueInfo?.let { info ->
                    intentLeagueDisplayInfo = info.leagueDisplayInfo
                    if (intentLeagueDisplayInfo != null) {
                        leagueId = intentLeagueDisplayInfo!!.id
                    } else {
                        showEntrance = info.isShouldShowEntrance
                    }
                }
            } else if (it.containsKey("BUNDLE_LEAGUE_ID")) {
                leagueId = it.getString("BUNDLE_LEAGUE_ID")
            }

            if (it.containsKey("BUNDLE_BE_INVITED")) {
                inviterId = it.getString("BUNDLE_BE_INVITED")
                invitationLayout.visibility = View.VISIBLE
                invitationButtonsLayout.visibility = View.VISIBLE
                canRespondInvitation = true
            } else if (it.containsKey("BUNDLE_CAN_NOT_INVITED")) {
                inviterId = it.getString("BUNDLE_CAN_NOT_INVITED")
                invitationLayout.visibility = View.VISIBLE
                invitationButtonsLayout.visibility = View.VISIBLE
                acceptButton.setBackgroundResource(R.drawable.bg_round_button_grey_40)
                canRespondInvitation = false
            }
        }
    }

    /**
     * Logs the member-entry tap and then opens the same manager as a tap on the list layout.
     */
    private fun onMemberEntryClicked(view: View) {
        GenericLogEventUtils.logEvent(
            this,
            GenericLogEventTag.TagBuilder("button_league.member")
                .prefix("League_LeaguePage")
                .keyword("ecd80696-7e0b-4115-b537-090b8d16fedf")
                .build()
        )
        openMemberManager()
    }

    private fun onMemberListLayoutClicked(view: View) {
        openMemberManager()
    }

    /**
     * The view callbacks run against this activity. isActive reports false once the activity is
     * finishing.
     */
    private fun initInvitationPresenter() {
        invitationPresenter = LeagueInvitationPresenterImpl(object : LeagueContract.LeagueInvitationView {
            override fun setLoading(show: Boolean) {
                loadingOverlay.visibility = if (show) View.VISIBLE else View.GONE
            }

            override fun isActive(): Boolean {
                return isFinishing == false
            }

            override fun showInvitationCount(resId: Int) {
                ToastCompat.makeFromText(
                    this@LeagueInfoActivity,
                    getString(resId),
                    Toast.LENGTH_LONG
                ).show()
            }

            // Resolves the i18n key and params to a message and shows a confirm dialog only when
            // the result is non-empty. Every listener callback is empty, so the dialog only
            // closes.
            override fun showInvitationMessage(model: I18TokenModel) {
                val message = AppLogic.getInstance().getI18nString(model.key, model.params)
                if (TextUtils.isEmpty(message) == false) {
                    DialogLogic.getInstance().showNormalConfirmDialogWithListener(
                        this@LeagueInfoActivity,
                        true,
                        message,
                        getString(R.string.overseqa_mcoin_ReminderPopup_Title),
                        getString(R.string.overseqa_headerbar_OK),
                        object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                            override fun onNegativeClick() {}
                            override fun onPositiveClick() {}
                            override fun onSingleClick() {}
                        })
                }
            }

            override fun showInvitations(model: LeagueInvitationListModel) {
            }

            // Hides the invitation area and marks the exit status DECLINE, so leaving afterwards
            // returns that status's result code.
            override fun showEmptyInvitations() {
                invitationLayout.visibility = View.GONE
                resultStatus = LeagueStatus.DECLINE
                ToastCompat.makeFromText(
                    this@LeagueInfoActivity,
                    getString(R.string.some1_notyou_LiveLeaguesGroupIndex_NoInvitations),
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onInvitationAccepted(model: LeagueInvitationModel) {
            }

            // Hides the invitation area, reloads the league so the page reflects the new
            // membership, and marks the exit status JOINED.
            override fun onInvitationRejected() {
                invitationLayout.visibility = View.GONE
                infoPresenter!!.getLeagueInfo(leagueId)
                resultStatus = LeagueStatus.JOINED
                ToastCompat.makeFromText(
                    this@LeagueInfoActivity,
                    getString(R.string.leagueIndex_waitAdmit_QuitQueueMsgPopupTitle),
                    Toast.LENGTH_LONG
                ).show()
            }
        }, apiClient)
    }


    /**
     * Like the system back press, it sets the result before finishing, so callers see the same
     * code either way.
     */
    private fun onTitlebarBackClicked(view: View) {
        setResultForExit()
        finish()
    }
    private fun initTitlebar() {
        val titleBarLayout: TextView = findViewById<TextView>(R.id.title_bar_text)

        titleBarLayout.setTypeface(titleBarLayout.getTypeface(), Typeface.BOLD)
        titleBarLayout.setText(getString(R.string.leagueUser_MyLeaguesPage_DetailPage_Title ))
        val backButton = findViewById<ImageView>(R.id.title_bar_image_1)
        backButton.setImageResource(R.drawable.img_button_back)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener {
            onTitlebarBackClicked(it)
        }
    }



    /**
     * The anonymous view is the only link from the info presenter back to the page. The method
     * ends with the first league request, which may carry a null leagueId when the intent had no
     * id.
     */
    private fun initInfoPresenter() {
        infoPresenter = LeagueInfoPresenterImpl(object : LeagueContract.LeagueInfoView {

            // Switches the page to the empty layout and hides the content and the more button. The
            // create button appears only when shouldShowCreateButton allows it.
            override fun showLeaveConfirm() {

                createButton.visibility = if (shouldShowCreateButton()) View.VISIBLE else View.GONE
                emptyStateLayout.visibility = View.VISIBLE
                contentLayout.visibility = View.GONE
                moreButton.visibility = View.GONE
            }


            override fun showMarqueeStatus(resId: Int) {
                showToast2(getString(resId))
            }



            // setLoading drives the progress bar, while setJoinEnabled drives the full-page
            // overlay that the invitation presenter also uses.
            override fun setLoading(loading: Boolean) {
                loadingProgress.visibility = if (loading) View.VISIBLE else View.GONE
            }

            override fun setJoinEnabled(enabled: Boolean) {
                loadingOverlay.visibility = if (enabled) View.VISIBLE else View.GONE
            }

            // The order matters. leagueInfo must be set before bindLeagueInfo, because
            // bindLeagueInfo's updateMarqueeToggle reads it with !!. isOwner must be known before
            // initEventPresenter passes it to setAutoRecord.
            override fun showInfo(leagueInfo1: LeagueInfoModel) {
                leagueInfo = leagueInfo1
                emptyStateLayout.visibility = View.GONE
                contentLayout.visibility = View.VISIBLE
                bindLeagueInfo(leagueInfo1)
                // Owner tools and the settings-style more button are shown only for the owner. For
                // other users, refreshOwnerMenu decides the more button after the members load.
                isOwner = currentUserId == leagueInfo1.owner.userID
                ownerToolsLayout.visibility = if (isOwner) View.VISIBLE else View.GONE
                moreButton.visibility = if (isOwner) View.VISIBLE else View.GONE
                if (isOwner) {
                    moreButton.load(R.drawable.img_logo_setting, R.drawable.img_logo_setting)
                }
                // Asks for the marquee state and the member list for the current user. Their
                // results come back through showMemberRemoved, showMemberCount and showMembers.
                infoPresenter?.let {
                    it.toggleMarquee()
                    it.loadLeagueMembers(Setting.getUserSetting().getUserId())
                }
                // The event presenter is built here, not in init, because it reads leagueInfo with
                // !!. Each showInfo gives it the current league values.
                // bindCustomEvent must follow it, since it uses eventPresenter!!.
                initEventPresenter()
                bindCustomEvent(leagueInfo1.customEventInfo)
            }

            // Only records LEAVE as the exit status and changes no view.
            override fun showEmptyState() {
                resultStatus = LeagueStatus.LEAVE
            }

            // A null member hides the barrage control. Otherwise the member's barrageState goes
            // through the same 0/1/2 mapping as showMemberCount.
            override fun showMemberRemoved(leagueDisplayInfo: LeagueDisplayInfo?) {
                if (leagueDisplayInfo == null) {
                    barrageLayout.visibility = View.GONE
                    barrageEnabled = false
                } else {
                    updateBarrageState(leagueDisplayInfo.barrageState)
                }
            }

            override fun showToast(message: String) {
                showToast2(message)
            }

            // The value is read as a barrage state, so only 0, 1 and 2 change anything.
            override fun showMemberCount(memberCount: Int) {
                updateBarrageState(memberCount)
            }

            // Fits the member strip into the space the entry icon leaves free. For example, a
            // width of 700 and an icon of 100 leave 600. With items of 120, six would need 720, so
            // maxCount becomes 5. Eight members then show four members plus one wrapper flagged as
            // more. Five members would all be shown.
            override fun showMembers(members: ArrayList<LeagueDisplayInfo>) {
                val adapterList = ArrayList<WrapperLeagueDisplayInfo>()
                val availableWidth = memberListWidth - memberIconWidth
                val itemWidth: Int = memberAdapter?.getHolderPosition()?: 0

                var maxCount = 6
                if (availableWidth > 0
                    && itemWidth > 0
                    && itemWidth*maxCount > availableWidth
                ) {
                    // Integer division rounds down, so an item wider than the free space gives 0.
                    // Any non-empty list then shows only the more item.
                    maxCount = availableWidth/itemWidth
                }

                if (members.size <= maxCount) {
                    for (i in 0 until members.size) {
                        adapterList.add(WrapperLeagueDisplayInfo(members[i], false))
                    }
                } else {
                    val limit = maxCount - 1
                    for (i in 0 until limit) {
                        adapterList.add(WrapperLeagueDisplayInfo(members[i], false))
                    }
                    adapterList.add(WrapperLeagueDisplayInfo(null, true))
                }
                memberAdapter?.submitList(adapterList)

                // The untruncated list is stored, and refreshOwnerMenu runs only after it is set,
                // because it dereferences memberList with !!.
                memberList = members
                refreshOwnerMenu()
            }

            // Only redraws the marquee toggle from the current leagueInfo.
            override fun onLeaveSuccess() {

                updateMarqueeToggle()

            }


            // Returns early while the previous dialog is still showing, so taps cannot stack
            // copies. Its single button returns to LeagueListActivity with CLEAR_TOP and
            // SINGLE_TOP, so an existing list instance is reused and told through
            // EXTRA_REFRESH_LIST to refresh, and this page finishes.
            override fun hideLoading() {
                if (confirmDialog != null && confirmDialog!!.isDialogShowing()) {
                    return
                }
                confirmDialog = DialogLogic.getInstance().showNormalConfirmDialogWithListener(
                        this@LeagueInfoActivity,
                        false,
                        getString(R.string.leagueIndex_LeagueManage_ExitLeague_Content_New),
                        getString(R.string.leagueIndex_LeagueManage_RemovePopup_Notice_Title),
                        getString(R.string.headerbar_OK),
                        object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                            override fun onPositiveClick() {

                            }

                            override fun onNegativeClick() {}

                            override fun onSingleClick() {
                                val intent = Intent()
                                intent.setClass(this@LeagueInfoActivity, LeagueListActivity::class.java)
                                intent.setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                )
                                intent.putExtra("EXTRA_REFRESH_LIST", true)
                                startActivity(intent)
                                finish()
                            }
                        })
            }

            // DISMISS is set before setResultForExit, so the caller receives that status's code
            // and this page closes.
            override fun onLeagueDeleted() {
                resultStatus = LeagueStatus.DISMISS
                setResultForExit()
                finish()
            }

            override fun isActive(): Boolean {
                return isFinishing == false
            }

        }, apiClient)

        infoPresenter!!.getLeagueInfo(leagueId)
    }

    /**
     * Wires the event entry's status text, dialogs and click handlers to the event presenter. The
     * setters after construction pass values as they stand: setEventTitle takes leagueId,
     * setGiftId the league name, setCoverUrl the background and setEventId the icon URL.
     * getLiveGifts runs on every call.
     */
    private fun initEventPresenter() {
        // built once: the page reloads the league on each resume, and the status dialog keeps the presenter it opened with
        if (eventPresenter == null) eventPresenter = StreamerEventPresenterImpl(object : StreamerEventContract.StreamerEventView {
            override fun isActive(): Boolean {
                return this@LeagueInfoActivity.isFinishing == false
            }

            // Opens LoadFragmentActivity on its purchase dialog page and marks the launch as
            // coming from that activity through the boolean extra.
            override fun showLoading() {
                val intent = Intent()
                intent.putExtra(
                    "BUNDLE_GOTO_PAGE",
                    LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name
                )
                val extras = Bundle()
                extras.putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true)
                intent.putExtras(extras)
                intent.setClass(this@LeagueInfoActivity, LoadFragmentActivity::class.java)
                startActivity(intent)
            }

            // Dismisses a create dialog that is still showing, then opens a new one bound to the
            // same presenter.
            override fun hideLoading() {
                if (createEventDialog?.getDialog()?.isShowing == true) {
                    createEventDialog?.dismiss()
                    createEventDialog = null
                }
                createEventDialog = DialogLogic.getInstance()
                    .showStreamerCreateEventDialog(
                        this@LeagueInfoActivity, eventPresenter
                    )
            }

            // Resets the entry to its add text in white. Only the owner gets a click handler,
            // which asks the presenter to pause; other users' taps are cleared.
            override fun showEmptyState() {
                if (eventStatusDialog?.dialog?.isShowing == true) {
                    eventStatusDialog?.dismiss()
                    eventStatusDialog = null
                }
                eventStatusText.setTextColor(
                    ContextCompat.getColor(
                        this@LeagueInfoActivity,
                        R.color.color_white_100
                    )
                )
                eventStatusText.setText(R.string.streamer_event_Add)
                if (isOwner == true) {
                    eventEntry.setOnClickListener(View.OnClickListener { view: View? -> pauseEventClick(view) })
                } else {
                    eventEntry.setOnClickListener(null)
                }
            }

            // Posted to the UI thread because the presenter may call from elsewhere. State 1 shows
            // the countdown, 2 shows the pause text and refreshes an open status dialog, and 3
            // resets the entry the same way showEmptyState does. Other values change nothing.
            override fun showCountdown(countdownState: Int, countdownTimestamp: Long) {
                runOnUiThread(Runnable {
                    when (countdownState) {
                        1 -> this@LeagueInfoActivity.showCountdown(eventStatusText, countdownTimestamp)
                        2 -> {
                            eventStatusText.setText(getString(R.string.LiveRoom_Command_Pause_Event))
                            if (eventStatusDialog?.dialog?.isShowing == true) {
                                eventStatusDialog?.refreshStatus()
                            }
                        }

                        3 -> {
                            if (eventStatusDialog?.dialog?.isShowing == true) {
                                eventStatusDialog?.dismiss()
                                eventStatusDialog = null
                            }

                            eventStatusText.setTextColor(
                                ContextCompat.getColor(
                                    this@LeagueInfoActivity,
                                    R.color.color_white_100
                                )
                            )
                            eventStatusText.setText(R.string.streamer_event_Add)
                            if (isOwner == true) {
                                eventEntry.setOnClickListener { view: View? ->
                                    pauseEventClick(
                                        view
                                    )
                                }
                            } else {
                                eventEntry.setOnClickListener(null)
                            }
                        }
                    }
                })
            }

            // Replaces any showing pick-gift dialog with a new one bound to the event presenter.
            override fun showError() {
                if (pickGiftDialog?.dialog?.isShowing == true) {
                    pickGiftDialog?.dismiss()
                    pickGiftDialog = null
                }
                pickGiftDialog = DialogLogic.getInstance()
                    .showStreamerPickGiftDialog(
                        this@LeagueInfoActivity, eventPresenter
                    )
            }

            override fun showNoNetwork(): Boolean {
                return true
            }

            // Posted to the UI thread. It switches the entry's tap to cancel and clears the status
            // text while the presenter still holds a current event.
            override fun showEventEnded() {
                runOnUiThread(Runnable { this.bindEventEntry() })
            }

            private fun bindEventEntry() {
                // Returns when no presenter exists, leaving the entry's previous click handler in
                // place.
                if (eventPresenter == null) return
                eventEntry.setOnClickListener(View.OnClickListener { view: View? ->
                    cancelEventClick(
                        view
                    )
                })
                if (eventPresenter?.getCurrentEvent() != null) {
                    eventStatusText.text = ""
                    eventStatusText.setTextColor(
                        ContextCompat.getColor(
                            this@LeagueInfoActivity,
                            R.color.color_white_100
                        )
                    )
                }
            }

            //暫停流程
            private fun pauseEventClick(view: View?) {
                eventPresenter?.pauseEvent()
            }

            //取消流程
            private fun cancelEventClick(view: View?) {
                eventPresenter?.cancelEvent()
            }

            // Replaces any showing status dialog with a new one for the presenter. showCountdown
            // later refreshes or dismisses it.
            override fun showEventStarted() {
                if (eventStatusDialog?.dialog?.isShowing == true) {
                    eventStatusDialog?.dismiss()
                    eventStatusDialog = null
                }
                eventStatusDialog = DialogLogic.getInstance()
                    .showStreamerEventStatusDialog(
                        this@LeagueInfoActivity, eventPresenter
                    )
            }

            // Gifts are only given to a create dialog that is currently showing. Null entries are
            // dropped before they are passed on.
            override fun showGifts(gifts: List<GiftModel?>) {
                if (createEventDialog?.getDialog() != null
                    && createEventDialog?.isDialogShowing() == true
                ) {
                    createEventDialog?.setGifts(gifts.filterNotNull())
                }
            }

            override fun showLiveGifts(gifts: List<GiftModel?>) {

            }

            override fun showGift(gifts: GiftModel) {

            }


        }, this, StreamerEventContract.EventType.LEAGUE, apiClient)

        eventPresenter!!.setAutoRecord(isOwner)
        eventPresenter!!.setEventTitle(leagueId)
        eventPresenter!!.setGiftId(leagueInfo!!.name)
        eventPresenter!!.setCoverUrl(leagueInfo!!.background)
        eventPresenter!!.setEventId(leagueInfo!!.iconURL)
        eventPresenter!!.getLiveGifts()
    }


    /**
     * Works in seconds and converts the remainder to milliseconds. For example, a timestamp 3725 s
     * ahead gives 3,725,000 ms: hour 1, leftover 125,000, minute 2 shown as 02, second 5 shown as
     * 05. Hours are not zero-padded. A remainder of zero or less shows the end-event text instead.
     */
    private fun showCountdown(countdownText: TextView, countdownTimestamp: Long) {
        val remaining = (countdownTimestamp - Singleton.getCurrentTimeSeconds()) * 1000L
        if (remaining > 0) {
            val hour: Long = remaining / 3600000
            val tmp: Long = remaining % 3600000
            val minute: Long = tmp / 60000
            val second: Long = tmp % 60000 / 1000
            countdownText.text = getString(
                R.string.some2_liveinfo_GamebannerHint_SettlementTime, hour.toString(),
                (if (minute > 9) minute.toString() else "0" + minute), (if (second > 9) second.toString() else "0" + second)
            )
        } else {
            countdownText.setText(R.string.LiveRoom_Command_End_Event)
        }
    }


    /**
     * Image paths are prefixed with THUMBNAIL_ before the CDN lookup. The owner avatar loads only
     * when the owner's displayName is non-empty. It ends with updateMarqueeToggle, which needs
     * leagueInfo to be set already.
     */
    private fun bindLeagueInfo(info: LeagueInfoModel) {
        nameText.text = info.name


        if (TextUtils.isEmpty(info.picture) == false) {
            val avatarUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + info.picture)
            leaguePicture.load(avatarUrl)
        }


        val owner: DisplayInfo? = info.owner
        if (owner != null) {

            ownerNameText.text = owner.displayName
            if (TextUtils.isEmpty(owner.displayName) == false) {
                val avatarUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + owner.picture)
                ownerAvatar.load(avatarUrl)
            }
            bindOwnerLevel(owner)

        }
        descriptionText.text = info.description
        infoLabel.text = getString(R.string.LiveLeaguesGroupIndex_Activity)
        // The member count is formatted into the string resource referenced by its raw id.
        memberCountText.text = StringCompact.format2(getString(2131890177), info.memberCount.toString())
        if (marqueeTitle != null) {
            marqueeTitleText.text = marqueeTitle
        }
        if (marqueeRule != null) {
            marqueeRuleText.text = marqueeRule
        }
        updateMarqueeToggle()
    }

    /**
     * Inflates a custom toast layout so that presenter messages share one style, and shows it for
     * the long duration.
     */
    private fun showToast2(message: String) {
        val inflater = getLayoutInflater()
        val view: View = inflater.inflate(R.layout.toast_bestlistbydiamond, null)
        val contentText = view.findViewById<TextView>(R.id.tv_errormsg_content)
        contentText.setText(message)
        val toast = ToastCompat.makeCustomView(
            this@LeagueInfoActivity,
            view,
            Toast.LENGTH_LONG
        )
        toast.show()
    }




    /**
     * State 1 shows the off icon and sets barrageEnabled true, so a tap sends false. State 2 shows
     * the on icon and sets it false, so a tap sends true. State 0 hides the control, and any other
     * value leaves the view and flag unchanged.
     */
    private fun updateBarrageState(memberCount: Int) {
        when (memberCount) {
            0 -> {
                barrageLayout.visibility = View.GONE
                barrageEnabled = false
            }

            1 -> {
                barrageLayout.visibility = View.VISIBLE
                barrageToggle.setImageResource(R.raw.icon_barrage_off)
                barrageEnabled = true
            }

            2 -> {
                barrageLayout.visibility = View.VISIBLE
                barrageToggle.setImageResource(R.raw.icon_barrage_on)
                barrageEnabled = false
            }

            else -> {}
        }
    }


    /**
     * A null info leaves the entry as it is. An available event is handed to the presenter.
     * Otherwise the entry's tap is removed and the unavailable message is shown; when there is no
     * message, the text is cleared.
     */
    private fun bindCustomEvent(customEventInfo: CustomEventInfoModel?) {
        if (customEventInfo == null) return
        if (customEventInfo.isAvailable) {
            eventPresenter!!.setCurrentEvent(customEventInfo.customEvent)
        } else {
            eventEntry.setOnClickListener(null)
            if (customEventInfo.unAvailMessage != null) {
                if (null != customEventInfo.unAvailMessage) {
                    if (null != customEventInfo.unAvailMessage.fontAttribute && !TextUtils.isEmpty(
                            customEventInfo.unAvailMessage.fontAttribute.textColor
                        )
                    ) {
                        // Color.parseColor throws IllegalArgumentException for text it cannot
                        // parse. The exception is logged and the previous color is kept.
                        try {
                            eventStatusText.setTextColor(
                                Color.parseColor(
                                    customEventInfo.unAvailMessage.fontAttribute.textColor
                                )
                            )
                        } catch (e: Exception) {
                            LogDog.logThrowable(e)
                        }
                    }
                    eventStatusText.text = I18nTokenUtils.toSpanned(customEventInfo.unAvailMessage)
                }
            } else {
                eventStatusText.text = ""
            }
        }
    }


    /**
     * A level above zero shows the level text with the background that the level resource info
     * gives. At zero or below, the level text keeps its earlier visibility. The glory road mode
     * then sets the badge's visibility and may override the level text's.
     */
    private fun bindOwnerLevel(owner: DisplayInfo) {
        if (owner.level > 0) {
            val levelResourceInfo = AppLogic.getInstance().getLevelResourceInfo(owner.level)
            levelText.visibility = View.VISIBLE
            levelText.text = owner.level.toString()
            if (levelResourceInfo != null) {
                levelText.setBackgroundResource(levelResourceInfo.txtCommentBgResId)
            }
        }
        ownerGloryRoadBadge = GloryRoadModeUtils.getInstance().loadBadgeIcon(ownerGloryRoadBadge, owner.gloryroadInfo)
        ownerGloryRoadBadge.setVisibility(GloryRoadModeUtils.getInstance().visibilityOfFlag(owner.gloryroadMode))
        levelText.setVisibility(GloryRoadModeUtils.getInstance().visibilityOfPair(levelText.visibility, owner.gloryroadMode))
    }

    /**
     * Requires leagueInfo to be non-null. The OFF state shows the on icon, and every other state
     * shows the off icon.
     */
    private fun updateMarqueeToggle() {
        marqueeToggle.setImageResource(
            if (leagueInfo!!.marqueeState == LeagueInfoModel.LeagueMarqueeStatus.OFF) {
                R.raw.icon_barrage_on
            } else {
                R.raw.icon_barrage_off
            }
        )
    }


    /**
     * The owner's menu is already set in showInfo. For anyone else, the more button appears only
     * when the current user's id is in memberList; otherwise it is hidden.
     */
    private fun refreshOwnerMenu() {
        if (isOwner) {
            return
        }

        for (member in this.memberList!!) {
            if (this.currentUserId == member.userInfo.userID) {
                moreButton.visibility = View.VISIBLE
                moreButton.load(R.drawable.img_logo_setting, R.drawable.img_logo_setting)
                return
            }
        }

        moreButton.visibility = View.GONE
    }


    /**
     * Dismiss hooks for the delete and leave confirm dialogs, with empty bodies.
     */
    private fun onDeleteDialogDismiss(dialog: DialogInterface) {}

    private fun onLeaveDialogDismiss(dialog: DialogInterface) {}

    override fun onBackPressed() {
        setResultForExit()
        finish()
    }

    /**
     * Returns without setting a result when no status was chosen. The league name extra is added
     * only when leagueInfo exists, and falls back to an empty string when the name is empty. Each
     * status maps to one result code.
     */
    private fun setResultForExit() {
        if (resultStatus == null) {
            return
        }

        val resultIntent = Intent()
        resultIntent.putExtra("LEAGUE_ID", leagueId)
        if (leagueInfo != null) {
            var leagueName = ""
            if (!leagueInfo!!.name.isEmpty()) {
                leagueName = leagueInfo!!.name
            }
            resultIntent.putExtra("LEAGUE_NAME", leagueName)
        }

        when (resultStatus) {
            LeagueStatus.LEAVE -> {
                setResult(87, resultIntent)
            }

            LeagueStatus.JOINED -> {
                setResult(88, resultIntent)
            }

            LeagueStatus.DECLINE -> {
                setResult(78, resultIntent)
            }

            LeagueStatus.DISMISS -> {
                setResult(89, resultIntent)
            }

            else -> {}
        }
    }

    /**
     * Item 19 dismisses the owner menu, logs a delete tag and asks for confirmation. Only the
     * confirm dialog's negative callback calls deleteLeague, and success returns through
     * onLeagueDeleted. Item 17 opens LeagueCreateActivity with the current league serialized as
     * JSON. Other items do nothing.
     */
    private fun handleOwnerMenuAction(item: Int, reportId: String?) {
        if (item == 19) {
            reportDialog?.dismiss()

            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("button_league.delete")
                    .prefix("League_LeaguePage")
                    .keyword("0583a903-c908-4fd1-a605-2b5e90b8e53d")
                    .build()
            )
            val confirmDeleteDialog = DialogLogic.getInstance().showDeleteLeagueConfirmDialog(
                this,
                if (leagueInfo!!.name == null) "" else leagueInfo!!.name,
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {}

                    override fun onNegativeClick() {
                        GenericLogEventUtils.sendTag(
                            GenericLogEventTag.TagBuilder("button_league.delete")
                                .prefix("League_LeaguePage.Delete")
                                .keyword("148ba4cf-1a42-43d9-a9b0-706869fd677a")
                                .build()
                        )
                        infoPresenter?.deleteLeague(leagueId)
                    }

                    override fun onSingleClick() {
                    }
                }
            )
            confirmDeleteDialog?.setOnDismissListener { dialog -> onDeleteDialogDismiss(dialog) }
            return
        }

        if (item == 17) {
            val editIntent = Intent()
            editIntent.setClass(this, LeagueCreateActivity::class.java)
            editIntent.putExtra("BUNDLE_LEAGUE_INFO", Gson().toJson(leagueInfo))
            startActivity(editIntent)
            overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.fade_out)
        }
    }

    /**
     * Item 16 opens the leave confirmation. Its negative callback calls leaveLeague, and other
     * items do nothing.
     */
    private fun handleMemberMenuAction(item: Int, reportId: String?) {
        if (item == 16) {
            val leaveTitle = getString(R.string.leagueIndex_LeaveIT_Header)
            val keepStayMessage = getString(R.string.leagueIndex_LeaveIT_KeepStay_Msg)
            val leaveMessage = getString(R.string.leagueIndex_LeaveIT_Leave_Msg)
            val stayButton = getString(R.string.leagueUser_exit)

            DialogLogic.getInstance().showLeaveLeagueConfirmDialog(
                this,
                false,
                leaveTitle,
                keepStayMessage,
                leaveMessage,
                stayButton,
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {}

                    override fun onNegativeClick() {
                        infoPresenter?.leaveLeague(leagueId)
                    }

                    override fun onSingleClick() {
                    }
                }
            )?.setOnDismissListener { dialog -> onLeaveDialogDismiss(dialog) }

        }
    }



    /**
     * Returns when memberList is null or empty or leagueId is empty, so the manager never opens
     * before the members have loaded.
     */
    private fun openMemberManager() {
        if (ArrayUtils.isCollectionEmpty(memberList) || TextUtils.isEmpty(leagueId)) {
            return
        }
        val intent = Intent()
        intent.setClass(this, LeagueManageMemberActivity::class.java)
        intent.putExtra("leagueInfo", leagueInfo)
        intent.putExtra("leagueId", leagueId)
        intent.putExtra("leagueMemberList", memberList)
        intent.putExtra("leagueName", if (leagueInfo?.name == null) "" else leagueInfo?.name)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.fade_out)
    }


    /**
     * Tells the buttons apart by comparing the clicked view with each field. The create button
     * uses request code 800, which onActivityResult checks. The barrage toggle sends the negation
     * of barrageEnabled. The more button builds a different item set for the owner than for other
     * users.
     */
    override fun onClick(v: View) {
        if (createButton == v) {
            val intent = Intent()
            intent.setClass(this, LeagueCreateActivity::class.java)
            startActivityForResult(intent, 800)
            overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.fade_out)
        } else if ((scoreLayout == v)) {
            val intent = Intent()
            intent.setClass(this, LeagueScoreActivity::class.java)
            intent.putExtra("BUNDLE_LEAGUE_ID", leagueId)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.fade_out)
        } else if ((marqueeToggle == v)) {
            if (infoPresenter != null) {
                infoPresenter!!.refreshLeagueInfo()
            }
        } else if ((barrageToggle == v)) {
            if (infoPresenter != null) {
                val uid = Setting.getUserSetting().getUserId()
                infoPresenter!!.updateMarquee(!barrageEnabled, uid)
            }
        } else if ((moreButton == v)) {
            val leagueInfoModule = "League_LeaguePage"
            GenericLogEventUtils.logEvent(
                this,
                GenericLogEventTag.TagBuilder("button_league.member.action")
                    .prefix(leagueInfoModule)
                    .keyword("979aabd0-6c26-40ca-be22-cfb938c140ad")
                    .build()
            )

            if (isOwner) {
                val items = ReportDialogListUtil.getReportItems(
                    6, false, false, false,
                    false
                )
                reportDialog = DialogLogic.getInstance().showReportDialog(this, items, leagueInfoModule,
                    { item: Int, reportId: String? ->
                        handleOwnerMenuAction(
                            item,
                            reportId
                        )
                    }, null
                )
            } else {
                DialogLogic.getInstance().showReportDialog(
                    this,
                    ReportDialogListUtil.getReportItems(
                        5, false, false, false,
                        false
                    ),
                    leagueInfoModule,
                    { item: Int, reportId: String? ->
                        handleMemberMenuAction(
                            item,
                            reportId
                        )
                    },
                    null
                )
            }
        } else if ((shareButton == v)) {
            DialogLogic.getInstance().showLeagueInfoDialog(this)
        } else if ((acceptButton == v)) {
            if (invitationPresenter == null || canRespondInvitation == false) {
                return
            }

            invitationPresenter!!.rejectInvitation(inviterId)
        } else if ((declineButton == v)) {
            invitationPresenter!!.acceptInvitation(inviterId)
        }
    }



    /**
     * Only a successful result of request 800 that carries BUNDLE_LEAGUE_ID switches the page to
     * the new league and shows the creation dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (800 == requestCode
            && Activity.RESULT_OK == resultCode && data != null
        ) {
            val extras = data.extras
            if (extras != null && extras.containsKey("BUNDLE_LEAGUE_ID")) {
                leagueId = extras.getString("BUNDLE_LEAGUE_ID")
                if (infoPresenter != null) {
                    infoPresenter!!.getLeagueInfo(leagueId)
                    DialogLogic.getInstance().showLeagueCreateSuccessDialog(this)
                }
            }
        }
    }

    /**
     * The league is requested again on every resume. On the first resume after onCreate this is a
     * second request, following the one made in initInfoPresenter.
     */
    override fun onResume() {
        super.onResume()
        if (infoPresenter != null) {
            infoPresenter!!.getLeagueInfo(leagueId)
        }
    }

    /**
     * Lets the info and event presenters release their work. The event presenter exists only if
     * showInfo ever ran.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (infoPresenter != null) {
            infoPresenter!!.onDestroy()
        }
        if (eventPresenter != null) {
            eventPresenter!!.onDestroy()
        }
    }

}
