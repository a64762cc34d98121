package com.ixberel.media17.fragment.live

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.dialog.TriviaGetMedalDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaLatencySynchronizeDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.commenttag.CommentTagPresenterImpl
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract
import com.ixberel.media17.modules.commenttag.view.CommentTagView
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.defaultcomment.DefaultCommentImpl
import com.ixberel.media17.modules.defaultcomment.customview.ui.DefaultCommentLayout
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.TelephonyInfoUtils
import com.ixberel.media17.view.CommentEditTextView
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import kotlin.Lazy
import org.koin.android.compat.ViewModelCompat

class TriviaInteractionFragment : LiveInteractionBaseFragment(), View.OnClickListener, OnBackPressedListener,
    LiveStreamBaseInterface.LiveStreamActivityListener, LiveStreamBaseInterface.CommentListener {
    protected lateinit var contentView: View
    private lateinit var followView: FollowView
    var bottomBarHeight: Int = 0
    private var countdownTimer: HandlerTimer? = null

    private var hideQuizCount = false
    private lateinit var actionLayout: LinearLayout
    private var isFullScreen = false
    protected lateinit var overlayView2 : View
    private lateinit var messageTextView: TextView
    private lateinit var actionButton2: Button
    private lateinit var actionButton3: Button
    lateinit var bottomBarView: StreamBottomBarView
    private lateinit var viewerStreamLogViewModel: Lazy<ViewerStreamLogViewModel>
    private lateinit var bottomLayout: androidx.constraintlayout.widget.ConstraintLayout
    protected lateinit var containerLayout: FrameLayout
    protected lateinit var commentEditText: CommentEditTextView


    private var jwtToken: String? = null
    private var lastErrorMessage: String? = null
    protected lateinit var countTextView : TextView
    private lateinit var defaultCommentLayout: DefaultCommentLayout
    private lateinit var defaultCommentPresenter: DefaultCommentContract.DefaultCommentPresenter

    private var commentAdapterListener: LiveCommentAdapter.LiveCommentAdapterListener? = null
    private lateinit var commentTagView: CommentTagView

    private lateinit var commentTagPresenter: CommentTagContract.CommentTagPresenter
    private lateinit var answerContainerView: View
    private lateinit var triviaIconView: ImageView
    private lateinit var titleTextView: TextView

    private var bannerText: String? = null

    private lateinit var actionIconView: ImageView
    private var currentState = 4
    private var refreshInterval: Long = 0L
    private var goToLiveStreamData: GoToLiveStreamData? = null
    private var anchorNickname: String? = null
    private lateinit var answerTextView10: TextView
    private lateinit var commentListView: ListView
    private lateinit var tickerView: TickerView
    private lateinit var actionButton: ImageView
    lateinit var overlayView3: View

    private var liveId2: Int = 0
    private var isCommentPaused = false

    private var isApplyEnabled = false

    private var interactionListener: LiveInteractionFragment.LiveInteractionFragmentListener? = null

    private lateinit var profileDialogListener: ProfileContract.UserProfileDialogListener
    private var lastEndedReason: String? = null

    private fun setupCommentTagPresenter() {
        commentTagPresenter = CommentTagPresenterImpl(object : CommentTagContract.CommentTagView {
            override fun isActive(): Boolean {
                // Reports active only while the fragment is both added and attached to an
                // activity.
                return this@TriviaInteractionFragment.activity != null &&
                        this@TriviaInteractionFragment.isAdded
            }

            override fun showComment(commentPubnub: LiveCommentPubnub?) {
                // A null comment leaves the input untouched.
                if (commentPubnub == null) {
                    return
                }
                showEditCommentLayout()
                // The mention ends with a space, so typing continues after it. For example, a
                // display name "abc" becomes "@abc ".
                val displayName = "@${commentPubnub.getDisplayUser().displayName} "

                commentEditText.setTextFor(
                    CommentEditTextView.CommentType.MESSAGE,
                    displayName,
                )
            }

            override fun hideComment() {
                commentTagView.visibility = View.GONE
            }

            override fun clearComment() {
                commentTagView?.let { tagView ->
                    if (!isLandscape() || !isLandscape) {
                        // The scale animation is attached only when the tag view is not already on
                        // screen, so a visible view is not re-animated.
                        if (!tagView.isShown) {
                            val animation =
                                AnimationUtils.loadAnimation(context, R.anim.scale_center_fast)
                            tagView.setAnimation(animation)
                        }
                        tagView.updateContent()
                    }
                }
            }
        })
        // Listener and presenter are attached after the presenter exists, because the view needs
        // both to render tags.
        commentTagView.setLiveCommentAdapterListener(commentAdapterListener)
        commentTagView.setPresenter(commentTagPresenter)
    }

    private fun cancelHideTimer() {
        // Destroying and then nulling makes a second call a no-op.
        countdownTimer?.destroy()
        countdownTimer = null
    }

    private fun handleButtonBarClickEvent(
        feature: BottomBarContract.BottomBarFeature,
    ) {
        // Only FULL_SCREEN and COMMENT react here. Every other feature is ignored.
        when (feature) {
            BottomBarContract.BottomBarFeature.FULL_SCREEN -> toggleFullScreen()

            BottomBarContract.BottomBarFeature.COMMENT -> showEditCommentLayout()
            else -> {
            }
        }
    }

    private fun handleEnterLiveError(message: String) {
        // Result dialogs are dismissed before the end of the stream is reported.
        dismissResultDialogs()

        // Only the three known messages map to specific end types. Any other text, including an
        // empty one, is reported as NETWORK_UNSTABLE.
        when (message) {
            "blocked" -> {
                interactionListener?.onLiveStreamEnded(liveModel, LiveStreamFragment.EndedType.BLOCKED)
            }
            "live_killed" -> {
                interactionListener?.onLiveStreamEnded(liveModel, LiveStreamFragment.EndedType.LIVE_KILLED)
            }
            "ended" -> {
                interactionListener?.onLiveStreamEnded(liveModel, LiveStreamFragment.EndedType.DEFAULT)

            }
            else -> {
                interactionListener?.onLiveStreamEnded(liveModel, LiveStreamFragment.EndedType.NETWORK_UNSTABLE)

            }
        }
    }

    private fun hideEditCommentLayout() {
        // Failures while hiding are logged and not rethrown, so a caller such as the touch
        // listener is never interrupted.
        try {
            hideKeyboard()
            actionLayout.visibility = View.GONE
            // The bottom bar comes back only when the UI is not deliberately hidden.
            if (!this.hideUi) {
                bottomBarView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    private var hideUi = false

    private fun initDefaultCommentPresenter() {
        defaultCommentPresenter =
            DefaultCommentImpl(object : DefaultCommentContract.DefaultCommentView {
                override fun isActive(): Boolean {
                    return isAdded
                }

                override fun showOnBoarding(isVisible: Boolean) {
                    try {
                        if (defaultCommentPresenter != null) {
                            defaultCommentLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
                            defaultCommentLayout.setPresenter(defaultCommentPresenter)
                        }
                    } catch (e: Exception) {
                        LogDog.getInstance().logThrowable(e)
                        Logs.e(e)
                    }
                }

                override fun showTip(tip: String) {
                    postComment(tip, 8)
                }

                override fun setEmptyVisible(isVisible: Boolean) {
                    try {
                        if (defaultCommentLayout != null) {
                            defaultCommentLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
                        }
                    } catch (e: Exception) {
                        LogDog.getInstance().logThrowable(e)
                        Logs.e(e)
                    }
                }
            })
    }


    private var noteEditDialog: NoteEditDialogFragment? = null

    private fun cancelCommentHideTimer() {
        // Destroying and then nulling makes a second call a no-op.
        commentHideTimer?.destroy()
        commentHideTimer = null
    }

    private var liveModel: LiveModel? = null
    private var userModel: UserModel? = null
    private var streamingLog: StreamingLogModel? = null
    private var triviaGame: TriviaGameModel? = null

    private var enterLiveModel: EnterLiveModel? = null
    private var currentUserId: String? = null
    private var configValueF: String? = null
    private var configValueG: String? = null
    private var getMedalDialog: TriviaGetMedalDialogFragment? = null
    private var isLandscape = false
    private var hasProgram = false
    private var commentHideTimer: HandlerTimer? = null
    private var commentPubnub: LiveCommentPubnub? = null
    var commentListHeight: Int = 0
    private var latencySyncDialog: TriviaLatencySynchronizeDialogFragment? = null


    private fun init() {
        setTriviaViewVisible(isCommentPaused)
        refreshTriviaOverlay()

        initBarrage()
        initDefaultCommentPresenter()
        this.bottomBarHeight = Setting.getUserSetting().getBottomBarHeight()
        // Read from app config, falling back to 3 when the key is absent.
        this.commentListHeight = DatabaseLogic.getSharedInstance()
            .getAppValue("trivia_referral_quizno", 3).toInt()

        currentUserId = Setting.getUserSetting().getUserId()
        configValueF = Setting.getUserSetting().getConfigValueF()
        // The token is read once here, so this field holds whatever was current at init().
        jwtToken = TokenUtils.getAccessToken()
        configValueG = Setting.getUserSetting().getConfigValueG()
        isFullScreen = Setting.getUserSetting().isFullScreenEnabled()
        // The feature turns on only when the "enable" flag is set and the app's version code
        // reaches "android_apply_version". The threshold defaults to Int.MAX_VALUE, so if it is
        // not configured the check fails for every practical version code.
        if (DatabaseLogic.getSharedInstance()
                .getAppValue("enable", false) && AppLogic.getInstance()
                .getAppVersionCode() >= DatabaseLogic.getSharedInstance()
                .getAppValue("android_apply_version", Int.MAX_VALUE).toInt()
        ) {
            isApplyEnabled = true
        }

        if (isFullScreen) {
            overlayView3.setVisibility(View.VISIBLE)
            actionButton2.setVisibility(View.INVISIBLE)
            messageTextView.setVisibility(View.INVISIBLE)
            actionButton2.setOnClickListener {
            }
            // With a stored error message the button is enabled and carries that message as its
            // tag. Without one it stays disabled and shows the waiting text.
            if (lastErrorMessage != null) {
                actionButton2.setEnabled(true)
                messageTextView.setText(lastErrorMessage)
                actionButton2.setTag(lastErrorMessage)
            } else {
                actionButton2.setEnabled(false)
                messageTextView.setText("Waiting....")
            }
            actionButton3.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    toggleFullScreen()
                }
            })
        } else {
            overlayView3.setVisibility(View.GONE)
        }

        // Ticker changes animate over 1000 ms with an overshoot.
        tickerView.animationDuration = 1000
        tickerView.animationInterpolator = OvershootInterpolator()
        tickerView.setCharacterLists(TickerUtils.b())
        // Only the Trivia game type gets the dark text and trivia artwork. A null liveModel, a
        // null game or any other type falls through to white ticker text.
        if (liveModel != null && liveModel!!.triviaGame != null && liveModel!!.triviaGame.type == TriviaLiveModel.TriviaGameType.Trivia) {
            answerContainerView.setBackgroundResource(R.drawable.gradient_android_trivia)
            tickerView.setTextColor(Color.parseColor("#28232d"))
            triviaIconView.setImageResource(R.drawable.ic_icon_trivia)
            actionButton.setImageResource(R.drawable.ic_start_timer)
            actionIconView.setImageResource(R.drawable.icna_star_live)
            titleTextView.setTextColor(Color.parseColor("#28232d"))
            // Text shadow with a radius of 2 and offsets of 2 in each direction, in black.
            titleTextView.setShadowLayer(
                2F,
                2F,
                2F,
                Color.parseColor("#000000")
            )
        } else {
            tickerView.setTextColor(Color.parseColor("#ffffff"))
        }
        // A new log model is built on every init(), so fields set on an earlier one do not carry
        // over.
        streamingLog = StreamingLogModel()

        // userModel!! throws if no user is set, and the lateinit viewerStreamLogViewModel throws
        // if initViewModel() has not run. Either failure is logged here so the rest of init()
        // still runs, but no streaming log is recorded.
        try {
            streamingLog!!.setUserId(currentUserId)
            streamingLog!!.setStreamId(liveId2)
            streamingLog!!.setStreamUniqueID(anchorNickname)
            streamingLog!!.setNetType(TelephonyInfoUtils.getNetworkTypeName())
            streamingLog!!.setCarrier(TelephonyInfoUtils.getOperatorName())
            viewerStreamLogViewModel.value.recordStreamingLog(
                userModel!!.userID, streamingLog
            )
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }

        // While the comment input is open, a touch on the bottom layout closes it and is consumed.
        // Otherwise it returns false so the touch passes through.
        bottomLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                if (actionLayout != null && actionLayout.isShown()) {
                    hideEditCommentLayout()
                    return true
                }
                return false
            }
        })

        updateFullScreenButton()
        refreshInterval = Setting.getDeviceSetting().getRefreshInterval()
        actionButton.setOnClickListener(this)
        actionIconView.setOnClickListener(this)
        answerTextView10.setOnClickListener(this)

        if (userModel != null) {
            loadUserThumbnail(Singleton.getInstance().getImageUrl("THUMBNAIL_" + userModel!!.picture))
            syncLiveUserInfo(userModel!!.userID)
        }
        setupCommentList()
        if (triviaGame != null && triviaGame!!.currentQuiz != null) {
            // The title's visibility is touched only when it is not already visible. In landscape
            // with hideQuizCount set it stays GONE.
            if (titleTextView.getVisibility() != View.VISIBLE) {

                if (isLandscape && hideQuizCount) {
                    titleTextView.setVisibility(View.GONE)
                } else {
                    titleTextView.setVisibility(View.VISIBLE)
                }
            }
            titleTextView.setText(
                StringCompact.format2(
                    resources.getString(R.string.quiz_no),
                    (triviaGame!!.currentQuiz.quizNo + 1).toString()
                )
            )
        }

        updateViewerCount()
        updateLayoutVisibility()

        // Both models must be present, since the stream data is filled from liveModel fields.
        if (liveModel != null && goToLiveStreamData != null) {
            goToLiveStreamData!!.setPin("" + liveModel!!.specialTag)
            goToLiveStreamData!!.setRegion(liveModel!!.region)
            // The size is the gridStyle enum ordinal as a string, so reordering that enum changes
            // the recorded value. Pin is specialTag concatenated the same way.
            goToLiveStreamData!!.setSize("" + liveModel!!.gridStyle.ordinal)
        }

        refreshBarrageMode()

        updateReferralLabel()
        showFocusModeHint()
        refreshBottomBar()

        updateCommentTagView()

        hideDefaultCommentIfNeeded()
        updateTriviaIcon()

        updatePinnedComment(this.commentPubnub)

        refreshTriviaViews()
    }



    private fun initViewModel() {
        // The ViewModel is scoped to the parent fragment, so it is shared with that parent rather
        // than owned by this fragment. requireParentFragment() throws if this fragment has no
        // parent fragment. The Lazy is resolved on first .value access.
        viewerStreamLogViewModel =
            ViewModelCompat.viewModel(requireParentFragment(), ViewerStreamLogViewModel::class.java)
    }
}
