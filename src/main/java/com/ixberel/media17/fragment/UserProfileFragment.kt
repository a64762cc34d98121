/*
 * Shows one user's profile: a header with name, bio, counts, badges, level, VIP badges, league,
 * streamer growth, energy rank, live animation and action buttons, above a pull-to-refresh list
 * that switches between a post grid, a clips list and a stream archive. onActivityCreated reads
 * the arguments, finds the views and builds the presenters, and init then binds a placeholder
 * UserModel made from the arguments. loadUser then fetches the user by room ID, open ID or user
 * ID. The loaded model is bound again by bindUser, and after that posts and clips load. All tabs
 * share one RecyclerView: setListAdapter swaps its layout manager and adapter, and currentTab
 * decides which late result may still change it. Admin actions go through reason and confirm
 * dialogs, then either ApiManager callbacks or suspend calls on AdminRepository whose outcome
 * reaches adminActionContinuation.
 */
package com.ixberel.media17.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.duolingo.open.rtlviewpager.RtlViewPager
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.PostLikerActivity
import com.ixberel.media17.PresentBoardActivity
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.adapter.recycleview.ClipsListAdapter
import com.ixberel.media17.adapter.recycleview.ProfileArchiveAdapter
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.adapter.recycleview.profile.PostGridAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.databinding.TitleBarUserProfileBinding
import com.ixberel.media17.datastore.ClipDataStore
import com.ixberel.media17.extensions.StreamType
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.fragment.viewmodel.ArchiveProfileViewModel
import com.ixberel.media17.model.BadgeInfoModel
import com.ixberel.media17.model.CellClipEvent
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.DraftClipModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.PostListModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.admin.AdminConfigHelper
import com.ixberel.media17.modules.admin.dialog.ReasonDialogFragment
import com.ixberel.media17.modules.admin.repository.AdminRepository
import com.ixberel.media17.modules.archive.activity.ArchivePlayerActivity
import com.ixberel.media17.modules.archive.model.ArchiveWrappedData
import com.ixberel.media17.modules.army.ArmyPresenterImpl
import com.ixberel.media17.modules.army.ViewerArmyOverview
import com.ixberel.media17.modules.army.adapter.RankMemberAdapter
import com.ixberel.media17.modules.army.interfaces.ArmyContract
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.clip.activity.ClipActivityV2
import com.ixberel.media17.modules.clip.args.ClipEntry
import com.ixberel.media17.modules.clip.args.ReportDialogListUtil
import com.ixberel.media17.modules.clip.provider.ClipDataCacheProvider
import com.ixberel.media17.modules.clip.repository.ClipEventObserver
import com.ixberel.media17.modules.clip.repository.ClipEventSource
import com.ixberel.media17.modules.copyopenid.ui.GuideToastWithArrow
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.follow.FollowNotificationToast
import com.ixberel.media17.modules.follow.ProfileFollowActivity
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.enums.NotifyStatus
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.followcore.ui.NotifyView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.ui.EnergyRankActivity
import com.ixberel.media17.modules.incentive.energyrank.util.EnergyRankResMap
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel
import com.ixberel.media17.modules.league.activity.LeagueInfoActivity
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.loyaltyprogram.activity.LoyaltyProgramActivity
import com.ixberel.media17.modules.loyaltyprogram.utils.LoyaltyProgramUtils
import com.ixberel.media17.modules.marketplace.view.MarketplaceWebDialogFragment
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment
import com.ixberel.media17.modules.note.interfaces.NoteContract
import com.ixberel.media17.modules.note.model.NoteInfoModel
import com.ixberel.media17.modules.post.ui.activity.PostActivity
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageInfoModel
import com.ixberel.media17.modules.profile.MainProfilePresenterImpl
import com.ixberel.media17.modules.profile.adapter.HighlightButtonAdapter
import com.ixberel.media17.modules.profile.adapter.UserHeaderAdapter
import com.ixberel.media17.modules.profile.fragment.UserProfileDefaultFragment
import com.ixberel.media17.modules.profile.interfaces.MainProfileContract
import com.ixberel.media17.modules.profile.interfaces.ProfileHighlightContract.ProfileActionButton
import com.ixberel.media17.modules.profile.model.UserStatusChange
import com.ixberel.media17.modules.profile.utils.MonthlyVipBadges
import com.ixberel.media17.modules.recommend.utils.Continuation
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerevent.StreamerEventPresenterImpl
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventStatusDialogFragment
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract
import com.ixberel.media17.modules.streamergrowth.args.StreamerGrowthActivityArgs
import com.ixberel.media17.modules.streamerschedule.StreamerSchedulePresenterImpl
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment
import com.ixberel.media17.modules.streamerschedule.interfaces.StreamerScheduleArmyDataScheduleView
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.utils.CopyUtils
import com.ixberel.media17.utils.DevUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.utils.linkify.linkifyView as linkify
import com.ixberel.media17.view.ExpandableTextView
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import com.ixberel.media17.view.SystemBadgeView
import com.ixberel.media17.view.animation.AnimationView
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.EmptyCoroutineContext
import org.koin.java.KoinJavaComponent

/**
 * Header taps go through the single onClick below, and as a ClipDataStore.ClipDataListener the
 * fragment receives clip pages from the store of the profile's userId. The annotation names this
 * page "Profile" for the generic event logs.
 */
@GenericLogEventPage(page = "Profile")
open class UserProfileFragment : BaseFragment(), View.OnClickListener, ClipDataStore.ClipDataListener {
    /**
     * Set from activity in onActivityCreated. Many dialogs, toasts and intents use it with !!, so
     * those paths assume onActivityCreated has already run.
     */
    private var hostActivity: FragmentActivity? = null
    private var args: Bundle? = null
    /**
     * The viewer's own user ID, read from Setting in init. It goes out as the "user_id" or
     * "userid" extra when the liker list or the follow lists are opened, next to the profile's
     * targetUserId.
     */
    private var myUserId: String? = null
    private lateinit var copyOpenIdGuide: GuideToastWithArrow
    private lateinit var pullToRefreshView: PullToRefreshRecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var noDataView: View
    private var contentView: View? = null
    private lateinit var headerView: View
    private lateinit var nameText: TextView
    private lateinit var bioText: ExpandableTextView
    private lateinit var headerOptionView: View
    private lateinit var headerProgressBar: ProgressBar
    private lateinit var headerIcon: ImageView
    private lateinit var followerCountText: TextView
    private lateinit var followingCountText: TextView
    private lateinit var followerLabelText: TextView
    private lateinit var followingLabelText: TextView
    private lateinit var followerLayout: LinearLayout
    private lateinit var followingLayout: LinearLayout
    private lateinit var likeLayout: LinearLayout
    private lateinit var followView: FollowView
    private lateinit var notifyView: NotifyView
    private lateinit var shareButton: MaterialButton
    private lateinit var loyaltyBadgeLayout: LinearLayout
    private lateinit var badgeView: SystemBadgeView
    private lateinit var likeCountText: TextView
    private lateinit var likeLabelText: TextView
    private lateinit var streamDurationDivider: View
    private lateinit var presentIcon: ImageView
    private lateinit var presentBoardLayout: LinearLayout
    private lateinit var debugInfoText: TextView
    private var isLoaded = false
    private lateinit var presentLayout: View
    private var notePresenter: NotePresenterImpl? = null
    private var noteViewDialog: NoteViewDialogFragment? = null
    private var noteEditDialog: NoteEditDialogFragment? = null
    private lateinit var streamDurationLayout: View
    private lateinit var streamDurationText: TextView
    private lateinit var streamDurationLabel: TextView
    private lateinit var levelLayout: LinearLayout
    private lateinit var levelIcon: ImageView
    private lateinit var levelText: TextView
    private lateinit var headerTabLayout: TabLayout
    /**
     * The identity fields start as empty strings, and parseArguments overwrites only the keys that
     * are present. loadUser checks roomId first, then whether both userId and targetUserId are
     * empty (the case that falls back to argOpenId).
     */
    private var argOpenId: String? = ""
    /**
     * The ID used for getUserInfo, the ClipDataStore lookups, schedule fetching in some paths and
     * page logging. It can differ from targetUserId until a load copies the resolved ID over.
     */
    private var userId: String? = ""
    private var roomId: String? = ""
    internal var picture: String? = ""
    /**
     * The profile owner as used for posts, follow lists, share, guardian, energy rank and admin
     * calls. bindUser resets it to model.userID on every bind, so after a load it always matches
     * the loaded model.
     */
    private var targetUserId: String? = ""
    private var openId: String? = ""
    private var userName: String? = null
    private var bio: String? = null
    private var website: String? = null
    private var liveOpenId: String? = null
    private var liveCaption: String? = null
    private var livePicture: String? = null
    /**
     * Seeded from the "follow" and "following" arguments so the placeholder bind can show counts
     * before the network answer. bindUser then replaces both with the model's values.
     */
    private var followerCount = 0
    private var followingCount = 0
    private var isLive = false
    private var liveId = 0
    private var level = 0
    private var receivedLikeCount = 0L
    /**
     * Integer flags taken from the model. showVerifyDialog treats 0 as "not set" and any other
     * value as set when it labels the add or remove items.
     */
    private var isVerified = 0
    private var isChoice = 0
    /**
     * Starts true, so taps on follower and following do nothing until bindUser has seen a
     * followPrivacyMode other than 1 and cleared it.
     */
    private var isFollowListPrivate = true
    private var isPrivate = false
    private var postGridAdapter: PostGridAdapter? = null
    private var clipsListAdapter: ClipsListAdapter? = null
    /**
     * The tab whose list may currently own the RecyclerView. showLoading, showNoData,
     * showPostGridAdapter and showClipsAdapter each return early when their tab is not this one,
     * so a late response for a tab the user left cannot replace the visible list.
     */
    private var currentTab = HeaderTab.POST_GRID
    private var userModel: UserModel? = null
    private var isAdmin = false
    private lateinit var noPostsView: View
    private lateinit var privateAccountView: View
    private lateinit var loadingHeaderView: View
    /**
     * Holds the badges shown by badgeView after the load has cut the server list down to at most
     * five.
     */
    private val badgeInfoList = ArrayList<BadgeInfoModel>()
    /**
     * Raw year-to-months badge data from the model. showVipBadges wraps it in MonthlyVipBadges on
     * every call instead of caching the wrapper.
     */
    private var monthlyVipBadges: Map<String, Array<String>>? = null
    private lateinit var vipBadgeLayout: View
    /**
     * Filled in findViews with twelve image views in a fixed order. showVipBadges picks a view by
     * each badge's index, so indexes are expected to fall in 0 to 11.
     */
    private val vipBadgeViews = ArrayList<ImageView>()
    private lateinit var previousYearButton: ImageView
    private lateinit var nextYearButton: ImageView
    private lateinit var vipYearText: TextView
    /**
     * The year whose VIP badges are on screen. The previous and next buttons call showVipBadges
     * with this value minus or plus one, and showVipBadges stores the new year only when that year
     * has a badge entry.
     */
    private var vipYear = 0
    private var armyPresenter: ArmyContract.ArmyPresenter? = null
    private var streamerEventPresenter: StreamerEventContract.StreamerEventPresenter? = null
    private var streamerEventStatusDialog: StreamerEventStatusDialogFragment? = null
    private lateinit var scheduleIcon: ImageView
    private lateinit var scheduleText: TextView
    private lateinit var streamerSchedulePresenter: StreamerSchedulePresenterImpl
    private lateinit var bioExpandButton: TextView
    private lateinit var highlightButtonList: RecyclerView
    private var highlightButtonAdapter: HighlightButtonAdapter? = null
    /**
     * These four flags, with canMessage below, are the only inputs of getHighlightButtons. Each
     * place that changes one calls updateHighlightButtons right after, so the button row follows
     * them.
     */
    private var hasStreamerEvent = false
    private var hasArmy = false
    private var hasClan = false
    private var canNote = false
    private var canMessage = false
    private var privateMessageInfo: PrivateMessageInfoModel? = null
    private lateinit var liveAnimationLayout: FrameLayout
    private var liveAnimationView: AnimationView? = null
    /**
     * Size in pixels for the live animation. showProfileLiveAnimation sets it to 320 by 50 dp
     * before the view is created, because createProfileLiveAnimationView passes these values to
     * the animation factory.
     */
    private var liveAnimationWidth = 0
    private var liveAnimationHeight = 0
    /**
     * Guards post paging. Only onLastPositionReached sets it, and both outcomes of loadPosts clear
     * it, so reaching the grid's end again while a page is loading starts no second request.
     */
    private var isLoadingPosts = false
    private var mainProfilePresenter: MainProfilePresenterImpl? = null
    private val defaultLevel = -1
    private var risingStarEnabled = false
    /**
     * -1 means no rising-star level. updateStreamerGrowthLevel shows a numbered badge only for 0
     * to 5, so -1 or any other value falls into its rising-text branch.
     */
    private var risingLevel = -1
    private lateinit var marketplaceLayout: FrameLayout
    private var streamerGrowthLayout: ConstraintLayout? = null
    private lateinit var streamerGrowthBadgeLayout: ConstraintLayout
    private lateinit var streamerGrowthIcon: ImageView
    private lateinit var streamerGrowthLevelLabel: TextView
    private lateinit var streamerGrowthLevelText: TextView
    private lateinit var streamerGrowthRisingText: TextView
    private lateinit var streamerGrowthIndicator: ImageView
    private lateinit var energyRankLayout: View
    private lateinit var energyRankIcon: ImageView
    private lateinit var energyRankText: TextView
    private lateinit var leagueLayout: LinearLayout
    private lateinit var leagueNameText: TextView
    private lateinit var leagueIcon: ImageView
    private lateinit var headerViewPager: RtlViewPager
    private lateinit var headerIndicator: TabLayout
    private var userHeaderAdapter: UserHeaderAdapter? = null
    /**
     * The header pager's last selected page. It is used only to log a swipe from page 0 to page 1.
     */
    private var currentHeaderPage = 0
    /**
     * Captured at the end of onActivityCreated. bindUser hides the present views while it is true,
     * and onResume clears it and refreshes the first time it sees the user no longer in guest
     * mode.
     */
    private var wasGuestMode = false
    /**
     * These Koin injections are lazy, so each dependency is resolved at its first .value access
     * and not when the fragment is constructed.
     */
    private val logEventManager: Lazy<LogEventManager> = KoinJavaComponent.inject<LogEventManager>(LogEventManager::class.java)
    private var clipEventSource: Lazy<ClipEventSource> = KoinJavaComponent.inject<ClipEventSource>(ClipEventSource::class.java)
    private val clipDataCacheProvider: Lazy<ClipDataCacheProvider> = KoinJavaComponent.inject<ClipDataCacheProvider>(ClipDataCacheProvider::class.java)
    private val adminRepository: Lazy<AdminRepository> = KoinJavaComponent.inject<AdminRepository>(AdminRepository::class.java)

    // Reports the result of an admin clean-up request
    private val adminActionContinuation: Continuation<Boolean> = object : Continuation<Boolean>() {
        // Errors are logged, and the admin sees the failure result toast.
        override fun onFailure(e: Throwable) {
            // The exception goes to the crash log before the failure toast, because the user only
            // sees the generic failure text.
            LogDog.logException(e)
            showAdminResult(false)
        }

        override fun onSuccess(result: Boolean) {
            showAdminResult(result)
        }

        // With an empty context no dispatcher is set, so the admin suspend call starts on the
        // thread that calls startCoroutine, and the result callbacks run wherever the repository
        // call resumes.
        override val context: CoroutineContext
            get() = EmptyCoroutineContext
    }

