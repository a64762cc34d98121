/*
 * Holds the state of a live room's comment area. It sends comments, stickers and marquees through
 * MessageRepository on the IO dispatcher and turns each result into LiveData values and one-shot
 * events for the view. System comments built here are appended to commentItems on the main
 * dispatcher, and observers receive them as snapshot lists. Timed prompts for the baggage mission,
 * level-up gift and name card wait a configured delay, then check counters kept per day in Setting
 * or per room in fields. Most public methods only post one value to a backing LiveData, and
 * initialize resets the per-room counters.
 */
package com.ixberel.media17.modules.live.component.message

import android.content.Context
import android.view.View
import android.widget.Toast
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.extension.floatDpToPixels
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.live.CommentRetryTask
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.model.CommentLevelUpGiftModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.comment.model.CommentLiveMode
import com.ixberel.media17.modules.comment.model.CommentStyle
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftCommentActionParameter
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.PinComment
import com.ixberel.media17.modules.liveroom.model.dto.SpotlightClaim
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.CommentEditTextView
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Extends BaseComponentViewModel, which supplies getUserInfo and the handleLiveMessages hook
 * overridden below. KoinComponent lets gson be injected lazily. Every LiveData except marginBottom
 * is exposed as a read-only view over a private mutable field, so writes go through this class's
 * methods.
 */
