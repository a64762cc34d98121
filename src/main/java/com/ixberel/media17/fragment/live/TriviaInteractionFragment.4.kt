package com.ixberel.media17.fragment.live

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.adapter.live.NewLiveCommentAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.fragment.dialog.TriviaGetMedalDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LivePromoteModel
import com.ixberel.media17.modules.ably.AblyPresenterImpl
import com.ixberel.media17.modules.ably.interfaces.AblyContract
import com.ixberel.media17.modules.barrage.LiveBarrageImpl
import com.ixberel.media17.modules.barrage.customview.TextDanmakuView
import com.ixberel.media17.modules.barrage.interfaces.LiveBarrageContract
import com.ixberel.media17.modules.bottombar.BottomBarPresenter
import com.ixberel.media17.modules.bottombar.args.MoreEntry
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView
import com.ixberel.media17.modules.bottombar.datastore.BottomBarDataStore
import com.ixberel.media17.modules.bottombar.fragement.BottomBarMoreDialogFragment
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import com.ixberel.media17.modules.comment.model.CommentLiveMode
import com.ixberel.media17.modules.comment.model.CommentStyle
import com.ixberel.media17.modules.comment.view.PinCommentTextView
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftCommentActionParameter
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.UserInfoUtil
import com.ixberel.media17.view.CommentEditTextView
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import com.robinhood.ticker.TickerView
import java.util.Collections
import java.util.TimerTask
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import org.json.JSONObject

