package com.ixberel.media17.fragment.live

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.adapter.live.NewLiveCommentAdapter
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.TriviaGameQAFragment
import com.ixberel.media17.fragment.dialog.NormalCheckboxDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaGameResultDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaGetMedalDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaLatencySynchronizeDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaVoteDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.ReactMsgPubnub
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.TriviaVoteInfo
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.GetTriviaMedalPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LivePromoteModel
import com.ixberel.media17.modules.ably.interfaces.AblyContract
import com.ixberel.media17.modules.barrage.customview.CustomizeDanmakuView
import com.ixberel.media17.modules.barrage.customview.TextDanmakuView
import com.ixberel.media17.modules.barrage.interfaces.LiveBarrageContract
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView
import com.ixberel.media17.modules.bottombar.fragement.BottomBarMoreDialogFragment
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.comment.dialog.PinCommentUserListDialogFragment
import com.ixberel.media17.modules.comment.view.PinCommentTextView
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract
import com.ixberel.media17.modules.commenttag.view.CommentTagView
import com.ixberel.media17.modules.defaultcomment.customview.ui.DefaultCommentLayout
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.hint.frgament.FocusModeHintDialogFragment
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.modules.trivia.dialogfragment.TriviaWinnerDialogfragment
import com.ixberel.media17.modules.alberio.interfaces.AlbeRioContract
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.StreamTimeSyncUtils
import com.ixberel.media17.view.CommentEditTextView
import com.pubnub.api.PubNub
import com.robinhood.ticker.TickerView
import org.json.JSONArray
import org.koin.java.KoinJavaComponent

open class TriviaInteractionFragment : LiveInteractionBaseFragment(), View.OnClickListener, OnBackPressedListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    LiveStreamBaseInterface.CommentListener {

    interface UserEndLiveListener {
        fun onUserEndLive()
    }

    /**
     * These fields belong to the companion object, so every instance of this fragment reads and
     * changes the same values.
     */
    companion object {
        private var sharedCounter: Int = 0

        private var sharedIndex: Int = 0
    }

