package com.ixberel.media17.fragment.live

import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.TriviaGameQAFragment
import com.ixberel.media17.fragment.dialog.TriviaGameResultDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaLatencySynchronizeDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaVoteDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.RespTriviaVoteModel
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.TriviaVoteInfo
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.GetTriviaMedalPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveInfoPubnub
import com.ixberel.media17.modules.barrage.customview.CustomizeDanmakuView
import com.ixberel.media17.modules.barrage.customview.TextDanmakuView
import com.ixberel.media17.modules.barrage.customview.WrappedDanmakuView
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.comment.dialog.PinCommentUserListDialogFragment
import com.ixberel.media17.modules.comment.model.CommentLiveMode
import com.ixberel.media17.modules.comment.model.CommentStyle
import com.ixberel.media17.modules.comment.view.PinCommentTextView
import com.ixberel.media17.modules.commenttag.view.CommentTagView
import com.ixberel.media17.modules.common.model.TriviaMyCorrectAnswerModel
import com.ixberel.media17.modules.defaultcomment.customview.ui.DefaultCommentLayout
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.hint.frgament.FocusModeHintDialogFragment
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.StreamTimeSyncUtils
import com.ixberel.media17.view.CommentEditTextView
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import com.robinhood.ticker.TickerView
import java.util.ArrayList
import java.util.HashMap
import org.aspectj.lang.JoinPoint