class MessageViewModel(
    val repository: MessageRepository
) : BaseComponentViewModel(), KoinComponent {

    /**
     * Koin resolves this on first use. In this class only checkIsShowLevelUpComment reads it, to
     * parse the level-up gift list stored in Setting.
     */
    private val gson: Gson by inject()

    // --- Command counters & state ---
    private var commentCount = 0
    /**
     * Counts the name-card prompts that have run in this room. checkNameCardShortcutComment stops
     * rescheduling once this reaches the configured limit, and initialize sets it back to 0.
     */
    private var nameCardCommentCount = 0
    /**
     * The color string sent with every comment, sticker and marquee post, and handed to each retry
     * task. setCommentColor ignores null, so this keeps the last non-null value, starting from
     * white.
     */
    private var commentColor = "#FFFFFF"
    /**
     * At most one retry task exists at a time. retryComment cancels the old one before building a
     * new one, and cancelCommentRetry cancels it and drops the reference.
     */
    private var commentRetryTask: CommentRetryTask? = null
    /**
     * Set once promptCommentOnce fires, so the prompt shows at most once until initialize clears
     * the flag.
     */
    private var commentLimitShown = false
    /**
     * A retry task can only be built while this is set. When it is null, a failed post that would
     * retry does nothing.
     */
    private var commentListener: LiveStreamBaseInterface.CommentListener? = null

    // --- Boolean state ---
    private val boolEvent = SingleEventLiveData<Boolean>()

    // --- Single-fire events ---
    private val _followerOnlyState = SingleEventLiveData<Pair<Boolean, Int>>()
    /**
     * The first value says whether a countdown applies: false for status 52001, true for 52002 and
     * for checkFollowerOnlyComment. The second value is the minutes left, or -1 when the server
     * sends none.
     */
    val followerOnlyState: LiveData<Pair<Boolean, Int>> get() = _followerOnlyState

    private val _toastMessage = SingleEventLiveData<String>()
    val toastMessage: LiveData<String> get() = _toastMessage

    private val _sendBlockedEvent = SingleEventLiveData<Unit>()
    val sendBlockedEvent: LiveData<Unit> get() = _sendBlockedEvent

    private val _urlTitleEvent = SingleEventLiveData<Pair<String, String>>()
    val urlTitleEvent: LiveData<Pair<String, String>> get() = _urlTitleEvent

    private val _remainingPoints = SingleEventLiveData<Long>()
    /**
     * Carries the point balance left after a sticker post succeeds, computed from the balance
     * stored in Setting.
     */
    val remainingPointsEvent: LiveData<Long> get() = _remainingPoints

    // --- LiveData state ---
    private val _commentEnabled = MutableLiveData<Boolean>()
    val commentEnabled: LiveData<Boolean> get() = _commentEnabled

    private val _countState = MutableLiveData<Int>()
    val countState: LiveData<Int> get() = _countState

    private val _commentInputLimit = MutableLiveData<Triple<Boolean, CommentEditTextView.CommentType, Int>>()
    /**
     * Holds (checking on, comment type, max length). When the live model turns checking off, the
     * length is Int.MAX_VALUE, so the view can apply it the same way in both cases.
     */
    val commentInputLimit: LiveData<Triple<Boolean, CommentEditTextView.CommentType, Int>> get() = _commentInputLimit

    private val _isSending = MutableLiveData<Boolean>()
    /**
     * Nothing here sets this to true. Callers do that through setIsSending, and sendCommentSticker
     * sets it back to false on both success and failure.
     */
    val isSending: LiveData<Boolean> get() = _isSending

    // --- Additional state ---
    private val _enterLiveData = MutableLiveData<EnterLiveModel>()
    val enterLiveData: LiveData<EnterLiveModel> get() = _enterLiveData

    private val _commentTextEvent = MutableLiveData<Pair<CommentEditTextView.CommentType, String>>()
    val commentTextEvent: LiveData<Pair<CommentEditTextView.CommentType, String>> get() = _commentTextEvent

    private val _bottomBarVisible = MutableLiveData<Boolean>()
    val bottomBarVisible: LiveData<Boolean> get() = _bottomBarVisible

    private val _hintText = MutableLiveData<String>()
    val hintText: LiveData<String> get() = _hintText

    private val _newCommentHint = MutableLiveData<Boolean>()
    val newCommentHint: LiveData<Boolean> get() = _newCommentHint

    private val _extraItems = MutableLiveData<ArrayList<Any>>()
    val extraItems: LiveData<ArrayList<Any>> get() = _extraItems

    // --- Fired events ---
    private val _commentStrEvent = SingleEventLiveData<String>()
    val commentStrEvent: LiveData<String> get() = _commentStrEvent

    private val _nameCardEvent = SingleEventLiveData<Unit>()
    val nameCardEvent: LiveData<Unit> get() = _nameCardEvent

    private val _levelUpNameEvent = SingleEventLiveData<String>()
    val levelUpNameEvent: LiveData<String> get() = _levelUpNameEvent

    private val _baggageMissionEvent = SingleEventLiveData<Unit>()
    val baggageMissionEvent: LiveData<Unit> get() = _baggageMissionEvent

    private val _commentPromptEvent = SingleEventLiveData<Unit>()
    val commentPromptEvent: LiveData<Unit> get() = _commentPromptEvent

    private val _shortcutEvent = SingleEventLiveData<Unit>()
    val shortcutEvent: LiveData<Unit> get() = _shortcutEvent

    private val _spotlightEvent = SingleEventLiveData<Unit>()
    val spotlightEvent: LiveData<Unit> get() = _spotlightEvent

    private val _bannerEvent = SingleEventLiveData<Unit>()
    val bannerEvent: LiveData<Unit> get() = _bannerEvent

    // --- Comment list management ---
    private val commentItems = mutableListOf<Any>()

    private val _commentList = SingleEventLiveData<List<Any>>(emptyList())
    /**
     * Starts as an empty list. Every later value is a copy of commentItems, taken when a comment
     * is added or when initComments runs, so observers never hold the live list.
     */
    val commentList: LiveData<List<Any>> get() = _commentList

    private val _pubnubComment = MutableLiveData<LiveCommentPubnub>()
    val pubnubComment: LiveData<LiveCommentPubnub> get() = _pubnubComment

    private val _systemMessageEvent = SingleEventLiveData<Unit>()
    val systemMessageEvent: LiveData<Unit> get() = _systemMessageEvent

    private val _enabledState = MutableLiveData<Boolean>()
    /**
     * This is exposed by plain assignment rather than a getter, but it still refers to the same
     * backing LiveData.
     */
    val enabledState: LiveData<Boolean> = _enabledState

    // --- Live enter pubnub ---
    private val _liveEnterEvent = SingleEventLiveData<Triple<LiveEnterPubnub, Boolean, LiveCommentListContract.EnterLiveAnimationListener>>()
    val liveEnterEvent: LiveData<Triple<LiveEnterPubnub, Boolean, LiveCommentListContract.EnterLiveAnimationListener>> get() = _liveEnterEvent

    // --- Marketplace ---
    private val _marketplaceEvent = SingleEventLiveData<I18TokenModel>()
    val marketplaceEvent: LiveData<I18TokenModel> get() = _marketplaceEvent

    // --- Barrage ---
    private val _barrageEvent = SingleEventLiveData<Triple<String, Int, CommentLiveMode>>()
    val barrageEvent: LiveData<Triple<String, Int, CommentLiveMode>> get() = _barrageEvent

    // --- Comment sent ---
    private val _commentSentState = MutableLiveData<Boolean>()
    val commentSentState: LiveData<Boolean> get() = _commentSentState

    // --- Group call count ---
    private val _groupCallCount = MutableLiveData<Int>()
    val groupCallCount: LiveData<Int> get() = _groupCallCount

    // --- Toggle & state events ---
    private val _toggleEvent = SingleEventLiveData<Boolean>()
    val toggleEvent: LiveData<Boolean> get() = _toggleEvent

    private val _pinnedComment = MutableLiveData<LiveCommentPubnub>()
    val pinnedComment: LiveData<LiveCommentPubnub> get() = _pinnedComment

    private val _openIds = SingleEventLiveData<List<String>>()
    val openIds: LiveData<List<String>> get() = _openIds

    private val _spotlightClaimEvent = SingleEventLiveData<Unit>()
    val spotlightClaimEvent: LiveData<Unit> get() = _spotlightClaimEvent

    // --- Blocked events ---
    private val _commentBlockedEvent = SingleEventLiveData<Unit>()
    val commentBlockedEvent: LiveData<Unit> get() = _commentBlockedEvent

    private val _stickerEvent = SingleEventLiveData<Unit>()
    val stickerEvent: LiveData<Unit> get() = _stickerEvent

    private val _resetEvent = SingleEventLiveData<Unit>()
    val resetEvent: LiveData<Unit> get() = _resetEvent

    // --- Runnables ---
    private val nameCardRunnable: Runnable = Runnable {
        // Runs after the name-card delay. It logs an impression, signals the name-card event,
        // counts the run, and then asks checkNameCardShortcutComment whether another run should be
        // scheduled.
        val streamerId = getUserInfo()?.userID ?: ""
        LogEventUtil.logInStreamCommentImpression(streamerId, "namecard")
        _nameCardEvent.clearValue()
        // Example with a limit of 2: runs raise the count from 0 to 1 and from 1 to 2. The third
        // check sees 2 < 2 as false, and the chain stops.
        nameCardCommentCount++
        checkNameCardShortcutComment()
    }

    // --- Comment sending ---

    @Synchronized
    private fun retryComment(comment: String, @CommentStyle.CommentType liveMode: Int, roomId: Int, streamerId: String, type: Int) {
        // Cancelling first leaves only one retry task alive. @Synchronized makes callers on this
        // instance take turns on commentRetryTask.
        cancelCommentRetry()
        // With no listener no task is built. After the cancel above, the field stays null and the
        // start call below does nothing.
        commentListener?.let { listener ->
            val hostId = getUserInfo()?.userID ?: ""
            commentRetryTask = CommentRetryTask(
                listener, comment, commentColor, roomId, hostId, streamerId, liveMode, type
            )
        }
        commentRetryTask?.start()
    }

    /**
     * Sends a sticker as a comment with empty text, passing stickerId as the last repository
     * argument. The repository call runs on the IO dispatcher, and the result is handled back on
     * the scope's main dispatcher.
     */
    fun sendCommentSticker(liveMode: Int, streamerId: String, stickerId: String, commentMode: CommentLiveMode) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                val userId = getUserInfo()?.userID ?: ""
                repository.postComment(
                    liveMode, userId, streamerId, "", 9,
                    commentColor, 9, commentMode.value, stickerId
                )
            }
            when (result) {
                is ApiResult.Success -> {
                    // isSending is set back to false on both the success and failure paths.
                    _isSending.postValue(false)
                    val response = result.data
                    val stamp = response?.stamp
                    if (response != null && stamp != null) {
                        // Example: a stored balance of 500 and a stamp costing 30 leaves 470. That
                        // value is saved as an Int and posted in full to remainingPointsEvent. If
                        // the response has no stamp, the balance is left alone.
                        val point = Setting.getInstance().getUserPoint() - stamp.point
                        Setting.getInstance().setUserPoint(point.toInt())
                        _remainingPoints.postValue(point)
                        LogEventUtil.logServerInformedFirebaseEvent(response.sendToFirebase)
                    }
                }
                is ApiResult.Failure -> {
                    _isSending.postValue(false)
                    // A failure whose error is any other type ends here, with no message and no
                    // state change apart from isSending.
                    val unknownError = result.error as? ApiErrorHandler.UnknownApiError ?: return@launch
                    try {
                        when {
                            unknownError.statusCode == 30001 -> {
                                // This status triggers the send-blocked event instead of a toast.
                                _sendBlockedEvent.clearValue()
                            }
                            unknownError.statusCode == 52001 || unknownError.statusCode == 52002 -> {
                                // Status 52001 gives countDown false and 52002 gives true. If the
                                // error body has no minute count, -1 is posted.
                                val countDown = unknownError.statusCode != 52001
                                val remainingMinutes = unknownError.error?.followerOnlyCommentRemainingMins ?: -1
                                _followerOnlyState.postValue(Pair(countDown, remainingMinutes))
                            }
                            else -> {
                                // An error with no display message ends silently. Otherwise its
                                // key and params are turned into a localized string and posted as
                                // a toast.
                                val displayMessage = unknownError.error?.displayErrMsg ?: return@launch
                                val localized = AppLogic.getInstance().getI18nString(displayMessage.key, displayMessage.params)
                                _toastMessage.postValue(localized)
                            }
                        }
                    } catch (exception: Exception) {
                        // Any exception raised while reading the error is logged here, so it does
                        // not cancel the scope.
                        LogDog.instance.logThrowable(exception)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Runs on the main dispatcher, as addNewComment does, so a clear and an add queued from the
     * same thread run in the order they were called. No new list is posted, so observers keep the
     * last snapshot until the next add.
     */
    fun clearNewCommentList() {
        viewModelScope.launch(Dispatchers.Main) {
            commentItems.clear()
        }
    }

    /**
     * Follows the same steps as sendCommentSticker, with marquee and comment types chosen by the
     * caller and an empty sticker id. It does not touch isSending, has no 30001 branch and posts
     * no remaining points.
     */
    fun sendMarquee(liveMode: Int, streamerId: String, comment: String, marqueeType: Int, commentType: Int, commentMode: CommentLiveMode) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                val userId = getUserInfo()?.userID ?: ""
                repository.postComment(
                    liveMode, userId, streamerId, comment, marqueeType,
                    commentColor, commentType, commentMode.value, ""
                )
            }
            when (result) {
                is ApiResult.Success -> {
                    val marquee = result.data?.marquee
                    if (marquee != null) {
                        // If the response includes a marquee, its cost is taken off the stored
                        // balance. Without one, the balance is left alone.
                        val point = Setting.getInstance().getUserPoint() - marquee.point
                        Setting.getInstance().setUserPoint(point.toInt())
                        LogEventUtil.logServerInformedFirebaseEvent(result.data?.sendToFirebase)
                    }
                }
                is ApiResult.Failure -> {
                    val unknownError = result.error as? ApiErrorHandler.UnknownApiError ?: return@launch
                    when {
                        // Same status mapping as the sticker path: 52001 posts countDown false,
                        // 52002 posts true, and missing minutes become -1.
                        unknownError.statusCode == 52001 || unknownError.statusCode == 52002 -> {
                            val countDown = unknownError.statusCode != 52001
                            val remainingMinutes = unknownError.error?.followerOnlyCommentRemainingMins ?: -1
                            _followerOnlyState.postValue(Pair(countDown, remainingMinutes))
                        }
                        else -> {
                            val displayMessage = unknownError.error?.displayErrMsg ?: return@launch
                            val localized = AppLogic.getInstance().getI18nString(displayMessage.key, displayMessage.params)
                            _toastMessage.postValue(localized)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    // --- Public setters (delegate to LiveData) ---

    fun setCommentText(commentType: CommentEditTextView.CommentType, text: String) {
        // The setters from here on use postValue, so they can be called from any thread. Several
        // calls made before the main thread runs deliver only the last value to observers.
        _commentTextEvent.postValue(Pair(commentType, text))
    }

    fun setGroupCallCount(count: Int) {
        _groupCallCount.postValue(count)
    }

    fun setCommentListener(listener: LiveStreamBaseInterface.CommentListener?) {
        // Passing null means later failed postComment calls build no retry task.
        commentListener = listener
    }

    fun setPubnubComment(comment: LiveCommentPubnub?) {
        _pubnubComment.postValue(comment)
    }

    fun setIsSending(isSending: Boolean) {
        _isSending.postValue(isSending)
    }

    fun setCountState(count: Int) {
        _countState.postValue(count)
    }

    fun setFollowerOnlyState(countDown: Boolean, minutes: Int) {
        _followerOnlyState.postValue(Pair(countDown, minutes))
    }

    fun setNewCommentHint(visible: Boolean) {
        _newCommentHint.postValue(visible)
    }

    fun setCommentEnabled(enabled: Boolean) {
        _commentEnabled.postValue(enabled)
    }

    fun setPinnedComment(comment: LiveCommentPubnub) {
        _pinnedComment.postValue(comment)
    }

    fun setLiveEnter(data: LiveEnterPubnub, isPlaying: Boolean, listener: LiveCommentListContract.EnterLiveAnimationListener) {
        _liveEnterEvent.postValue(Triple(data, isPlaying, listener))
    }

    fun setMarketplaceModel(model: I18TokenModel) {
        _marketplaceEvent.postValue(model)
    }

    fun setOpenIds(ids: List<String>) {
        _openIds.postValue(ids)
    }

    fun setUrlTitle(url: String, title: String) {
        _urlTitleEvent.postValue(Pair(url, title))
    }

    fun cancelCommentRetry() {
        commentRetryTask?.cancel()
        // Clearing the reference after cancelling lets retryComment tell that no task is pending.
        commentRetryTask = null
    }

    fun fireSendBlockedEvent() {
        _sendBlockedEvent.clearValue()
    }

    fun setExtraItems(items: ArrayList<Any>?) {
        _extraItems.postValue(items)
    }

    /**
     * Collects in viewModelScope, so collection stops when the ViewModel is cleared. Pinned
     * comments go to pinnedComment, spotlight claims fire the claim event, and all other message
     * types are ignored. Each call starts another collector on its flow.
     */
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        liveMessageFlow.onEach { message ->
            when (message) {
                is PinComment -> {
                    _pinnedComment.postValue(message.liveCommentPubnub)
                }
                is SpotlightClaim -> {
                    _spotlightClaimEvent.clearValue()
                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    fun setEnabledState(enabled: Boolean) {
        _enabledState.postValue(enabled)
    }

    fun setCommentColor(color: String?) {
        // A null color keeps the current color instead of resetting it.
        color ?: return
        commentColor = color
    }

    // --- Comment management ---

    private fun createPlainComment(
        message: String,
        contentColor: Int,
        radius: Float,
        commentType: GeneralCommentModel.GeneralCommentType
    ): GeneralCommentModel {
        // messageColor is a color resource id, while contentColor is an already resolved color
        // int. Each comment gets its own new rounded GradientDrawable, so changing one bubble does
        // not affect another.
        return GeneralCommentModel().apply {
            type = commentType
            this.message = message
            messageColor = R.color.white
            content = GradientDrawable().apply {
                setColor(contentColor)
                cornerRadius = radius
            }
        }
    }

    private fun createIconComment(
        message: String,
        contentColor: Int,
        radius: Float,
        commentType: GeneralCommentModel.GeneralCommentType
    ): GeneralCommentModel {
        // Differs from the plain builder by adding the baggage-mission icon and using the white_95
        // message color instead of white.
        return GeneralCommentModel().apply {
            type = commentType
            icon = R.drawable.ic_baggage_mission_comment
            this.message = message
            messageColor = R.color.white_95
            content = GradientDrawable().apply {
                setColor(contentColor)
                cornerRadius = radius
            }
        }
    }

    fun addBaggageMissionComment(message: String, contentColor: Int, radius: Float) {
        // The guardian, level-up gift and name-card helpers below use the same icon builder and
        // differ only in the comment type they set.
        addNewComment(createIconComment(message, contentColor, radius, GeneralCommentModel.GeneralCommentType.BAGGAGE_MISSION))
    }

    fun addChatCtaComment(message: String, contentColor: Int, radius: Float) {
        // Uses the plain builder: white text, no icon, and a background from the given color and
        // radius.
        addNewComment(createPlainComment(message, contentColor, radius, GeneralCommentModel.GeneralCommentType.COMMENT_CHAT_CTA))
    }

    fun addGuardianComment(message: String, contentColor: Int, radius: Float) {
        addNewComment(createIconComment(message, contentColor, radius, GeneralCommentModel.GeneralCommentType.COMMENT_GUARDIAN))
    }

    fun addLevelUpGiftComment(message: String, contentColor: Int, radius: Float) {
        addNewComment(createIconComment(message, contentColor, radius, GeneralCommentModel.GeneralCommentType.COMMENT_LEVEL_UP_GIFT))
    }

    fun addNameCardComment(message: String, contentColor: Int, radius: Float) {
        addNewComment(createIconComment(message, contentColor, radius, GeneralCommentModel.GeneralCommentType.COMMENT_NAME_CARD))
    }

    fun addLimitGiftComment(msg: String, newestLimitGiftTabId: LimitGiftCommentActionParameter) {
        // Unlike the other helpers, this one uses a fixed white rectangle with an 8dp radius,
        // turns the action button on, and attaches the limit-gift parameter for that action.
        val commentModel = GeneralCommentModel().apply {
            type = GeneralCommentModel.GeneralCommentType.LIMIT_GIFT_COMMENT
            message = msg
            messageColor = R.color.white
            isActionShow = true
            content = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 8f.floatDpToPixels()
                setColor(Color.WHITE)
            }
            limitGiftActionParam = newestLimitGiftTabId
        }
        addNewComment(commentModel)
    }

    fun addPrivateMessageEnabledComment(msg: String, contentColor: Int, radius: Float) {
        // Built inline rather than with the plain builder so it can set isActionShow to false
        // explicitly.
        val commentModel = GeneralCommentModel().apply {
            type = GeneralCommentModel.GeneralCommentType.PRIVATE_MESSAGE_ENABLED
            message = msg
            messageColor = R.color.white
            isActionShow = false
            content = GradientDrawable().apply {
                setColor(contentColor)
                cornerRadius = radius
            }
        }
        addNewComment(commentModel)
    }

    fun addSchedulePkComment(msg: String, contentColor: Int, radius: Float) {
        // Same as the private-message comment apart from its type and the white_90 message color.
        val commentModel = GeneralCommentModel().apply {
            type = GeneralCommentModel.GeneralCommentType.SCHEDULE_PK
            message = msg
            messageColor = R.color.white_90
            isActionShow = false
            content = GradientDrawable().apply {
                setColor(contentColor)
                cornerRadius = radius
            }
        }
        addNewComment(commentModel)
    }

    fun addSpotlightSystemComment(context: Context) {
        // The model comes fully built from GeneralCommentModel and only needs the context to do
        // so.
        val commentModel = GeneralCommentModel.createSpotlightSystemMessage(context)
        addNewComment(commentModel)
    }

    fun addNewComment(model: Any) {
        // Both the mutation and the snapshot run on the main dispatcher. This keeps adds ordered
        // with clearNewCommentList and initComments.
        viewModelScope.launch(Dispatchers.Main) {
            commentItems.add(model)
            // toList gives observers a copy, so later adds never change a list they already
            // received.
            _commentList.postValue(commentItems.toList())
        }
    }

    fun showCommentStr(commentStr: String) {
        _commentStrEvent.postValue(commentStr)
    }

    fun incrementCommentCount() {
        // The same counter a successful postComment raises. initialize resets it.
        commentCount++
    }

    fun fireBannerEvent() {
        _bannerEvent.clearValue()
    }

    fun fireSpotlightEvent() {
        _spotlightEvent.clearValue()
    }

    fun fireSystemMessageEvent() {
        _systemMessageEvent.clearValue()
    }

    fun markCommentSent() {
        _commentSentState.postValue(true)
    }

    fun setToggle(visible: Boolean) {
        _toggleEvent.postValue(visible)
    }

    fun fireResetEvent() {
        _resetEvent.clearValue()
    }

    fun fireShortcutEvent() {
        _shortcutEvent.clearValue()
    }

    // --- Comment posting ---

    fun postComment(liveMode: Int, streamerId: String, comment: String, commentType: Int, colorType: Int, extraType: Int) {
        // Sends a text comment. commentType, colorType and extraType go to the repository
        // unchanged, together with commentColor and an empty sticker id.
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                val userId = getUserInfo()?.userID ?: ""
                repository.postComment(
                    liveMode, userId, streamerId, comment, commentType,
                    commentColor, colorType, extraType, ""
                )
            }
            when (result) {
                is ApiResult.Success -> {
                    // Only a successful post counts toward commentCount. Failures and retries
                    // leave it unchanged.
                    commentCount++
                    LogEventUtil.logServerInformedFirebaseEvent(result.data?.sendToFirebase)
                }
                is ApiResult.Failure -> {
                    val unknownError = result.error as? ApiErrorHandler.UnknownApiError ?: return@launch
                    when {
                        // This status triggers the comment-blocked event and stops there, without
                        // a retry.
                        unknownError.statusCode == 522 -> {
                            _commentBlockedEvent.clearValue()
                        }
                        unknownError.statusCode == 52001 || unknownError.statusCode == 52002 -> {
                            val countDown = unknownError.statusCode != 52001
                            val remainingMinutes = unknownError.error?.followerOnlyCommentRemainingMins ?: -1
                            _followerOnlyState.postValue(Pair(countDown, remainingMinutes))
                        }
                        else -> {
                            // Any other server error carried as UnknownApiError hands the comment
                            // to retryComment. Failure types that are not UnknownApiError neither
                            // retry nor reach the view.
                            retryComment(comment, colorType, liveMode, streamerId, extraType)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    // --- Baggage mission trigger check ---
    fun checkIsShowBaggageMissionComment() {
        // If either setting is zero or below, the prompt is turned off before anything is
        // scheduled.
        try {
            val showCount = Setting.getInstance().getBaggageMissionCommentLimit()
            val duration = Setting.getInstance().getBaggageMissionCommentDelay()
            if (showCount <= 0 || duration <= 0) return
            viewModelScope.launch {
                // The delay is in seconds. The daily counter changes only after the wait, so if
                // the ViewModel is cleared during the delay, the coroutine is cancelled and
                // nothing is recorded.
                delay((duration * 1000).toLong())
                val calendar = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
                // Today's date as a yyyyMMdd string, parsed to a Long so it can be compared with
                // the stored date as a number.
                val today = DateFormat.format("yyyyMMdd", calendar).toString()
                val count: Int
                // On the same day, the stored count goes up by one. On a new day, the date is
                // replaced and the count starts at 1. Example with a limit of 3: the fourth check
                // on one day computes 4, stores it and shows nothing.
                if (Setting.getInstance().getBaggageMissionCommentDate() == today.toLong()) {
                    count = Setting.getInstance().getBaggageMissionCommentCount() + 1
                    Setting.getInstance().setBaggageMissionCommentCount(count)
                } else {
                    Setting.getInstance().setBaggageMissionCommentDate(today.toLong())
                    Setting.getInstance().setBaggageMissionCommentCount(1)
                    count = 1
                }
                // The count is stored even when the prompt is not shown, so checks past the limit
                // keep raising it until the day changes.
                if (count <= showCount) {
                    val streamerId = getUserInfo()?.userID ?: ""
                    LogEventUtil.logInStreamCommentImpression(streamerId, "baggage_mission")
                    _baggageMissionEvent.clearValue()
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.e(e)
        }
    }

    /**
     * If there is no live model or no comment info, nothing is posted and the last limit stays in
     * place.
     */
    fun updateCommentInputLimit(liveModel: LiveModel?, commentType: CommentEditTextView.CommentType) {
        liveModel ?: return
        try {
            val commentInfo = liveModel.commentInfo ?: return
            if (commentInfo.isCheckInputLength) {
                // The first value of the triple always equals isCheckInputLength, and only the
                // length differs between the two branches.
                _commentInputLimit.postValue(Triple(commentInfo.isCheckInputLength, commentType, commentInfo.maxInputLength))
            } else {
                _commentInputLimit.postValue(Triple(commentInfo.isCheckInputLength, commentType, Int.MAX_VALUE))
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.e(e)
        }
    }

    fun promptCommentOnce(once: Boolean) {
        // Fires only when once is false and the prompt has not shown yet. Example: calls with
        // false, false fire once, because the second call sees commentLimitShown set.
        if (once || commentLimitShown) return
        _commentPromptEvent.clearValue()
        commentLimitShown = true
    }

    fun checkIsShowLevelUpComment(allGiftModels: Map<String, GiftModel>) {
        val levelUpGiftJson = Setting.getInstance().getLevelUpGiftComments()
        val delaySeconds = Setting.getInstance().getLevelUpCommentDelay()
        val showCount = Setting.getInstance().getLevelUpCommentLimit()
        // If the JSON is empty, or the delay or limit is exactly zero, nothing is parsed or
        // scheduled.
        if (TextUtils.isEmpty(levelUpGiftJson) || delaySeconds == 0 || showCount == 0) return
        try {
            // Parsing runs before the wait, so malformed JSON is caught by the surrounding try and
            // no coroutine starts.
            val levelUpGiftList: List<CommentLevelUpGiftModel> = gson.fromJson(
                levelUpGiftJson,
                object : TypeToken<List<CommentLevelUpGiftModel>>() {}.type
            )
            viewModelScope.launch {
                delay(delaySeconds * 1000L)
                // Taken after the delay, in whole seconds, to match the begin and end timestamps
                // of each entry.
                val currentTime = (System.currentTimeMillis() / 1000).toInt()
                val calendar = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
                val today = DateFormat.format("yyyyMMdd", calendar).toString()
                val count: Int
                // Uses the same daily counter scheme as the baggage mission, with its own stored
                // date and count.
                if (Setting.getInstance().getLevelUpCommentDate() == today.toLong()) {
                    count = Setting.getInstance().getLevelUpCommentCount() + 1
                    Setting.getInstance().setLevelUpCommentCount(count)
                } else {
                    Setting.getInstance().setLevelUpCommentDate(today.toLong())
                    Setting.getInstance().setLevelUpCommentCount(1)
                    count = 1
                }
                // Once today's count passes the limit, no entry is checked at all.
                if (count > showCount) return@launch
                for (model in levelUpGiftList) {
                    val giftModel = allGiftModels[model.giftID]?.copy()
                    // The bounds are strict, so a gift whose begin or end equals the current
                    // second is skipped. Gifts missing from allGiftModels are skipped too.
                    if (currentTime > model.beginTimestamp
                        && currentTime < model.endTimestamp
                        && giftModel != null
                    ) {
                        val giftName = giftModel.name ?: ""
                        if (!TextUtils.isEmpty(giftName)) {
                            val streamerId = getUserInfo()?.userID ?: ""
                            LogEventUtil.logInStreamCommentImpression(streamerId, "upgrade_gift")
                            // Each matching entry with a non-empty name posts. If several post
                            // before the main thread runs, observers receive only the last name.
                            _levelUpNameEvent.postValue(giftName)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.e(e)
        }
    }

    fun fireStickerEvent() {
        _stickerEvent.clearValue()
    }

    /**
     * Schedules one name-card run, and each run calls this method again, which forms the chain.
     */
    fun checkNameCardShortcutComment() {
        val showCount = Setting.getInstance().getNameCardCommentLimit()
        val timeSeconds = Setting.getInstance().getNameCardCommentDelay()
        val userInfo = getUserInfo()
        // The prompt needs user info, an isFollowing value of 0, a positive limit, and fewer runs
        // so far than that limit.
        if (userInfo != null
            && userInfo.isFollowing == 0
            && showCount > 0
            && nameCardCommentCount < showCount
        ) {
            viewModelScope.launch {
                // Unlike the other prompts, a zero delay is allowed here, so the run follows
                // almost at once. Calling this twice starts two chains that share
                // nameCardCommentCount.
                delay(timeSeconds * 1000L)
                nameCardRunnable.run()
            }
        }
    }

    fun postBarrageConfig(config: String, textRanges: Int, commentMode: CommentLiveMode) {
        // Passes the config string, text ranges and mode on as one event, without parsing them.
        _barrageEvent.postValue(Triple(config, textRanges, commentMode))
    }

    // --- Comment view state the Message component observes ---
    private val _commentCoolDown = SingleEventLiveData<Long>()
    val commentCoolDown: LiveData<Long> get() = _commentCoolDown

    private val _purchaseEventRefresh = SingleEventLiveData<Unit>()
    val purchaseEventRefresh: LiveData<Unit> get() = _purchaseEventRefresh

    private val _commentListVisibility = MutableLiveData<Int>()
    val commentListVisibility: LiveData<Int> get() = _commentListVisibility

    private val _editLayoutVisibility = MutableLiveData<Int>()
    val editLayoutVisibility: LiveData<Int> get() = _editLayoutVisibility

    private val _defaultCommentVisibility = MutableLiveData<Boolean>()
    val defaultCommentVisibility: LiveData<Boolean> get() = _defaultCommentVisibility

    private val _keyboardVisibility = MutableLiveData<Boolean>()
    val keyboardVisibility: LiveData<Boolean> get() = _keyboardVisibility

    private val _followOnlyChatMode = MutableLiveData<Boolean>()
    val followOnlyChatMode: LiveData<Boolean> get() = _followOnlyChatMode

    private val _welcomeMessage = SingleEventLiveData<String>()
    val welcomeMessage: LiveData<String> get() = _welcomeMessage

    private val _restoreCommentEvent = SingleEventLiveData<Unit>()
    val restoreCommentEvent: LiveData<Unit> get() = _restoreCommentEvent

    private val _showCommentTagEvent = SingleEventLiveData<Unit>()
    val showCommentTagEvent: LiveData<Unit> get() = _showCommentTagEvent

    private val _commentTagVisibility = MutableLiveData<Boolean>()
    val commentTagVisibility: LiveData<Boolean> get() = _commentTagVisibility

    private val _clearEnterAnimationEvent = SingleEventLiveData<Unit>()
    val clearEnterAnimationEvent: LiveData<Unit> get() = _clearEnterAnimationEvent

    private val _showNoticeEvent = SingleEventLiveData<Boolean>()
    val showNoticeEvent: LiveData<Boolean> get() = _showNoticeEvent

    fun showWelcomeMessage(message: String) {
        _welcomeMessage.postValue(message)
    }

    fun refreshCommentTag() {
        _showCommentTagEvent.postValue(Unit)
    }

    fun setCommentTagVisible(visible: Boolean) {
        _commentTagVisibility.postValue(visible)
    }

    fun clearEnterAnimation() {
        _clearEnterAnimationEvent.postValue(Unit)
    }

    fun setDefaultCommentView(visible: Boolean) {
        _defaultCommentVisibility.postValue(visible)
    }

    private val _forceNoticeCommentEvent = SingleEventLiveData<Unit>()
    fun getForceNoticeCommentEvent(): LiveData<Unit> = _forceNoticeCommentEvent

    /** The host's answer to the force-notice query: whether the notice shows in the comment list. */
    fun setShowForceNoticeComment(show: Boolean) {
        // The answer goes to showNoticeEvent, not to the force-notice event returned by
        // getForceNoticeCommentEvent.
        _showNoticeEvent.postValue(show)
    }

    // --- Members the interaction module fragments call ---
    /** The toast view shows after [delayed] ms and stays as long again; the callbacks follow each step. */
    fun showToastMessage(
        message: View,
        onShow: () -> Unit,
        onMessageDismiss: () -> Unit,
        onToastDismiss: () -> Unit,
        delayed: Long,
        contextGetter: () -> Context?
    ) {
        // If the context getter returns null after the first wait, the toast and onMessageDismiss
        // are skipped, but onToastDismiss still runs. Example with delayed = 1000: onShow at about
        // 1 s, onMessageDismiss at about 2 s, then onToastDismiss.
        viewModelScope.launch(Dispatchers.Main) {
            delay(delayed)
            val context = contextGetter()
            if (context != null) {
                onShow()
                Toast(context).apply {
                    view = message
                    // The toast's own LENGTH_LONG timing is separate from the delay, so the
                    // callbacks do not track when the toast really disappears.
                    duration = Toast.LENGTH_LONG
                }.show()
                delay(delayed)
                onMessageDismiss()
            }
            onToastDismiss()
        }
    }

    /** Opens the comment input with the comment type at [typeIndex]. */
    fun activeCommentInput(typeIndex: Int) {
        // An index out of range, such as -1 or the number of types, skips the text event. The edit
        // layout and keyboard still open.
        CommentEditTextView.CommentType.values().getOrNull(typeIndex)?.let { _commentTextEvent.postValue(Pair(it, "")) }
        _editLayoutVisibility.postValue(View.VISIBLE)
        _keyboardVisibility.postValue(true)
    }

    /**
     * Named as a hint setter, but it only fires restoreCommentEvent.
     */
    fun setEditCommentHint() = _restoreCommentEvent.postValue(Unit)

    private val _guardianPromotionEvent = SingleEventLiveData<Unit>()
    val guardianPromotionEvent: LiveData<Unit> get() = _guardianPromotionEvent
    /** The guardian promotion is for viewers who aren't guardians yet. */
    fun checkIsShowGuardianPromotionComment(isGuardian: Boolean) {
        // Guardians get nothing posted at all.
        if (!isGuardian) _guardianPromotionEvent.postValue(Unit)
    }

    private var giftSource: String? = null
    fun setGiftSource(source: String?) {
        giftSource = source
    }

    private val _commentLayoutMode = MutableLiveData<Int>()
    val commentLayoutMode: LiveData<Int> get() = _commentLayoutMode
    /**
     * The mode is an Int passed through unchanged. Its meaning is up to the observer.
     */
    fun setCommentLayoutMode(mode: Int) = _commentLayoutMode.postValue(mode)

    fun setFollowerOnlyComment(enabled: Boolean) = _followOnlyChatMode.postValue(enabled)

    private val _commentNotificationEvent = SingleEventLiveData<String>()
    fun getCommentNotificationEvent(): LiveData<String> = _commentNotificationEvent
    private val _missionHighlightEvent = SingleEventLiveData<Unit>()
    fun getMissionHighlightEvent(): LiveData<Unit> = _missionHighlightEvent
    private val _followStreamerEvent = SingleEventLiveData<Unit>()
    fun getFollowStreamerEvent(): LiveData<Unit> = _followStreamerEvent
    private val _guestModeEndEvent = SingleEventLiveData<Unit>()
    fun getGuestModeEndEvent(): LiveData<Unit> = _guestModeEndEvent
    private val _showVoiceMessageEvent = SingleEventLiveData<Unit>()
    fun getShowVoiceMessageEvent(): LiveData<Unit> = _showVoiceMessageEvent
    private val _clickHeaderEvents = SingleEventLiveData<Unit>()
    val clickHeaderEvents: LiveData<Unit> get() = _clickHeaderEvents
    /**
     * Each click posts Unit. Clicks made before the main thread runs are delivered as one.
     */
    fun onHeaderClicked() = _clickHeaderEvents.postValue(Unit)

    /** Live message events that arrive before the event presenter handles them. */
    private val pendingMessageEvents = mutableListOf<Any>()
    private val _pendingMessageEvents = MutableLiveData<List<Any>>()
    fun getPendingMessageEvents(): LiveData<List<Any>> = _pendingMessageEvents
    /**
     * Every add posts a fresh snapshot of the whole pending list, not just the new event.
     */
    fun addPendingMessageEvent(event: Any) {
        pendingMessageEvents.add(event)
        _pendingMessageEvents.postValue(pendingMessageEvents.toList())
    }
    /**
     * Empties the backing list without posting, so the next add starts a new list from that one
     * event.
     */
    fun clearPendingMessageEvents() = pendingMessageEvents.clear()

    /**
     * These helpers take an Int radius and convert it to Float. Each maps onto an existing comment
     * type: highlight reuses the baggage-mission icon type, follow and hint both use the chat CTA
     * type, announcement uses the private-message type and reminder uses the schedule-PK type.
     */
    fun addNotificationComment(message: String, contentColor: Int, radius: Int) =
        addNewComment(createPlainComment(message, contentColor, radius.toFloat(), GeneralCommentModel.GeneralCommentType.COMMENT_NETWORK_INDICATOR))
    fun addHighlightComment(message: String, contentColor: Int, radius: Int) =
        addNewComment(createIconComment(message, contentColor, radius.toFloat(), GeneralCommentModel.GeneralCommentType.BAGGAGE_MISSION))
    fun addFollowComment(message: String, contentColor: Int, radius: Int) =
        addNewComment(createPlainComment(message, contentColor, radius.toFloat(), GeneralCommentModel.GeneralCommentType.COMMENT_CHAT_CTA))
    fun addHintMessage(message: String, contentColor: Int, radius: Int) =
        addNewComment(createPlainComment(message, contentColor, radius.toFloat(), GeneralCommentModel.GeneralCommentType.COMMENT_CHAT_CTA))
    fun addAnnouncementMessage(message: String, contentColor: Int, radius: Int) =
        addNewComment(createPlainComment(message, contentColor, radius.toFloat(), GeneralCommentModel.GeneralCommentType.PRIVATE_MESSAGE_ENABLED))
    fun addReminderMessage(message: String, contentColor: Int, radius: Int) =
        addNewComment(createPlainComment(message, contentColor, radius.toFloat(), GeneralCommentModel.GeneralCommentType.SCHEDULE_PK))

    // --- Members the message component calls ---
    fun setPinnedProgramComment(comment: LiveCommentPubnub) = setPinnedComment(comment)

    /** The system message of the room is the spotlight one. */
    fun showSystemMessage(context: Context) = addSpotlightSystemComment(context)

    fun sendVoiceMessage() = _showVoiceMessageEvent.postValue(Unit)

    private val _pointNotEnoughEvent = SingleEventLiveData<Unit>()
    val pointNotEnoughEvent: LiveData<Unit> get() = _pointNotEnoughEvent
    fun showPointNotEnough() = _pointNotEnoughEvent.postValue(Unit)

    /** A viewer who isn't a fan yet gets the follower-only state. */
    fun checkFollowerOnlyComment(isFans: Boolean, minutes: Int) {
        // Fans get nothing posted, so whatever follower-only state was posted earlier stays with
        // observers.
        if (!isFans) setFollowerOnlyState(true, minutes)
    }

    /** Starts the per-room counts afresh. */
    fun initialize() {
        // Only these three counters reset. commentItems, the retry task and all LiveData values
        // are left as they are.
        commentCount = 0
        nameCardCommentCount = 0
        commentLimitShown = false
    }

    /** Hands the comments held so far to the list. */
    fun initComments() = _commentList.postValue(commentItems.toList())

    /** Back with the edit layout gone closes the keyboard. */
    fun handleBackPressed() = _keyboardVisibility.postValue(false)

    /**
     * A hidden list uses GONE rather than INVISIBLE, so it gives up its layout space.
     */
    fun showMessageList(show: Boolean) = _commentListVisibility.postValue(if (show) View.VISIBLE else View.GONE)
    /** Space (dp) the comment list keeps above the bottom bar, e.g. for the danmaku view. */
    val marginBottom = MutableLiveData<Int>()
    /**
     * marginBottom is the one public MutableLiveData in this class, so it can also be set
     * directly. This helper posts the dp value unchanged.
     */
    fun updateMarginBottom(dp: Int) = marginBottom.postValue(dp)
}
