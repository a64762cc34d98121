package com.ixberel.media17.fragment.live

import android.os.Bundle
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.TriviaGameQAFragment
import com.ixberel.media17.fragment.dialog.TriviaGameResultDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaLatencySynchronizeDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.ably.interfaces.AblyContract
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView
import com.ixberel.media17.modules.bottombar.fragement.BottomBarMoreDialogFragment
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.trivia.dialogfragment.TriviaWinnerDialogfragment
import com.ixberel.media17.modules.alberio.interfaces.AlbeRioContract
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.pubnub.api.PubNub
import com.robinhood.ticker.TickerView
import java.net.URI
import kotlin.Lazy
import org.json.JSONObject

/**
 * Live-room interaction layer for trivia games: it reacts to SEI game messages by opening the
 * question, result and winner dialogs and tracks the user's role and answers per quiz.
 */
class TriviaInteractionFragment : LiveInteractionBaseFragment(), LiveStreamBaseInterface.LiveStreamActivityListener, LiveStreamBaseInterface.CommentListener, View.OnClickListener, OnBackPressedListener {
    /**
     * ONE_LIFE turns a player into a viewer after a wrong answer at QUIZ_RESULT; MAX_CORRECT makes
     * the user a PLAYER again at every quiz start and result, so a wrong answer never removes
     * them.
     */
    enum class TriviaPlayMode {
        ONE_LIFE,
        MAX_CORRECT
    }

    private var commentTagPresenter: CommentTagContract.CommentTagPresenter? = null

    private var liveUrl: String? = null

    private var defaultCommentPresenter: DefaultCommentContract.DefaultCommentPresenter? = null

    private var currentUserId: String? = null

    private var currentOpenId: String? = null

    private var liveId2: Int = 0

    private var liveTitle: String? = null

    private var notePresenter: NotePresenterImpl? = null

    private var interactionListener: LiveInteractionFragment.LiveInteractionFragmentListener? = null

    private var triviaLiveModel: TriviaLiveModel? = null

    protected var rootLayout: FrameLayout? = null

    protected var contentView: View? = null

    private var tickerView: TickerView? = null

    private var leftIconView: ImageView? = null

    private var rightIconView: ImageView? = null

    private var streamingLog: StreamingLogModel? = null

    private var titleTextView: TextView? = null

    private var followView: FollowView? = null

    protected var iconImageView: ImageView? = null

    private var actionLayout: LinearLayout? = null

    private var albeRioPresenter: AlbeRioContract.AlbeRioPresenter? = null

    private var ablyPresenter: AblyContract.AblyPresenter? = null

    internal var headerView: View? = null

    private var actionButton: Button? = null

    private var pubNub: PubNub? = null

    private var liveModel: LiveModel? = null

    private var bottomBarPresenter: BottomBarContract.BottomBarPresenter? = null

    private var enterLiveModel: EnterLiveModel? = null

    internal var bottomBarView: StreamBottomBarView? = null

    private var userModel: UserModel? = null

    private var bottomBarMoreDialog: BottomBarMoreDialogFragment? = null

    private var currentGameId: Int = 0

    private var currentGameSeqNo: Int = 0

    private var triviaGameRole: LiveModel.TriviaGameRole? = null

    private var gameQaFragment: TriviaGameQAFragment? = null

    /**
     * Maps quizNo to the chosen option index. append is cheapest when quiz numbers arrive in
     * increasing order and acts like put otherwise.
     */
    private val answerRecords = SparseIntArray()

    private var currentRoundIndex: Int = 0

    private var answeredCorrectly: Boolean = false

    private var gameResultDialog: TriviaGameResultDialogFragment? = null

    private var triviaGame: TriviaGameModel? = null

    private var winnerDialog: TriviaWinnerDialogfragment? = null

    private var latencySyncDialog: TriviaLatencySynchronizeDialogFragment? = null

    private var lastEventType: Int = 0

    private var answeredQuestions: ArrayList<Int>? = null

    private var answerTimedOut: Boolean = false

    private var isAnswerLocked: Boolean = false

    private var activityState: Int = 4

    private val brazeWrapperLazy: Lazy<IBrazeWrapper>