open class TriviaInteractionFragment : LiveInteractionBaseFragment(),
    View.OnClickListener, OnBackPressedListener, LiveStreamBaseInterface.LiveStreamActivityListener,
    LiveStreamBaseInterface.CommentListener {

    /**
     * Shared by every instance of this fragment, not per instance.
     */
    companion object {
        private var joinPointStaticPart: JoinPoint.StaticPart? = null
        private var instanceCount: Int = 0
    }

    private lateinit var mainHandler: Handler

    private var hintVisible: Boolean = false
    private var isLandscape: Boolean = false

    private var defaultCommentPresenter: DefaultCommentContract.DefaultCommentPresenter? = null
    private var barrageShown = false

    private lateinit var networkHandleLazy: Lazy<INetworkHandle>
    private lateinit var brazeWrapperLazy: Lazy<IBrazeWrapper>

    private var liveId2 = 0
    private var currentUserId: String? = null
    private var userModel: UserModel? = null
    private var answerText: String? = null
    private var voteInfo: TriviaVoteInfo? = null
    private var answerCount = 0
    private var hideQuizCount = false
    private var isActive = false
    private var goToLiveStreamData: GoToLiveStreamData? = null
    private var triviaLiveModel: TriviaLiveModel? = null
    private var liveModel: LiveModel? = null

    private var userEndLiveListener: UserEndLiveListener? = null
    private var answerCountByOption: SparseIntArray? = null
    private var voteEnded = false
    private var voteDialog: TriviaVoteDialogFragment? = null
    private var noteViewDialog: NoteViewDialogFragment? = null
    private var noteEditDialog: NoteEditDialogFragment? = null
    private var notePresenter: NotePresenterImpl? = null
    private var latencySyncDialog: TriviaLatencySynchronizeDialogFragment? = null
    private var getMedalPubnub: GetTriviaMedalPubnub? = null
    private var triviaGame: TriviaGameModel? = null
    private var gameResultDialog: TriviaGameResultDialogFragment? = null

    private var currentGameId = 0
    private var isCommentPaused = false
    private val pendingComments: ArrayList<Any> = ArrayList()
    private var bannerColor = "#FFFFFF"
    private var bannerText: String? = null
    private var triviaGameRole: LiveModel.TriviaGameRole? = null
    private var hasMedalPending = false
    private var gameQaFragment: TriviaGameQAFragment? = null // 问答页面

    private var currentRoundIndex = 0
    private var exitMessage: String? = null
    private var hintDialog: FocusModeHintDialogFragment? = null
    private var lastEndedReason: String? = null
    private lateinit var commentTagView: CommentTagView
    private lateinit var defaultCommentLayout: DefaultCommentLayout
    private val answerRecords: SparseIntArray = SparseIntArray()
    private var hideUi = false
    private var achievementMode = 0
    private var hideLayoutRunnable: Runnable? = null
    private var pinCommentUserListDialog: PinCommentUserListDialogFragment? = null

    private var textDanmakuView: TextDanmakuView? = null
    private var customDanmakuViewStub: ViewStub? = null
    private var customDanmakuView: CustomizeDanmakuView? = null

    private var keyboardBounds: Rect? = null

    protected lateinit var containerLayout: FrameLayout
    private lateinit var tickerView: TickerView
    private lateinit var triviaIconView: ImageView
    private lateinit var actionIconView: ImageView
    private lateinit var actionButton: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var followView: FollowView
    protected lateinit var overlayView2: View
    protected lateinit var imageView: ImageView
    private lateinit var commentListView: ListView
    private lateinit var commentRecyclerView: RecyclerView
    private lateinit var commentTagEmptyView: LinearLayout
    private lateinit var bottomContainer: ConstraintLayout
    protected var commentEditText: CommentEditTextView? = null
    internal lateinit var bannerTextView: View
    internal lateinit var bottomBarView: StreamBottomBarView
    private lateinit var countdownContainerView: View
    private var countdownTextView: TextView? = null
    private var optionsLayout: ConstraintLayout? = null
    private lateinit var pinCommentView: PinCommentTextView

    /**
     * The medal dialog waits while the Q&A dialog is on screen. It needs the fragment active, a
     * pending medal and its pubnub message. hasMedalPending is not cleared here.
     */
    private fun showPendingMedal() {
        if (isActive && hasMedalPending) {
            val pubnub = getMedalPubnub
            if (pubnub != null) {
                val dialog: BaseDialogFragment? = gameQaFragment
                if (dialog == null) {
                    showGetMedalDialog(pubnub)
                } else if (!dialog.isDialogShowing()) {
                    showGetMedalDialog(pubnub)
                }
            }
        }
    }

    /**
     * Returns to the PLAYER role, clears vote state and per-round answer records, and sets
     * currentRoundIndex to 99 rather than 0.
     */
    private fun resetTriviaRole() {
        triviaGameRole = LiveModel.TriviaGameRole.PLAYER
        if (titleTextView.getVisibility() != View.GONE) {
            titleTextView.setVisibility(View.GONE)
        }
        resetVoteState()
        currentRoundIndex = 99
        answerRecords.clear()
    }

    @Synchronized
    private fun onVoteReceived(info: TriviaVoteInfo?) {
        val triviaModel = triviaLiveModel
        if (triviaModel == null || !isActive) {
            return
        }

        if (activity != null && info != null && triviaModel.type == TriviaLiveModel.TriviaGameType.Trivia_On_TV) {
            LogDog.Companion.info("[Trivia] received vote : " + Gson().toJson(info))
            activity!!.runOnUiThread(object : Runnable {
                override fun run() {
                    pendingOptionIds = ArrayList()
                    val countIds = info.counts
                    if (countIds != null) {
                        for (i in 0 until countIds.size) {
                            // The previous message has to be read here, before voteInfo is
                            // replaced below. Each index keeps the larger of the old and new
                            // count, so an older message arriving late cannot lower a tally.
                            // Example: old [3, 5] and new [4, 2] give [4, 5].
                            val existing = voteInfo
                            if (existing != null && countIds.size > i && existing.counts.size > i) {
                                if (countIds.get(i) > existing.counts.get(i)) {
                                    pendingOptionIds.add(countIds.get(i))
                                } else {
                                    pendingOptionIds.add(existing.counts.get(i))
                                }
                            } else {
                                pendingOptionIds.add(countIds.get(i))
                            }
                        }

                        voteInfo = info
                        answerCount = info.type
                        // Empty incoming counts leave info.counts as received.
                        if (pendingOptionIds.size > 0) {
                            voteInfo!!.counts = pendingOptionIds
                            info.counts = pendingOptionIds
                        }
                    }

                    when (info.voteStatus) {
                        // While a vote is running, hideQuizCount stops updateLayoutVisibility from
                        // rewriting the landscape quiz-number title.
                        TriviaVoteInfo.TriviaVoteStatus.START -> {
                            hideQuizCount = true
                            showVoteDialog(info)
                            startRefreshTimer()
                        }
                        // END shows the dialog once more with the merged final counts before
                        // requesting the vote end.
                        TriviaVoteInfo.TriviaVoteStatus.END -> {
                            voteEnded = true
                            resetOptionAlpha()
                            showVoteDialog(info)
                            requestVoteEnd()
                        }
                        TriviaVoteInfo.TriviaVoteStatus.CLOSE -> {
                            hideQuizCount = false
                            dismissVoteDialog()
                            if (optionsLayout != null) {
                                optionsLayout!!.setVisibility(View.GONE)
                            }
                            resetVoteState()
                            cancelCommentHideTimer()
                        }
                        else -> {
                        }
                    }
                }
            })
        }
    }

    /**
     * dismiss() can throw once the fragment manager has saved its state. Such errors are logged
     * instead of propagated.
     */
    private fun dismissVoteDialog() {
        try {
            val dialog: Fragment? = voteDialog
            if (dialog != null && dialog.isAdded) {
                voteDialog!!.dismiss()
            }

        } catch (e: Exception) {
            LogDog.Companion.logThrowable(e)
        }

    }

    /**
     * The count is stored on the receiving thread and the view is updated on the main thread.
     * isAdded guards against the fragment detaching before the post runs. Messages are ignored
     * while liveModel is null.
     */
    private fun onLiveInfoReceived(pubnub: LiveInfoPubnub) {
        val model = liveModel
        if (model != null) {
            model.liveViewerCount = pubnub.liveViewerCount
            mainHandler.post(object : Runnable {
                override fun run() {
                    if (!isAdded) {
                        return
                    }

                    updateViewerCount()
                }
            })
        }
    }

    private var isLive = false

    /**
     * Full screen is clickable only when the model allows landscape barrage. Without a model or
     * presenter this does nothing.
     */
    private fun updateFullScreenButton() {
        val model = liveModel ?: return
        val presenter = bottomBarPresenter
        if (presenter != null) {
            presenter.setFeatureClickable(BottomBarContract.BottomBarFeature.FULL_SCREEN, model.isLandscapeBarrage)
        }
    }

    interface UserEndLiveListener {
        fun onUserEndLive()
    }

    private fun notifyUserEndLive() {
        val listener = userEndLiveListener ?: return
        listener.onUserEndLive()
    }

    private var bottomBarPresenter: BottomBarContract.BottomBarPresenter? = null

    /**
     * Counts of 0 or below leave the ticker and icon untouched. achievementMode 1 shows
     * achievementValue instead of viewers. A null liveModel throws here and is only logged.
     */
    private fun updateViewerCount() {
        try {

            LogDog.Companion.info("update viewer count :" + liveModel!!.liveViewerCount)

            if (liveModel!!.liveViewerCount > 0) {

                if (!hideUi && triviaIconView.getVisibility() != View.VISIBLE) {
                    triviaIconView.setVisibility(View.VISIBLE)
                }

                val text = if (achievementMode == 1) {
                    liveModel!!.achievementValue.toString()
                } else {
                    liveModel!!.liveViewerCount.toString()
                }
                tickerView.setText(text)

            }

        } catch (e: Exception) {
            LogDog.Companion.logThrowable(e)
        }

    }

    // Scrolls the root content view so that the stored keyboard bounds stay visible.
    private fun adjustContentScroll(isKeyboardShown: Boolean, useRightEdge: Boolean) {
        if (keyboardBounds != null) {
            val rect = Rect()
            val childAt = (activity!!.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
            childAt.getWindowVisibleDisplayFrame(rect)
            // The offset is the stored bound minus the visible frame's bottom. Example: bound 1800
            // and visible bottom 1200 scroll the content up by 600. useRightEdge takes
            // bounds.right as that bound, but only when bounds.bottom is positive. Hiding the
            // keyboard scrolls back to 0. Nothing happens without stored bounds.
            if (!isKeyboardShown) {
                childAt.scrollTo(0, 0)
            } else {
                val bounds = keyboardBounds!!
                val bottom = bounds.bottom
                if (bottom > 0) {
                    if (useRightEdge) {
                        childAt.scrollTo(0, bounds.right - rect.bottom)
                    } else {
                        childAt.scrollTo(0, bottom - rect.bottom)
                    }
                }
            }
        }
    }

    private var commentPubnub: LiveCommentPubnub? = null

    private val optionLayouts: ArrayList<FrameLayout?> = ArrayList()
    private val answerTextViewList: ArrayList<TextView?> = ArrayList()
    /**
     * Rebuilt for every vote message and then handed over as that message's counts. Replace it,
     * never clear it.
     */
    private var pendingOptionIds: ArrayList<Int> = ArrayList()

    private var checkboxTitle: String? = null

    /**
     * result is logged by ordinal, so reordering ProcessStatus changes the values already being
     * recorded.
     */
    private fun logStreamSync(result: StreamTimeSyncUtils.ProcessStatus, seqNo: Int, playerDuration: Long) {
        val params = HashMap<String, Any>()
        params["type"] = "stream_sync_log"
        params["result"] = result.ordinal
        params["seqNo"] = seqNo
        params["player_duration"] = playerDuration
        LogEventUtil.logApiEvent("", params)
    }

    /**
     * The hint shows only in landscape with barrage enabled and while the device setting says it
     * hasn't been shown. A hint that is still visible is not stacked. Failures to show, such as a
     * missing fragment manager, are logged and recorded.
     */
    private fun showFocusModeHint() {
        if (isLandscapeBarrageEnabled() && isLandscape && !Setting.getDeviceSetting().isFocusModeHintShown()) {
            val dialog: Fragment? = hintDialog
            if (dialog != null && dialog.isVisible()) {
                return
            }

            try {
                hintDialog = FocusModeHintDialogFragment.newInstance()
                hintDialog!!.setCancelable(true)
                hintDialog!!.show(getFragmentManager()!!, "FocusModeHintDialogFragment")
            } catch (e: Exception) {
                LogDog.Companion.logThrowable(e)
                Logs.recordException(e)
            }
        }

    }

    /**
     * SparseIntArray.get returns 0 for a missing key, so an option's first vote stores 1. Every
     * vote restarts the refresh timer. Does nothing until answerCountByOption exists.
     */
    private fun incrementVoteCount(optionId: Int) {
        if (answerCountByOption != null) {
            startRefreshTimer()
            val map = answerCountByOption!!
            map.put(optionId, map.get(optionId) + 1)
        }
    }

    /**
     * Affects only Trivia-type games. Comments are paused exactly while the countdown is visible.
     * Other game types leave both unchanged.
     */
    private fun setTriviaViewVisible(visible: Boolean) {
        val game = triviaGame
        if (game != null && game.type == TriviaLiveModel.TriviaGameType.Trivia) {
            if (visible) {
                if (countdownContainerView.getVisibility() != View.VISIBLE) {
                    countdownContainerView.setVisibility(View.VISIBLE)
                }
            } else {
                if (countdownContainerView.getVisibility() != View.GONE) {
                    countdownContainerView.setVisibility(View.GONE)
                }
            }
            isCommentPaused = visible
        }
    }

    private fun resetOptionAlpha() {
        for (i in 0..optionLayouts.size - 1) {
            if (optionLayouts.get(i) != null) {
                optionLayouts.get(i)!!.setAlpha(1.0f)
            }
        }
    }

    /**
     * pendingOptionIds gets a fresh list instead of being cleared. The old list may already be the
     * counts of a vote model, and clearing it would empty those counts too.
     */
    private fun resetVoteState() {
        voteEnded = false
        hideQuizCount = false
        pendingOptionIds = ArrayList()
        voteInfo = null

        if (countdownTextView != null) {
            countdownTextView!!.setText(resources.getString(R.string.common_vote_supported))
            countdownTextView!!.setTextColor(Color.parseColor("#f006c5"))
        }

        // Vote tallies show "0" after reset. Null text views are skipped.
        for (i in 0..answerTextViewList.size - 1) {
            if (answerTextViewList.get(i) != null) {
                answerTextViewList.get(i)!!.setText(0.toString())
            }
        }
        resetOptionAlpha()
        resetOptionVoteCounts()
        refreshTriviaOverlay()
    }

    /**
     * Posted so it runs on the main thread. It is skipped if the fragment has detached by then.
     */
    private fun dismissResultDialogs() {
        mainHandler.post(object : Runnable {
            override fun run() {
                if (!isAdded) {
                    return
                }

                if (gameQaFragment != null) {
                    val dialog = gameQaFragment
                    if (dialog != null && dialog.isAdded) {
                        gameQaFragment!!.dismiss()
                    }

                }

                if (gameResultDialog != null) {
                    val dialog2 = gameResultDialog
                    if (dialog2 != null && dialog2.isAdded) {
                        gameResultDialog!!.dismiss()
                    }

                }
            }
        })
    }

    /**
     * barrageShown is set even for empty text. The default comment suggestions therefore hide on
     * any attempt. Empty text sends nothing and leaves the editor open. Any pending retry is
     * cancelled before a new post. A failed post is handed to sendCommentWithRetry.
     */
    @Synchronized
    private fun postComment(text: String, @CommentStyle.CommentType type: Int) {
        barrageShown = true
        setDefaultCommentView(false)
        if (text.length > 0) {
            cancelCommentRetry()
            val apiClient: ApiClient? = getApiClient()
            if (apiClient != null) {
                apiClient.postCommentWithLogging(liveId2, currentUserId, text, 0, bannerColor, type, CommentLiveMode.Normal.getValue(), object : ResponseCallback<CommentResponseModel> {
                    override fun onSuccess(commentResponseModel: CommentResponseModel?) {
                        // instanceCount lives in the companion, so it counts successful posts
                        // across all instances of this fragment.
                        instanceCount++
                        brazeWrapperLazy.value.logCustomEvent(
                            BrazeCustomEvent.PostComment(
                                liveId2.toString(),
                                if (userModel != null) userModel!!.userID else ""
                            )
                        )
                    }

                    override fun onFailure(responseError: ResponseError?) {
                        sendCommentWithRetry(text, type)
                    }
                })
            }
            hideEditCommentLayout()
        }
    }

    /**
     * Default comments always go out as comment type 0.
     */
    @Synchronized
    private fun postDefaultComment(text: String) {
        postComment(text, 0)
    }

    /**
     * Dropping the reference stops a later call from dismissing the same dialog again.
     */
    private fun dismissCommentEditor() {
        if (commentEditText != null) {
            commentEditText!!.release()
        }

        val dialog: BaseDialogFragment? = pinCommentUserListDialog
        if (dialog != null) {
            dialog.dismiss()
        }

        pinCommentUserListDialog = null
    }

    private fun destroyCommentPresenter() {
        val presenter = defaultCommentPresenter
        if (presenter != null) {
            presenter.onDestroy()
        }
    }

    private fun destroyNotePresenter() {
        val presenter = notePresenter
        if (presenter != null) {
            presenter.stop()
        }
    }

    /**
     * When hideUi is set, every overlay is hidden. Otherwise, landscape with barrage enabled swaps
     * the comment list for the danmaku view. The default comment layout only returns if no comment
     * has been posted yet.
     */
    private fun updateLayoutVisibility() {
        if (hideUi) {
            tickerView.setVisibility(View.GONE)
            triviaIconView.setVisibility((View.GONE))
            actionIconView.setVisibility(View.GONE)
            actionButton.setVisibility(View.GONE)
            titleTextView.setVisibility(View.GONE)
            if (Setting.getDeviceSetting().useRecyclerComment()) {
                commentRecyclerView.setVisibility(View.GONE)
            } else {
                commentListView.setVisibility(View.GONE)
            }

            if (isLandscapeBarrageEnabled() && customDanmakuView != null) {
                customDanmakuView!!.setVisibility(View.GONE)
            }
            bottomBarView.setVisibility(View.GONE)
            commentTagView.setVisibility(View.GONE)
            defaultCommentLayout.setVisibility(View.GONE)
            pinCommentView.setVisibility(View.GONE)
        } else {
            tickerView.setVisibility(View.VISIBLE)
            triviaIconView.setVisibility((View.VISIBLE))
            actionIconView.setVisibility(View.VISIBLE)
            actionButton.setVisibility(View.VISIBLE)
            bottomBarView.setVisibility(View.VISIBLE)
            updateCommentTagView()
            if (!barrageShown) {
                defaultCommentLayout.setVisibility(View.VISIBLE)
            }

            val commentListView2 = getCommentListView()
            if (isLandscapeBarrageEnabled()) {
                commentListView2.setVisibility(if (isLandscape) View.GONE else View.VISIBLE)
                if (customDanmakuView != null) {
                    customDanmakuView!!.setVisibility(if (isLandscape) View.VISIBLE else View.GONE)
                }

            } else {
                commentListView2.setVisibility(View.VISIBLE)
            }

            val game = triviaGame
            if (game != null && game.getCurrentQuiz() != null) {
                val quiz = game.getCurrentQuiz()

                // In landscape the title is left as it is while a vote hides the quiz count.
                // Portrait always shows it.
                if (isLandscape) {
                    if (!hideQuizCount) {
                        if (titleTextView.getVisibility() != View.VISIBLE) {
                            titleTextView.setVisibility(View.VISIBLE)
                        }

                        val titleQuizNoText = resources.getString(R.string.common_quiz_no)
                        // quizNo is zero-based, so quiz 0 is displayed as 1.
                        val titleQuizNoValue = StringCompact.format2(titleQuizNoText, (quiz.quizNo + 1).toString())
                        titleTextView.setText(titleQuizNoValue)
                    }

                } else {
                    if (titleTextView.getVisibility() != View.VISIBLE) {
                        titleTextView.setVisibility(View.VISIBLE)
                    }

                    val titleQuizNoText = resources.getString(R.string.common_quiz_no)
                    val titleQuizNoValue = StringCompact.format2(titleQuizNoText, (quiz.quizNo + 1).toString())
                    titleTextView.setText(titleQuizNoValue)
                }
            }

            // Recheck whether pin comment should be updated or not.
            updatePinnedComment(commentPubnub)
        }
    }

    /**
     * The overlay is hidden and the callback removed only if a hide runnable was set. hintVisible
     * is cleared regardless.
     */
    private fun hideHintLayout() {
        if (hideLayoutRunnable != null) {
            this.overlayView2.setVisibility(View.GONE)
            mainHandler.removeCallbacks(hideLayoutRunnable!!)
        }

        hintVisible = false
    }

    /**
     * The correct count is stored on the game result before the dialog is built, so the dialog
     * shows it. If the request fails, no result dialog appears. getApiClient() must be non-null
     * here.
     */
    private fun fetchCorrectAnswerResult(forceShow: Boolean) {
        getApiClient()!!.getTriviaWinnerCorrectCount(currentGameId.toString(), object : ResponseCallback<TriviaMyCorrectAnswerModel> {
            override fun onSuccess(correctAnswerModel: TriviaMyCorrectAnswerModel?) {
                val game = triviaGame
                if (correctAnswerModel != null && game != null && game.result != null) {
                    game.result.setMyCorrectCount(correctAnswerModel.count)
                }

                gameResultDialog = DialogLogic.getInstance().showTriviaResultDialogDetailed(
                    activity,
                    false,
                    false,
                    true,
                    0,
                    forceShow,
                    triviaGame,
                    object : TriviaGameResultDialogFragment.TriviaResultListener {
                        // Both dialog actions hide the countdown and resume comments.
                        override fun onPrimaryAction() {
                            setTriviaViewVisible(false)
                        }

                        override fun onSecondaryAction() {
                            setTriviaViewVisible(false)
                        }
                    })
            }

            override fun onFailure(e: ResponseError?) {
            }
        })
    }

    /**
     * The reference is nulled so the next setupDanmakuView builds a new view instead of reusing a
     * released one.
     */
    private fun releaseDanmakuView() {
        val danmakuView: WrappedDanmakuView? = textDanmakuView
        if (danmakuView != null) {
            danmakuView.release()
            textDanmakuView = null
        }

    }

    /**
     * Runs only in landscape with landscape barrage enabled. The constraint changes re-anchor the
     * pin comment and banner above other views for the barrage layout.
     */
    private fun setupDanmakuView() {
        if (isLandscapeBarrageEnabled() && isLandscape) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(bottomContainer)
            constraintSet.clear(pinCommentView.getId(), 4)
            constraintSet.connect(pinCommentView.getId(), 4, commentTagEmptyView.getId(), 3, 0)
            constraintSet.clear(bannerTextView.getId(), 4)
            constraintSet.connect(bannerTextView.getId(), 4, 2131299678, 3, 0)
            constraintSet.applyTo(bottomContainer)
            if (textDanmakuView == null) {
                textDanmakuView = TextDanmakuView(getContext())
            }

            // Once a ViewStub is inflated it leaves the hierarchy, so this lookup finds nothing on
            // later calls and inflation happens once. customDanmakuView can only be found after
            // the stub is made visible.
            val stub: ViewStub? = containerLayout.findViewById<ViewStub>(R.id.customizeDanmakuViewStub)
            customDanmakuViewStub = stub
            if (stub != null && !stub.isShown()) {
                customDanmakuViewStub!!.setVisibility(View.VISIBLE)
            }

            // isLandscape is true inside this branch, so both calls receive false.
            textDanmakuView!!.setUsePrimary(!isLandscape)
            customDanmakuView = containerLayout.findViewById<CustomizeDanmakuView>(R.id.customDanmakuView)
            textDanmakuView!!.attachView(!isLandscape, customDanmakuView)

        }
    }

    /**
     * Returns null for a null response. An explicit status's ordinal becomes the type. With a null
     * status, the previous voteInfo type is kept. With neither, TriviaVoteInfo's own default
     * stays. Counts and options are copied from the response without the max-merge done in
     * onVoteReceived.
     */
    private fun buildVoteInfo(resp: RespTriviaVoteModel?, status: TriviaVoteInfo.TriviaVoteStatus?): TriviaVoteInfo? {
        if (resp == null) {
            return null
        }

        val info = TriviaVoteInfo()
        if (status == null && voteInfo != null) {
            info.type = voteInfo!!.type
        } else if (status != null) {
            info.type = status.ordinal
        }

        info.counts = resp.counts
        info.options = resp.options
        return info
    }

}