    private var liveId: String? = null
    private var thirdOptionLayout: FrameLayout? = null
    private var commentTagPresenter: CommentTagContract.CommentTagPresenter? = null
    private var streamerId: String? = null
    private var userProfileDialog: UserProfileDialogFragment? = null
    private var fourthOptionLayout: FrameLayout? = null
    private var commentTagView: CommentTagView? = null
    private var streamerName: String? = null
    private var countdownTimer: HandlerTimer? = null
    private var firstOptionText: TextView? = null
    private var defaultCommentPresenter: DefaultCommentContract.DefaultCommentPresenter? = null
    private var myUserId: String? = null
    private var secondOptionText: TextView? = null
    private var defaultCommentLayout: DefaultCommentLayout? = null
    private var streamerPicture: String? = null
    private var thirdOptionText: TextView? = null
    private var defaultCommentEnabled: Boolean = false
    private var liveCaption: String? = null
    private var fourthOptionText: TextView? = null
    private var liveRegion: String? = null
    private var firstOptionCount: TextView? = null
    private var secondOptionCount: TextView? = null
    private var syncTimestamp: Long = 0L
    private var viewerCount: Int = 0
    private var thirdOptionCount: TextView? = null
    private var streamerLevel: Int = 0
    private var fourthOptionCount: TextView? = null
    private var goToLiveStreamData: GoToLiveStreamData? = null
    private var liveTitle: String? = null
    private var questionTextView: TextView? = null
    private var liveStatus: Int = 0
    private var questionNumberTextView: TextView? = null
    private var commentAdapterListener: LiveCommentAdapter.LiveCommentAdapterListener? = null
    private var hideLayoutRunnable: Runnable? = null
    private var firstOptionIcon: ImageView? = null
    private var secondOptionIcon: ImageView? = null
    private var thirdOptionIcon: ImageView? = null
    private var enterTime: Long = 0L
    private var fourthOptionIcon: ImageView? = null
    private var liveStartTime: Long = 0L
    private var answerContainerView: View? = null
    private var latencySyncDialog: TriviaLatencySynchronizeDialogFragment? = null
    private var lastRefreshTime: Long = 0L
    internal var overlayView: View? = null
    private var notePresenter: NotePresenterImpl? = null
    private var isLiveEnded: Boolean = false
    private var countdownContainerView: View? = null
    private var noteEditDialog: NoteEditDialogFragment? = null
    internal var layoutOffset: Int = 0
    private var answerCountByOption: SparseIntArray? = null
    private var noteViewDialog: NoteViewDialogFragment? = null
    private var isMuted: Boolean = false
    private var triviaLiveModel: TriviaLiveModel? = null
    private var commentHideTimer: HandlerTimer? = null
    private var pinCommentView: PinCommentTextView? = null
    private var interactionListener: LiveInteractionFragment.LiveInteractionFragmentListener? = null
    private var voteInfo: TriviaVoteInfo? = null
    private var pinnedComment: LiveCommentPubnub? = null
    private var isFollowing: Boolean = false
    private var pinCommentUserListDialog: PinCommentUserListDialogFragment? = null
    private var showCommentDebugInfo: Boolean = false
    internal var isKeyboardShown: Boolean = false
    private var isFullScreen: Boolean = false
    private var gameQaFragment: TriviaGameQAFragment? = null
    private var gameResultDialog: TriviaGameResultDialogFragment? = null
    private var optionsLayout: ConstraintLayout? = null
    protected var containerLayout: FrameLayout? = null
    private var avatarBitmap: Bitmap? = null
    private var viewerStreamLogViewModel: Lazy<ViewerStreamLogViewModel>? = null
    protected var contentView: View? = null
    private var tickerView: TickerView? = null
    private var warnOwnDirtyComment: Boolean = false
    private var closeImage: ImageView? = null
    private var checkboxDialog: NormalCheckboxDialogFragment? = null
    private var hasShownDirtyWarning: Boolean = false
    private var shareImage: ImageView? = null
    private var streamingLog: StreamingLogModel? = null
    private var userEndLiveListener: UserEndLiveListener? = null
    private var commentRetryTask: CommentRetryTask? = null
    private var triviaGame: TriviaGameModel? = null
    private var giftImage: ImageView? = null
    internal var screenWidth: Int = 0
    private var getMedalDialog: TriviaGetMedalDialogFragment? = null
    private var viewerCountText: TextView? = null
    internal var screenHeight: Int = 0
    private var medalPubnub: GetTriviaMedalPubnub? = null
    private var followView: FollowView? = null
    private var medalTitle: String? = null
    protected var headerView: View? = null
    private var medalMessage: String? = null
    protected var titleTextView: TextView? = null
    private var medalImageUrl: String? = null
    private var keyboardBounds: Rect? = null
    protected var backgroundImage: ImageView? = null
    private var commentListView: ListView? = null
    private var commentRecyclerView: RecyclerView? = null
    protected var portraitLayout: ViewGroup? = null
    private var actionLayout: LinearLayout? = null
    protected var bottomContainer: ViewGroup? = null
    private var albeRioPresenter: AlbeRioContract.AlbeRioPresenter? = null
    private var rootLayout: ConstraintLayout? = null
    protected var commentEditText: CommentEditTextView? = null
    private var winnerDialog: TriviaWinnerDialogfragment? = null
    private var ablyPresenter: AblyContract.AblyPresenter? = null
    internal var editLayout: View? = null
    private var voteDialog: TriviaVoteDialogFragment? = null
    private var barragePresenter: LiveBarrageContract.BaseLiveBarragePresenter? = null
    private var messageTextView: TextView? = null
    private var gameViewStub: ViewStub? = null
    private var textDanmakuView: TextDanmakuView? = null
    private var sendButton: Button? = null
    private var danmakuViewStub: ViewStub? = null
    private var cancelButton: Button? = null
    private var customDanmakuView: CustomizeDanmakuView? = null
    private var pubNub: PubNub? = null
    private var focusModeHintDialog: FocusModeHintDialogFragment? = null
    private var liveModel: LiveModel? = null
    private var newCommentAdapter: NewLiveCommentAdapter? = null
    private var countdownTextView: TextView? = null
    private var bottomBarPresenter: BottomBarContract.BottomBarPresenter? = null
    private var enterLiveModel: EnterLiveModel? = null
    private var commentAdapter: LiveCommentAdapter? = null
    private var mainHandler: Handler? = null
    private var firstOptionLayout: FrameLayout? = null
    internal var bottomBarView: StreamBottomBarView? = null
    private var userModel: UserModel? = null
    private var secondOptionLayout: FrameLayout? = null
    private var bottomBarMoreDialog: BottomBarMoreDialogFragment? = null
    private var bannerColor: String? = "#FFFFFF"
    private var displayMode: Int = 4
    /**
     * The status is held as an enum ordinal, so comparisons must use ordinal values rather than
     * enum constants.
     */
    private var bufferingStatus: Int = LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal
    private var retryCount: Int = 0
    /**
     * isStreamer is a val initialised to false, so it stays false for the life of the instance.
     */
    private val isStreamer: Boolean = false
    private var isPaused: Boolean = false
    /**
     * These collections start empty rather than null, but their types allow null, so callers that
     * reassign them must handle null.
     */
    private var pendingComments: ArrayList<Any?>? = ArrayList()
    private var commentCount: Int = 0
    private var lastCommentTime: Long = 0L
    private var eventJsonArray: JSONArray? = JSONArray()
    private var isRetrying: Boolean = false
    private var keepAliveFailCount: Int = 0
    /**
     * The game role starts as VIEWER until something assigns another role.
     */
    private var gameRole: LiveModel.TriviaGameRole? = LiveModel.TriviaGameRole.VIEWER
    private val gameList: ArrayList<TriviaGameModel> = ArrayList()
    private val questionAnswerMap: SparseIntArray = SparseIntArray()
    private var selectedAnswerIndex: Int = 99
    private var isAnswerLocked: Boolean = false
    private var answeredCorrectly: Boolean = false
    private var currentQuestionNumber: Int = 0
    private var isEliminated: Boolean = false
    private var isVoting: Boolean = false
    private var hasVoted: Boolean = false
    private var animationDurationMs: Long = 200L
    /**
     * The countdown ticks once per second.
     */
    private val countdownIntervalMs: Long = 1000L
    private var isCountingDown: Boolean = false
    private var currentRoundIndex: Int = 0
    /**
     * The sequence number starts at the "not enabled" value until a game assigns one.
     */
    private var currentGameSeqNo: Int = TriviaGameModel.triviaGameSeqNotEnable
    private var baseSyncSeq: Int = 0
    private val optionTextViews: ArrayList<TextView> = ArrayList()
    private val optionCountViews: ArrayList<TextView> = ArrayList()
    private var answeredQuestions: ArrayList<Int>? = ArrayList()
    private val optionLayouts: ArrayList<FrameLayout> = ArrayList()
    private var hasProgram: Boolean = false
    private val versionUpgradeTag: String = "VERSION_UPGRADE"
    private var isLatencySynced: Boolean = false
    private var pendingOptionIds: ArrayList<Int>? = ArrayList()
    private var hasMedalPending: Boolean = false
    private var lastHighlightIndex: Int = -1
    private val streamTimeSyncUtils: StreamTimeSyncUtils = StreamTimeSyncUtils()
    private val pubnubProviderName: String = "Pubnub"
    private val albeRioProviderName: String = "AlbeRio"
    private val ablyProviderName: String = "Ably"
    private val isTriviaEnabled: Boolean = true
    private var messageProvider: String? = null
    protected var isLandscape: Boolean = false
    private var isDanmakuEnabled: Boolean = false
    private val danmakuQueue: ArrayList<Any?> = ArrayList()
    private var isFirstEnter: Boolean = true
    private var exitMessage: String? = ""
    private var lastEndedReason: String? = ""
    private var quizDescription: String? = ""
    private var correctAnswer: String? = ""
    private var answerText: String? = ""
    private var latencySyncCount: Int = 0
    private val networkHandleLazy: Lazy<INetworkHandle> = KoinJavaComponent.e(INetworkHandle::class.java)
    private val brazeWrapperLazy: Lazy<IBrazeWrapper> = KoinJavaComponent.e(IBrazeWrapper::class.java)
    private val danmakusRepository: Lazy<DanmakusRepository> = KoinJavaComponent.e(DanmakusRepository::class.java)
    private val profileDialogListener: ProfileContract.UserProfileDialogListener =
        object : ProfileContract.UserProfileDialogListener {
            // A reply prefills the input with a mention. For example, open ID "abc" gives "@abc "
            // with a trailing space so typing starts after it. If o is not a UserModel, the cast
            // throws and the catch logs the error.
            override fun onClickUserProfileItem(type: ProfileContract.UserProfileDialogListener.PressType?, o: Any?) {
                try {
                    if (type == ProfileContract.UserProfileDialogListener.PressType.REPLY) {
                        val model = o as UserModel
                        showEditCommentLayout()
                        val s = "@" + model.getOpenID() + " "
                        // commentEditText must be non-null here, otherwise the !! throws into the
                        // catch below and the reply text is not set.
                        commentEditText!!.setCommentText(CommentEditTextView.CommentType.MESSAGE, s)
                    } else if (type == ProfileContract.UserProfileDialogListener.PressType.NOTE) {
                        // A note action passes o as a nullable UserModel, so a null o reaches
                        // onNoteButtonClicked unchanged.
                        onNoteButtonClicked(o as UserModel?)
                    }
                } catch (e: Exception) {
                    LogDog.Companion.logException(e)
                }
            }
        }
    /**
     * This flag hides the pin view when a pin arrives, even if the pin has text.
     */
    private var isPinCommentHidden: Boolean = false