    private val profileDialogListener: ProfileContract.UserProfileDialogListener

    private var defaultCommentRetryTask: CommentRetryTask? = null

    private var isActive: Boolean = false

    private var isLandscape: Boolean = false

    private var hideQuizCount: Boolean = false

    private var hideUi: Boolean = false

    private var isMedalSupported: Boolean = false

    private var medalCount: Int = 0

    private var currentQuestionNumber: Int = 0

    private var pendingRefresh: Boolean = false

    private var pendingMessage: String? = null

    private var pendingTag: String? = null

    /**
     * Synchronized so two SEI messages cannot update the game id, sequence number and role at the
     * same time. Messages are dropped while detached or inactive. Messages carrying "timeSync" go
     * to the time-sync handler instead of being parsed as a game model.
     */
    @Synchronized
    private fun handleSeiMessage(obj: JSONObject) {
        if (activity == null || !isActive) {
            return
        }
        LogDog.instance.info("[trivia] get sei model :$obj")
        val gson = Gson()
        if (obj.isNull("timeSync")) {
            val triviaSeiModel = gson.fromJson(obj.toString(), TriviaGameModel::class.java)
            triviaGame = triviaSeiModel
            if (triviaSeiModel != null) {
                // Ignore messages whose sequence number is not newer than the last one of the same game
                if (triviaSeiModel.gameSeqNo != TriviaGameModel.triviaGameSeqNotEnable) {
                    val currentGameID = currentGameId
                    val newGameID = triviaSeiModel.gameID
                    // A new gameID resets the sequence baseline, so the first message of a new
                    // game is always accepted whatever its gameSeqNo.
                    if (currentGameID != newGameID) {
                        currentGameId = newGameID
                        currentGameSeqNo = triviaSeiModel.gameSeqNo
                    } else {
                        // Example: with the last accepted gameSeqNo at 7, a repeat with 7 or a
                        // late 6 returns here, while 8 is handled and becomes the new baseline.
                        // With gameSeqNo equal to triviaGameSeqNotEnable nothing is deduplicated.
                        if (currentGameSeqNo >= triviaSeiModel.gameSeqNo) {
                            return
                        }
                        currentGameSeqNo = triviaSeiModel.gameSeqNo
                    }
                }
                val triviaGameState: TriviaGameModel.TriviaGameState = triviaSeiModel.status
                // Every accepted message is reported. A failure here is only logged, so reporting
                // never stops the state handling below, and the callback result is ignored.
                try {
                    ApiManager.sendTriviaLog(activity, triviaSeiModel.gameID.toString(), triviaSeiModel.currentQuiz.quizNo, triviaSeiModel.status.ordinal, triviaSeiModel.seiRepeatCount, triviaSeiModel.gameSeqNo, object: ApiManager.TriviaLogCallback {
                        override fun onResult(success: Boolean) {
                        }
                    })
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
                val playMode = triviaSeiModel.triviaGameType
                // Any winner dialog still showing is closed by the next accepted message.
                if (isDialogShowing()) {
                    winnerDialog!!.dismiss()
                }
                if (triviaGameState == TriviaGameModel.TriviaGameState.QUIZ_END) {
                    val fragment = gameQaFragment
                    if (fragment != null && fragment.isAdded) {
                        gameQaFragment?.dismiss()
                    }
                } else if (triviaGameState == TriviaGameModel.TriviaGameState.GAME_END) {
                    resetTriviaRole()
                    fetchMedalCount()
                    val fragment2 = gameQaFragment
                    if (fragment2 != null && fragment2.isAdded) {
                        gameQaFragment?.dismiss()
                    }
                    dismissVoteDialog()
                } else if (triviaGameState == TriviaGameModel.TriviaGameState.QUIZ_START || triviaGameState == TriviaGameModel.TriviaGameState.QUIZ_RESULT) {
                    // Combined with the MAX_CORRECT exclusion in onFragmentDestroyed, this keeps
                    // every user answering all quizzes in that mode.
                    if (TriviaPlayMode.MAX_CORRECT == playMode) {
                        triviaGameRole = LiveModel.TriviaGameRole.PLAYER
                    }
                    val triviaLatencySynchronizeDialogFragment = latencySyncDialog
                    if (triviaLatencySynchronizeDialogFragment != null && triviaLatencySynchronizeDialogFragment.isShowing()) {
                        latencySyncDialog?.dismiss()
                    }
                    if (triviaGameState == TriviaGameModel.TriviaGameState.QUIZ_START) {
                        // 99 marks "no answer recorded since this QUIZ_START". The QUIZ_RESULT
                        // branch below compares against the same 99, and onAnswerSubmitted
                        // replaces it with the chosen option.
                        currentRoundIndex = 99
                        answerTimedOut = false
                    }
                    isMedalSupported = triviaSeiModel.isMedalSupported
                    // quizNo 0 is the first quiz of a game: the role is reset and
                    // answeredCorrectly starts from isMedalUsable() before any answer is given.
                    if (triviaGameState == TriviaGameModel.TriviaGameState.QUIZ_START && triviaSeiModel.currentQuiz.quizNo == 0) {
                        resetTriviaRole()
                        updateReferralLabel()
                        answeredCorrectly = isMedalUsable()
                    }
                    if (triviaSeiModel.currentQuiz != null) {
                        if (!hideUi && titleTextView!!.visibility != View.VISIBLE) {
                            if (isLandscape && hideQuizCount) {
                                titleTextView!!.visibility = View.GONE
                            } else {
                                titleTextView!!.visibility = View.VISIBLE
                            }
                        }
                        // quizNo is zero-based, so quizNo 0 is shown as "1".
                        titleTextView!!.text = StringCompact.format2(resources.getString(2131893344), (triviaSeiModel.currentQuiz.quizNo + 1).toString())
                    }
                    val fragment3 = gameQaFragment
                    if (fragment3 != null && fragment3.isAdded) {
                        gameQaFragment?.dismiss()
                    }
                    val editLayout = actionLayout
                    if (editLayout != null && editLayout.isShown) {
                        hideEditCommentLayout()
                    }
                    // While isAnswerLocked is set (after a Trivia-type loss dialog, until its
                    // secondary action), new quiz messages open no question dialog.
                    if (!isAnswerLocked) {
                        if (triviaLiveModel!!.type == TriviaLiveModel.TriviaGameType.Trivia) {
                            interactionListener!!.onLandscapeChanged(false)
                        }
                        dismissVoteDialog()
                        // QUIZ_START clears the list kept from onOptionsShuffled; QUIZ_RESULT
                        // keeps it so the result view shows the same list.
                        if (triviaGameState != TriviaGameModel.TriviaGameState.QUIZ_RESULT) {
                            answeredQuestions!!.clear()
                        } else if (currentRoundIndex == 99 && triviaSeiModel.gameID == DatabaseLogic.getSharedInstance().triviaLastGameId && triviaSeiModel.currentQuiz.quizNo == DatabaseLogic.getSharedInstance().triviaLastQuizNo) {
                            currentRoundIndex = DatabaseLogic.getSharedInstance().triviaLastOption
                            answerRecords.append(DatabaseLogic.getSharedInstance().triviaLastQuizNo, currentRoundIndex)
                        }
                        setTriviaViewVisible(true)
                        // The previous question dialog has already been dismissed above, so at
                        // most one is open at a time.
                        gameQaFragment =
                            DialogLogic.getInstance().showTriviaGameQADialog(activity, triviaGameRole, currentRoundIndex, answeredCorrectly, enterLiveModel!!.triviaInfo, triviaSeiModel, answeredQuestions, medalCount, object : TriviaGameQAFragment.TriviaQAListener {
                                override fun onAnswerSubmitted(questionIndex: Int, optionIndex: Int) {
                                    currentRoundIndex = optionIndex
                                    answerRecords.append(questionIndex, optionIndex)
                                    LogDog.instance.info("[trivia] answerTriviaGame, quizNo :$questionIndex, answer :$optionIndex")
                                }

                                override fun onOptionsShuffled(shuffledQuestions: ArrayList<Int>) {
                                    answeredQuestions = shuffledQuestions
                                }

                                override fun onAnswerError(errorCode: Int) {
                                    // 8001 maps to ANSWER_TOO_LATE and 8000 to DUPLICATE_ANSWER;
                                    // in both cases the user becomes a viewer. Other error codes
                                    // are ignored.
                                    if (errorCode == 8001 || errorCode == 8000) {
                                        val errorType = if (errorCode == 8001) TriviaGameResultDialogFragment.WarningType.ANSWER_TOO_LATE.ordinal else TriviaGameResultDialogFragment.WarningType.DUPLICATE_ANSWER.ordinal
                                        triviaGameRole = LiveModel.TriviaGameRole.VIEWER
                                        LogDog.instance.info("[trivia] get trivia error return, errorCode :$errorCode")
                                        setTriviaViewVisible(true)
                                        gameResultDialog = DialogLogic.getInstance().showTriviaResultDialog(activity, false, true, errorType, false, null, object : TriviaGameResultDialogFragment.TriviaResultListener {
                                            override fun onPrimaryAction() {
                                                setTriviaViewVisible(false)
                                            }

                                            override fun onSecondaryAction() {
                                                setTriviaViewVisible(false)
                                            }
                                        })
                                    }
                                }

                                // Using a life spends one medal and sets answerTimedOut, which
                                // stops onFragmentDestroyed from demoting the player for this
                                // quiz. The flag is cleared again at the next QUIZ_START.
                                override fun onLifeRequested() {
                                    answeredCorrectly = false
                                    medalCount -= 1
                                    updateReferralLabel()
                                    answerTimedOut = true
                                }

                                // triviaGameState and playMode come from the message that opened
                                // this dialog, while triviaGame is read when the dialog closes. A
                                // player is demoted only at QUIZ_RESULT with a wrong answer,
                                // outside MAX_CORRECT, and when no life was used.
                                override fun onFragmentDestroyed() {
                                    setTriviaViewVisible(false)
                                    if (triviaLiveModel!!.type == TriviaLiveModel.TriviaGameType.Trivia) {
                                        interactionListener!!.onLandscapeChanged(true)
                                    }
                                    showPendingMedal()
                                    if (triviaGameState == TriviaGameModel.TriviaGameState.QUIZ_RESULT && triviaGameRole == LiveModel.TriviaGameRole.PLAYER && !isUserAnswerCorrect(triviaGame!!.currentQuiz) && playMode != TriviaPlayMode.MAX_CORRECT && !answerTimedOut) {
                                        triviaGameRole = LiveModel.TriviaGameRole.VIEWER
                                        // Only the Trivia type locks out further question dialogs
                                        // until the loss dialog's secondary action clears the
                                        // lock.
                                        if (triviaGame!!.type == TriviaLiveModel.TriviaGameType.Trivia) {
                                            isAnswerLocked = true
                                        }
                                        gameResultDialog = DialogLogic.getInstance().showTriviaResultDialog(activity, false, false, 0, triviaGame!!.type == TriviaLiveModel.TriviaGameType.Trivia, triviaGame, object : TriviaGameResultDialogFragment.TriviaResultListener {
                                            override fun onPrimaryAction() {
                                                shareTriviaQuiz(triviaGame!!, liveModel!!.triviaGame.picture)
                                            }

                                            override fun onSecondaryAction() {
                                                isAnswerLocked = false
                                            }
                                        })
                                    }
                                }
                            })
                    }
                } else if (triviaGameState == TriviaGameModel.TriviaGameState.GAME_RESULT) {
                    val fragment4 = gameQaFragment
                    if (fragment4 != null && fragment4.isAdded) {
                        gameQaFragment?.dismiss()
                    }
                    triviaSeiModel.result?.let { result ->
                        val isTrivia = triviaSeiModel.type == TriviaLiveModel.TriviaGameType.Trivia
                        if (triviaSeiModel.totalReward > 0) {
                            winnerDialog = DialogLogic.getInstance().showTriviaWinnerDialog(activity, triviaSeiModel)
                        }
                        // In ONE_LIFE the result dialog is shown only to users still holding the
                        // PLAYER role when winnersCount is present. Other modes get their result
                        // from fetchCorrectAnswerResult.
                        if (TriviaPlayMode.ONE_LIFE == triviaSeiModel.triviaGameType) {
                            val isInUserWinners = result.winnersCount != null && triviaGameRole == LiveModel.TriviaGameRole.PLAYER
                            if (isInUserWinners) {
                                setTriviaViewVisible(true)
                                gameResultDialog = DialogLogic.getInstance().showTriviaResultDialog(activity, isInUserWinners, false, 0, isTrivia, triviaSeiModel, object : TriviaGameResultDialogFragment.TriviaResultListener {
                                    override fun onPrimaryAction() {
                                        setTriviaViewVisible(false)
                                    }

                                    override fun onSecondaryAction() {
                                        setTriviaViewVisible(false)
                                    }
                                })
                            }
                        } else {
                            fetchCorrectAnswerResult(isTrivia)
                        }
                        // The next start time from the result is passed on to the listener.
                        interactionListener!!.onPointUpdated(result.nextStartTime)
                    }
                    // The role is reset after GAME_RESULT even when the message carries no result.
                    resetTriviaRole()
                } else if (triviaGameState == TriviaGameModel.TriviaGameState.DRAW_RESULT) {
                    if (triviaSeiModel.totalReward > 0) {
                        winnerDialog = DialogLogic.getInstance().showTriviaWinnerDialog(activity, triviaSeiModel)
                    }
                    val triviaGameResultModel = triviaSeiModel.result
                    if (triviaGameResultModel != null && ArrayUtils.collectionSize(triviaGameResultModel.winners) > 0) {
                        for (winner in triviaGameResultModel.winners) {
                            // Only the first entry matching the current user opens a result
                            // dialog, and the method returns right after. Users not in the winners
                            // list see no result dialog here.
                            if (currentUserId!! == winner.userID) {
                                setTriviaViewVisible(true)
                                val isTrivia2 = triviaSeiModel.type == TriviaLiveModel.TriviaGameType.Trivia
                                gameResultDialog = DialogLogic.getInstance().showTriviaResultDialog(activity, true, false, 0, isTrivia2, triviaSeiModel, object : TriviaGameResultDialogFragment.TriviaResultListener {
                                    override fun onPrimaryAction() {
                                        setTriviaViewVisible(false)
                                    }

                                    override fun onSecondaryAction() {
                                        setTriviaViewVisible(false)
                                    }
                                })
                                return
                            }
                        }
                    }
                }
            }
        } else {
            handleTimeSyncMessage(obj, false)
        }
    }

    /**
     * The user id is captured before the request, so the StopWatchingStream event uses the id at
     * quit time. An empty id skips the event. The keyboard is hidden on both success and failure.
     */
    private fun quitLiveStream() {
        val userData = userModel
        val str = userData?.userID ?: ""
        getApiClient().quitLive(liveId2, object : ResponseCallback<Any> {
            override fun onFailure(resError: ResponseError) {
                tryToHideKeyboard()
            }

            override fun onSuccess(response: Any?) {
                val userId = str
                tryToHideKeyboard()
                if (TextUtils.isEmpty(userId)) {
                    return
                }
                brazeWrapperLazy.value.logCustomEvent(BrazeCustomEvent.StopWatchingStream(liveId2.toString(), userId))
            }
        })
    }

    /**
     * Action 1 saves the note, 2 refreshes it, and anything else (including the -1 default when
     * the key is missing) does nothing.
     */
    private fun handleNoteEditAction(requestKey: String, bundle: Bundle) {
        val action = bundle.getInt("ARG_NOTE_EDIT_ACTION", -1)
        if (action == 1) {
            val noteUserId = bundle.getString("ARG_NOTE_USER_ID", "")
            val noteContent = bundle.getString("ARG_NOTE_CONTENT", "")
            LogEventUtil.logProfileNoteConfirm(noteUserId)
            notePresenter?.saveNote(noteUserId, noteContent)
        } else if (action == 2) {
            notePresenter?.refresh()
        }
    }

    /**
     * Unsubscribe runs before destroy, and the reference is cleared so later calls do nothing.
     * Exceptions during teardown are swallowed.
     */
    private fun destroyPubNub() {
        try {
            if (pubNub != null) {
                pubNub!!.unsubscribeAll()
                pubNub!!.destroy()
                pubNub = null
            }
        } catch (e: Exception) {
        }
    }

    private fun refreshLiveInfoUI() {
        val obj: LiveModel? = this.liveModel
        if (obj != null) {
            currentQuestionNumber = obj.getLiveViewerCount()
            try {
                streamingLog!!.setUrl(liveUrl)
                // The provider is chosen only by the substring "wansu" in the URL; every other URL
                // is reported as "qiniu". A null or malformed URL throws and is only logged.
                streamingLog!!.setProvider(if (liveUrl!!.contains("wansu")) "wansu" else "qiniu")
                streamingLog!!.setHost(URI(liveUrl).getHost())
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    /**
     * Each presenter's onDestroy runs before its reference is cleared, so a second call does not
     * destroy it twice.
     */
    private fun releaseModule() {
        if (albeRioPresenter != null) {
            albeRioPresenter!!.onDestroy()
        }
        albeRioPresenter = null
        if (ablyPresenter != null) {
            ablyPresenter!!.onDestroy()
        }
        ablyPresenter = null
        if (commentTagPresenter != null) {
            commentTagPresenter!!.onDestroy()
        }
    }

    /**
     * Comments that arrive after the fragment is detached are dropped rather than queued.
     */
    private fun enqueueLiveComment(pubnub: LiveCommentPubnub?) {
        if (!isAdded) {
            return
        }
        addCommentToQueue(pubnub)
    }

    private fun refreshBottomBar() {
        if(bottomBarPresenter != null) {
            // The landscape flag is set before the presenter is attached to the view. FULL_SCREEN
            // is 1 in landscape and 0 otherwise. An open More dialog is closed afterwards.
            bottomBarPresenter!!.setLandscapeMode(isLandscape)
            bottomBarView!!.setPresenter(bottomBarPresenter)
            bottomBarPresenter!!.updateFeatureState(BottomBarContract.BottomBarFeature.FULL_SCREEN, if (isLandscape) 1 else 0)
        }

        val dialog = bottomBarMoreDialog
        if (dialog != null && dialog.isAdded) {
            bottomBarMoreDialog?.dismiss()
        }
    }

    private fun setDefaultCommentView(visible: Boolean) {
        if (!isAdded || defaultCommentPresenter == null) {
            return
        }
        // Hiding clears the suggested comments first, so they are not shown again when the view
        // becomes visible.
        if (!visible) {
            defaultCommentPresenter!!.clear()
        }
        defaultCommentPresenter!!.setVisible(visible)
    }

    /**
     * The comment input and the bottom bar swap places. Any exception, such as a view not bound
     * yet, is only logged.
     */
    private fun showEditCommentLayout() {
        try {
            showKeyboard()
            actionLayout!!.visibility = View.VISIBLE
            bottomBarView!!.visibility = View.GONE
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private var userProfileDialog: UserProfileDialogFragment? = null

    /**
     * Synchronized so two quick taps cannot leave two profile dialogs. The user's own profile
     * never opens, whether it is passed as a model, a user id or an open id. Any earlier profile
     * dialog is dismissed before a new one is shown.
     */
    @Synchronized
    private fun showUserDialog(type: ProfileContract.ParamType, identifier: Any?, username: String) {
        try {
            if (type === ProfileContract.ParamType.MODEL) {
                if (currentUserId!! == (identifier as UserModel).userID) return
            } else if (type === ProfileContract.ParamType.USER_ID) {
                if (currentUserId!! == identifier as String?) return
            } else if (type === ProfileContract.ParamType.OPENID) {
                if (currentOpenId!! == identifier as String?) return
            }

            if (userProfileDialog != null) userProfileDialog!!.dismiss()

            userProfileDialog = DialogLogic.getInstance().showViewerProfileDialog(activity, null, liveModel, true, false, "" + liveId2, type, identifier, username, "", profileDialogListener, false, false)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Re-enters the same live id. Does nothing until liveModel is loaded.
     */
    private fun startSync() {
        if (liveModel == null) {
            return
        }
        val oldgid: Int = liveId2
        enterLiveStream(oldgid)
    }

}