class TriviaInteractionFragment : LiveInteractionBaseFragment(), OnBackPressedListener,
    LiveStreamBaseInterface.LiveStreamActivityListener, LiveStreamBaseInterface.CommentListener,
    View.OnClickListener {

    private var liveId: String? = null

    private var countdownTimer: HandlerTimer? = null

    private var defaultCommentPresenter: DefaultCommentContract.DefaultCommentPresenter? = null

    private var currentUserId: String? = null

    private var barrageShown: Boolean = false

    /**
     * This is 0 until the first refresh, so the first comment is never held back by the 500 ms
     * window.
     */
    private var lastCommentTime: Long = 0

    private var liveId2: Int = 0

    private var commentAdapterListener: LiveCommentAdapter.LiveCommentAdapterListener? = null

    private var enterTimeMillis: Long = 0

    private var commentHideTimer: HandlerTimer? = null

    private var pinCommentView: PinCommentTextView? = null

    private var isFullScreen: Boolean = false

    var isPinCommentVisible: Boolean = false

    /** True while a quiz share is in progress. */
    private var isSharing: Boolean = false

    protected lateinit var containerLayout: FrameLayout

    private var avatarBitmap: Bitmap? = null

    private lateinit var viewerStreamLogViewModel: Lazy<ViewerStreamLogViewModel>

    protected lateinit var contentView: View

    private lateinit var tickerView: TickerView

    private lateinit var triviaIconView: ImageView

    private var hasShownDirtyWarning: Boolean = false

    private lateinit var actionIconView: ImageView

    private var commentRetryTask: CommentRetryTask? = null

    private var triviaGame: TriviaGameModel? = null

    private lateinit var actionButton: ImageView

    private var getMedalDialog: TriviaGetMedalDialogFragment? = null

    private lateinit var titleTextView: TextView

    private lateinit var followView: FollowView

    private var medalTitle: String? = null

    protected lateinit var overlayView2: View

    private var quizDescription: String? = null

    protected lateinit var countTextView: TextView

    private var correctAnswer: String? = null

    protected lateinit var backgroundImage: ImageView

    private var isAnswerLocked: Boolean = false

    private lateinit var commentListView: ListView

    private var isLandscape: Boolean = false

    private lateinit var commentRecyclerView: RecyclerView

    protected var portraitLayout: ViewGroup? = null

    private lateinit var actionLayout: LinearLayout

    protected var bottomContainer: ViewGroup? = null

    private lateinit var bottomLayout: ConstraintLayout

    protected lateinit var commentEditText: CommentEditTextView

    /**
     * Period in milliseconds for the submitVote timer. It must be set before startRefreshTimer
     * runs.
     */
    private var refreshInterval: Long = 0

    private lateinit var ablyPresenter: AblyContract.AblyPresenter

    lateinit var overlayView3: View

    private var barragePresenter: LiveBarrageContract.BaseLiveBarragePresenter? = null

    private var textDanmakuView: TextDanmakuView? = null

    private lateinit var actionButton2: Button

    private var liveModel: LiveModel? = null

    private var newCommentAdapter: NewLiveCommentAdapter? = null

    private lateinit var bottomBarPresenter: BottomBarContract.BottomBarPresenter

    private var commentAdapter: LiveCommentAdapter? = null

    lateinit var bottomBarView: StreamBottomBarView

    private var userModel: UserModel? = null

    private var bottomBarMoreDialog: BottomBarMoreDialogFragment? = null

    /**
     * Sent with every retried comment. It starts as white and may be null.
     */
    private var bannerColor: String? = "#FFFFFF"

    private lateinit var comments: ArrayList<Any>

    /**
     * Set by any touch on the comment list. It is cleared only when a scroll settles at the
     * bottom.
     */
    protected var isUserScrolling: Boolean = false

    /**
     * Comments held back by the 500 ms window. They are flushed on the next refresh and cleared
     * only after it succeeds.
     */
    private val pendingComments: ArrayList<Any> = ArrayList<Any>()

    private var achievementMode: Int = 0

    /** Lazy providers for external services */
    private lateinit var brazeWrapperLazy: Lazy<IBrazeWrapper>
    private lateinit var danmakusRepository: Lazy<DanmakusRepository>

    /**
     * Adds a comment to the list, trims old comments and refreshes the comment view.
     */
    @Synchronized
    private fun addCommentToQueue(comment: Any) {
        // Pubnub comments without a displayUser are dropped before buffering and never reach the
        // list.
        if (comment is LiveCommentPubnub && comment.displayUser == null) {
            return
        }
        // Comments arriving within 500 ms of the last refresh wait for the next one
        if (System.currentTimeMillis() - lastCommentTime < 500L) {
            pendingComments.add(comment)
            return
        }
        // Buffered comments go in before the trim and the new comment after, so the arrival order
        // is kept.
        if (pendingComments.size > 0) {
            comments.addAll(pendingComments)
        }
        try {
            // The cap rises from 250 to 1000 while the user is scrolled back or in full screen.
            // This keeps the list from being trimmed under someone reading older comments.
            val maxCount = if (!isUserScrolling && !isFullScreen) 250 else 1000
            val size = comments.size
            val list: ArrayList<Any>
            if (size > maxCount) {
                list = ArrayList()
                // Keeps the newest 249 entries whatever the cap, so with the new comment the list
                // holds 250. For example, size 300 keeps indices 51..299, and size 1001 keeps
                // 752..1000.
                for (index in size - 1 downTo size - 249) {
                    list.add(comments[index])
                }
                Collections.reverse(list)
                comments = list
            } else {
                // After this point list and comments are the same object. So list.size already
                // counts the comment added next.
                list = comments
            }
            comments.add(comment)
            pendingComments.clear()
            // Built once and reused by both adapter kinds and later adapter re-creation.
            if (commentAdapterListener == null) {
                commentAdapterListener = object : LiveCommentAdapter.LiveCommentAdapterListener {
                    override fun onUserClicked(pubnub: LiveCommentPubnub, openId: String) {
                        // Clicking the commenter's own openID passes empty content. Any other
                        // openID passes the comment text to the profile dialog.
                        val content = if (openId == pubnub.openID) "" else pubnub.content
                        this@TriviaInteractionFragment.showUserDialog(ProfileContract.ParamType.OPENID, openId, content)
                    }

                    override fun getLiveId(): String? = this@TriviaInteractionFragment.liveId

                    override fun getAvatarBitmap(): Bitmap? = this@TriviaInteractionFragment.avatarBitmap

                    override fun getExtraText(): String = ""

                    override fun onTextClicked(text: String?) {}

                    override fun onLimitGiftCommentAction(parameter: LimitGiftCommentActionParameter?) {}

                    override fun onGeneralCommentClicked(
                        type: GeneralCommentModel.GeneralCommentType?,
                        value: String?,
                        extra: String?
                    ) {}

                    override fun onPromoteClicked(model: LivePromoteModel?) {}

                    override fun getSubText(): String = ""

                    override fun onFreshUserEnterClicked(model: FreshUserEnterMsgModel?) {}
                }
            }
            if (Setting.getDeviceSetting().isNewCommentListEnabled()) {
                if (newCommentAdapter == null) {
                    val adapter = NewLiveCommentAdapter(commentAdapterListener, false)
                    newCommentAdapter = adapter
                    commentRecyclerView.adapter = adapter
                }
                // The adapter gets a copy, so later trimming or appending on comments does not
                // change its data in place.
                newCommentAdapter!!.setComments(ArrayList(comments))
                if (!isUserScrolling) {
                    commentRecyclerView.B1(list.size)
                }
            } else {
                val currentAdapter = commentAdapter
                if (currentAdapter == null) {
                    val adapter = LiveCommentAdapter(context, comments, commentAdapterListener)
                    commentAdapter = adapter
                    commentListView.adapter = adapter
                } else {
                    currentAdapter.updateComments(comments)
                }
                commentAdapter!!.notifyDataSetChanged()
                if (!isUserScrolling) {
                    commentListView.setSelection(list.size)
                }
            }
            // Only a refresh that completes moves the window. After an exception the next comment
            // is not buffered.
            lastCommentTime = System.currentTimeMillis()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun initAblyPresenter() {
        this.ablyPresenter = AblyPresenterImpl(object : AblyContract.AblyView {
            override fun onMessage(type: Int, message: JSONObject?) {
                this@TriviaInteractionFragment.handlePubnubMessage(type, message)
            }
        })
    }

    /**
     * Loads the user's referral code, then opens the share dialog for the current quiz and its answer.
     *
     * @param model     Trivia game model holding the current quiz.
     */
    private fun shareTriviaQuiz(model: TriviaGameModel, shareLink: String) {
        // This is set before the asynchronous user-info request and cleared only when the share
        // completes.
        isSharing = true
        quizDescription = model.currentQuiz.description
        val options = model.currentQuiz.options
        // Takes the first option marked as the answer. If none is marked, correctAnswer keeps its
        // earlier value.
        for (index in options.indices) {
            if (options[index].isIsAnswer) {
                correctAnswer = options[index].description
                break
            }
        }
        UserInfoUtil.instance.getSelfInfo(Setting.getUserSetting().getUserId(),
            object : ApiManager.GetSelfInfoCallback {
                override fun onSelfInfo(success: Boolean, errorMessage: String?, userInfo: UserModel?) {
                    // On failure or a null user, no share dialog opens.
                    if (!success || userInfo == null) return
                    if (userInfo.triviaInfo != null) {
                        // medalTitle carries the referral code into the dialog. Without
                        // triviaInfo, it keeps its earlier value.
                        medalTitle = userInfo.triviaInfo.referralCode
                    }
                    SharePlatformLogic.getInstance().showTriviaShareDialog(this@TriviaInteractionFragment.activity,
                        object : SharePlatformView.ShareBundle.ShareProcessListener {
                            override fun onShareComplete(activity: FragmentActivity?,
                                                         platform: SharePlatformListener.SharePlatformType?,
                                                         shareUrl: String?, success: Boolean) {
                                // Completion clears both flags. Dismissing the dialog clears only
                                // isAnswerLocked.
                                isSharing = false
                                isAnswerLocked = false
                            }

                            override fun onShareStart(activity: FragmentActivity?,
                                                      platform: SharePlatformListener.SharePlatformType?) {}
                        },
                        quizDescription, correctAnswer, medalTitle, shareLink,
                        DialogInterface.OnDismissListener {
                            isAnswerLocked = false
                        })
                }
            })
    }

    /**
     * Initializes the trivia action bottom bar.
     */
    private fun initBottomBar() {
        bottomBarPresenter = BottomBarPresenter(object : BottomBarContract.BottomBarView {
            override fun showBadge(text: String?) {}

            override fun hideBottomBar() {
                bottomBarView.refreshButtons()
            }

            override fun showBottomBar() {
                // Does not open a second more-options dialog while one is still attached.
                if (bottomBarMoreDialog != null && bottomBarMoreDialog!!.isAdded) return
                try {
                    // A failure to show the dialog is logged and recorded instead of propagating.
                    bottomBarMoreDialog = DialogLogic.getInstance().showBottomBarMoreDialog(
                        this@TriviaInteractionFragment.activity, bottomBarPresenter, MoreEntry.TRIVIA)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                    Logs.recordException(e)
                }
            }

            override fun setButtonText(key: String?, text: String?) {}

            override fun resetButtons() {}

            override fun onFeatureClicked(feature: BottomBarContract.BottomBarFeature) {
                handleButtonBarClickEvent(feature)
            }

            override fun getRecapButtonModel(): BottomBarBtnViewModel? = null
        }, BottomBarDataStore.createFullScreenButtons(), isLandscape)
        bottomBarPresenter.updateProgress(5, 4)
        bottomBarView.setPresenter(bottomBarPresenter)
        // Full screen is status 0 only in portrait when there is no live model or the game is not
        // of type Trivia. Otherwise it is 1.
        bottomBarPresenter.setFeatureStatus(BottomBarContract.BottomBarFeature.FULL_SCREEN, if (!isLandscape && (liveModel == null || liveModel!!.triviaGame.type != TriviaLiveModel.TriviaGameType.Trivia)) 0 else 1)
    }

    /**
     * Sends a comment through a retrying task, replacing any pending one.
     *
     * @param comment     Comment text to send.
     * @param commentType Style code for the comment.
     */
    @Synchronized
    private fun sendCommentWithRetry(comment: String, @CommentStyle.CommentType commentType: Int) {
        // At most one retry task is alive. A new send cancels the one still pending.
        cancelCommentRetry()
        commentRetryTask = CommentRetryTask(this, comment, bannerColor, liveId2, liveId,
            currentUserId, commentType, CommentLiveMode.Normal.value)
        commentRetryTask!!.start()
    }

    /**
     * Rebuilds the container after switching between portrait and landscape.
     */
    @Synchronized
    private fun changeOrientationLayout() {
        // The keyboard is hidden before the views it may belong to are removed.
        hideKeyboard()
        // The container holds only the layout of the current orientation.
        containerLayout.removeAllViews()
        // -1 is MATCH_PARENT in both directions.
        val layoutParams = FrameLayout.LayoutParams(-1, -1)
        val container: ViewGroup
        if (isLandscape) {
            // Each orientation's layout is inflated once and reused on later switches.
            if (bottomContainer == null) {
                bottomContainer = mInflater.inflate(2131494529, containerLayout, false) as ViewGroup
            }
            container = bottomContainer!!
            // addView throws IllegalStateException for a child that still has a parent. A reused
            // layout must be detached first.
            if (container.parent != null) {
                (bottomContainer!!.parent as ViewGroup).removeView(bottomContainer as View)
            }
        } else {
            if (portraitLayout == null) {
                portraitLayout = mInflater.inflate(2131494530, containerLayout, false) as ViewGroup
            }
            container = portraitLayout!!
            if (container.parent != null) {
                (portraitLayout!!.parent as ViewGroup).removeView(portraitLayout as View)
            }
        }
        containerLayout.addView(container, layoutParams)
        // initViews runs before init so that setup binds to the views of the newly attached
        // layout.
        initViews()
        init()
    }

    /** Starts the once-per-second countdown tick. */
    private fun startSecondTimer() {
        // Only one countdown timer is ever started, so repeated calls do not add ticks.
        if (countdownTimer == null) {
            countdownTimer = HandlerTimer()
            countdownTimer!!.postRepeating(object : TimerTask() {
                // Counts from 1 on the first run, which fires immediately because the delay is 0.
                // Runs while detached do not advance it.
                private var tickCount: Int = 0
                override fun run() {
                    if (!this@TriviaInteractionFragment.isAdded) return
                    ++tickCount
                    this@TriviaInteractionFragment.onCountdownTick(tickCount, 1000L)
                }
            }, 0L, 1000L)
        }
    }

    /** Initializes barrage when it is enabled. */
    private fun initBarrage() {
        // Without landscape barrage enabled, barragePresenter stays null.
        if (!isLandscapeBarrageEnabled()) return
        barragePresenter = LiveBarrageImpl(context, object : LiveBarrageContract.LiveBarrageView {
            override fun isActive(): Boolean = this@TriviaInteractionFragment.isAdded

            // Comments arriving before textDanmakuView exists are ignored. They do not set
            // barrageShown.
            override fun onCommentReceived(comment: LiveCommentPubnub?) {
                if (textDanmakuView != null) {
                    textDanmakuView!!.addComment(comment)
                    // The first barrage comment hides the default comment view and records that
                    // barrage was shown.
                    setDefaultCommentView(false)
                    barrageShown = true
                }
            }
        }, true, apiClient, danmakusRepository.value)
        barragePresenter!!.removeBarrage(liveId2)
    }

    /** Opens this app's Play Store page. */
    private fun openStoreRating() {
        val intent = Intent("android.intent.action.VIEW",
            Uri.parse("market://details?id=${context!!.packageName}"))
        intent.addFlags(1208483840)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent("android.intent.action.VIEW",
                Uri.parse("http://play.google.com/store/apps/details?id=${context!!.packageName}")))
        }
    }

    /**
     * Assigns listeners for the comment editor.
     */
    private fun setCommentListeners() {
        // Consumes every touch on the action layout, so touches do not reach the views beneath it.
        actionLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent?): Boolean = true
        })
        commentEditText.setCommentEditListener(object : CommentEditTextView.CommentEditListener {
            override fun onBarrageModeChanged(barrageOn: Boolean) {
                // The default-comment empty state is shown when barrage mode is off and hidden
                // when it is on.
                if (defaultCommentPresenter != null) defaultCommentPresenter!!.updateEmptyState(barrageOn.not())
            }

            override fun onPointsRecharge(pid: String, productId: String) {
                AppLogic.getInstance().openPointsRecharge(this@TriviaInteractionFragment.requireActivity())
            }

            override fun onFocusChanged(hasFocus: Boolean) {
            }

            override fun onEditBack(view: CommentEditTextView) {
                hideEditCommentLayout()
            }

            override fun onFollowOnlyClick() {
            }

            override fun onPanelClosed() {
            }

            override fun onStyleSelected(style: Int) {
            }

            override fun onInputTextChanged(
                view: CommentEditTextView,
                source: CommentEditTextView.CommentType,
                sequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onCommentSend(
                view: CommentEditTextView,
                type: CommentEditTextView.CommentType,
                comment: String,
                style: CommentStyle
            ) {
                // Only MESSAGE comments are posted here. Other comment types are ignored.
                if (type == CommentEditTextView.CommentType.MESSAGE) {
                    postDefaultComment(comment)
                }
            }
        })
    }

    /** Runs submitVote repeatedly, every refreshInterval milliseconds. */
    private fun startRefreshTimer() {
        // Only one timer is created. refreshInterval is read at this moment, so later changes to
        // it have no effect on a running timer.
        if (commentHideTimer == null) {
            commentHideTimer = HandlerTimer()
            commentHideTimer!!.postRepeating(object : TimerTask() {
                override fun run() {
                    // Runs while the fragment is detached skip submitVote, but the timer keeps
                    // repeating.
                    if (!this@TriviaInteractionFragment.isAdded) return
                    submitVote()
                }
            }, 0L, refreshInterval)
        }
    }

    /** Prepares the comment list and keeps the newest comments visible. */
    private fun setupCommentList() {
        isUserScrolling = false
        if (Setting.getDeviceSetting().isNewCommentListEnabled()) {
            commentRecyclerView.m(object : RecyclerView.OnScrollListener() {
                var atBottom: Boolean = false
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    try {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        val totalItemCount = newCommentAdapter!!.itemCount
                        // This reduces to lastVisible >= itemCount - 1. For example, with 10
                        // items, showing index 9 counts as the bottom.
                        atBottom = firstVisibleItem + (layoutManager.findLastVisibleItemPosition()
                                - layoutManager.findFirstVisibleItemPosition()) >= totalItemCount - 1
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // State 0 is idle. Auto-follow resumes only when a scroll settles at the
                    // bottom, not on every stop.
                    if (newState == 0 && atBottom) isUserScrolling = false
                }
            })
            commentRecyclerView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    val action = event.action
                    // Down (0) or move (2) marks the user as scrolling. Returning false leaves the
                    // list's own scrolling intact.
                    if (action == 0 || action == 2) isUserScrolling = true
                    return false
                }
            })
            // The layout manager and divider are set only once, so rebuilding after rotation does
            // not stack decorations.
            if (context != null && commentRecyclerView.layoutManager == null) {
                val layoutManager = LinearLayoutManager(context!!, 1, false)
                layoutManager.H(true)
                commentRecyclerView.layoutManager = layoutManager
                val itemDecoration = ContextCompat.e(context!!, 2131232379)
                val layoutDecoration = DividerItemDecoration(context!!, 1)
                if (itemDecoration != null) {
                    layoutDecoration.setDrawable(itemDecoration)
                    commentRecyclerView.i(layoutDecoration)
                }
                commentRecyclerView.itemAnimator = null as RecyclerView.ItemAnimator?
                commentRecyclerView.setHasFixedSize(true)
            }
            if (newCommentAdapter != null) {
                // Reattaches the existing adapter after the views are recreated, so the loaded
                // comments survive an orientation change.
                if (commentRecyclerView.adapter !== newCommentAdapter) {
                    commentRecyclerView.adapter = newCommentAdapter as RecyclerView.Adapter<*>?
                }
                // Posted so the jump to the last item runs after layout. The isAdded check skips
                // it once the fragment is detached.
                commentRecyclerView.post(object : Runnable {
                    override fun run() {
                        if (!this@TriviaInteractionFragment.isAdded) return
                        commentRecyclerView.B1(newCommentAdapter!!.itemCount - 1)
                    }
                })
            }
        } else {
            commentListView.setOnScrollListener(object : AbsListView.OnScrollListener {
                var atBottom: Boolean = false
                override fun onScroll(
                    absListView: AbsListView,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {
                    // There is one item of slack. With first 5, visible 4 and total 10, it gives 9
                    // >= 9, so it counts as the bottom while index 9 is still hidden.
                    atBottom = firstVisibleItem + visibleItemCount >= totalItemCount - 1
                }

                override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
                    if (scrollState == 0 && atBottom) isUserScrolling = false
                }
            })
            commentListView.setOnTouchListener(object : View.OnTouchListener {
                // Same touch rule as the RecyclerView branch above.
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    val action = event.action
                    if (action == 0 || action == 2) isUserScrolling = true
                    return false
                }
            })
            if (commentAdapter != null) {
                if (commentListView.adapter !== commentAdapter) {
                    commentListView.adapter = commentAdapter as LiveCommentAdapter
                }
                commentListView.post(object : Runnable {
                    override fun run() {
                        if (!this@TriviaInteractionFragment.isAdded) return
                        commentListView.setSelection(commentAdapter!!.count - 1)
                    }
                })
            }
        }
    }

    /** Cancels any waiting comment retry task. */
    private fun cancelCommentRetry() {
        // The reference is cleared so a cancelled task is not cancelled twice or kept alive.
        if (commentRetryTask != null) {
            commentRetryTask!!.cancel()
            commentRetryTask = null
        }
    }

    /**
     * Static join-point descriptors for the two onClick overloads, built once when the class
     * loads.
     */
    companion object {
        private lateinit var clickViewJoinPoint: JoinPoint.StaticPart
        private lateinit var clickEventJoinPoint: JoinPoint.StaticPart

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("TriviaInteractionFragment.java", TriviaInteractionFragment::class.java)
            clickViewJoinPoint = factory.e("method-execution",
                factory.d("1", "onClick", "com.ixberel.media17.fragment.live.TriviaInteractionFragment",
                    "android.view.View", "view", "", "void"), 3381)
            clickEventJoinPoint = factory.e("method-execution",
                factory.d("1", "onClick", "com.ixberel.media17.fragment.live.TriviaInteractionFragment",
                    "android.view.MotionEvent", "e", "", "void"), 3660)
        }
    }
}