    private fun onGetTriviaMedal(pubnub: GetTriviaMedalPubnub?) {
        // Medal messages that arrive without an activity are ignored and leave hasMedalPending
        // unchanged.
        if (activity == null) {
            return
        }
        // The flag is set before showPendingMedal is called, so the pending state is recorded
        // whatever that call does.
        hasMedalPending = true
        showPendingMedal()
    }

    private fun handleComment(o: Any?) {
        try {
            if (o is LiveCommentPubnub) {
                val liveComment = o
                val isDirtyUser: Boolean = liveComment.getIsDirtyUser()
                val isDirty: Boolean = liveComment.getIsDirty()
                val comment = liveComment.getComment()
                var text: String?
                if (comment != null) {
                    text = comment.getText()
                } else {
                    text = liveComment.getContent()
                }
                if (showCommentDebugInfo) {
                    // Append region and moderation flags to the shown text
                    val region = liveComment.getRegion()
                    if (region != null && !region.isEmpty()) {
                        text = "$text ($region)"
                    }
                    if (isDirtyUser) {
                        text = "$text (IsDirtyUser)"
                    } else if (isDirty) {
                        text = "$text (IsDirty)"
                    }
                    // The text is written back into the field it came from, so anything reading
                    // the model later shows the annotated text.
                    if (comment != null) {
                        comment.setText(text)
                    } else {
                        liveComment.setContent(text)
                    }
                } else if (myUserId!! == liveComment.getDisplayUser().getUserID()) {
                    if (warnOwnDirtyComment) {
                        // hasShownDirtyWarning is set before the dialog opens, so later flagged
                        // comments skip the dialog while the flag stays true.
                        if (isDirtyUser && !hasShownDirtyWarning) {
                            hasShownDirtyWarning = true
                            DialogLogic.getInstance().showMessageDialog(activity, false, "", getString(2131887069), getString(2131891065))
                        }
                        // The author's own flagged comment stays visible, but its text is replaced
                        // by a fixed string. The model is changed in place, so the barrage, the
                        // tag presenter and the list all see the replacement. When
                        // warnOwnDirtyComment is false, the author's flagged comments pass through
                        // unchanged.
                        if (isDirty) {
                            text = getString(2131887070)
                            if (comment != null) {
                                comment.setText(text)
                            } else {
                                liveComment.setContent(text)
                            }
                        }
                    }
                } else if (isDirtyUser || isDirty) {
                    // Flagged comments from other users are not shown
                    text = null
                }
                // Null text means there is nothing to show or the comment is a flagged one from
                // someone else. In that case nothing reaches the barrage, the tag presenter or the
                // queue.
                if (text == null) {
                    return
                }
                // Presenter and queue updates run on the main thread. The fragment may be detached
                // between posting and running, so isAdded is checked inside the runnable rather
                // than before posting.
                mainHandler!!.post(Runnable {
                    if (!isAdded) {
                        return@Runnable
                    }
                    barragePresenter?.onLiveComment(liveComment)
                    commentTagPresenter?.onNewComment(liveComment)
                    addCommentToQueue(liveComment)
                })
            } else if (o is LivePromoteModel) {
                LogDog.Companion.debug("object instanceof LivePromoteModel")
                mainHandler!!.post(Runnable {
                    if (!isAdded) {
                        return@Runnable
                    }
                    addCommentToQueue(o)
                })
            }
        } catch (e: Exception) {
            LogDog.Companion.logException(e)
        }
    }

