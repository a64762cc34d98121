/*
 * Shows one user's program profile: a square cover header, follower and episode counts, an
 * optional live badge, trivia panels and a paged three-column grid of posts. The fragment first
 * fills its views from its arguments. It then shows a placeholder header and starts two requests:
 * the user-info request, which in turn loads the posts and binds the header, and a live-status
 * check, which may fetch the live model and trivia data. Paging state (cursor, lastLoadedIndex,
 * postAdapter) is shared by the load callbacks and reset by pull-to-refresh. A scroll listener
 * fades the top bar in once the cover has been measured.
 */
package com.ixberel.media17.fragment.show

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.activity.TriviaLeaderboardActivity
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.adapter.recycleview.TVShowPostGridAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.fragment.dialog.TriviaReferralDialogFragment
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PostListModel
import com.ixberel.media17.model.ProgramInfoModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.TriviaUserInfoModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.post.ui.activity.PostActivity
import com.ixberel.media17.modules.revenuemonth.RevenueMonthActivityV2
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.DevUtils
import com.ixberel.media17.utils.UserInfoUtil
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView

/**
 * Page name under which generic log events from this fragment are grouped.
 */
@GenericLogEventPage(page = "Profile_Trivia")
class TVShowProfileFragment : BaseFragment(), View.OnClickListener {
    /**
     * Header back button; handled by onClick in the same way as the toolbar backIcon.
     */
    private var backView: View? = null

    private var followView: FollowView? = null

    private var headerView: View? = null

    /**
     * Header share button; handled by onClick in the same way as the toolbar shareIcon.
     */
    private var shareView: View? = null

    private lateinit var descriptionText: TextView
    /**
     * Profile being shown; set from the BUNDLE_USER_MODEL argument and replaced on each successful
     * getUserInfo.
     */
    private var user: UserModel? = null
    private lateinit var followerCountText: TextView
    private lateinit var episodeCountText: TextView
    /**
     * Paging cursor sent to getPostList; empty means the first page, and after a load an empty
     * value stops further paging.
     */
    private var cursor = ""
    /**
     * Highest adapter position that has already triggered a page load; onLastItemReached only
     * loads for a larger position.
     */
    private var lastLoadedIndex = 0
    private lateinit var coverImage: ImageView
    /**
     * Measured cover width in pixels; -1 until updateCoverSize has run, which keeps the top-bar
     * fade in onTopOffset switched off.
     */
    private var coverWidth = -1
    /**
     * Top-bar height, captured together with coverWidth; half of it is the scroll distance before
     * the bar starts to fade in.
     */
    private var topBarHeight = -1
    private lateinit var titleText: TextView
    private var programInfo: ProgramInfoModel? = null
    /**
     * Id used for getUserInfo, getPostList, getTriviaUserInfo and the live check;
     * BUNDLE_USER_MODEL overrides the BUNDLE_USER_ID value.
     */
    private var userId: String? = ""
    /**
     * Medal count shown in medalCountText; written by both trivia callbacks, so the later reply
     * decides the value.
     */
    private var medalCount = 0
    /**
     * Bit flags tested by isReferralInputEnabled; 99 has the 16 bit clear, so the check is false
     * until self info arrives.
     */
    private var triviaStatus = 99
    /**
     * Chosen in init from the trivia game type or program type; TV_SHOW stays when neither marks
     * the profile as trivia.
     */
    private var showType = TVShowType.TV_SHOW
    /**
     * Grid columns; header rows span all of them in setupPostGrid.
     */
    private val columnCount = 3
    /**
     * loadPosts asks for pageSize - 1 = 15 posts per page.
     */
    private val pageSize = 16
    /**
     * Value from getTriviaUserInfo, passed to the referral dialogs and stored under
     * trivia_referral_quizno.
     */
    private var usableMedalCount = 0
    /**
     * Post grid adapter; null until the first non-empty page, and set back to null by
     * pull-to-refresh so the next page rebuilds the grid.
     */
    private var postAdapter: TVShowPostGridAdapter? = null

    /** 分享流程進行中  */
    private var isSharing = false

