/*
 * Turns the live room's shared message flow into a capped, filtered list of chat comments and
 * publishes it to the UI through LiveData. Each incoming message is matched to a parser by its
 * runtime class. The parsed comment goes through formatComment, which may change its text, and is
 * then added to the list. After 300 ms without new messages, a snapshot of the list is posted.
 * Callers switch between a paused state and a comments-enabled state through pauseUpdates,
 * hideComments and flushCommentCount, and the next batch reacts to that state.
 */
package com.ixberel.media17.modules.liveroom.viewmodel

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.di.getLiveRoomScope
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnubWrapper
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.ui.commentparser.ICommentParser
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.Logs

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

import kotlin.reflect.KClass

import org.koin.core.component.KoinComponent

/**
 * Parsers are keyed by their message class, so if two parsers report the same class, the one
 * passed later replaces the earlier one.
 */
class LiveRoomCommentModuleViewModel(vararg commentParsers: ICommentParser) : BaseViewModel(),
    KoinComponent {

    private val messageInteractor: LiveRoomMessageInteractor by getKoin().getLiveRoomScope().inject()

    private val userId: String by lazy {
        Setting.getUserSetting().userID
    }

    /**
     * Backing list that is mutated in place. UI observers only ever receive copies of it through
     * commentsData.
     */
    private val comments: MutableList<LiveCommentPubnubWrapper> = mutableListOf()
    private val _commentCount = MutableLiveData<Int>()
    val commentCount: LiveData<Int> = _commentCount

    private val _comments = MutableLiveData<List<LiveCommentPubnubWrapper>>()
    val commentsData: LiveData<List<LiveCommentPubnubWrapper>> = _comments

    /**
     * Last enabled value applied, kept so that commentsEnabledData posts only on a change. It
     * starts as true, so an early applyCommentsEnabled(true) posts nothing.
     */
    private var _commentsEnabled: Boolean = true
    private val _commentsEnabledState = MutableLiveData<Boolean>()
    val commentsEnabledData: LiveData<Boolean> = _commentsEnabledState

    private val parsersByType = mutableMapOf<KClass<*>, ICommentParser>()

    private val _toastEvent = SingleEventLiveData<String>()
    val toastEventData: LiveData<String> = _toastEvent

    private var _showRegion: Boolean = false
    private var _dirtyWordsEnabled: Boolean = false
    /**
     * Set by pauseUpdates. While it is true, each debounced batch re-enables comments instead of
     * updating commentCount.
     */
    private var _updatesPaused = false

    init {

        commentParsers.forEach {
            parsersByType[it.getMessageClass()] = it
        }

        _showRegion = Setting.getUserSetting().isCommentRegionVisible()
        // Dirty-word handling needs the "enable" flag, and the app version code must be at least
        // "android_apply_version". Because that value defaults to Int.MAX_VALUE, a missing entry
        // keeps the feature off for any lower version code.
        if (DatabaseLogic.instance
                .getAppValue("enable", false) && AppLogic.getInstance().appVersionCode >= DatabaseLogic
                .getInstance().getAppValue("android_apply_version", Int.MAX_VALUE)
        ) {
            _dirtyWordsEnabled = true
        }

        // Collection starts as soon as the view model is built, so comments can arrive before
        // setLiveModel is called.
        launch {
            fetchComments()
        }
    }

    private fun addCommentWrapper(comment: LiveCommentPubnub) {
        try {
            // The check runs before the add. At 501 entries, the oldest 350 are passed to
            // removeAll, which removes every element equal to one of them. Adding the new comment
            // then leaves about 152 entries.
            if (comments.size > 500) {
                comments.let {
                    it.removeAll(it.subList(0, it.size - 150 - 1))
                }
            }

            // The avatar is shown when the comment carries a non-empty avatar URL or when the
            // sender is the streamer of the current live model.
            val showAvatar =
                !TextUtils.isEmpty(comment.getAvatar()?.url) || comment.displayUser?.userID == _liveModel?.userInfo?.userID
            // Stays null until setLiveModel has supplied a model with a picture.
            val userAvatarUrl =
                _liveModel?.userInfo?.picture?.let { Singleton.getInstance().getCdnUrl("THUMBNAIL_$it") }
            val isGuardian = comment.displayUser?.isGuardian ?: false

            comments.add(LiveCommentPubnubWrapper(comment, showAvatar, userAvatarUrl, isGuardian))
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
            Logs.e(ex)
        }
    }

    /**
     * Messages with no parser for their exact class are dropped by mapNotNull.
     */
    private suspend fun fetchComments() {
        messageInteractor.sharedMessageFlow
            .mapNotNull { liveMessageModel: LiveMessageModel ->
                parsersByType[liveMessageModel::class]?.parse(liveMessageModel)
            }
            .onEach {
                // This runs upstream of collectLatest, so every comment is added even when a later
                // message cancels the pending refresh.
                filterAndAddComment(it)
            }
            .collectLatest {
                //延遲刷新對話訊息，有新留言時重新計時
                delay(300L)
                // Posts a copy so that observers don't see later changes to the backing list.
                _comments.postValue(comments.toList())
                // While paused, the batch turns comments back on and leaves commentCount
                // unchanged.
                if (_updatesPaused) {
                    applyCommentsEnabled(true)
                } else
                    _commentCount.postValue(comments.size)
            }
    }

    /**
     * Returns the text to display, or null to drop the comment. The text is rewritten directly on
     * the passed object, and the stored wrapper later holds that same object.
     */
    private fun formatComment(liveCommentPubnub: LiveCommentPubnub): String? {
        var userComment: String? = null
        var isHandled = false
        if (_showRegion) {
            // In region mode the region and dirty tags are appended to the text, and the comment is
            // always kept. For example, region "TW" on a dirty comment appends " (TW) (IsDirty)".
            isHandled = (liveCommentPubnub.region.isNotEmpty() ?: false).let { isRegionExist ->
                var tempText = liveCommentPubnub.region.let { region ->
                    if (isRegionExist) " ($region)" else ""
                }
                tempText += if (liveCommentPubnub.isDirtyUser)
                    " (IsDirtyUser)" else if (liveCommentPubnub.isDirty)
                    " (IsDirty)"
                else ""

                if (liveCommentPubnub.comment != null)
                    liveCommentPubnub.comment?.text = (liveCommentPubnub.comment?.text ?: "") + tempText
                else liveCommentPubnub.content = (liveCommentPubnub.content ?: "") + tempText
                false
            }
        } else {
            // Outside region mode, dirty comments from other users are dropped entirely.
            if (!isCurrentUser(liveCommentPubnub.displayUser?.userID)) {
                isHandled =
                    liveCommentPubnub.isDirtyUser || liveCommentPubnub.isDirty

            } else {
                if (_dirtyWordsEnabled) {
                    // The dirty-user toast appears at most once per view model, guarded by
                    // dirtyWarningShown.
                    if (liveCommentPubnub.isDirtyUser && !dirtyWarningShown) {
                        dirtyWarningShown = true
                        _toastEvent.postValue(getContext().getString(R.string.comment_dirty_user))
                    }

                    // The current user still sees their own dirty comment, but with its text
                    // replaced by the warning message.
                    if (liveCommentPubnub.isDirty) {
                        val warningMessage =
                            getContext().getString(R.string.comment_dirty_message)
                        if (liveCommentPubnub.comment != null)
                            liveCommentPubnub.comment?.text = warningMessage
                        else liveCommentPubnub.content = warningMessage
                    }
                }
            }
        }

        if (!isHandled) {
            userComment =
                (if (liveCommentPubnub.comment != null) liveCommentPubnub.comment?.text else liveCommentPubnub.content)
        }

        return userComment
    }

    /**
     * Comments without a displayUser are dropped before any formatting or mutation takes place.
     */
    private fun filterAndAddComment(pubnub: LiveCommentPubnub) {
        if (pubnub.displayUser == null) {
            return
        }

        val commentString = formatComment(pubnub)
        if (commentString == null) {
            return
        }

        addCommentWrapper(pubnub)
    }

    private fun isCurrentUser(userId: String?): Boolean {
        return this.userId == userId
    }

    /**
     * The stored flag is updated even when the value is unchanged.
     */
    private fun applyCommentsEnabled(enabled: Boolean) {
        if (enabled != _commentsEnabled)
            _commentsEnabledState.postValue(enabled)
        this._commentsEnabled = enabled
    }

    fun hideComments() {
        applyCommentsEnabled(false)
        _updatesPaused = false
    }

    fun flushCommentCount() {
        // Sets the value directly with LiveData.setValue, so this must be called on the main
        // thread, unlike the postValue calls elsewhere.
        _commentCount.value = comments.size
        applyCommentsEnabled(false)
        _updatesPaused = false
    }

    /**
     * Read by addCommentWrapper to recognise the streamer and build the streamer's thumbnail URL.
     */
    private var _liveModel: LiveModel? = null
    fun setLiveModel(model: LiveModel) {
        this._liveModel = model
    }

    /**
     * Takes effect at the next debounced batch, which then calls applyCommentsEnabled(true).
     */
    fun pauseUpdates() {
        _updatesPaused = true
    }
    /**
     * Starts as false and is only ever set to true, so the dirty-user toast can appear once at
     * most.
     */
    private var dirtyWarningShown = false

    companion object {}
}