    private fun onPinComment(comment: LiveCommentPubnub?) {
        // The pin is stored before the view check, so the latest pin is recorded even when no pin
        // view exists yet.
        pinnedComment = comment
        if (pinCommentView == null) {
            return
        }
        mainHandler!!.post(Runnable {
            if (!isAdded) {
                return@Runnable
            }
            val pinView = pinCommentView ?: return@Runnable
            // 8 is View.GONE and 0 is View.VISIBLE. A pin the user has hidden stays gone even when
            // new pin text arrives.
            val i = 8
            // A null comment, a missing inner comment or empty text hides the pin view.
            if (comment != null && comment.getComment() != null && !TextUtils.isEmpty(comment.getComment().getText())) {
                pinView.setComment(comment.getComment().getText())
                pinView.visibility = if (!isPinCommentHidden) 0 else i
                pinView.setPinCommentListener(object : PinCommentTextView.PinCommentListener {
                    override fun onUserListClick(list: List<String>?) {
                        // Any open user list is dismissed before a new one is shown, so repeated
                        // taps do not stack dialogs.
                        val dialog = pinCommentUserListDialog
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss()
                        }
                        pinCommentUserListDialog = DialogLogic.getInstance()
                            .showPinCommentUserListDialog(activity, list)
                    }
                })
            } else {
                pinView.visibility = 8
            }
        })
    }

    private fun onReactMessage(pubnub: ReactMsgPubnub) {
        val reactComment = LiveCommentPubnub()
        // The display user returned by the message has its level, name and other fields
        // overwritten before it is attached. The shown name is taken from the open ID.
        val displayUser: DisplayUserPubnub = pubnub.getDisplayUser()
        displayUser.setLevel(pubnub.getLevel())
        displayUser.setDisplayName(pubnub.getOpenID())
        displayUser.setUserID("")
        displayUser.setGloryRoadMode(pubnub.getGloryRoadMode())
        displayUser.setGloryroadInfo(pubnub.getGloryroadInfo())
        // The react type is stored shifted by one, so type 0 is stored as react 1 and type 2 as
        // react 3.
        reactComment.setReact(pubnub.getType() + 1)
        reactComment.setDisplayUser(displayUser)
        // Badges are copied from the display user only where the comment has none. The prefix list
        // then holds just that one badge.
        if (reactComment.getTopRightBadge() == null && displayUser.getTopRightIconURL() != null) {
            val image = LiveCommentPubnub.CommentImage()
            image.setUrl(displayUser.getTopRightIconURL())
            reactComment.setTopRightBadge(image)
        }
        if ((reactComment.getPrefixBadges() == null || reactComment.getPrefixBadges().isEmpty())
            && displayUser.getPfxBadgeURL() != null
        ) {
            val image = LiveCommentPubnub.CommentImage()
            image.setUrl(displayUser.getPfxBadgeURL())
            val list: MutableList<LiveCommentPubnub.CommentImage> = ArrayList()
            list.add(image)
            reactComment.setPrefixBadges(list)
        }
        // A local copy keeps the null check and the call on the same reference. The barrage
        // receives the reaction on the calling thread, while the list insertion is posted to the
        // main thread.
        val barragePresenter = this.barragePresenter
        if (barragePresenter != null) {
            barragePresenter.onLiveComment(reactComment)
        }
        // Unlike handleComment, this path has no try and no isAdded check. A null mainHandler
        // throws to the caller, and the posted insert runs even if the fragment has since been
        // detached.
        mainHandler!!.post { enqueueLiveComment(reactComment) }
    }
}