    /**
     * Trivia data for the profile, sent as JSON to the leaderboard screen.
     */
    private var triviaUserInfo: TriviaUserInfoModel? = null
    /**
     * Must run after onCreateView has inflated headerContainer and bannerContainer, because most
     * views are looked up inside those detached layouts rather than in the fragment root.
     */
    private fun bindViews() {
        // List, grey share overlay and top bar come from the root view.
        refreshView = requireView()
            .findViewById(R.id.tvshow_profile_recycleview)
        shareOverlay = requireView().findViewById(R.id.tvshow_profile_share_grey)
        backView = headerContainer!!.findViewById(R.id.tvshow_profile_header_back_view)
        shareView = headerContainer!!.findViewById(R.id.tvshow_profile_header_share_view)
        headerView = headerContainer!!.findViewById(R.id.tvshow_profile_header)
        coverImage = headerContainer!!.findViewById(R.id.tvshow_profile_header_cover_img)
        liveAnimation = headerContainer!!.findViewById(R.id.tvshow_profile_header_live_anim)
        liveLayout = headerContainer!!.findViewById(R.id.tvshow_profile_header_live_layout)
        followerCountText = headerContainer!!
            .findViewById(R.id.tvshow_profile_header_user_follow_count)
        episodeCountText =
            headerContainer!!.findViewById(R.id.tvshow_profile_header_user_episode_count)
        descriptionText =
            headerContainer!!.findViewById(R.id.tvshow_profile_header_user_description)
        followView = headerContainer!!.findViewById(R.id.tvshow_profile_header_follow_view)
        followerLabel =
            headerContainer!!.findViewById(R.id.tvshow_profile_header_user_follow_txt)
        episodeLabel =
            headerContainer!!.findViewById(R.id.tvshow_profile_header_user_episode_txt)
        dividerView = headerContainer!!.findViewById(R.id.tvshow_profile_header_divider)
        bottomDivider = headerContainer!!.findViewById(R.id.seperator_bottom)
        bannerImage = bannerContainer!!.findViewById(R.id.tvshow_empty_header_banner)
        triviaInfoLayout = headerContainer!!.findViewById(R.id.confirm_fail_trivia_info_layout)
        extraLifeLayout = headerContainer!!.findViewById(R.id.confirm_fail_trivia_extralife_layout)
        prizeLayout = headerContainer!!.findViewById(R.id.confirm_fail_trivia_prize_layout)
        referralLayout = headerContainer!!.findViewById(R.id.confirm_fail_trivia_referral_layout)
        leaderboardLayout =
            headerContainer!!.findViewById(R.id.confirm_fail_trivia_leaderboard_layout)
        medalCountText = headerContainer!!.findViewById(R.id.confirm_fail_trivia_medal_txt)
        rewardText = headerContainer!!.findViewById(R.id.confirm_fail_trivia_reward_txt)
        topBar = requireView().findViewById(R.id.tvshow_profile_topbar)
        // Top bar starts fully transparent; onTopOffset raises its alpha as the list scrolls.
        topBar!!.alpha = 0f
    }