    private val archiveViewModel: Lazy<ArchiveProfileViewModel> = KoinJavaComponent.inject<ArchiveProfileViewModel>(ArchiveProfileViewModel::class.java)
    private val energyRankViewModel: Lazy<EnergyRankViewModel> = KoinJavaComponent.inject<EnergyRankViewModel>(EnergyRankViewModel::class.java)
    private var archiveAdapter: ProfileArchiveAdapter? = null
    private var scrollToPositionListener: ScrollToPositionListener? = null

    // Shows the archive hint toast once the window gains focus
    private val windowFocusListener: ViewTreeObserver.OnWindowFocusChangeListener =
        object : ViewTreeObserver.OnWindowFocusChangeListener {
            // Only a focus gain matters. A loss of focus leaves the listener in place for the next
            // gain.
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    // The hint toast appears only when the fragment was opened with BUNDLE_FROM
                    // set to "archive". It inflates a layout from the fragment's context and shows
                    // it through ToastCompat.
                    if (arguments != null && "archive" == arguments!!.getString("BUNDLE_FROM")) {
                        val view = LayoutInflater.from(context!!).inflate(2131494518, null)
                        val toast = Toast(context!!)
                        toast.view = view
                        ToastCompat(null, toast, context).show()
                    }
                    // The listener removes itself on the first focus gain whatever the origin, so
                    // the archive hint can show at most once for each content view.
                    if (contentView != null) {
                        contentView!!.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    }
                }
            }
        }

    /**
     * Registered with ClipEventSource in onActivityCreated and removed in onDestroyView. It
     * patches items already held by the clips adapter so changes made on other screens show up
     * without reloading the list.
     */
    internal var clipEventObserver: ClipEventObserver = object : ClipEventObserver {
        // A like adds one and an unlike removes one from the matching clip; for example 10 likes
        // become 11 when the clip is liked. Only the changed row is rebound.
        override fun onClipStateChanged(clipId: String, isLiked: Boolean) {
            if (clipsListAdapter == null) {
                return
            }
            val list = clipsListAdapter!!.items
            for (i in 0 until list.size) {
                val item = list[i]
                if (item is ClipModel) {
                    if (item.clipID == clipId) {
                        if (isLiked) {
                            item.likeCount = item.likeCount + 1
                        } else {
                            item.likeCount = item.likeCount - 1
                        }
                        clipsListAdapter!!.notifyItemChanged(i)
                    }
                }
            }
        }

        // Each match is replaced both in the adapter and in the ClipDataStore of this profile's
        // userId, so a later rebuild from the store does not bring back the old copy.
        override fun onClipUpdated(model: ClipModel) {
            if (clipsListAdapter == null) {
                return
            }
            val list = clipsListAdapter!!.items
            for (i in 0 until list.size) {
                val item = list[i]
                if (item is ClipModel && item.clipID == model.clipID) {
                    clipsListAdapter!!.updateClip(model)
                    ClipDataStore.getInstance(userId).updateClip(model)
                }
            }
        }

        // Acts only when the changed user is this profile's owner. Every clip's author follow flag
        // is set, but no row is rebound here; the next onResume on the clips tab calls
        // notifyDataSetChanged and redraws them.
        override fun onUserStateChanged(changedUserId: String, isFollowing: Boolean) {
            if (userId!! == changedUserId && clipsListAdapter != null) {
                val list = clipsListAdapter!!.items
                for (i in 0 until list.size) {
                    val item = list[i]
                    if (item is ClipModel) {
                        if (isFollowing) {
                            item.userInfo.setIsFollowing(1)
                        } else {
                            item.userInfo.setIsFollowing(0)
                        }
                    }
                }
            }
        }

        // The event carries a delta and not a total, so it is added to the stored count; for
        // example 120 views plus 3 gives 123.
        override fun onClipCountChanged(clipId: String, viewCount: Int) {
            if (clipsListAdapter == null) {
                return
            }
            val list = clipsListAdapter!!.items
            for (i in 0 until list.size) {
                val item = list[i]
                if (item is ClipModel) {
                    if (item.clipID == clipId) {
                        item.viewCount = item.viewCount + viewCount
                        clipsListAdapter!!.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    private var highlightButtonsListener: HighlightButtonAdapter.HighlightButtonsListener =
        object : HighlightButtonAdapter.HighlightButtonsListener {
            // Builds the rule sheet from every ProfileActionButton's name string, not only the
            // buttons shown right now.
            override fun onInfoClick() {
                // The info sheet lists what each highlight entry is.
                DialogLogic.getInstance().showRuleFromBottomDialog(activity, getString(R.string.highlight),
                    ProfileActionButton.values().map { getString(it.nameResId) })
            }

            // Runs before onButtonClick only to log. The button's name resource ID chooses the log
            // page and button name; an ID not listed here leaves both empty and nothing is sent.
            // The league entry uses the same page and name as the league layout's own click log in
            // bindUser.
            override fun onButtonPreClick(button: ProfileActionButton) {
                val titleRes = button.nameResId
                var page = ""
                val name: String
                when (titleRes) {
                    2131887806 -> {
                        page = "army"
                        name = "button_army"
                    }
                    2131889128 -> {
                        page = "crew"
                        name = "button_crew"
                    }
                    2131890209 -> {
                        page = "league"
                        name = "button_share_17"
                    }
                    2131891669 -> {
                        page = "note"
                        name = "button_note"
                    }
                    2131893537 -> {
                        page = "guardian"
                        name = "button_guardian"
                    }
                    else -> name = ""
                }
                if (!TextUtils.isEmpty(page) && !TextUtils.isEmpty(name)) {
                    sendClickLog(page, name)
                }
            }

            // Each action checks that its presenter or data exists and does nothing otherwise, so
            // a button shown before its data arrived is harmless to tap.
            override fun onButtonClick(button: ProfileActionButton) {
                when (button) {
                    ProfileActionButton.STREAMER_EVENT -> if (streamerEventPresenter != null) {
                        streamerEventPresenter!!.showEvent()
                    }
                    ProfileActionButton.ARMY -> if (armyPresenter != null) {
                        armyPresenter!!.inviteMember(targetUserId)
                    }
                    ProfileActionButton.GUARDIAN -> {
                        // Opens the guardian dialog for targetUserId. Picking a user row other
                        // than the profile owner opens that user's profile and closes the dialog;
                        // picking the owner or a non-user row leaves the dialog open.
                        DialogLogic.getInstance()
                            .showGuardianDialog(hostActivity, targetUserId, false, true,
                                ContentType.PROFILE, targetUserId, object : DialogPickerDialogListener {
                                    override fun onDialogPicked(
                                        fragment: DialogFragment,
                                        type: DialogPickerDialogListener.DialogPickerType,
                                        bundle: DialogPickerDialogListener.DialogPickerDialogBundle
                                    ) {
                                        if (type == DialogPickerDialogListener.DialogPickerType.USER
                                            && targetUserId!! != bundle.primaryText) {
                                            AppLogic.getInstance()
                                                .goToUserProfile(hostActivity,
                                                    GoToUserProfileData(bundle.primaryText, GoToUserProfileData.IdType.USERID))
                                            fragment.dismiss()
                                        }
                                    }
                                })
                    }
                    // Opens the clan page of the first display clan only, through
                    // LoadFragmentActivity with the clan ID as the "clanID" extra. The button
                    // itself is listed only when hasClan was set from a non-empty clan list.
                    ProfileActionButton.GANG -> if (userModel != null && userModel!!.clanInfo != null
                        && userModel!!.clanInfo.displayClans != null
                        && userModel!!.clanInfo.displayClans.size > 0) {
                        val intent = Intent()
                        intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.CLAN_INFO_FRAGMENT.name)
                        val bundle = Bundle()
                        intent.putExtra("clanID",
                            (userModel!!.clanInfo.displayClans[0] as UserModel.DisplayClansBean).clanID)
                        intent.putExtras(bundle)
                        intent.setClass(activity!!, LoadFragmentActivity::class.java)
                        startActivity(intent)
                    }
                    // The presenter's results come back through the NoteView built in initNote,
                    // which opens the view or edit dialog.
                    ProfileActionButton.NOTE -> if (userModel != null && notePresenter != null) {
                        notePresenter!!.loadNote(userModel!!.userID, userModel)
                    }
                    // Repeats the NORMAL or GENERAL status check that set canMessage, so only a
                    // chat-capable answer opens the chat room with the receiver's user ID.
                    ProfileActionButton.MESSAGE -> if (privateMessageInfo != null
                        && (privateMessageInfo!!.status == PrivateMessageInfoModel.Status.NORMAL
                                || privateMessageInfo!!.status == PrivateMessageInfoModel.Status.GENERAL)) {
                        val bundle = Bundle()
                        bundle.putBoolean("isPrivtaMsg", true)
                        bundle.putString("chatId", privateMessageInfo!!.receiverInfo.userID)
                        val intent = Intent()
                        intent.setClass(context!!, LoadFragmentActivity::class.java)
                        intent.putExtras(bundle)
                        intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.CHAT_ROOM_FRAGMENT.name)
                        startActivity(intent)
                    }
                    else -> {
                    }
                }
            }
        }

    // Shows the expand button once the bio has been laid out on more than one line
    private var bioLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself before checking, so it runs once per registration.
                // bindUser removes and adds it again on every bind that has bio text.
                bioText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (bioText.lineCount > 1) {
                    bioExpandButton.visibility = View.VISIBLE
                }
            }
        }

    /**
     * An empty string asks for the first page. loadPosts stores the server's cursor after each
     * non-empty page, and onLastPositionReached stops paging once the cursor is empty.
     */
    private var postCursor: String? = ""
    private var lastPostPosition = 0
    /**
     * onLoadMore loads the next clip page only when the reported position is past this value, so
     * repeated calls for the same last row load nothing more. Refresh and an empty refresh reset
     * it to 0.
     */
    private var lastClipPosition = 0
    /**
     * Registered while the fragment is being constructed, because the Activity Result API requires
     * registration before the fragment is created. The result goes to onArchivePlayerResult.
     */
    private val archivePlayerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onArchivePlayerResult(result)
        }

    /**
     * A tap on an archive logs the archive ID and opens the archive player through the launcher,
     * so the player's result codes reach onArchivePlayerResult.
     */
    private fun onArchiveClick(event: ProfileArchiveAdapter.ArchiveClickEvent) {
        if (event is ProfileArchiveAdapter.ArchiveClickEvent.ArchiveClick) {
            val archiveId = event.archiveId
            GenericLogEventUtils.logClickEvent(GenericLogEventTag.TagBuilder("button_archivevideo").prefix("Profile")
                .keyword("button_archivevideo").component(ComponentType.ARCHIVE_ID.value, archiveId).build())
            archivePlayerLauncher.launch(ArchivePlayerActivity.createIntent(requireContext(), archiveId, null, null, null))
        } else if (event is ProfileArchiveAdapter.ArchiveClickEvent.MoreClick) {
            ToastCompat.makeText(activity, "MoreClick: " + event.archiveId, 1).show()
        }
    }

    /**
     * The time is in seconds and is turned into milliseconds; for example 90 becomes 90000. A time
     * that falls today shows the label, the word for today and the hour and minute; any other day
     * shows the label, the date and the hour and minute. Nothing happens once the fragment has no
     * activity.
     */
    private fun showNextSchedule(time: Long) {
        val hostContext: Context = activity ?: return
        scheduleIcon.visibility = View.VISIBLE
        scheduleText.visibility = View.VISIBLE
        val millis = time * 1000L
        if (DateUtils.isToday(millis)) {
            val label = hostContext.resources.getString(2131892978)
            val today = activity!!.resources.getString(2131889239)
            Singleton.getInstance()
            scheduleText.text = label + " " + today + " " + TimeUtil.formatHourMinute(millis)
        } else {
            val label = hostContext.resources.getString(2131892978)
            Singleton.getInstance()
            val date = TimeUtil.formatDate(millis)
            Singleton.getInstance()
            scheduleText.text = label + " " + date + " " + TimeUtil.formatHourMinute(millis)
        }
    }

    private fun showArchiveAdapter() {
        setListAdapter(archiveAdapter, HeaderTab.ARCHIVE)
    }

    /**
     * The progress bar is shown while a share runs and hidden when it completes. Only a successful
     * share with a non-empty platform key is logged, and an error while logging is recorded
     * instead of thrown. The room ID comes from userModel, which must be set.
     */
    private fun showShareDialog(shareUserId: String, shareOpenId: String, sharePicture: String) {
        LogEventUtil.logProfileShareImpression(shareUserId)
        SharePlatformLogic.getInstance().shareUser(hostActivity, object : SharePlatformView.ShareBundle.ShareProcessListener {
            override fun onShareStart(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType) {
                progressBar.visibility = View.VISIBLE
            }

            override fun onShareComplete(
                activity: FragmentActivity,
                type: SharePlatformListener.SharePlatformType,
                result: String?,
                isSuccess: Boolean
            ) {
                progressBar.visibility = View.GONE
                if (isSuccess) {
                    try {
                        val eventName = type.key
                        if (!TextUtils.isEmpty(eventName)) {
                            LogEventUtil.logProfileShare(eventName, shareUserId)
                        }
                    } catch (e: Exception) {
                        LogDog.logException(e)
                        Logs.e(e)
                    }
                }
            }
        }, userModel!!.roomID.toString(), shareUserId, shareOpenId)
    }

    /**
     * An empty list is ignored here because the empty state arrives on its own LiveData. The first
     * non-empty list creates the adapter, and if the archive tab is current the swap is posted to
     * the list's next frame instead of run at once.
     */
    private fun onArchivesLoaded(list: ArrayList<ArchiveWrappedData>) {
        if (list.isEmpty()) {
            return
        }
        val adapter = archiveAdapter
        if (adapter == null) {
            createArchiveAdapter(list)
            if (isAdded && currentTab == HeaderTab.ARCHIVE) {
                pullToRefreshView.refreshableView.post { showArchiveAdapter() }
            }
        } else {
            // Later lists (all archives so far) go to the existing adapter, which diffs them.
            adapter.updateList(list)
        }
        if (::pullToRefreshView.isInitialized) {
            pullToRefreshView.x()
        }
    }

    /**
     * Any running animation is stopped and removed first, so the layout never holds two. If the
     * animation view cannot be created, a static image is added in its place.
     */
    private fun showLiveAnimation(type: Int, loop: Boolean) {
        stopLiveAnimation()
        val view = createProfileLiveAnimationView(type, loop)
        liveAnimationView = view
        if (view != null) {
            liveAnimationLayout.addView(view)
        } else {
            val image = ImageView(context!!)
            image.setImageResource(2131231142)
            liveAnimationLayout.addView(image)
        }
    }

    /**
     * Shows the no-data header, which takes effect only while the archive tab is current.
     */
    private fun onArchiveEmpty(unit: Unit) {
        showNoData(HeaderTab.ARCHIVE)
        if (::pullToRefreshView.isInitialized) {
            pullToRefreshView.x()
        }
    }

    /**
     * Stops the old animation and drops its listener before removing the views, so a finished
     * animation cannot call back into a layout that no longer holds it.
     */
    private fun stopLiveAnimation() {
        val view = liveAnimationView
        if (view != null) {
            view.stop()
            liveAnimationView!!.setAnimationListener(null)
            liveAnimationLayout.removeAllViews()
        } else {
            liveAnimationLayout.removeAllViews()
        }
    }

    /**
     * Shows the generic failure toast; the archive list keeps whatever adapter it already had.
     */
    private fun onArchiveError(unit: Unit) {
        ToastCompat.makeText(hostActivity, getString(2131888856), 0).show()
        if (::pullToRefreshView.isInitialized) {
            pullToRefreshView.x()
        }
    }

    /**
     * A profile opened from a group call never shows the live badge. A non-empty live stream ID
     * shows the animation and makes a tap open that stream. Otherwise the badge is hidden only
     * when the watch info is missing or lacks a stream ID or open ID; when both are present, the
     * visibility is left as it was.
     */
    private fun updateLiveInfo(onliveInfo: UserModel.LiveInfo?, watchLiveInfo: UserModel.LiveInfo?) {
        if (arguments != null && "BUNDLE_VALUE_FROM_GROUP_CALL" == arguments!!.getString("BUNDLE_FROM")) {
            liveAnimationLayout.visibility = View.GONE
            return
        }
        if (onliveInfo != null && !TextUtils.isEmpty(onliveInfo.liveStreamID)) {
            liveAnimationLayout.visibility = View.VISIBLE
            showProfileLiveAnimation()
            // On the own profile (the PROFILE tab) the tap asks the tab for the live's info first.
            val selfProfile = parentFragment as? SelfProfileFragment
            liveAnimationLayout.setOnClickListener(if (selfProfile != null) RequestLiveInfoClickListener(selfProfile, onliveInfo)
                else object : View.OnClickListener {
                override fun onClick(view: View) {
                    AppLogic.getInstance().goToLiveStream(hostActivity, onliveInfo)
                }
            })
        } else if (watchLiveInfo == null || TextUtils.isEmpty(watchLiveInfo.liveStreamID)
            || TextUtils.isEmpty(watchLiveInfo.openID)) {
            liveAnimationLayout.visibility = View.GONE
        }
    }

    /**
     * The suspend block is started at once with adminActionContinuation, so its success or failure
     * ends in showAdminResult. The view argument is not used.
     */
    private fun clearBio(model: UserModel, reason: String, view: View?) {
        suspend { adminRepository.value.clearBiography(model.userID, reason) }.startCoroutine(adminActionContinuation)
    }

    /**
     * Asks the server for the chat info with targetUserId. canMessage becomes true only for NORMAL
     * or GENERAL, while a null model or a failure sets it false. The answer is kept in
     * privateMessageInfo for the MESSAGE button, and a response after detach is dropped.
     */
    private fun fetchPrivateMessageInfo() {
        apiClient.getPmChatInfo(object : ResponseCallback<PrivateMessageInfoModel> {
            override fun onSuccess(model: PrivateMessageInfoModel?) {
                if (!isAdded) {
                    return
                }
                privateMessageInfo = model
                if (model != null) {
                    canMessage = model.status == PrivateMessageInfoModel.Status.NORMAL
                            || model.status == PrivateMessageInfoModel.Status.GENERAL
                    updateHighlightButtons()
                } else {
                    canMessage = false
                    updateHighlightButtons()
                }
            }

            override fun onFailure(e: ResponseError) {
                if (!isAdded) {
                    return
                }
                canMessage = false
                updateHighlightButtons()
            }
        }, targetUserId)
    }

    /**
     * The right button runs the clear action and the left one only closes the dialog. The same
     * pattern serves the highlight, open ID and photo actions below.
     */
    private fun showClearBioConfirmDialog(title: String, model: UserModel, reason: String) {
        val dialog = SimpleDialog()
        dialog.setContent(title)
        dialog.setOnRightClicks(getString(2131888528), null, null, true) { view -> clearBio(model, reason, view) }
        dialog.setOnLeftClicks(getString(2131888241))
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Room ID wins over the other identifiers. With no room ID and neither user ID known, the open
     * ID is resolved first; with no open ID either, no request is made. Otherwise userId falls
     * back to targetUserId and the user info is loaded.
     */
    private fun loadUser() {
        if (!TextUtils.isEmpty(roomId)) {
            progressBar.visibility = View.VISIBLE
            loadUserByRoomId()
        } else if (userId!!.isEmpty() && targetUserId!!.isEmpty()) {
            if (!argOpenId!!.isEmpty()) {
                progressBar.visibility = View.VISIBLE
                // The open ID is resolved to a user through ApiManager. On success the model is
                // bound, and the resolved user ID is stored and used to fetch schedules and load
                // the full user info. A result after detach is dropped.
                ApiManager.getUserInfo(argOpenId, object : ApiManager.GetUserInfoCallback {
                    override fun onUserInfo(success: Boolean, message: String?, model: UserModel?) {
                        if (!isAdded) {
                            return
                        }
                        progressBar.visibility = View.GONE
                        pullToRefreshView.visibility = View.VISIBLE
                        if (success && model != null && model.userID != null && !model.userID.isEmpty()) {
                            noDataView.visibility = View.GONE
                            bindUser(model)
                            val id = model.userID
                            if (!id.isEmpty()) {
                                userId = id
                                streamerSchedulePresenter.fetchSchedules(id)
                                loadUserInfo()
                            } else {
                                loadPosts()
                            }
                        } else {
                            if (!isAdded) {
                                return
                            }
                            // A missing or empty user shows the no-data view in place of the list,
                            // and a toast error while detaching is swallowed.
                            noDataView.visibility = View.VISIBLE
                            pullToRefreshView.visibility = View.GONE
                            try {
                                ToastCompat.makeText(hostActivity, getString(2131888856), 0).show()
                            } catch (e: Exception) {
                            }
                        }
                    }
                })
            }
        } else {
            // With only a target known, it becomes userId, so clips, logging and getUserInfo use
            // the same ID.
            progressBar.visibility = View.VISIBLE
            if (userId!!.isEmpty()) {
                userId = targetUserId
            }
            loadUserInfo()
        }
    }

    private fun clearHighlight(model: UserModel, reason: String, view: View?) {
        suspend { adminRepository.value.clearHighlight(model.userID, reason) }.startCoroutine(adminActionContinuation)
    }

    private fun loadPosts() {
        // Pages hold 15 posts, and the first page of a profile starts from an empty cursor.
        apiClient.getPostList(targetUserId, postCursor, 15, object : ResponseCallback<PostListModel> {
            override fun onSuccess(model: PostListModel?) {
                if (!isAdded) {
                    return
                }
                if (model != null && !ArrayUtils.isEmpty(model.posts)) {
                    postCursor = model.cursor
                    val posts: ArrayList<FeedModel> = model.posts
                    // The first page creates the grid adapter; later pages are appended to it.
                    if (postGridAdapter == null) {
                        createPostGridAdapter(posts)
                    } else {
                        postGridAdapter!!.appendItems(posts)
                    }
                    // A short page or an empty cursor marks the last page; for example a page of
                    // 12 posts is treated as the end.
                    if (posts.size < 15 || TextUtils.isEmpty(postCursor)) {
                        lastPostPosition = postGridAdapter!!.itemCount - 1
                    }
                } else {
                    // An empty answer on the post tab shows the no-data header only if no grid
                    // exists yet; with a grid, the posts already loaded stay.
                    val tab = currentTab
                    val postTab = HeaderTab.POST_GRID
                    if (tab == postTab) {
                        if (postGridAdapter == null) {
                            showNoData(postTab)
                        } else {
                            lastPostPosition = postGridAdapter!!.itemCount - 1
                        }
                    }
                }
                // Both outcomes end the pull-to-refresh state and clear isLoadingPosts, so paging
                // can start again after a failure.
                pullToRefreshView.x()
                isLoadingPosts = false
            }

            // A failure shows the error toast, and an exception from showing it while detached is
            // swallowed.
            override fun onFailure(e: ResponseError) {
                try {
                    ToastCompat.makeText(hostActivity, getString(2131888894), 0).show()
                } catch (e1: Exception) {
                }
                pullToRefreshView.x()
                isLoadingPosts = false
            }
        })
    }

    private fun showClearHighlightConfirmDialog(title: String, model: UserModel, reason: String) {
        val dialog = SimpleDialog()
        dialog.setContent(title)
        dialog.setOnRightClicks(getString(2131888528), null, null, true) { view -> clearHighlight(model, reason, view) }
        dialog.setOnLeftClicks(getString(2131888241))
        dialog.showDialog(childFragmentManager)
    }

    /**
     * With the streamer-growth feature on, the numbered badge is used when rising star is enabled,
     * and otherwise -1 picks the rising-text look. The tap handler is set only when the layout was
     * found.
     */
    private fun updateStreamerGrowthType() {
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_GROWTH)) {
            updateStreamerGrowthLevel(if (!risingStarEnabled) -1 else risingLevel)
            streamerGrowthIndicator.visibility = View.GONE
            val view = streamerGrowthLayout ?: return
            view.setOnClickListener { clicked -> onStreamerGrowthClick(clicked) }
            streamerGrowthLayout!!.visibility = View.VISIBLE
        } else {
            streamerGrowthLayout!!.visibility = View.GONE
        }
    }

    /**
     * Like clearBio, this starts the admin call at once and reports through
     * adminActionContinuation.
     */
    private fun clearOpenId(model: UserModel, reason: String, view: View?) {
        suspend { adminRepository.value.clearOpenId(model.userID, reason) }.startCoroutine(adminActionContinuation)
    }

    // Passes the follow and notify state back to the opener
    private fun setFollowResult() {
        val intent = Intent()
        // The follow flag is 1 only when the follow view is FOLLOWING, and the notify flag is 1
        // only when notifications are ON. The result is set as RESULT_OK (-1), and activity must
        // be attached.
        intent.putExtra("USER_FOLLOW_CHANGE",
            UserStatusChange(userModel!!.userID, if (followView.followStatus == FollowStatus.FOLLOWING) 1 else 0,
                if (notifyView.notifyStatus != NotifyStatus.ON) 0 else 1))
        activity!!.setResult(-1, intent)
    }

    private fun showClearOpenIdConfirmDialog(title: String, model: UserModel, reason: String) {
        val dialog = SimpleDialog()
        dialog.setContent(title)
        dialog.setOnRightClicks(getString(2131888528), null, null, true) { view -> clearOpenId(model, reason, view) }
        dialog.setOnLeftClicks(getString(2131888241))
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Starts the photo removal call with the chosen reason; the outcome shows as the admin result
     * toast.
     */
    private fun killProfilePhoto(model: UserModel, reason: String, view: View?) {
        suspend { adminRepository.value.killProfilePhoto(model.userID, reason) }.startCoroutine(adminActionContinuation)
    }

    private fun showKillProfilePhotoConfirmDialog(title: String, model: UserModel, reason: String) {
        val dialog = SimpleDialog()
        dialog.setContent(title)
        dialog.setOnRightClicks(getString(2131888528), null, null, true) { view -> killProfilePhoto(model, reason, view) }
        dialog.setOnLeftClicks(getString(2131888241))
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Logs the marketplace click with the viewer's own user ID, then opens the URL in a
     * full-screen web dialog owned by the child fragment manager.
     */
    private fun openMarketplace(url: String, view: View?) {
        GenericLogEventUtils.logClickEvent(GenericLogEventTag.TagBuilder(marketplaceLayout)
            .keyword("8845f8e8-1ebc-44a8-a364-93ab1c2a5e57")
            .prefix("Profile").component(ComponentType.USER.value, Setting.getInstance().userId).build())
        MarketplaceWebDialogFragment().showFullScreen(childFragmentManager, url, false, true, false)
    }

    /**
     * Option codes come from the list built in showMoreDialog. Option 22 blocks or unblocks
     * depending on the blocked flag captured when the dialog opened; 23 reports, and 24 to 31 open
     * the admin dialogs. Any other code does nothing.
     */
    private fun onMoreOptionSelected(isBlocked: Boolean, model: UserModel, option: Int, title: String) {
        when (option) {
            22 -> if (isBlocked) {
                unblockUser(model)
            } else {
                blockUser(model)
            }
            23 -> reportUser()
            24 -> showSuspendUserDialog(userModel!!)
            25 -> showBanUserDialog(userModel!!)
            26 -> showVerifyDialog()
            27 -> showResetUserDialog(userModel!!)
            28 -> showProfilePhotoReasonDialog(userModel!!)
            29 -> showOpenIdReasonDialog(userModel!!, title)
            30 -> showHighlightReasonDialog(userModel!!, title)
            31 -> showBioReasonDialog(userModel!!, title)
            else -> {
            }
        }
    }

    /**
     * Does nothing without a target. The growth screen is told whether the user is live now, and
     * 4369 is passed as the request code.
     */
    private fun onStreamerGrowthClick(view: View) {
        if (TextUtils.isEmpty(targetUserId)) {
            return
        }
        val isLiving = userModel!!.onliveInfo != null && !TextUtils.isEmpty(userModel!!.onliveInfo!!.liveStreamID)
        val growthArgs = StreamerGrowthActivityArgs(false, isLiving, targetUserId!!, false, userId!!)
        GenericLogEventUtils.sendViewTag(streamerGrowthLayout!!)
        AppLogic.getInstance().openStreamerGrowth(activity, growthArgs, 4369)
    }

    /**
     * Both observers use viewLifecycleOwner, so they stop when the view is destroyed while the
     * adapter itself may live on.
     */
    private fun observeArchiveAdapter() {
        archiveAdapter!!.lastIndexEvents.observe(viewLifecycleOwner) { page -> onArchiveLoadMore(page) }
        archiveAdapter!!.clickEvents.observe(viewLifecycleOwner) { event -> onArchiveClick(event) }
    }

    /**
     * A replay count of -1 is set when looping is asked for. Any exception during creation is
     * logged and gives null, which makes showLiveAnimation fall back to a static image.
     */
    private fun createProfileLiveAnimationView(type: Int, loop: Boolean): AnimationView? {
        try {
            val view = AppAnimationUtils.createAnimationView(context, type, "PROFILE_LIVE",
                liveAnimationWidth, liveAnimationHeight)
            liveAnimationView = view
            if (view == null) {
                return null
            }
            if (loop) {
                view.setReplayTimes(-1)
            }
            return liveAnimationView
        } catch (e: Exception) {
            Logs.println(6, "UserProfileFragment", "createProfileLiveAnimationView " + e.toString())
            return null
        }
    }

    /**
     * An archive list, an empty state and an error each have their own handler, all bound to the
     * view's lifecycle.
     */
    private fun observeArchiveViewModel() {
        archiveViewModel.value.archives.observe(viewLifecycleOwner) { list -> onArchivesLoaded(list!!) }
        archiveViewModel.value.emptyState.observe(viewLifecycleOwner) { unit -> onArchiveEmpty(unit ?: Unit) }
        archiveViewModel.value.errorEvent.observe(viewLifecycleOwner) { unit -> onArchiveError(unit!!) }
    }

    /**
     * The order is fixed and GUARDIAN is always listed; every other button depends on its flag.
     * For example with canMessage and hasClan set, the row is MESSAGE, GUARDIAN, GANG.
     */
    private fun getHighlightButtons(): List<ProfileActionButton> {
        val list = ArrayList<ProfileActionButton>()
        if (hasStreamerEvent) {
            list.add(ProfileActionButton.STREAMER_EVENT)
        }
        if (canMessage) {
            list.add(ProfileActionButton.MESSAGE)
        }
        if (hasArmy) {
            list.add(ProfileActionButton.ARMY)
        }
        list.add(ProfileActionButton.GUARDIAN)
        if (hasClan) {
            list.add(ProfileActionButton.GANG)
        }
        if (canNote) {
            list.add(ProfileActionButton.NOTE)
        }
        return list
    }

    /**
     * Item 0 toggles verified and item 1 toggles choice; each label and call is chosen from the
     * flag as last bound. Every request ends in a "success" toast or the generic failure toast.
     */
    private fun showVerifyDialog() {
        val items = arrayOfNulls<String>(2)
        if (isVerified == 0) {
            items[0] = "Add Verify"
        } else {
            items[0] = "Remove Verify"
        }
        if (isChoice == 0) {
            items[1] = "Add Choice"
        } else {
            items[1] = "Remove Choice"
        }
        AlertDialog.Builder(hostActivity!!).setTitle("Verify User").setItems(items) { _, which ->
            if (which != 0) {
                if (which == 1) {
                    if (isChoice == 0) {
                        ApiManager.choiceUserAction(hostActivity, targetUserId, object : ApiManager.RequestCallback {
                            override fun onResult(success: Boolean) {
                                if (success) {
                                    ToastCompat.makeText(hostActivity, "success", 0).show()
                                } else {
                                    ToastCompat.makeText(hostActivity, getString(2131888856), 0).show()
                                }
                            }
                        })
                    } else {
                        ApiManager.removeChoiceUser(hostActivity, targetUserId, object : ApiManager.RequestCallback {
                            override fun onResult(success: Boolean) {
                                if (success) {
                                    ToastCompat.makeText(hostActivity, "success", 0).show()
                                } else {
                                    ToastCompat.makeText(hostActivity, getString(2131888856), 0).show()
                                }
                            }
                        })
                    }
                }
            } else if (isVerified == 0) {
                ApiManager.verifyUser(hostActivity, targetUserId, object : ApiManager.RequestCallback {
                    override fun onResult(success: Boolean) {
                        if (success) {
                            ToastCompat.makeText(hostActivity, "success", 0).show()
                        } else {
                            ToastCompat.makeText(hostActivity, getString(2131888856), 0).show()
                        }
                    }
                })
            } else {
                ApiManager.removeVerifiedUser(hostActivity, targetUserId, object : ApiManager.RequestCallback {
                    override fun onResult(success: Boolean) {
                        if (success) {
                            ToastCompat.makeText(hostActivity, "success", 0).show()
                        } else {
                            ToastCompat.makeText(hostActivity, getString(2131888856), 0).show()
                        }
                    }
                })
            }
        }.show()
    }

    /**
     * headerView must already be inflated by onCreateView, and requireView must return the root,
     * so this runs from onActivityCreated. Views in the header are looked up in headerView, while
     * the list, progress, follow, notify, share and schedule views come from the root layout.
     */
    private fun findViews() {
        pullToRefreshView = requireView().findViewById(2131300730)
        progressBar = requireView().findViewById(2131302146)
        noDataView = requireView().findViewById(2131302143)
        headerOptionView = headerView.findViewById(2131299809)
        bioText = headerView.findViewById(2131297677)
        nameText = headerView.findViewById(2131300288)
        followerCountText = headerView.findViewById(2131298121)
        followingCountText = headerView.findViewById(2131298123)
        followerLabelText = headerView.findViewById(2131298122)
        followingLabelText = headerView.findViewById(2131298130)
        notifyView = requireView().findViewById(2131300665)
        followView = requireView().findViewById(2131298175)
        shareButton = requireView().findViewById(2131296785)
        loyaltyBadgeLayout = headerView.findViewById(2131296615)
        badgeView = headerView.findViewById(2131301744)
        likeCountText = headerView.findViewById(2131299645)
        likeLabelText = headerView.findViewById(2131299643)
        debugInfoText = headerView.findViewById(2131302969)
        streamDurationDivider = headerView.findViewById(2131302933)
        headerProgressBar = headerView.findViewById(2131300672)
        headerIcon = headerView.findViewById(2131300203)
        followerLayout = headerView.findViewById(2131298119)
        followingLayout = headerView.findViewById(2131298128)
        likeLayout = headerView.findViewById(2131299642)
        presentLayout = headerView.findViewById(2131300621)
        presentIcon = headerView.findViewById(2131300620)
        presentBoardLayout = headerView.findViewById(2131300604)
        levelLayout = headerView.findViewById(2131299594)
        levelIcon = headerView.findViewById(2131299593)
        levelText = headerView.findViewById(2131299595)
        headerTabLayout = headerView.findViewById(2131296790)
        scheduleIcon = requireView().findViewById(2131298810)
        scheduleText = requireView().findViewById(2131302857)
        streamDurationLayout = headerView.findViewById(2131299443)
        streamDurationText = headerView.findViewById(2131301674)
        streamDurationLabel = headerView.findViewById(2131301676)
        highlightButtonList = headerView.findViewById(2131300662)
        liveAnimationLayout = headerView.findViewById(2131300239)
        val view = headerView.findViewById<View>(2131303162)
        vipBadgeLayout = view
        // The list is cleared first, so a second call cannot leave more than twelve views for
        // showVipBadges to index.
        vipBadgeViews.clear()
        vipBadgeViews.add(view.findViewById(2131296660))
        vipBadgeViews.add(vipBadgeLayout.findViewById(2131296661))
        vipBadgeViews.add(vipBadgeLayout.findViewById(2131296662))
        vipBadgeViews.add(vipBadgeLayout.findViewById(2131296663))
        vipBadgeViews.add(vipBadgeLayout.findViewById(2131296664))
        vipBadgeViews.add(vipBadgeLayout.findViewById(2131296665))
        vipBadgeViews.add(vipBadgeLayout.findViewById(2131296666))
        vipBadgeViews.add(vipBadgeLayout.findViewById(2131296667))
        vipBadgeViews.add(vipBadgeLayout.findViewById(2131296668))
        vipBadgeViews.add(vipBadgeLayout.findViewById(2131296657))
        vipBadgeViews.add(vipBadgeLayout.findViewById(2131296658))
        vipBadgeViews.add(vipBadgeLayout.findViewById(2131296659))
        previousYearButton = headerView.findViewById(2131299582)
        nextYearButton = headerView.findViewById(2131301029)
        vipYearText = headerView.findViewById(2131302726)
        bioExpandButton = headerView.findViewById(2131297664)
        leagueLayout = headerView.findViewById(2131299540)
        leagueNameText = headerView.findViewById(2131299556)
        leagueIcon = headerView.findViewById(2131299528)
        headerViewPager = headerView.findViewById(2131300669)
        headerIndicator = headerView.findViewById(2131300667)
        marketplaceLayout = headerView.findViewById(2131301602)
        copyOpenIdGuide = GuideToastWithArrow(requireContext(), view)
        findStreamerGrowthViews()
        findEnergyRankViews()
    }

    /**
     * After confirmation the user is suspended with an empty reason, and the outcome shows as the
     * admin result toast.
     */
    private fun showSuspendUserDialog(model: UserModel) {
        val builder = AlertDialog.Builder(hostActivity!!)
        builder.setMessage(getString(2131893528))
        builder.setPositiveButton(2131888528) { _, _ ->
            ApiManager.suspendUser(hostActivity, model.userID, "", object : ApiManager.RequestCallback {
                override fun onResult(success: Boolean) {
                    showAdminResult(success)
                }
            })
        }
        builder.setNeutralButton(2131888241, null)
        builder.create().show()
    }

    /**
     * A success marks the model blocked, so the next more dialog offers unblock. Toast errors
     * after detach are swallowed.
     */
    private fun blockUser(model: UserModel) {
        Singleton.startTrace("blockUserAction")
        GenericLogEventUtils.logClickEvent(GenericLogEventTag.TagBuilder("block_user").prefix("Profile")
            .traceApiName("blockUserAction").build())
        ApiManager.blockUser(targetUserId, object : ApiManager.BlockUserActionCallback {
            override fun onBlockUserResult(success: Boolean, message: String?) {
                try {
                    if (success) {
                        model.setIsBlocked(1)
                        ToastCompat.makeText(hostActivity, getString(2131888516), 0).show()
                    } else {
                        ToastCompat.makeText(hostActivity, getString(2131888894), 0).show()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * The adapter receives headerView so the profile header stays the list's first item on this
     * tab too.
     */
    private fun createArchiveAdapter(list: ArrayList<ArchiveWrappedData>) {
        archiveAdapter = ProfileArchiveAdapter(requireActivity(), list, headerView)
        observeArchiveAdapter()
    }

    /**
     * Taps are told apart by view identity. Present views open the present board, follower and
     * following views open the follow list (unless follow lists are private), and the like layout
     * opens the liker list for admins only. Level, badge and loyalty views open the loyalty
     * program when it is enabled and the user has loyalty info. The other branches handle share,
     * closing the schedule hint, expanding the bio and stepping the VIP year.
     */
    override fun onClick(view: View) {
        if (presentLayout !== view && presentIcon !== view) {
            if (followerCountText !== view && followerLabelText !== view && followerLayout !== view) {
                if (followingCountText !== view && followingLabelText !== view && followingLayout !== view) {
                    if (likeLayout === view) {
                        if (isAdmin) {
                            val intent = Intent()
                            intent.setClass(hostActivity!!, PostLikerActivity::class.java)
                            intent.putExtra("target_id", targetUserId)
                            intent.putExtra("user_id", myUserId)
                            startActivity(intent)
                        }
                    } else if (levelLayout !== view && badgeView !== view && loyaltyBadgeLayout !== view) {
                        if (shareButton === view) {
                            showShareDialog(userModel!!.userID, userModel!!.openID, userModel!!.picture)
                        } else {
                            val text = scheduleText
                            if (text !== view && scheduleIcon !== view) {
                                if (bioExpandButton === view) {
                                    try {
                                        // Expanding or collapsing also switches the button text,
                                        // and a failure is logged instead of thrown.
                                        if (bioText.isExpanded) {
                                            bioText.collapse()
                                            bioExpandButton.text = getString(2131889593)
                                        } else {
                                            bioText.expand()
                                            bioExpandButton.text = getString(2131891684)
                                        }
                                    } catch (e: Exception) {
                                        LogDog.logException(e)
                                        Logs.e(e)
                                    }
                                } else if (view === previousYearButton) {
                                    showVipBadges(vipYear - 1)
                                } else if (view === nextYearButton) {
                                    showVipBadges(vipYear + 1)
                                }
                            } else {
                                text.visibility = View.GONE
                                scheduleIcon.visibility = View.GONE
                            }
                        }
                    } else {
                        if (!LoyaltyProgramUtils.isLoyaltyProgramEnabled()) {
                            return
                        }
                        if (ArrayUtils.isNotEmpty(userModel!!.loyaltyInfoList) && context != null) {
                            val model = userModel
                            if (model != null) {
                                LogEventUtil.logLoyaltyProgramClick(if (model == null) "" else model.userID)
                                startActivity(LoyaltyProgramActivity.createIntent(requireContext(), userModel!!))
                            }
                        }
                    }
                } else {
                    // A private follow list makes taps on it do nothing.
                    if (isFollowListPrivate) {
                        return
                    }
                    val intent = Intent()
                    intent.setClass(hostActivity!!, ProfileFollowActivity::class.java)
                    intent.putExtra("follower", false)
                    intent.putExtra("userid", myUserId)
                    intent.putExtra("target", targetUserId)
                    startActivity(intent)
                }
            } else {
                if (isFollowListPrivate) {
                    return
                }
                val intent = Intent()
                intent.setClass(hostActivity!!, ProfileFollowActivity::class.java)
                intent.putExtra("follower", true)
                intent.putExtra("userid", myUserId)
                intent.putExtra("target", targetUserId)
                startActivity(intent)
            }
        } else {
            val intent = Intent()
            intent.setClass(hostActivity!!, PresentBoardActivity::class.java)
            intent.putExtra("userId", targetUserId)
            intent.putExtra("openId", openId)
            startActivity(intent)
        }
    }

    /**
     * The army view turns the presenter's availability into hasArmy and shows the organization
     * dialog, where picking a member with a user ID opens that member's profile.
     */
    private fun initArmy() {
        val armyView = object : ArmyContract.ArmyView {
            override fun showState(available: Boolean?) {
                // A null availability counts as no army.
                hasArmy = available == true
                updateHighlightButtons()
            }

            override fun showArmy(army: Army) {
                DialogLogic.getInstance().showArmyOrganizationDialog(activity, object : RankMemberAdapter.OnItemClickListener {
                    override fun onItemClick(model: ArmyInfoModel) {
                        if (!TextUtils.isEmpty(model.displayInfo.userID)) {
                            AppLogic.getInstance()
                                .goToUserProfile(hostActivity,
                                    GoToUserProfileData(model.displayInfo.userID, GoToUserProfileData.IdType.USERID))
                        }
                    }
                }, userModel, null, true, armyPresenter!!.army)
            }

            // The presenter checks isActive, which is true only while the fragment is added, so
            // late responses are not pushed into a detached view.
            override fun isActive(): Boolean {
                return isAdded
            }
        }
        armyPresenter = ArmyPresenterImpl(armyView, ViewerArmyOverview(), apiClient)
    }

    /** Selects the header tab whose tag is the given HeaderTab ordinal, if it is shown. */
    fun selectHeaderTab(ordinal: Int) {
        if (!::headerTabLayout.isInitialized) return
        for (i in 0 until headerTabLayout.tabCount) {
            val tab = headerTabLayout.getTabAt(i)
            if (tab?.tag == ordinal) {
                tab.select()
                return
            }
        }
    }

    /**
     * With neither clips nor stream archive enabled, the whole tab bar is hidden and the post grid
     * stays the only list. Otherwise the post tab is always added, and the other two only when
     * their feature is on.
     */
    private fun initHeaderTabs() {
        if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.CLIPS)
            && !AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)) {
            headerTabLayout.visibility = View.GONE
            return
        }
        for (tab in HeaderTab.values()) {
            if ((AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE) || tab != HeaderTab.ARCHIVE)
                && (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.CLIPS) || tab != HeaderTab.CLIPS_LIST)) {
                val layout = headerTabLayout
                // The tag is the HeaderTab ordinal, which the selection listener and
                // selectHeaderTab map back to a tab.
                layout.addTab(layout.newTab().setIcon(tab.iconResId).setTag(tab.ordinal))
            }
        }
        headerTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.getTag() is Int) {
                    val intValue = tab.getTag() as Int
                    val postTab = HeaderTab.POST_GRID
                    // The post tab reloads from the first page only when it has no grid; a kept
                    // grid is shown again as it was.
                    if (intValue == postTab.ordinal) {
                        GenericLogEventUtils.sendClickTag(tab.view, GenericLogEventTag.TagBuilder("tab_post_clicked").build())
                        currentTab = postTab
                        if (postGridAdapter == null) {
                            showLoading(postTab)
                            loadPosts()
                        } else {
                            showPostGridAdapter(postGridAdapter!!)
                        }
                    } else {
                        val clipsTab = HeaderTab.CLIPS_LIST
                        if (intValue == clipsTab.ordinal) {
                            GenericLogEventUtils.sendClickTag(tab.view,
                                GenericLogEventTag.TagBuilder("tab_clip_clicked").build())
                            currentTab = clipsTab
                            // With a known userId, the clips already held by the store are shown
                            // as a refresh, which rebuilds the adapter; without one, the tab shows
                            // the loading header until the user has loaded.
                            if (!TextUtils.isEmpty(userId)) {
                                onClipsLoaded(ClipDataStore.getInstance(userId).streamItems, true)
                            } else {
                                showLoading(clipsTab)
                            }
                            if (userModel != null) {
                                LogEventUtil.logProfileTab(userModel!!.userID)
                            }
                        } else {
                            val archiveTab = HeaderTab.ARCHIVE
                            if (intValue == archiveTab.ordinal) {
                                currentTab = archiveTab
                                // The first visit starts the archive load, and a later visit
                                // reuses the adapter.
                                if (archiveAdapter == null) {
                                    showLoading(archiveTab)
                                    archiveViewModel.value.loadArchiveData(targetUserId!!)
                                } else {
                                    setListAdapter(archiveAdapter, archiveTab)
                                }
                            }
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * The reasons come from the admin violation config, and a null list is passed through as it
     * is. Picking a reason opens the confirm dialog for clearing the bio.
     */
    private fun showBioReasonDialog(model: UserModel, title: String) {
        val config = AdminConfigHelper.instance.violationConfig
        val list = config.bio?.kill
        ReasonDialogFragment.showDialogSimple(activity, title, list) { reason -> showClearBioConfirmDialog(title, model, reason) }
    }

    /**
     * Each key overwrites its field only when present. An exception while reading is logged, and
     * the keys after the failing one keep their defaults.
     */
    private fun parseArguments() {
        val bundle = arguments
        args = bundle
        if (bundle != null) {
            try {
                if (bundle.containsKey("open_id")) {
                    argOpenId = bundle.getString("open_id")
                }
                if (bundle.containsKey("user_id")) {
                    userId = bundle.getString("user_id")
                }
                if (bundle.containsKey("room_id")) {
                    roomId = bundle.getString("room_id")
                }
                if (bundle.containsKey("targetUserID")) {
                    targetUserId = bundle.getString("targetUserID")
                }
                if (bundle.containsKey("title")) {
                    userName = bundle.getString("title")
                }
                if (bundle.containsKey("picture")) {
                    picture = bundle.getString("picture")
                }
                if (bundle.containsKey("follow")) {
                    followerCount = bundle.getInt("follow")
                }
                if (bundle.containsKey("following")) {
                    followingCount = bundle.getInt("following")
                }
                if (bundle.containsKey("open")) {
                    openId = bundle.getString("open")
                }
                if (bundle.containsKey("bio")) {
                    bio = bundle.getString("bio")
                }
                if (bundle.containsKey("web")) {
                    website = bundle.getString("web")
                }
                if (bundle.containsKey("live")) {
                    isLive = bundle.getBoolean("live")
                }
                if (bundle.containsKey("live_id")) {
                    liveId = bundle.getInt("live_id")
                }
                if (bundle.containsKey("live_openid")) {
                    liveOpenId = bundle.getString("live_openid")
                }
                if (bundle.containsKey("live_caption")) {
                    liveCaption = bundle.getString("live_caption")
                }
                if (bundle.containsKey("live_picture")) {
                    livePicture = bundle.getString("live_picture")
                }
            } catch (e: Exception) {
                LogDog.logException(e)
            }
        }
    }

    private fun showHighlightReasonDialog(model: UserModel, title: String) {
        val config = AdminConfigHelper.instance.violationConfig
        val list = config.highlight?.kill
        ReasonDialogFragment.showDialogSimple(activity, title, list) { reason -> showClearHighlightConfirmDialog(title, model, reason) }
    }

    /**
     * When this is not a refresh and an adapter exists, the new page is appended. In every other
     * case a new adapter is built from the store's current stream items, not from the list
     * argument.
     */
    private fun updateClipsAdapter(list: ArrayList<Any>, isRefresh: Boolean) {
        if (!isRefresh) {
            val adapter: HeaderRecyclerViewAdapter? = clipsListAdapter
            if (adapter != null) {
                adapter.appendItems(list)
                return
            }
        }
        val items = ClipDataStore.getInstance(userId).streamItems
        val adapter = ClipsListAdapter(requireActivity(), headerView, items, object : ClipsListAdapter.ClipsListAdapterListener {
            // Loads from the current data count, so the store fetches the page after the clips
            // already in the adapter.
            override fun onLoadMore(position: Int) {
                if (isAdded && lastClipPosition < position && !TextUtils.isEmpty(userId)) {
                    lastClipPosition = position
                    if (clipsListAdapter != null) {
                        ClipDataStore.getInstance(userId).loadItems(clipsListAdapter!!.dataCount)
                    }
                }
            }

            // The store's clips, cursor, the tapped position and whether more pages exist are
            // cached under a user-profile entry before the player opens, so the player can start
            // at that clip and keep paging.
            override fun onClipPressed(type: ClipsListAdapter.ClipsListAdapterListener.PressType, position: Int, model: ClipModel) {
                if (!TextUtils.isEmpty(userId)) {
                    GenericLogEventUtils.sendClickEvent(context,
                        GenericLogEventTag.TagBuilder("clip_item_clicked")
                            .component(ComponentType.CLIP.value, model.clipID).build(), null)
                    val store = ClipDataStore.getInstance(userId)
                    val entry = ClipEntry.USER_PROFILE(userId!!)
                    clipDataCacheProvider.value.putClipListWithCursor(entry, position, store.clips, store.cursor, !store.isEnd)
                    ClipActivityV2.start(activity, entry)
                }
            }

            override fun onBannerClicked(banners: BannerData.Banners) {}

            override fun onClipEventClicked(event: CellClipEvent) {}

            override fun onDraftPressed(type: ClipsListAdapter.ClipsListAdapterListener.DraftPressType, model: DraftClipModel) {}

            override fun onEventClipPressed(type: ClipsListAdapter.ClipsListAdapterListener.PressType, position: Int, count: Int, id: String) {}
        })
        clipsListAdapter = adapter
        showClipsAdapter(adapter)
    }

    private fun showOpenIdReasonDialog(model: UserModel, title: String) {
        val config = AdminConfigHelper.instance.violationConfig
        val list = config.openId?.kill
        ReasonDialogFragment.showDialogSimple(activity, title, list) { reason -> showClearOpenIdConfirmDialog(title, model, reason) }
    }

    /**
     * The icon and text are looked up inside the energy rank layout, not the whole header.
     */
    private fun findEnergyRankViews() {
        val view = headerView.findViewById<View>(2131297852)
        energyRankLayout = view
        energyRankIcon = view.findViewById(2131297854)
        energyRankText = energyRankLayout.findViewById(2131297857)
    }

    private fun showBanUserDialog(model: UserModel) {
        val builder = AlertDialog.Builder(hostActivity!!)
        builder.setMessage(getString(2131893529))
        builder.setPositiveButton(2131888528) { _, _ ->
            ApiManager.banUser(hostActivity, model.userID, "", object : ApiManager.RequestCallback {
                override fun onResult(success: Boolean) {
                    showAdminResult(success)
                }
            })
        }
        builder.setNeutralButton(2131888241, null)
        builder.create().show()
    }

    private fun showCopyOpenIdGuide() {
        AppLogic.getInstance().showGuideToast(context, copyOpenIdGuide)
    }

    private fun reportUser() {
        GenericLogEventUtils.logClickEvent(GenericLogEventTag.TagBuilder("report_user").prefix("Profile").build())
        AppLogic.getInstance().openReportIssues(activity)
    }

    /**
     * The whole VIP section is hidden when no month has a badge. For a year with an entry, each
     * badge shows its drawable when it has no image URL and loads the URL otherwise, and the
     * arrows appear only when an earlier or later year exists.
     */
    private fun showVipBadges(year: Int) {
        try {
            val badges = monthlyVipBadges
            if (badges != null) {
                val vipBadges = MonthlyVipBadges(badges)
                val hasBadges = vipBadges.hasAnyNonEmptyMonth()
                if (!hasBadges) {
                    vipBadgeLayout.visibility = View.GONE
                    return
                }
                vipYearText.text = year.toString()
                val badge = vipBadges.findBadge(year)
                if (badge != null) {
                    for (vipBadge in badge.badges) {
                        // The badge index selects one of the twelve views from findViews.
                        val view = vipBadgeViews[vipBadge.index]
                        if (TextUtils.isEmpty(vipBadge.badgeImageUrl)) {
                            view.setImageResource(vipBadge.drawableId)
                            continue
                        }
                        view.load(vipBadge.badgeImageUrl)
                    }
                    previousYearButton.visibility = if (vipBadges.hasNonEmptyMonthBefore(year)) View.VISIBLE else View.GONE
                    nextYearButton.visibility = if (vipBadges.hasNextMonth(year)) View.VISIBLE else View.GONE
                    vipBadgeLayout.visibility = View.VISIBLE
                    vipYear = year
                }
            }
        } catch (e: Exception) {
            LogDog.logException(e)
            Logs.e(e)
        }
    }

    private fun showResetUserDialog(model: UserModel) {
        val builder = AlertDialog.Builder(hostActivity!!)
        builder.setMessage(getString(2131891789))
        builder.setPositiveButton(2131888528) { _, _ ->
            ApiManager.resetUser(hostActivity, model.userID, object : ApiManager.RequestCallback {
                override fun onResult(success: Boolean) {
                    showAdminResult(success)
                }
            })
        }
        builder.setNeutralButton(2131888241, null)
        builder.create().show()
    }

    /**
     * The note view dismisses any visible edit or view dialog before showing a new one, so only
     * one of each is open. Dialog results come back as fragment results on the parent fragment
     * manager, tied to this fragment's lifecycle.
     */
    private fun initNote() {
        val noteView = object : NoteContract.NoteView {
            override fun onNoteSaved(noteUserId: String, content: String) {
                if (noteEditDialog != null && noteEditDialog!!.isVisible) {
                    noteEditDialog!!.dismiss()
                }
                if (noteViewDialog != null && noteViewDialog!!.isVisible) {
                    noteViewDialog!!.dismiss()
                }
                // After a save, both dialogs close and a fresh view dialog shows the saved
                // content.
                noteViewDialog = DialogLogic.getInstance().showNoteViewDialog(activity, noteUserId, content)
            }

            override fun onNoteRefreshed() {
                try {
                    ToastCompat.makeText(activity, 2131891675, 0).show()
                } catch (e: Exception) {
                    LogDog.logException(e)
                }
            }

            override fun showNoteEditor(noteUserId: String, content: String) {
                if (noteEditDialog != null && noteEditDialog!!.isVisible) {
                    noteEditDialog!!.dismiss()
                }
                noteEditDialog = DialogLogic.getInstance().showNoteEditDialog(activity, noteUserId, content)
            }

            override fun isActive(): Boolean {
                return isAdded
            }
        }
        notePresenter = NotePresenterImpl(noteView, apiClient)
        val fragmentManager: FragmentManager = parentFragmentManager
        // Listeners for both request keys are registered here, so the note dialogs must post their
        // results with these keys on the same fragment manager.
        fragmentManager.setFragmentResultListener("REQUEST_KEY_NOTE_VIEW", this) { key, bundle ->
            onNoteViewResult(noteView, key, bundle)
        }
        fragmentManager.setFragmentResultListener("REQUEST_KEY_NOTE_EDIT", this) { key, bundle ->
            onNoteEditResult(key, bundle)
        }
    }

    /**
     * Unlike the other reason dialogs, the title here comes from a fixed string and not from the
     * chosen menu item.
     */
    private fun showProfilePhotoReasonDialog(model: UserModel) {
        val title = getString(2131887357)
        val config = AdminConfigHelper.instance.violationConfig
        val list = config.profilePicture?.kill
        ReasonDialogFragment.showDialogSimple(activity, title, list) { reason -> showKillProfilePhotoConfirmDialog(title, model, reason) }
    }

    /**
     * The grid receives headerView as its header. Its listener pages on reaching the last item and
     * opens a post on image taps.
     */
    private fun createPostGridAdapter(list: ArrayList<FeedModel>) {
        val adapter = PostGridAdapter(hostActivity, headerView, list, object : PostGridAdapter.PostGridAdapterListener {
            override fun onLastPositionReached(position: Int) {
                // Paging needs a non-empty cursor and no load in progress.
                if (!TextUtils.isEmpty(postCursor) && !isLoadingPosts) {
                    isLoadingPosts = true
                    loadPosts()
                }
            }

            override fun onItemPressed(type: PostGridAdapter.PostGridAdapterListener.PressType, model: FeedModel?) {
                // Taps after detach or on a null model are ignored, and only image presses open a
                // post.
                if (!isAdded || model == null) {
                    return
                }
                if (type == PostGridAdapter.PostGridAdapterListener.PressType.IMAGE) {
                    GenericLogEventUtils.sendClickEvent(context,
                        GenericLogEventTag.TagBuilder("post_item_clicked")
                            .component(ComponentType.POST.value, model.postID).build(), null)
                    if (model.sharedPost == null) {
                        PostActivity.startFromFeed(hostActivity, model)
                    } else {
                        PostActivity.startFromFeed(hostActivity, model)
                    }
                }
            }
        })
        postGridAdapter = adapter
        showPostGridAdapter(adapter)
    }

    /**
     * A success marks the model unblocked, so the next more dialog offers block again.
     */
    private fun unblockUser(model: UserModel) {
        Singleton.startTrace("unblockUserAction")
        GenericLogEventUtils.logClickEvent(GenericLogEventTag.TagBuilder("block_user").prefix("Profile").build())
        ApiManager.unblockUser(hostActivity, targetUserId, object : ApiManager.BlockUserActionCallback {
            override fun onBlockUserResult(success: Boolean, message: String?) {
                try {
                    if (success) {
                        model.setIsBlocked(0)
                        ToastCompat.makeText(hostActivity, getString(2131888516), 0).show()
                    } else {
                        ToastCompat.makeText(hostActivity, getString(2131888894), 0).show()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun initMainProfilePresenter() {
        // The presenter's unread-count callback controls the level layout's visibility.
        mainProfilePresenter = MainProfilePresenterImpl(context, object : MainProfileContract.ProfileView {
            override fun showUnreadCount(visibility: Int) {
                levelLayout.visibility = visibility
            }

            override fun onProfileLoaded(success: Boolean, model: UserModel?, error: ResponseError?) {}
        }, apiClient)
    }

    /**
     * Without a model no note can be written. Both NOTED and NEVER_NOTE allow notes, and any other
     * status forbids them; an exception while reading the status is logged and canNote keeps its
     * old value.
     */
    private fun updateNoteStatus() {
        val model = userModel
        if (model == null) {
            canNote = false
            updateHighlightButtons()
            return
        }
        try {
            when (model.noteStatus) {
                NoteInfoModel.NoteStatus.NOTED -> canNote = true
                NoteInfoModel.NoteStatus.NEVER_NOTE -> canNote = true
                else -> canNote = false
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
        updateHighlightButtons()
    }

    /**
     * The view closes any open status dialog before showing a new one, drops the event button when
     * there is no event, and on the presenter's loading callback opens the purchase dialog page
     * through LoadFragmentActivity.
     */
    private fun initStreamerEvent() {
        streamerEventPresenter = StreamerEventPresenterImpl(object : StreamerEventContract.StreamerEventView {
            override fun showLoading() {
                if (context != null) {
                    val intent = Intent()
                    intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name)
                    val bundle = Bundle()
                    bundle.putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true)
                    intent.putExtras(bundle)
                    intent.setClass(context!!, LoadFragmentActivity::class.java)
                    startActivity(intent)
                }
            }

            override fun showEmptyState() {
                if (streamerEventStatusDialog != null && streamerEventStatusDialog!!.dialog != null
                    && streamerEventStatusDialog!!.dialog!!.isShowing) {
                    streamerEventStatusDialog!!.dismiss()
                }
                hasStreamerEvent = false
                updateHighlightButtons()
            }

            override fun showEventEnded() {
                // When an event ends, the button stays only if the presenter still reports an
                // event.
                hasStreamerEvent = streamerEventPresenter!!.hasEvent()
                updateHighlightButtons()
            }

            override fun showEventStarted() {
                if (streamerEventStatusDialog != null && streamerEventStatusDialog!!.dialog != null
                    && streamerEventStatusDialog!!.dialog!!.isShowing) {
                    streamerEventStatusDialog!!.dismiss()
                }
                streamerEventStatusDialog = DialogLogic.getInstance()
                    .showStreamerEventStatusDialog(activity, streamerEventPresenter)
            }

            override fun isActive(): Boolean {
                return isAdded
            }

            // Countdown ticks only refresh a status dialog that is showing.
            override fun showCountdown(progress: Int, time: Long) {
                if (streamerEventStatusDialog != null && streamerEventStatusDialog!!.dialog != null
                    && streamerEventStatusDialog!!.dialog!!.isShowing) {
                    streamerEventStatusDialog!!.refreshStatus()
                }
            }

            override fun hideLoading() {}

            override fun showGifts(list: List<GiftModel>) {}

            override fun showError() {}

            override fun showGift(model: GiftModel) {}

            override fun showLiveGifts(list: List<GiftModel>) {}

            override fun showNoNetwork(): Boolean {
                return false
            }
        }, context, false, false, apiClient)
    }

    /**
     * Runs first with the placeholder built from the arguments and again with each loaded model,
     * so every view state it sets must be safe to reapply. It copies the model's fields into the
     * fragment, updates the header views, and recomputes the highlight flags.
     */
    private fun bindUser(model: UserModel) {
        userModel = model
        userName = model.name
        picture = model.picture
        followerCount = model.followerCount
        followingCount = model.followingCount
        openId = model.openID
        bio = model.bio
        targetUserId = model.userID
        website = model.website
        isVerified = model.getIsVerified()
        isChoice = model.getIsChoice()
        receivedLikeCount = model.receivedLikeCount
        level = model.level
        monthlyVipBadges = model.monthlyVIPBadges
        initTitleBar(model.usingLoyaltyInfo, openId)
        followView.setUserId(model.userID)
        followView.setEntrancePage("profilepage")
        val notify = notifyView
        val id = model.userID
        notify.setUserId(id, false)
        notifyView.notifyToast = FollowNotificationToast.Builder().setActivity(activity).setGravity(80).setTranslationY(-69).build()
        streamerGrowthLayout!!.visibility = View.GONE
        energyRankLayout.visibility = View.GONE
        // Both the energy rank and the rising star are used only when programInfo is null, and
        // incentive takes precedence. The growth and rank layouts are hidden first, so a bind
        // without either leaves both hidden.
        if (model.isIncentiveEnable && model.programInfo == null) {
            energyRankViewModel.value.fetchEnergyRank(model.userID)
        } else if (model.risingInfo != null && model.programInfo == null) {
            risingStarEnabled = model.risingInfo.risingStarEnable
            risingLevel = model.risingInfo.level
            updateStreamerGrowthType()
        }
        // The header pager is rebuilt on each bind so its default page shows the model just bound.
        initViewPager()
        val clanInfo = model.clanInfo
        if (clanInfo != null && clanInfo.displayClans != null && clanInfo.displayClans.size > 0) {
            hasClan = true
            updateHighlightButtons()
        } else {
            hasClan = false
            updateHighlightButtons()
        }
        if (wasGuestMode) {
            presentIcon.visibility = View.GONE
            presentLayout.visibility = View.GONE
        }
        if (isAdmin) {
            debugInfoText.text = openId + " : " + model.deviceType + " - " + model.version + " - " +
                    model.revenueShareIndicator
            debugInfoText.visibility = View.VISIBLE
        } else {
            debugInfoText.visibility = View.GONE
        }
        if ("private" == model.privacyMode) {
            isPrivate = true
        } else {
            isPrivate = false
        }
        var marketplaceUrl = ""
        // An empty name hides the name view. The bio and website are joined by a blank line; for
        // example bio "Hi" and website "x.com" give "Hi\n\nx.com".
        if ("" != userName) {
            nameText.text = userName
            nameText.visibility = View.VISIBLE
        } else {
            nameText.visibility = View.GONE
        }
        var bioContent: String
        if (!TextUtils.isEmpty(bio)) {
            bioContent = "" + bio
        } else {
            bioContent = ""
        }
        if (!TextUtils.isEmpty(website)) {
            if (!TextUtils.isEmpty(bio)) {
                bioContent = bioContent + "\n\n"
            }
            bioContent = bioContent + website
        }
        if (bioContent.length != 0) {
            bioText.visibility = View.VISIBLE
            bioText.text = bioContent
            bioText.viewTreeObserver.removeOnGlobalLayoutListener(bioLayoutListener)
            bioText.viewTreeObserver.addOnGlobalLayoutListener(bioLayoutListener)
            // Before layout the line count may still be zero, which is why the layout listener was
            // registered above to check again once the text is laid out.
            if (bioText.lineCount > 1) {
                bioExpandButton.visibility = View.VISIBLE
            }
            bioText.linkify()
        } else {
            bioText.visibility = View.GONE
        }
        val followers = followerCount
        // Zero counts are shown as plain "0"; any other count is formatted by DevUtils.formatLong.
        if (followers != 0) {
            followerCountText.text = DevUtils.formatLong(followers.toLong())
        } else {
            followerCountText.text = followers.toString()
        }
        val followings = followingCount
        if (followings != 0) {
            followingCountText.text = DevUtils.formatLong(followings.toLong())
        } else {
            followingCountText.text = followings.toString()
        }
        val likes = receivedLikeCount
        if (likes != 0L) {
            likeCountText.text = DevUtils.formatLong(likes)
        } else {
            likeCountText.text = likes.toString()
        }
        // The duration is formatted as hours and minutes, and the section and its divider appear
        // only when it is above zero.
        val streamDuration = model.streamDuration
        if (streamDuration > 0) {
            streamDurationLayout.visibility = View.VISIBLE
            streamDurationDivider.visibility = View.VISIBLE
            streamDurationText.text = TimeUtil.formatSecondsAsHoursMinutes(streamDuration)
        } else {
            streamDurationText.text = "0"
            streamDurationDivider.visibility = View.GONE
            streamDurationLayout.visibility = View.GONE
        }
        updateNoteStatus()
        // followPrivacyMode 1 makes the follow lists private and recolors the count and label
        // texts. Any other value only clears the flag, leaving the colors as they were.
        if (model.followPrivacyMode == 1) {
            isFollowListPrivate = true
            followerCountText.setTextColor(resources.getColor(2131100915))
            followerLabelText.setTextColor(resources.getColor(2131100915))
            followingCountText.setTextColor(resources.getColor(2131100915))
            followingLabelText.setTextColor(resources.getColor(2131100915))
            likeCountText.setTextColor(resources.getColor(2131100915))
            likeLabelText.setTextColor(resources.getColor(2131100915))
            streamDurationText.setTextColor(resources.getColor(2131100915))
            streamDurationLabel.setTextColor(resources.getColor(2131100915))
        } else {
            isFollowListPrivate = false
        }
        // The level badge appears only for levels above 0 that have resource info, and the glory
        // road update receives its visibility.
        if (level > 0) {
            val info = AppLogic.getInstance().getLevelResourceInfo(level)
            if (info != null) {
                levelLayout.setBackgroundResource(info.txtCommentBgResId)
                levelIcon.setImageResource(info.iconByWhiteResId)
                levelText.text = "" + level
                levelLayout.visibility = View.VISIBLE
            }
        }
        val presenter = mainProfilePresenter
        if (presenter != null) {
            presenter.updateGloryRoad(userModel, levelLayout.visibility)
        }
        // The VIP section starts at the current calendar year on every bind.
        vipYear = Calendar.getInstance().get(Calendar.YEAR)
        showVipBadges(vipYear)
        previousYearButton.setOnClickListener(this)
        nextYearButton.setOnClickListener(this)
        val eventPresenter = streamerEventPresenter
        if (eventPresenter != null) {
            eventPresenter.setStreamerId(targetUserId)
        }
        val army = armyPresenter
        if (army != null) {
            army.removeMember(userModel!!.region)
        }
        // Each bind of a known user re-queries messaging state (the first bind, before the user
        // loads, has no id; its failed query could land after the loaded one's and hide MESSAGE).
        // The MESSAGE button appears only after this returns.
        if (!TextUtils.isEmpty(targetUserId)) fetchPrivateMessageInfo()
        // The league section shows only when display info exists. The icon loads only with a URL,
        // the background is tinted only with a color string, and a tap opens the league page with
        // the league info as JSON.
        if (userModel!!.leagueInfo != null && userModel!!.leagueInfo.leagueDisplayInfo != null) {
            val iconURL = userModel!!.leagueInfo.leagueDisplayInfo.iconURL
            if (!TextUtils.isEmpty(iconURL)) {
                val imageUrl = Singleton.getInstance().getImageUrl(iconURL)
                leagueIcon.load(imageUrl)
            }
            val background = userModel!!.leagueInfo.leagueDisplayInfo.background
            if (!TextUtils.isEmpty(background)) {
                leagueLayout.background.setColorFilter(Color.parseColor(background), PorterDuff.Mode.SRC_OVER)
            }
            leagueNameText.text = userModel!!.leagueInfo.leagueDisplayInfo.name
            leagueLayout.visibility = View.VISIBLE
            leagueLayout.setOnClickListener(object : GuestModeOnClickListener {
                override fun normalClick(view: View?) {
                    val activity = activity
                    if (activity != null) {
                        val intent = Intent()
                        intent.setClass(activity, LeagueInfoActivity::class.java)
                        intent.putExtra("BUNDLE_USER_LEAGUE_INFO", Gson().toJson(userModel!!.leagueInfo))
                        startActivity(intent)
                    }
                }

                override fun onPreClick(view: View?): Boolean {
                    sendClickLog("league", "button_share_17")
                    return false
                }
            })
        } else {
            leagueLayout.visibility = View.GONE
        }
        // The marketplace appears only when the app config flag is on and the shop URL is not
        // blank. Taps are throttled to the first in each 500 ms.
        val marketplaceEnabled: Boolean = DatabaseLogic.getInstance().getAppValue("config_marketplace_enabled", java.lang.Boolean.FALSE)
        if (userModel!!.shopInfo != null && userModel!!.shopInfo.marketplaceUrl != null) {
            marketplaceUrl = userModel!!.shopInfo.marketplaceUrl
        }
        val showMarketplace = marketplaceEnabled && !marketplaceUrl.trim().isEmpty()
        marketplaceLayout.visibility = if (showMarketplace) View.VISIBLE else View.GONE
        if (showMarketplace) {
            val url = marketplaceUrl
            marketplaceLayout.clicks(500L, StreamType.ThrottleFirst) { view -> openMarketplace(url, view) }
        } else {
            marketplaceLayout.setOnClickListener(null)
        }
    }

    /**
     * The title bar, pager and tabs are set up before any bind, and the admin flag and own ID are
     * read before the placeholder bind, because bindUser uses isAdmin.
     */
    private fun init() {
        initTitleBar(null, openId)
        initViewPager()
        initHeaderTabs()
        observeArchiveViewModel()
        isAdmin = Setting.getInstance().isAdmin
        myUserId = Setting.getInstance().userId
        presentLayout.setOnClickListener(this)
        presentIcon.setOnClickListener(this)
        shareButton.setOnClickListener(this)
        followerCountText.setOnClickListener(this)
        followerLabelText.setOnClickListener(this)
        followerLayout.setOnClickListener(this)
        followingCountText.setOnClickListener(this)
        followingLabelText.setOnClickListener(this)
        followingLayout.setOnClickListener(this)
        scheduleIcon.setOnClickListener(this)
        scheduleText.setOnClickListener(this)
        likeLayout.setOnClickListener(this)
        bioExpandButton.setOnClickListener(this)
        // The root takes focus so its key listener receives the back key.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener { view, keyCode, event -> onKey(view, keyCode, event) }
        levelLayout.visibility = View.GONE
        headerOptionView.visibility = View.GONE
        headerProgressBar.visibility = View.GONE
        headerIcon.visibility = View.GONE
        // The placeholder model carries only the argument values, so the header can render before
        // the network answer.
        val model = UserModel()
        userModel = model
        model.setPicture(picture)
        userModel!!.setFollowerCount(followerCount)
        userModel!!.setFollowingCount(followingCount)
        userModel!!.setOpenID(openId)
        userModel!!.setBio(bio)
        userModel!!.setUserID(targetUserId)
        userModel!!.setWebsite(website)
        userModel!!.setIsVerified(isVerified)
        userModel!!.setIsChoice(isChoice)
        userModel!!.setName(userName)
        // The loading header is set before the first bind and loadUser, so the list shows loading
        // until data arrives.
        showLoading(currentTab)
        bindUser(userModel!!)
        bioText.setAnimationDuration(0L)
        loadUser()
        pullToRefreshView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                refresh()
            }
        })
        if (!TextUtils.isEmpty(targetUserId)) {
            LogEventUtil.logProfilePageView(targetUserId)
        }
    }

    /**
     * The rank's LiveData is tied to the view lifecycle, and taps are throttled to the first in
     * each 500 ms.
     */
    private fun initEnergyRank() {
        energyRankViewModel.value.energyRankLiveData.observe(viewLifecycleOwner) { rank -> onEnergyRankChanged(rank) }
        energyRankLayout.clicks(500L, StreamType.ThrottleFirst) { view -> openEnergyRank(view) }
    }

    /**
     * The presenters are created before init, because init's first bind passes data to the army
     * and streamer event presenters.
     */
    private fun initModule() {
        initArmy()
        initStreamerEvent()
        initStreamerSchedule()
        initNote()
        initEnergyRank()
    }

    /**
     * Only the default page is added, and the indicator stays hidden.
     */
    private fun initViewPager() {
        val adapter = UserHeaderAdapter(childFragmentManager)
        userHeaderAdapter = adapter
        adapter.addFragment(UserProfileDefaultFragment.newInstance(userModel, false))
        headerIndicator.visibility = View.GONE
        addPageChangeListener(headerViewPager)
        headerViewPager.adapter = userHeaderAdapter
        headerIndicator.setupWithViewPager(headerViewPager, false)
    }

    private fun findStreamerGrowthViews() {
        streamerGrowthLayout = headerView.findViewById(2131301628)
        streamerGrowthIcon = headerView.findViewById(2131301632)
        streamerGrowthBadgeLayout = headerView.findViewById(2131301629)
        streamerGrowthLevelLabel = headerView.findViewById(2131302811)
        streamerGrowthLevelText = headerView.findViewById(2131302812)
        streamerGrowthRisingText = headerView.findViewById(2131302860)
        streamerGrowthIndicator = headerView.findViewById(2131298809)
        leagueLayout = headerView.findViewById(2131299540)
        leagueNameText = headerView.findViewById(2131299556)
        leagueIcon = headerView.findViewById(2131299528)
        headerViewPager = headerView.findViewById(2131300669)
        headerIndicator = headerView.findViewById(2131300667)
    }

    /**
     * The field is cleared before removal so the listener's own call into this method finds
     * nothing to do. A dead ViewTreeObserver is skipped, because removing from one throws
     * IllegalStateException.
     */
    private fun removeScrollToPositionListener() {
        val listener = scrollToPositionListener ?: return
        scrollToPositionListener = null
        val viewTreeObserver = listener.recyclerView.viewTreeObserver
        if (!viewTreeObserver.isAlive) {
            return
        }
        viewTreeObserver.removeOnPreDrawListener(listener)
    }

    /**
     * A next schedule time above zero shows the schedule hint. If the copy-open-id guide is still
     * up, the hint waits 5000 ms instead of covering it.
     */
    private fun initStreamerSchedule() {
        streamerSchedulePresenter = StreamerSchedulePresenterImpl(activity, apiClient,
            object : StreamerScheduleArmyDataScheduleView {
                override fun onSchedulesLoaded(list: ArrayList<ScheduleModel>) {
                    val time = streamerSchedulePresenter.getNextTimestamp(list)
                    if (time > 0L) {
                        // Wait for the copy-open-id guide to go away first
                        if (copyOpenIdGuide.isShowing()) {
                            Handler().postDelayed({ showNextSchedule(time) }, 5000L)
                        } else {
                            showNextSchedule(time)
                        }
                    }
                }

                override fun isActive(): Boolean {
                    return isAdded
                }
            })
        // Schedules are looked up by the target when known, otherwise by userId; a profile opened
        // by open ID or room ID looks them up once its user ID has come.
        val target = targetUserId
        if (target != null && target != "") {
            streamerSchedulePresenter.fetchSchedules(targetUserId)
        } else if (!TextUtils.isEmpty(userId)) {
            streamerSchedulePresenter.fetchSchedules(userId)
        }
    }

    /**
     * Loads the user by userId. On success the progress bar is hidden and the list shown, the
     * model is bound, and then posts and clips follow. On failure the no-data view replaces the
     * list.
     */
    private fun loadUserInfo() {
        apiClient.getUserInfo(userId, object : ResponseCallback<UserModel> {
            override fun onSuccess(model: UserModel?) {
                if (!isAdded) {
                    return
                }
                progressBar.visibility = View.GONE
                pullToRefreshView.visibility = View.VISIBLE
                if (model != null && !TextUtils.isEmpty(model.userID)) {
                    val badgeInfo = model.badgeInfo
                    // Only the first five badges are kept; for example with 8 badges, indexes 7, 6
                    // and 5 are removed from the end.
                    if (badgeInfo.size > 5) {
                        for (i in badgeInfo.size - 1 downTo 5) {
                            badgeInfo.removeAt(i)
                        }
                    }
                    noDataView.visibility = View.GONE
                    badgeInfoList.clear()
                    badgeInfoList.addAll(badgeInfo)
                    badgeView.showBadges(badgeInfo, false, 1, isAdmin)
                    badgeView.setOnClickListener(this@UserProfileFragment)
                    levelLayout.setOnClickListener(this@UserProfileFragment)
                    loyaltyBadgeLayout.setOnClickListener(this@UserProfileFragment)
                    monthlyVipBadges = model.monthlyVIPBadges
                    bindUser(model)
                    updateLiveInfo(model.onliveInfo, model.watchLiveInfo)
                    // Runs after bindUser because loadPosts pages by targetUserId, which bindUser
                    // has just set from the loaded model. A kept post list is left as it is.
                    if (postGridAdapter == null) loadPosts()
                    if (isAdded) {
                        // Registers for clip pages from this user's store and shows what the store
                        // already holds.
                        ClipDataStore.getInstance(model.userID).addListener(this@UserProfileFragment)
                        onClipsLoaded(ClipDataStore.getInstance(model.userID).streamItems, true)
                    }
                }
            }

            override fun onFailure(e: ResponseError) {
                if (!isAdded) {
                    return
                }
                noDataView.visibility = View.VISIBLE
                pullToRefreshView.visibility = View.GONE
                ToastCompat.makeText(activity, getString(2131888856), 0).show()
            }
        })
    }

    /**
     * Does nothing before the view exists. The title bar binding is made from the root each time,
     * and its listeners are set again on every bind.
     */
    private fun initTitleBar(loyaltyBadge: BadgeInfoModel?, displayOpenId: String?) {
        if (isAdded && view != null) {
            val binding = TitleBarUserProfileBinding.bind(requireView().findViewById(2131302042))
            val loyaltyEnabled = LoyaltyProgramUtils.isLoyaltyProgramEnabled()
            // The loyalty badge shows only when the program is enabled and the badge has a
            // non-empty name after token conversion.
            if (loyaltyEnabled && loyaltyBadge != null && !TextUtils.isEmpty(I18nTokenUtils.toSpanned(loyaltyBadge.badgeName))) {
                binding.tvLoyaltyBadge.background = AppCompatResources.getDrawable(hostActivity!!,
                    LoyaltyProgramUtils.getStatusDrawable(loyaltyBadge.backgroundType))
                binding.tvLoyaltyBadge.visibility = View.VISIBLE
                binding.tvLoyaltyBadge.text = I18nTokenUtils.toSpanned(loyaltyBadge.badgeName)
            } else {
                binding.tvLoyaltyBadge.visibility = View.GONE
            }
            binding.tvOpenId.text = displayOpenId
            binding.tvOpenId.setOnClickListener { view -> copyOpenId(displayOpenId, view) }
            binding.ivBack.setOnClickListener { onBackClick() }
            // Guests do not see the more button, and taps on it go through the guest-mode
            // listener.
            binding.ivMore.visibility = if (isGuestMode()) View.GONE else View.VISIBLE
            binding.ivMore.setOnClickListener(object : GuestModeOnClickListener {
                override fun normalClick(view: View?) {
                    if (userModel != null) {
                        GenericLogEventUtils.sendClickTag(binding.ivMore, GenericLogEventTag.TagBuilder("btn_more").build())
                        // on the own profile (the PROFILE tab) the button opens the "more" list
                        val selfProfile = parentFragment as? SelfProfileFragment
                        if (selfProfile != null) selfProfile.toggleMoreList() else showMoreDialog(userModel!!)
                    }
                }

                @DeprecatedGenericLogEvent
                override fun onClick(view: View?) {
                    checkGuestModeLogin(view)
                }

                override fun onPreClick(view: View?): Boolean {
                    sendClickLog("content", "button_more")
                    return false
                }
            })
            binding.ivSchedule.setOnClickListener { onScheduleClick() }
        }
    }

    /**
     * Resolves the user from a room ID. On success the resolved ID becomes userId for schedules,
     * clips and later reloads; unlike loadUserInfo, posts are loaded whether or not a grid exists.
     */
    private fun loadUserByRoomId() {
        apiClient.getUserInfoByRoomID(roomId, object : ResponseCallback<UserModel> {
            override fun onSuccess(model: UserModel?) {
                if (!isAdded) {
                    return
                }
                progressBar.visibility = View.GONE
                if (model != null && model.userID != null && !model.userID.isEmpty()) {
                    noDataView.visibility = View.GONE
                    pullToRefreshView.visibility = View.VISIBLE
                    userId = model.userID
                    streamerSchedulePresenter.fetchSchedules(userId)
                    val badgeInfo = model.badgeInfo
                    if (badgeInfo.size > 5) {
                        for (i in badgeInfo.size - 1 downTo 5) {
                            badgeInfo.removeAt(i)
                        }
                    }
                    noDataView.visibility = View.GONE
                    badgeInfoList.clear()
                    badgeInfoList.addAll(badgeInfo)
                    badgeView.showBadges(badgeInfo, false, 1, isAdmin)
                    badgeView.setOnClickListener(this@UserProfileFragment)
                    levelLayout.setOnClickListener(this@UserProfileFragment)
                    monthlyVipBadges = model.monthlyVIPBadges
                    bindUser(model)
                    updateLiveInfo(model.onliveInfo, model.watchLiveInfo)
                    loadPosts()
                    if (isAdded) {
                        ClipDataStore.getInstance(model.userID).addListener(this@UserProfileFragment)
                        onClipsLoaded(ClipDataStore.getInstance(model.userID).streamItems, true)
                    }
                } else {
                    noDataView.visibility = View.VISIBLE
                    pullToRefreshView.visibility = View.GONE
                }
            }

            override fun onFailure(e: ResponseError) {
                progressBar.visibility = View.GONE
                noDataView.visibility = View.VISIBLE
                pullToRefreshView.visibility = View.GONE
                try {
                    ToastCompat.makeText(hostActivity, getString(2131888856), 0).show()
                } catch (e1: Exception) {
                }
            }
        })
    }

    /**
     * On release of the back key the follow result is set. Returning false leaves the back key to
     * its normal handling.
     */
    private fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            setFollowResult()
        }
        return false
    }

    /**
     * Every button click log is filed under the profile content type with this profile's userId.
     */
    private fun sendClickLog(page: String, name: String) {
        logEventManager.value.sendButtonClick(page, name, ContentType.PROFILE, userId)
    }

    /**
     * The rank number fills the formatted string, and EnergyRankResMap picks the icon for it.
     */
    private fun onEnergyRankChanged(rank: EnergyRank) {
        energyRankLayout.visibility = View.VISIBLE
        energyRankText.text = getString(2131888831, "" + rank.rank)
        with(LoadImageExt) { energyRankIcon.loadResource(EnergyRankResMap.getRankIconRes(rank.rank)) }
    }

    private fun logArchiveView() {
        if (currentTab == HeaderTab.ARCHIVE) {
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("view_archivevideo")
                .prefix("Profile_ArchiveVideo").keyword("view_archivevideo").build())
        }
    }

    /**
     * The view model keeps the last fetched rank; without one, taps do nothing.
     */
    private fun openEnergyRank(view: View) {
        val rank = energyRankViewModel.value.energyRank
        if (rank != null) {
            EnergyRankActivity.start(activity, targetUserId, rank)
        }
    }

    /**
     * A toast error while detached is swallowed.
     */
    private fun showAdminResult(success: Boolean) {
        try {
            ToastCompat.makeText(hostActivity, if (success) getString(2131888681) else getString(2131888856), 0).show()
        } catch (e: Exception) {
        }
    }

    /**
     * Swaps the shared RecyclerView to the given tab: the post grid gets 3 columns, clips and
     * archive get a 2-column staggered grid, and any other tab gets 1. Header rows span the full
     * width of the grid. The first visible item's top offset is read from the old layout manager
     * and restored later by a pre-draw listener; for example a top of -120 brings item 0 back at
     * -120, so the header keeps its scroll.
     */
    private fun setListAdapter(adapter: HeaderRecyclerViewAdapter?, tab: HeaderTab) {
        try {
            if (!isAdded) {
                return
            }
            val spanCount: Int
            if (tab == HeaderTab.POST_GRID) {
                spanCount = 3
            } else if (tab != HeaderTab.CLIPS_LIST && tab != HeaderTab.ARCHIVE) {
                spanCount = 1
            } else {
                spanCount = 2
            }
            val recyclerView = pullToRefreshView.refreshableView
            val layoutManager = recyclerView.layoutManager
            // Keep the current scroll offset of the first visible item
            val top: Int
            if (layoutManager != null) {
                if (layoutManager is GridLayoutManager) {
                    val view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
                    if (view != null) {
                        top = view.top
                    } else {
                        top = 0
                    }
                } else {
                    var view: View? = null
                    if (layoutManager is StaggeredGridLayoutManager) {
                        val position = layoutManager.findFirstVisibleItemPositions(null)[0]
                        if (position != -1) {
                            view = layoutManager.findViewByPosition(position)
                        }
                    }
                    if (view != null) {
                        top = view.top
                    } else {
                        top = 0
                    }
                }
            } else {
                top = 0
            }
            recyclerView.setHasFixedSize(true)
            if (tab != HeaderTab.CLIPS_LIST && tab != HeaderTab.ARCHIVE) {
                val gridLayoutManager = GridLayoutManager(hostActivity, spanCount)
                gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        if (adapter!!.isHeaderPosition(position)) {
                            return gridLayoutManager.getSpanCount()
                        }
                        return 1
                    }
                })
                recyclerView.layoutManager = gridLayoutManager
            } else {
                recyclerView.layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
            }
            val animator: RecyclerView.ItemAnimator = DefaultItemAnimator()
            animator.setAddDuration(500L)
            animator.setRemoveDuration(500L)
            recyclerView.itemAnimator = animator
            handlePicassoScrollListener(recyclerView)
            recyclerView.setPadding(0, 0, 0, 0)
            recyclerView.adapter = adapter
            // Any pending restore from an earlier swap is removed first, so only the newest offset
            // is applied.
            removeScrollToPositionListener()
            val listener = ScrollToPositionListener(recyclerView, top, this)
            scrollToPositionListener = listener
            recyclerView.viewTreeObserver.addOnPreDrawListener(listener)
            logArchiveView()
        } catch (e1: Exception) {
            LogDog.logException(e1)
        }
    }

    /**
     * A save is marked NOTED on the model right after the presenter is asked to save, so the note
     * button stays available.
     */
    private fun onNoteEditResult(key: String, bundle: Bundle) {
        // Action 1 saves and action 2 (the text over its length) refreshes. A missing action reads as -1 and is ignored.
        val action = bundle.getInt("ARG_NOTE_EDIT_ACTION", -1)
        if (action == 1) {
            val noteUserId = bundle.getString("ARG_NOTE_USER_ID", "")
            val content = bundle.getString("ARG_NOTE_CONTENT", "")
            LogEventUtil.logProfileNoteConfirm(noteUserId)
            val presenter = notePresenter
            if (presenter != null) {
                presenter.saveNote(noteUserId, content)
            }
            val model = userModel
            if (model != null) {
                model.setNoteStatus(NoteInfoModel.NoteStatus.NOTED.ordinal)
                updateNoteStatus()
            }
        } else if (action == 2) {
            val presenter = notePresenter
            if (presenter != null) {
                presenter.refresh()
            }
        }
    }

    /**
     * A refresh with no clips shows the no-data header and resets paging.
     */
    private fun onClipsLoaded(list: ArrayList<Any>, isRefresh: Boolean) {
        updateClipsAdapter(list, isRefresh)
        if (list.isEmpty() && isRefresh) {
            showNoData(HeaderTab.CLIPS_LIST)
            lastClipPosition = 0
        }
        if (::pullToRefreshView.isInitialized) {
            pullToRefreshView.x()
        }
    }

    /**
     * Copies the shown open ID, confirms with a toast, and scrolls the list to the top.
     */
    private fun copyOpenId(displayOpenId: String?, view: View) {
        GenericLogEventUtils.logClickEvent(GenericLogEventTag.TagBuilder("tvOpenId")
            .keyword("2da07f23-0017-40cc-bd43-61878bbbfafe").prefix("Profile")
            .component(ComponentType.USER.value, userModel!!.userID).build())
        CopyUtils.copyText(displayOpenId, context)
        ToastCompat.makeText(hostActivity, getString(2131888552), 3000).show()
        if (::pullToRefreshView.isInitialized) {
            pullToRefreshView.refreshableView.smoothScrollToPosition(0)
        }
    }

    private fun showClipsAdapter(adapter: ClipsListAdapter) {
        val tab = currentTab
        val clipsTab = HeaderTab.CLIPS_LIST
        if (tab == clipsTab) {
            setListAdapter(adapter, clipsTab)
        }
    }

    /**
     * Only the current tab's cached data is dropped. Other tabs keep their adapters until visited.
     * User info is always reloaded, and that reload itself starts loadPosts when no post list is
     * kept, and rebuilds clips.
     */
    private fun refresh() {
        // Post refresh clears the cursor and grid, clip refresh resets the store, and archive
        // refresh asks the view model again.
        val tab = currentTab
        if (tab == HeaderTab.POST_GRID) {
            lastPostPosition = 0
            postCursor = ""
            postGridAdapter = null
        } else if (tab == HeaderTab.CLIPS_LIST) {
            lastClipPosition = 0
            clipsListAdapter = null
            if (isAdded && !TextUtils.isEmpty(userId)) {
                ClipDataStore.getInstance(userId).reset()
            }
        } else if (tab == HeaderTab.ARCHIVE) {
            archiveAdapter = null
            archiveViewModel.value.refresh(targetUserId!!)
        }
        loadUserInfo()
    }

    /**
     * Only a swipe from page 0 to page 1 is logged.
     */
    private fun addPageChangeListener(pager: RtlViewPager) {
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (currentHeaderPage == 0 && position == 1) {
                    GenericLogEventUtils.sendClickEvent(context,
                        GenericLogEventTag.TagBuilder("from_photo_area_swiped").prefix("current").build(), null)
                }
                currentHeaderPage = position
            }
        })
    }

    /**
     * The follow result is set before finishing, so the opener can read it.
     */
    private fun onBackClick() {
        setFollowResult()
        activity!!.finish()
    }

    /**
     * The first call for each list sets up the list, its spacing and the adapter. Later calls only
     * swap the buttons.
     */
    private fun updateHighlightButtons() {
        // The first call sets up the horizontal layout, wide spacing and adapter. Later calls swap
        // in narrow spacing once more than four buttons are shown.
        val list = getHighlightButtons()
        if (highlightButtonAdapter == null || highlightButtonList.adapter == null) {
            val dimensionPixelOffset = resources.getDimensionPixelOffset(2131165563)
            val decoration = SimpleItemDecoration(dimensionPixelOffset, 0)
            highlightButtonList.addItemDecoration(decoration)
            val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            highlightButtonList.layoutManager = manager
            val adapter = HighlightButtonAdapter(list, highlightButtonsListener)
            highlightButtonAdapter = adapter
            highlightButtonList.adapter = adapter
        } else {
            // Narrower spacing once more than four buttons are shown
            if (list.size > 4 && highlightButtonList.itemDecorationCount != 0) {
                val buttonList = highlightButtonList
                buttonList.removeItemDecoration(buttonList.getItemDecorationAt(0))
                val dimensionPixelOffset = resources.getDimensionPixelOffset(2131165564)
                val decoration = SimpleItemDecoration(dimensionPixelOffset, 0)
                highlightButtonList.addItemDecoration(decoration)
            }
            highlightButtonAdapter!!.setButtons(list)
        }
    }

    /**
     * A fixed animation type is shown looping, sized 320 by 50 dp.
     */
    private fun showProfileLiveAnimation() {
        liveAnimationWidth = CalculationUtil.dpToPx(320.0f, context)
        liveAnimationHeight = CalculationUtil.dpToPx(50.0f, context)
        showLiveAnimation(12, true)
    }

    private fun onScheduleClick() {
        DialogLogic.getInstance()
            .showStreamerScheduleDialog(activity, userId, openId, StreamerScheduleDialogFragment.ScheduleType.VIEW)
    }

    /**
     * The private-account header replaces the no-posts header for private profiles the viewer does
     * not follow. The offset is kept only from a grid layout.
     */
    private fun showNoData(tab: HeaderTab) {
        try {
            if (currentTab != tab) {
                return
            }
            val recyclerView = pullToRefreshView.refreshableView
            val layoutManager = recyclerView.layoutManager
            var top = 0
            if (layoutManager is GridLayoutManager) {
                val view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
                if (view != null) {
                    top = view.top
                }
            }
            recyclerView.setHasFixedSize(true)
            val manager: LinearLayoutManager = GridLayoutManager(context, 1)
            recyclerView.layoutManager = manager
            manager.scrollToPositionWithOffset(0, top)
            val isPrivateMode = "private" == userModel!!.privacyMode
            recyclerView.adapter = NoDataHeaderRecycleAdapter(headerView,
                if (isPrivateMode && FollowStatus.FOLLOWING != followView.followStatus) privateAccountView else noPostsView)
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    private fun showPostGridAdapter(adapter: PostGridAdapter) {
        val tab = currentTab
        val postTab = HeaderTab.POST_GRID
        if (tab == postTab) {
            setListAdapter(adapter, postTab)
        }
    }

    /**
     * Like showNoData, but shows the loading header.
     */
    private fun showLoading(tab: HeaderTab) {
        try {
            if (currentTab != tab) {
                return
            }
            val recyclerView = pullToRefreshView.refreshableView
            val layoutManager = recyclerView.layoutManager
            var top = 0
            if (layoutManager is GridLayoutManager) {
                val view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
                if (view != null) {
                    top = view.top
                }
            }
            recyclerView.setHasFixedSize(true)
            val manager: LinearLayoutManager = GridLayoutManager(context, 1)
            recyclerView.layoutManager = manager
            manager.scrollToPositionWithOffset(0, top)
            recyclerView.adapter = NoDataHeaderRecycleAdapter(headerView, loadingHeaderView)
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    /**
     * Code 103 removes the returned archive ID, code 104 shows a toast, and code 105 resets the
     * follow view's user. Any other code is ignored.
     */
    private fun onArchivePlayerResult(result: ActivityResult) {
        if (result.getResultCode() == 103) {
            if (result.getData() != null) {
                val archiveId = result.getData()!!.getStringExtra("key_archive_id")
                archiveViewModel.value.removeArchive(archiveId)
            }
        } else if (result.getResultCode() == 104) {
            ToastCompat.makeText(activity, 2131888544, 0).show()
        } else if (result.getResultCode() == 105) {
            followView.setUserId(userModel!!.userID)
        }
    }

    /**
     * Levels 0 to 5 each get their own icon and background and show the number. Any other value,
     * such as -1, shows the rising text instead.
     */
    private fun updateStreamerGrowthLevel(growthLevel: Int) {
        streamerGrowthRisingText.visibility = View.GONE
        val label = growthLevel.toString()
        when (growthLevel) {
            0 -> {
                streamerGrowthIcon.setImageResource(2131231595)
                streamerGrowthBadgeLayout.setBackgroundResource(2131231430)
                streamerGrowthLevelText.text = label
                streamerGrowthLevelText.visibility = View.VISIBLE
                streamerGrowthLevelLabel.visibility = View.VISIBLE
            }
            1 -> {
                streamerGrowthIcon.setImageResource(2131231597)
                streamerGrowthBadgeLayout.setBackgroundResource(2131231429)
                streamerGrowthLevelText.text = label
                streamerGrowthLevelText.visibility = View.VISIBLE
                streamerGrowthLevelLabel.visibility = View.VISIBLE
            }
            2 -> {
                streamerGrowthIcon.setImageResource(2131231599)
                streamerGrowthBadgeLayout.setBackgroundResource(2131231434)
                streamerGrowthLevelText.text = label
                streamerGrowthLevelText.visibility = View.VISIBLE
                streamerGrowthLevelLabel.visibility = View.VISIBLE
            }
            3 -> {
                streamerGrowthIcon.setImageResource(2131231601)
                streamerGrowthBadgeLayout.setBackgroundResource(2131231426)
                streamerGrowthLevelText.text = label
                streamerGrowthLevelText.visibility = View.VISIBLE
                streamerGrowthLevelLabel.visibility = View.VISIBLE
            }
            4 -> {
                streamerGrowthIcon.setImageResource(2131231603)
                streamerGrowthBadgeLayout.setBackgroundResource(2131231440)
                streamerGrowthLevelText.text = label
                streamerGrowthLevelText.visibility = View.VISIBLE
                streamerGrowthLevelLabel.visibility = View.VISIBLE
            }
            5 -> {
                streamerGrowthIcon.setImageResource(2131231605)
                streamerGrowthBadgeLayout.setBackgroundResource(2131231433)
                streamerGrowthLevelText.text = label
                streamerGrowthLevelText.visibility = View.VISIBLE
                streamerGrowthLevelLabel.visibility = View.VISIBLE
            }
            else -> {
                streamerGrowthIcon.setImageResource(2131231595)
                streamerGrowthBadgeLayout.setBackgroundResource(2131231430)
                streamerGrowthLevelText.visibility = View.GONE
                streamerGrowthLevelLabel.visibility = View.GONE
                streamerGrowthRisingText.visibility = View.VISIBLE
                streamerGrowthIndicator.visibility = View.GONE
            }
        }
    }

    /**
     * The page number is not passed on; the view model decides the next page.
     */
    private fun onArchiveLoadMore(page: Int) {
        if (isAdded && !TextUtils.isEmpty(userId)) {
            archiveViewModel.value.loadArchiveData(targetUserId!!)
        }
    }

    /**
     * The more dialog lists options for the profile's blocked state and moderator rights.
     */
    private fun showMoreDialog(model: UserModel) {
        val isBlocked = model.getIsBlocked()
        var blocked = true
        if (isBlocked != 1) {
            blocked = false
        }
        val list = ReportDialogListUtil.getReportItems(9, isOwner = false, isModerator = Setting.getInstance().isAdmin, isJapan = false, isBlocked = blocked)
        val isBlockedUser = blocked
        DialogLogic.getInstance()
            .showReportDialog(requireActivity(), list, "Profile.Profile.More",
                { option, title -> onMoreOptionSelected(isBlockedUser, model, option, title) }, null)
    }

    /**
     * A later clip page is appended.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onItemsLoaded(list: List<Any>) {
        if (isAdded) {
            onClipsLoaded(list as ArrayList<Any>, false)
        }
    }

    /**
     * A changed store rebuilds the list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onItemsChanged(list: List<Any>, hasMore: Boolean) {
        if (isAdded) {
            onClipsLoaded(list as ArrayList<Any>, true)
        }
    }

    /**
     * Arguments first, then views, modules, init and the presenters.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hostActivity = activity
        parseArguments()
        findViews()
        showCopyOpenIdGuide()
        initModule()
        init()
        initMainProfilePresenter()
        updateHighlightButtons()
        wasGuestMode = isGuestMode()
        clipEventSource.value.addObserver(clipEventObserver)
    }

    /**
     * Forwarded so share flows receive their results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SharePlatformLogic.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        GenericLogEventUtils.onPageEnter(ContentType.PROFILE, userId)
    }

    /**
     * Four header views are inflated unattached; the adapters place them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflater = inflater
        headerView = inflater.inflate(2131493773, container, false)
        noPostsView = inflater.inflate(2131494640, container, false)
        privateAccountView = inflater.inflate(2131494317, container, false)
        loadingHeaderView = inflater.inflate(2131494392, container, false)
        val view = inflater.inflate(2131493666, container, false)
        contentView = view
        return view
    }

    /**
     * Stops the event presenter, closes its dialog and detaches the note presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        val eventPresenter = streamerEventPresenter
        if (eventPresenter != null) {
            eventPresenter.onDestroy()
        }
        val dialog = streamerEventStatusDialog
        if (dialog != null) {
            dialog.dismiss()
            streamerEventStatusDialog = null
        }
        val presenter = notePresenter
        if (presenter != null) {
            presenter.detachView()
        }
    }

    /**
     * Drops the scroll listener, the bio listener and the clip listeners.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        removeScrollToPositionListener()
        bioText.viewTreeObserver.removeOnGlobalLayoutListener(bioLayoutListener)
        ClipDataStore.getInstance(userId).removeListener(this)
        clipEventSource.value.removeObserver(clipEventObserver)
    }

    /**
     * The guide is hidden so it does not stay over other screens.
     */
    override fun onPause() {
        super.onPause()
        copyOpenIdGuide.hide()
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        GenericLogEventUtils.onPageLeave(ContentType.PROFILE, userId)
    }

    /**
     * Visible lists are redrawn, and the clip listener is registered again.
     */
    override fun onResume() {
        super.onResume()
        val tab = currentTab
        if (tab == HeaderTab.POST_GRID) {
            val adapter: RecyclerView.Adapter<*>? = postGridAdapter
            if (adapter != null) {
                adapter.notifyDataSetChanged()
            }
        } else if (tab == HeaderTab.CLIPS_LIST) {
            val adapter: RecyclerView.Adapter<*>? = clipsListAdapter
            if (adapter != null) {
                adapter.notifyDataSetChanged()
            }
        }
        if (!TextUtils.isEmpty(userId)) {
            ClipDataStore.getInstance(userId).addListener(this)
        }
        // Reload after the guest has logged in
        if (wasGuestMode && !isGuestMode()) {
            wasGuestMode = false
            refresh()
        }
    }

    /**
     * Presenters start and stop with the fragment.
     */
    override fun onStart() {
        super.onStart()
        val eventPresenter = streamerEventPresenter
        if (eventPresenter != null) {
            eventPresenter.onStart()
        }
        val presenter = notePresenter
        if (presenter != null) {
            presenter.start()
        }
    }

    override fun onStop() {
        super.onStop()
        val eventPresenter = streamerEventPresenter
        if (eventPresenter != null) {
            eventPresenter.onStop()
        }
        val presenter = notePresenter
        if (presenter != null) {
            presenter.stop()
        }
    }

    /**
     * The focus listener drives the one-shot archive hint.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root = contentView
        if (root != null) {
            root.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
        }
    }

    override fun onClipRemoved(model: ClipModel) {}

    // Restores the scroll offset once the new adapter has drawn its first children
    private class ScrollToPositionListener(
        val recyclerView: RecyclerView,
        private val offset: Int,
        fragment: UserProfileFragment
    ) : ViewTreeObserver.OnPreDrawListener {
        /**
         * A weak reference so the view tree does not keep the fragment alive.
         */
        private val fragmentRef = WeakReference(fragment)

        /**
         * Waits until the new adapter has children, then removes itself and scrolls to the saved
         * offset; returning true lets the frame draw.
         */
        override fun onPreDraw(): Boolean {
            if (recyclerView.childCount > 0) {
                val fragment = fragmentRef.get()
                if (fragment != null) {
                    fragment.removeScrollToPositionListener()
                } else {
                    val viewTreeObserver = recyclerView.viewTreeObserver
                    if (viewTreeObserver.isAlive) {
                        viewTreeObserver.removeOnPreDrawListener(this)
                    }
                }
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is GridLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(0, offset)
                } else if (layoutManager is StaggeredGridLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(0, offset)
                }
            }
            return true
        }
    }

    /**
     * The ordinal is each tab's tag, so order matters.
     */
    private enum class HeaderTab(@DrawableRes val iconResId: Int) {
        POST_GRID(2131233093),
        CLIPS_LIST(2131233071),
        ARCHIVE(2131233158)
    }

    class BundleConstants

    companion object {
        /**
         * Only BUNDLE_FROM is set here; without an ID argument, loadUser makes no request.
         */
        @JvmStatic
        fun newInstance(from: String?): UserProfileFragment {
            val fragment = UserProfileFragment()
            val bundle = Bundle()
            bundle.putString("BUNDLE_FROM", from)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Action 1 opens the editor with the given content; any other action does nothing.
         */
        private fun onNoteViewResult(noteView: NoteContract.NoteView, key: String, bundle: Bundle) {
            if (bundle.getInt("ARG_NOTE_VIEW_ACTION", -1) == 1) {
                noteView.showNoteEditor(bundle.getString("ARG_NOTE_USER_ID", ""), bundle.getString("ARG_NOTE_CONTENT", ""))
            }
        }
    }
}