    /**
     * 動態調整封面的尺寸
     * 1.鎖定寬度，高度等於寬度
     * 2.重整粉絲專業資訊區塊
     */
    private fun updateCoverSize() {
        // The check is true whenever the stored width differs from the current width, including
        // the first call where coverWidth is -1.
        if (coverWidth < coverImage!!.width || coverWidth != coverImage!!.width) {
            // Posted so that the width is read after layout; the exception is swallowed, so a
            // failed resize leaves coverWidth unchanged.
            coverImage!!.post {
                try {
                    // Height is made equal to width, so the cover stays square.
                    coverImage!!.layoutParams.height = coverImage!!.width
                    coverWidth = coverImage!!.width
                    topBarHeight = topBar!!.height

                    // 寬度，高度調整後，重新填入粉絲專頁資料
                    if (user != null) run { bindProgramInfo() }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Live stream data; read from BUNDLE_LIVE_MODEL and replaced by fetchLiveModel, and it decides
     * the trivia mode in init.
     */
    var liveModel: LiveModel? = null
    /**
     * Raw BUNDLE_USER_ID value; userId takes this first and is overwritten if a user model is also
     * passed.
     */
    private var userIdArgument: String? = null
    /**
     * Header layout inflated separately and handed to the adapters as a header row.
     */
    private var headerContainer: View? = null
    /**
     * Banner shown under the header when the profile has no posts.
     */
    private var bannerContainer: View? = null
    private lateinit var bannerImage: ImageView
    /**
     * Placeholder shown under the header while the first user-info request runs.
     */
    private var emptyHeaderView: View? = null
    private var rootView: View? = null
    private lateinit var followerLabel: TextView
    private lateinit var episodeLabel: TextView
    private lateinit var dividerView: View
    private lateinit var bottomDivider: View
    /**
     * Last error toast from loadPosts; kept so that a new error replaces it and setupPostGrid can
     * dismiss it.
     */
    private var toast: ToastCompat? = null

    /**
     * 傳遞參數
     */
    private fun readArguments() {
        // When there are no arguments, userId stays empty and user, programInfo and liveModel stay
        // null.
        val args = arguments
        if (args != null) {
            // A parse error is only logged, so fields set before the failing key keep their
            // values.
            try {
                if (args.containsKey("BUNDLE_USER_ID")) {
                    userIdArgument = args.getString("BUNDLE_USER_ID")
                    userId = userIdArgument
                }
                if (args.containsKey("BUNDLE_USER_MODEL")) {
                    val json = args.getString("BUNDLE_USER_MODEL")
                    // The model is passed as JSON, so the header can be filled before the network
                    // reply arrives.
                    user = Gson().fromJson(json, UserModel::class.java)
                    userId = user!!.userID
                    programInfo = user!!.programInfo
                }
                if (args.containsKey("BUNDLE_LIVE_MODEL")) {
                    val json = args.getString("BUNDLE_LIVE_MODEL")
                    liveModel = Gson().fromJson(json, LiveModel::class.java)
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    /**
     * 設定Click事件類
     */
    private fun bindHeaderControls() {
        titleText = requireView()!!.findViewById(R.id.tvshow_profile_toolbar_title)
        // Tapping the title scrolls the list back to its first row, which is the header.
        titleText.setOnClickListener {
            if (refreshView != null) {
                val refreshPull = refreshView!!.refreshableView
                refreshPull.smoothScrollToPosition(0)
            }
        }
        backIcon = requireView()!!.findViewById(R.id.tvshow_profile_toolbar_back_view)
        // Both toolbar icons are forced to 24dp squares and routed to onClick.
        backIcon.layoutParams.width = 24.intDpToPixels()
        backIcon.layoutParams.height = 24.intDpToPixels()
        backIcon.visibility = View.VISIBLE
        backIcon.setOnClickListener(this)
        shareIcon = requireView()!!.findViewById(R.id.tvshow_profile_toolbar_share)
        shareIcon.layoutParams.width = 24.intDpToPixels()
        shareIcon.layoutParams.height = 24.intDpToPixels()
        shareIcon.visibility = View.VISIBLE
        shareIcon.setOnClickListener(this)
    }

    /**
     * Replaces the list with a single-column adapter holding the header and the no-data banner;
     * used when the first page is empty or fails.
     */
    private fun showEmptyState() {
        try {
            val pullMRefreshView = refreshView!!.refreshableView
            pullMRefreshView.setHasFixedSize(true)
            pullMRefreshView.setLayoutManager(GridLayoutManager(context, 1))
            val topbarHeight = topBar!!.measuredHeight
            // Empty area fills the root height minus the top bar, e.g. 1920 - 160 = 1760 px.
            val emptyHeaderHeight = requireView()!!.measuredHeight - topbarHeight
            val padding = resources.getDimensionPixelSize(R.dimen.x10)
            pullMRefreshView.setPadding(padding, 0, padding, 0)

            // Removing before adding keeps a single registration when the list is rebuilt more
            // than once.
            pullMRefreshView.removeOnScrollListener(mScrollListener)
            pullMRefreshView.addOnScrollListener(mScrollListener)
            pullMRefreshView.setAdapter(
                NoDataHeaderRecycleAdapter(headerContainer, bannerContainer, emptyHeaderHeight)
            )
            // The header was re-attached inside a new adapter, so the cover is measured again.
            updateCoverSize()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * 填充TvShow基本資訊
     */
    private fun bindProgramInfo() {
        // user is read with !! below; both load paths set programInfo from the same user, so user
        // is non-null whenever programInfo is.
        if (programInfo != null) {
            titleText!!.text = programInfo!!.name

            // 封面
            if (coverWidth == coverImage!!.width) {
                coverImage!!.layoutParams.height = coverWidth
                coverImage!!.loadResize(
                    programInfo!!.profilePicture,
                    coverWidth,
                    coverWidth,
                    R.drawable.contact_bg
                )
            }

            // 粉絲人數
            followerCountText!!.text = DevUtils.formatShortNumberUppercase(user!!.followerCount.toDouble())
            // Number converted to text by appending an empty string.
            episodeCountText!!.text = programInfo!!.episodeCount.toString() + ""
            descriptionText!!.text = programInfo!!.description

            // 追蹤狀態
            followView!!.setUserId(user!!.userID)
            followView!!.setEntrancePage("profilepage")
        }
    }

    /**
     * Sends a generic log tag named v, with prefix current and the given keyword.
     */
    private fun logClickEvent(v: String, keyword: String) {
        val tag = GenericLogEventTag.TagBuilder(v)
            .prefix("current")
            .keyword(keyword)
            .build()
        GenericLogEventUtils.sendTag(tag)
    }

    private lateinit var refreshView: PullToRefreshRecyclerView
    private var shareOverlay: View? = null
    /**
     * Only onTopOffset and getHeaderView do anything; the other callbacks are left empty.
     */
    private val mScrollListener: RecycleViewScrollListener = RecycleViewScrollListener(
        object : RecycleViewScrollListener.ScrollListenerCallback {
            override fun onIdleVisibleRange(
                listener: RecycleViewScrollListener,
                recyclerView: RecyclerView,
                firstVisibleItemPosition: Int,
                lastVisibleItemPosition: Int
            ) {
            }

            override fun onScrollUp(
                listener: RecycleViewScrollListener,
                recyclerView: RecyclerView
            ) {
            }

            override fun onScrollDown(
                listener: RecycleViewScrollListener,
                recyclerView: RecyclerView
            ) {
            }

            override fun getHeaderView(): View? {
                // The header row lets the listener report its offset through onTopOffset.
                return headerContainer
            }

            override fun onDragging(
                listener: RecycleViewScrollListener,
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
            }

            override fun onTopOffset(
                listener: RecycleViewScrollListener,
                recyclerView: RecyclerView,
                dy: Int
            ) {
                // Fading needs a measured cover (coverWidth >= 0) and a dy of zero or less; any
                // other case hides the bar.
                if (dy <= 0 && coverWidth >= 0) {
                    // While the scroll distance -dy is no more than the cover width, alpha follows
                    // the share of the cover that has scrolled away.
                    if (coverWidth + dy >= 0) {
                        // The first half of the top-bar height is a dead zone: with topBarHeight
                        // 160, any dy from 0 to -80 keeps alpha at 0.
                        if (-dy <= topBarHeight / 2) {
                            topBar!!.alpha = 0f
                        } else {
                            topBar!!.visibility = View.VISIBLE
                            // Integer sum divided by a float gives a fraction: with coverWidth
                            // 1080 and dy -540, alpha is 1 - 540/1080 = 0.5.
                            val alpha = (1 - (coverWidth + dy) / (coverWidth * 1f)) * 1
                            topBar!!.alpha = alpha
                        }
                    } else {
                        // Past the whole cover (e.g. dy -1200 with width 1080) the bar is fully
                        // opaque.
                        topBar!!.alpha = 1f
                    }
                } else {
                    topBar!!.alpha = 0f
                    topBar!!.visibility = View.INVISIBLE
                }
            }

            override fun onScrolled2(listener: RecycleViewScrollListener, view: RecyclerView) {}
        }
    )

    private lateinit var backIcon: ImageView
    private lateinit var shareIcon: ImageView
    private var topBar: View? = null

    /**
     * Installs the post adapter after the first non-empty page.
     */
    private fun setupPostGrid(adapter: TVShowPostGridAdapter) {
        val pullRefreshView = refreshView!!.refreshableView
        pullRefreshView.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(context, columnCount)
        gridLayoutManager.setSpanSizeLookup(
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(i: Int): Int {
                    // Header positions span every column, so the header fills a row and posts are
                    // laid out three per row.
                    return if (adapter.isHeaderPosition(i)) gridLayoutManager.getSpanCount() else 1
                }
            }
        )
        pullRefreshView.setLayoutManager(gridLayoutManager)
        val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        // Inserted and removed items animate for 500 ms.
        itemAnimator.setAddDuration(500)
        itemAnimator.setRemoveDuration(500)
        pullRefreshView.setItemAnimator(itemAnimator)
        // Scroll handling for image loading is supplied by the base fragment.
        handlePicassoScrollListener(pullRefreshView)
        val padding = resources.getDimensionPixelSize(R.dimen.x10)
        pullRefreshView.setPadding(padding, 0, padding, 0)
        pullRefreshView.removeOnScrollListener(mScrollListener)
        pullRefreshView.addOnScrollListener(mScrollListener)
        pullRefreshView.setAdapter(adapter)
        updateCoverSize()
        // A grid with posts is now showing, so an earlier load-error toast is closed.
        if (toast != null) {
            toast!!.dismiss()
            toast = null
        }
    }

    /**
     * How the profile is presented; TV_SHOW is passed to the post adapter as a flag, and
     * TRIVIA_TV_SHOW is sent to the leaderboard.
     */
    enum class TVShowType {
        TV_SHOW, TRIVIA, TRIVIA_TV_SHOW
    }

    /**
     * First placeholder shown from init; unlike showEmptyState it shows emptyHeaderView and does
     * not re-measure the cover.
     */
    private fun showEmptyHeader() {
        try {
            val pullMRefreshView = refreshView!!.refreshableView
            pullMRefreshView.setHasFixedSize(true)
            pullMRefreshView.setLayoutManager(GridLayoutManager(context, 1))
            val topbarHeight = topBar!!.measuredHeight
            // Same height rule as showEmptyState: root measured height minus top-bar measured
            // height.
            val emptyHeaderHeight = requireView()!!.measuredHeight - topbarHeight
            val padding = resources.getDimensionPixelSize(R.dimen.x10)
            pullMRefreshView.setPadding(padding, 0, padding, 0)
            pullMRefreshView.removeOnScrollListener(mScrollListener)
            pullMRefreshView.addOnScrollListener(mScrollListener)
            pullMRefreshView.setAdapter(
                NoDataHeaderRecycleAdapter(headerContainer, emptyHeaderView!!, emptyHeaderHeight)
            )
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Live badge; shown and animated only while checkUserOnLive reports state 1.
     */
    internal lateinit var liveAnimation: LottieAnimationView
    internal lateinit var liveLayout: LinearLayout
    private lateinit var triviaInfoLayout: LinearLayout
    private lateinit var extraLifeLayout: LinearLayout
    private lateinit var prizeLayout: LinearLayout
    private lateinit var referralLayout: LinearLayout
    private lateinit var leaderboardLayout: LinearLayout
    private lateinit var medalCountText: TextView
    private lateinit var rewardText: TextView

    /**
     * Tests the 16 bit: status 17 or 48 gives true, status 0 or 99 gives false.
     */
    fun isReferralInputEnabled(status: Int): Boolean {
        return status and 16 == 16
    }

    /**
     * After a code is verified, triviaStatus becomes 0; this clears the 16 bit, so the next
     * referral tap opens MYCODE instead of INPUT.
     */
    private var codeVerifiedListener: TriviaReferralDialogFragment.CodeVerifiedListener =
        object : TriviaReferralDialogFragment.CodeVerifiedListener {
            override fun onCodeVerified() {
                triviaStatus = 0
            }
        }

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // Toolbar and header back controls both pop the fragment back stack.
        if (v === backIcon || v === backView) {
            logClickEvent("button_back", "button_left")
            // 直接离开主任业粉页面
            fragmentManager!!.popBackStack()
        } else if (v === shareIcon || v === shareView) {
            logClickEvent("button_share", "button_trivia_share")
            // Sharing needs the loaded user and program; a tap before user info arrives does
            // nothing beyond logging.
            if (user != null && programInfo != null) {
                shareProgram(user!!.userID, user!!.openID, programInfo!!.profilePicture)
            }
        } else if (v === extraLifeLayout) {
            logClickEvent("extraLife_get_more", "button_extraLife")
            // programInfo is read with !!, so this dialog expects the program info to be loaded
            // before the panel is tapped.
            DialogLogic.getInstance().showTriviaReferralDialog(
                activity,
                TriviaReferralDialogFragment.ReferralDialogType.MYLIFE,
                programInfo!!.profilePicture,
                usableMedalCount,
                codeVerifiedListener
            )
        } else if (v === referralLayout) {
            logClickEvent("my_referral_code", "button_referral")
            // The referral panel opens the input dialog while the 16 bit is set, otherwise the
            // dialog showing the user's own code.
            if (isReferralInputEnabled(triviaStatus)) {
                DialogLogic.getInstance().showTriviaReferralDialog(
                    activity,
                    TriviaReferralDialogFragment.ReferralDialogType.INPUT,
                    programInfo!!.profilePicture,
                    usableMedalCount,
                    codeVerifiedListener
                )
            } else {
                DialogLogic.getInstance().showTriviaReferralDialog(
                    activity,
                    TriviaReferralDialogFragment.ReferralDialogType.MYCODE,
                    programInfo!!.profilePicture,
                    usableMedalCount,
                    codeVerifiedListener
                )
            }
        } else if (v === prizeLayout) {
            logClickEvent("myPrize_more_details", "button_myPrize")
            val intent = Intent()
            // Opens the revenue screen with the revenue_type extra set to 3.
            intent.putExtra("revenue_type", 3)
            intent.setClass(activity, RevenueMonthActivityV2::class.java)
            startActivity(intent)
        } else if (v === leaderboardLayout) {
            logClickEvent("button_leaderboards", "button_leaderboard")
            val intent = Intent()
            intent.setClass(activity, TriviaLeaderboardActivity::class.java)
            val bundle = Bundle()
            // Trivia data and self user are passed as JSON, together with the profile's region and
            // whether the show is TRIVIA_TV_SHOW.
            bundle.putString("BUNDLE_TRIVIA_USER", Gson().toJson(triviaUserInfo))
            bundle.putString("BUNDLE_USER", Gson().toJson(selfUser))
            bundle.putString("BUNDLE_REGION", user!!.region)
            bundle.putBoolean(
                "BUNDLE_IS_TRIVIA_TVSHOW",
                showType == TVShowType.TRIVIA_TV_SHOW
            )
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Signed-in user's own model, filled by loadTriviaInfo and sent to the leaderboard.
     */
    private var selfUser: UserModel? = null
    /**
     * Asks whether userId is live and updates the live badge; also called again on
     * pull-to-refresh.
     */
    private fun checkUserOnLive() {
        ApiManager.isUserOnLiveStream(
            activity, userId,
            object : ApiManager.IsUserOnLiveStreamCallback {
                override fun onUserOnLiveStream(streamId: String, onLiveState: String) {
                    // The reply can arrive after the fragment is detached, in which case it is
                    // ignored.
                    if (!isAdded) {
                        return
                    }
                    // An empty state string leaves the badge and liveModel as they were.
                    if (onLiveState != "") {
                        val liveState = onLiveState.toInt()
                        val streamIdInt = streamId.toIntOrNull()
                        // Fetched for every state when a stream id is given, so liveModel and the
                        // trivia panels refresh even when the user is not live.
                        if (streamIdInt != null) {
                            fetchLiveModel(streamIdInt)
                        }
                        // The animation is stopped before every update, so only a state-1 reply
                        // restarts it.
                        liveAnimation.cancelAnimation()
                        if (liveState == 1) {
                            // State 1 with an empty stream id leaves the badge unchanged.
                            if (streamId != "") {
                                liveLayout.visibility = View.VISIBLE
                                liveAnimation.playAnimation()
                                liveLayout.setOnClickListener(object : View.OnClickListener {
                                    @DeprecatedGenericLogEvent
                                    override fun onClick(v: View) {
                                        // The click does nothing until fetchLiveModel has produced
                                        // a model.
                                        if (liveModel != null) {
                                            val logTag = GenericLogEventTag.TagBuilder("on_live")
                                                .prefix("current")
                                                .keyword("button_livestream")
                                                .build()
                                            GenericLogEventUtils.sendTag(logTag)
                                            AppLogic.getInstance().goToLiveStream(
                                                context,
                                                javaClass,
                                                GoToLiveStreamData(
                                                    LiveStreamActivity.EnterFrom.PROFILE,
                                                    liveModel
                                                )
                                            )
                                        }
                                    }
                                })
                            }
                        } else {
                            liveLayout.visibility = View.GONE
                        }
                    }
                }
            }
        )
    }

    /**
     * Loads the live stream by id, stores it in liveModel (a null reply is stored too), and loads
     * trivia data when the stream carries a trivia game; failures are ignored.
     */
    internal fun fetchLiveModel(streamId: Int) {
        apiClient.getLiveStreamInfo(
            streamId.toString(),
            object : ResponseCallback<LiveModel?> {
                override fun onSuccess(model: LiveModel?) {
                    liveModel = model
                    if (liveModel?.triviaGame != null) {
                        loadTriviaInfo()
                    }
                }

                override fun onFailure(error: ResponseError) {}
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Header, banner and placeholder are inflated without being attached; the adapters place
        // them in the list later.
        headerContainer = inflater.inflate(R.layout.fragment_tvshow_profile_header, container, false)
        bannerContainer =
            inflater.inflate(R.layout.item_tvshow_empty_header_banner, container, false)
        emptyHeaderView = inflater.inflate(R.layout.fragment_empty_header, container, false)
        rootView = inflater.inflate(R.layout.fragment_tvshow_profile, container, false)
        return rootView
    }

    /**
     * The order matters: views must be bound before the arguments fill them, and init relies on
     * the user and liveModel read from the arguments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
        bindHeaderControls()
        readArguments()
        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only while a share started by shareProgram has not yet completed.
        if (isSharing) {
            SharePlatformLogic.getInstance()
                .onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 初始化：註冊事件、讀取遠端資料、渲染畫面
     */
    private fun init() {
        refreshView!!.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            // Refresh resets paging and drops the adapter, so the next non-empty page builds a new
            // grid from the first cursor.
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                cursor = ""
                lastLoadedIndex = 0
                postAdapter = null
                loadUserInfo()
                checkUserOnLive()
            }
        })
        backView!!.setOnClickListener(this)
        shareView!!.setOnClickListener(this)
        leaderboardLayout!!.setOnClickListener(this)
        prizeLayout!!.setOnClickListener(this)
        referralLayout!!.setOnClickListener(this)
        extraLifeLayout!!.setOnClickListener(this)

        // 先準備空白畫面，資料回傳後再替換
        showEmptyHeader()
        updateCoverSize()
        // 透過API取得用戶資訊
        loadUserInfo()
        checkUserOnLive()

        // check if trivia_tv_show
        if (liveModel != null) {
            if (liveModel!!.triviaGame != null) {
                if (liveModel!!.triviaGame.type == TriviaLiveModel.TriviaGameType.Trivia ||
                    liveModel!!.triviaGame.type == TriviaLiveModel.TriviaGameType.Trivia_On_TV
                ) {
                    // Shows the initial medal count (0 unless already updated) before trivia data
                    // arrives.
                    medalCountText.text = medalCount.toString() + ""
                    loadTriviaInfo()
                    if (liveModel!!.triviaGame.type == TriviaLiveModel.TriviaGameType.Trivia) {
                        // Trivia maps to TRIVIA and Trivia_On_TV maps to TRIVIA_TV_SHOW; the
                        // program types below map in the same way.
                        showType = TVShowType.TRIVIA
                    } else if (liveModel!!.triviaGame.type == TriviaLiveModel.TriviaGameType.Trivia_On_TV) {
                        showType = TVShowType.TRIVIA_TV_SHOW
                    }
                    leaderboardLayout.visibility = View.VISIBLE
                    triviaInfoLayout.visibility = View.VISIBLE
                }
            }
        } else if (user != null && user!!.getProgramInfo() != null) {
            if (user!!.getProgramInfo().type == ProgramInfoModel.ProgramType.TRIVIA ||
                user!!.getProgramInfo().type == ProgramInfoModel.ProgramType.TRIVIA_TV
            ) {
                medalCountText.text = medalCount.toString() + ""
                loadTriviaInfo()
                if (user!!.getProgramInfo().type == ProgramInfoModel.ProgramType.TRIVIA) {
                    showType = TVShowType.TRIVIA
                } else if (user!!.getProgramInfo().type == ProgramInfoModel.ProgramType.TRIVIA_TV) {
                    showType = TVShowType.TRIVIA_TV_SHOW
                }
                leaderboardLayout.visibility = View.VISIBLE
                triviaInfoLayout.visibility = View.VISIBLE
            }
        }

        // Called only with true here, so the light colours are the ones applied.
        applyTheme(true)
    }

    /**
     * 呼叫後台用戶資訊API
     */
    @Synchronized
    private fun loadUserInfo() {
        // With no API client nothing is requested, and the pull-to-refresh indicator is not
        // touched.
        if (apiClient == null) {
            return
        }
        apiClient.getUserInfo(
            userId,
            object : ResponseCallback<UserModel?> {
                override fun onSuccess(model: UserModel?) {
                    // A reply after detach is dropped before any view is touched.
                    if (!isAdded) {
                        return
                    }
                    // A reply without a user id counts as a failure: an error toast is shown and
                    // the refresh view is updated, while the previous state is kept.
                    if (model == null || TextUtils.isEmpty(model!!.getUserID())) {
                        try {
                            val toast = ToastCompat.makeFromText(
                                activity,
                                getString(R.string.tv_show_loading_error),
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                        } catch (e: Exception) {
                        }
                        if (refreshView != null) {
                            refreshView!!.x()
                        }
                        return
                    }
                    // Posts are requested only after the user id is confirmed, and the header is
                    // bound from the same model.
                    user = model
                    userId = user!!.userID
                    programInfo = user!!.programInfo
                    loadPosts()
                    bindProgramInfo()
                }

                override fun onFailure(error: ResponseError) {
                    try {
                        val toast = ToastCompat.makeFromText(
                            activity,
                            getString(R.string.tv_show_loading_error),
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    } catch (e: Exception) {
                        LogDog.logThrowable(e)
                    }
                    if (refreshView != null) {
                        refreshView!!.x()
                    }
                }
            }
        )
    }

    /**
     * Starts two independent requests: self info for the signed-in user (status and medals) and
     * trivia info for the profile's userId (reward and usable medals).
     */
    private fun loadTriviaInfo() {
        UserInfoUtil.getUserInfo(
            Setting.getInstance().getUserID(),
            object : ApiManager.GetSelfInfoCallback {
                @SuppressLint("SetTextI18n")
                override fun onSelfInfo(success: Boolean, message: String?, userModel: UserModel) {
                    // Self info is used only when the request succeeded and the model includes
                    // trivia info.
                    if (success && userModel.triviaInfo != null) {
                        selfUser = userModel
                        medalCount = userModel.triviaInfo.getDeathExemptionMedal()
                        triviaStatus = userModel.triviaInfo.getStatus()

                        // UI Update
                        medalCountText.text = medalCount.toString() + ""
                        // The extra-life panel is already wired in init; this sets the same
                        // listener again once self info is available.
                        extraLifeLayout!!.setOnClickListener(this@TVShowProfileFragment)
                    }
                }
            }
        )
        apiClient.getTriviaUserInfo(
            userId ?: "",
            object : ResponseCallback<TriviaUserInfoModel?> {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(model: TriviaUserInfoModel?) {
                    if (model != null) {
                        triviaUserInfo = model
                        // Overwrites medalCount but not its text; only the self-info callback
                        // updates medalCountText.
                        medalCount = triviaUserInfo!!.deathExemptionMedal

                        // UI Update
                        rewardText.text = triviaUserInfo!!.currency + " " + triviaUserInfo!!.thisMonthReward
                        usableMedalCount = triviaUserInfo!!.medalUsableBeforeNQuiz
                        // The usable count is also written to the local database under
                        // trivia_referral_quizno.
                        DatabaseLogic.getSharedInstance()
                            .setIntValue(
                                "trivia_referral_quizno",
                                usableMedalCount
                            )
                    }
                }

                override fun onFailure(error: ResponseError) {}
            }
        )
    }

    /**
     * 讀取貼文列表
     */
    @Synchronized
    private fun loadPosts() {
        // Requests the next page after cursor, 15 posts at a time; the same callback handles the
        // first page and every later page.
        apiClient.getPostList(
            userId,
            cursor,
            pageSize - 1,
            object : ResponseCallback<PostListModel?> {
                override fun onSuccess(model: PostListModel?) {
                    if (!isAdded) {
                        return
                    }
                    // A null reply counts as an error: the empty state appears only if no grid
                    // exists, and any previous toast is replaced.
                    if (model == null) {
                        if (postAdapter == null) {
                            showEmptyState()
                        }
                        try {
                            if (toast != null) {
                                toast!!.dismiss()
                            }
                            toast = ToastCompat.makeFromText(
                                activity,
                                getString(R.string.tv_show_loading_error),
                                Toast.LENGTH_SHORT
                            )
                            toast!!.show()
                        } catch (e: Exception) {
                        }
                    } else if (ArrayUtils.isCollectionEmpty(model.posts)) {
                        if (postAdapter == null) {
                            showEmptyState()
                        }
                    } else {
                        // The new cursor is stored before the adapter is built, so the end-of-list
                        // callback can use it right away.
                        cursor = model.cursor
                        // Header height is read at this point and given to the adapter.
                        val headerHeight = headerView!!.height
                        if (postAdapter == null) {
                            postAdapter = TVShowPostGridAdapter(
                                requireContext(),
                                model.posts,
                                headerContainer,
                                headerHeight,
                                object : TVShowPostGridAdapter.TVShowPostGridAdapterListener {
                                    override fun onLastItemReached(position: Int) {
                                        // Reports at or below lastLoadedIndex are ignored, so the
                                        // same end-of-list position loads only one page.
                                        if (lastLoadedIndex < position) {
                                            lastLoadedIndex = position
                                            // An empty cursor means there is no next page.
                                            if (!TextUtils.isEmpty(cursor)) {
                                                loadPosts()
                                            }
                                        }
                                    }

                                    @DeprecatedGenericLogEvent
                                    override fun onClickAdapterItem(
                                        type: TVShowPostGridAdapter.TVShowPostGridAdapterListener.PressType,
                                        item: FeedModel
                                    ) {
                                        when (type) {
                                            TVShowPostGridAdapter.TVShowPostGridAdapterListener.PressType.IMAGE -> {
                                                val intent = Intent()
                                                // The post id is logged only when present; opening
                                                // the post and the second log tag happen in every
                                                // case.
                                                if (!item.postID.isEmpty()) {
                                                    val postID = item.postID
                                                    val logTag = GenericLogEventTag.TagBuilder("trivia_post")
                                                        .prefix("current")
                                                        .keyword("button_post")
                                                        .component(ComponentType.POST.typeName, postID)
                                                        .build()
                                                    GenericLogEventUtils.sendTag(logTag)
                                                }
                                                if (item.sharedPost == null) {
                                                    PostActivity.startFromFeed(context, item)
                                                } else {
                                                    PostActivity.startFromFeed(context, item)
                                                }
                                                val logTag = GenericLogEventTag.TagBuilder("tv_show_post_list")
                                                    .prefix("Profile_VOD.account")
                                                    .keyword("button_post")
                                                    .build()
                                                GenericLogEventUtils.sendTag(logTag)
                                            }
                                            else -> {}
                                        }
                                    }
                                },
                                showType == TVShowType.TV_SHOW
                            )
                            setupPostGrid(postAdapter!!)
                        } else {
                            postAdapter!!.appendItems(model.posts)
                        }
                        // A short page (fewer than 15) or an empty cursor marks the end; e.g. with
                        // 22 items lastLoadedIndex becomes 21, so later reports at or below it
                        // load nothing.
                        if (model.posts.size < pageSize - 1 || TextUtils.isEmpty(cursor)) {
                            lastLoadedIndex = postAdapter!!.itemCount - 1
                        }
                    }
                    // The refresh view is updated after every reply except a detached one.
                    if (refreshView != null) {
                        refreshView!!.x()
                    }
                }

                override fun onFailure(error: ResponseError) {
                    // Failures keep an existing grid and show the empty state only on the first
                    // page.
                    if (postAdapter == null) {
                        showEmptyState()
                    }
                    try {
                        if (toast != null) {
                            toast!!.dismiss()
                        }
                        toast = ToastCompat.makeFromText(
                            activity,
                            getString(R.string.tv_show_loading_error),
                            Toast.LENGTH_SHORT
                        )
                        toast!!.show()
                    } catch (e: Exception) {
                    }
                    if (refreshView != null) {
                        refreshView!!.x()
                    }
                }
            }
        )
    }

    /**
     * Starts the share flow for the profile; isSharing stays true until onShareComplete, and the
     * grey overlay covers the screen in between.
     */
    private fun shareProgram(
        programId: String?,
        programShareId: String?,
        profileImage: String?
    ) {
        isSharing = true
        SharePlatformLogic.getInstance().shareUser(
            activity,
            object : SharePlatformView.ShareBundle.ShareProcessListener {
                override fun onShareStart(
                    activity: FragmentActivity,
                    shareTo: SharePlatformListener.SharePlatformType
                ) {
                    shareOverlay!!.visibility = View.VISIBLE
                }

                override fun onShareComplete(
                    activity: FragmentActivity,
                    shareTo: SharePlatformListener.SharePlatformType,
                    result: String?,
                    complete: Boolean
                ) {
                    // Completion clears the flag and the overlay whatever the complete value is.
                    isSharing = false
                    shareOverlay!!.visibility = View.GONE
                }
            }, programId, programShareId, profileImage
        )
    }

    @SuppressLint("ResourceAsColor")
    private fun applyTheme(isLight: Boolean) {
        // The light branch sets white backgrounds, dark text and black icons and hides the bottom
        // divider; the dark branch colours the top bar, title, placeholder and banner.
        if (isLight) {
            rootView!!.setBackgroundColor(Color.parseColor("#FFFFFF"))
            headerContainer!!.setBackgroundColor(Color.parseColor("#FFFFFF"))
            followerCountText!!.setTextColor(Color.parseColor("#28232d"))
            episodeCountText!!.setTextColor(Color.parseColor("#28232d"))
            followerLabel.setTextColor(Color.parseColor("#6f6777"))
            episodeLabel.setTextColor(Color.parseColor("#6f6777"))
            dividerView.setBackgroundColor(Color.parseColor("#dddddd"))
            descriptionText!!.setTextColor(Color.parseColor("#28232d"))
            backIcon.setImageResource(R.drawable.play102_black_back)
            shareIcon.setImageResource(R.drawable.play102_black_share)
            bottomDivider.visibility = View.GONE
        } else {
            topBar!!.setBackgroundColor(Color.parseColor("#000000"))
            titleText!!.setTextColor(Color.parseColor("#FFFFFF"))
            emptyHeaderView!!.setBackgroundColor(Color.parseColor("#000000"))
            bannerContainer!!.setBackgroundColor(Color.parseColor("#000000"))
            bannerImage.setImageResource(R.drawable.empty_data)
            backIcon.setImageResource(R.drawable.selector_closebutton)
            shareIcon.setImageResource(R.drawable.tvshow_share)
        }
    }
}
