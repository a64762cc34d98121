/*
 * Backs a comment-style editor screen. On creation it fetches the style of every chip type in
 * parallel, caches them in a per-type map and shows the style for the initial type. Equipping a
 * decoration first changes the style locally, then asks the repository to decorate or undecorate a
 * sample comment; a null result rolls the change back, posts a server-error message and refetches.
 * Three jobs serialise the work: equips are ignored while a fetch or an earlier equip is running,
 * a new fetch cancels the previous one, and a new order save cancels the pending one. All results
 * reach the UI through LiveData posted from the worker dispatcher.
 */
package com.ixberel.media17.modules.userstyle.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.R
import com.ixberel.media17.model.SystemInbox
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.loyaltyprogram.datastore.SelfLoyaltyProgramDataStore
import com.ixberel.media17.modules.userstyle.interfaces.UserCommentStyleRepository
import com.ixberel.media17.modules.userstyle.model.CommentDecoration
import com.ixberel.media17.modules.userstyle.model.CommentStyleType
import com.ixberel.media17.modules.userstyle.model.SelectType
import com.ixberel.media17.modules.userstyle.model.UserCommentStyle
import com.ixberel.media17.modules.userstyle.utils.StyleChipTypesUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommentBorderViewModel(
    private val commentStyleRepository: UserCommentStyleRepository,
    initialStyleType: CommentStyleType,
    private val worker: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    /**
     * Each job starts already completed, so the isCompleted checks in equipCommentStyle pass
     * before any work has been launched.
     */
    private var styleJob: Job = Job().apply { complete() }
    private var equipJob: Job = Job().apply { complete() }
    private var decorationsJob: Job = Job().apply { complete() }
    /**
     * The style being edited; equip, rollback and reorder change this object in place and then
     * re-post it to notify observers.
     */
    private val currentStyle = MutableLiveData<UserCommentStyle?>()

    val commentStyleInfos =
        currentStyle.switchMap { style ->
            liveData {
                // Rebuilt each time currentStyle emits, including null, which goes through the
                // same conversion.
                emit(UserCommentStyle.toCommentStyleInfoList(style))
            }
        }

    /**
     * True only for a prefix-badge style that has at least one decoration; a null style yields
     * false.
     */
    val hasPrefixBadgeDecorations = currentStyle.map { style ->
        style?.type == CommentStyleType.PREFIX_BADGE && style.getDecorations().isNotEmpty()
    }

    private val sampleComment = MutableLiveData<LiveCommentPubnub?>()

    /**
     * Collects every message id posted so far; a repeated id adds nothing new.
     */
    private val messageResIds = mutableSetOf<Int>()

    private val _messageInbox = MutableLiveData<SystemInbox>()
    val messageInbox: LiveData<SystemInbox>
        get() = _messageInbox

    private val emptyState = MutableLiveData<Boolean>()

    private val _notSelectableEvent = SingleEventLiveData<Unit>()
    val notSelectableEvent: LiveData<Unit>
        get() = _notSelectableEvent

    /**
     * Keys come from StyleChipTypesUtil.chipTypes; a value is null when its fetch returned
     * nothing.
     */
    private var styleByType = mutableMapOf<CommentStyleType, UserCommentStyle?>()

    private val styleByTypeLiveData = MutableLiveData<Map<CommentStyleType, UserCommentStyle?>>()

    init {
        styleJob = viewModelScope.launch(worker) {
            // One async fetch per chip type, all running at once on the worker.
            val deferred = StyleChipTypesUtil.chipTypes.map { type ->
                async {
                    type to commentStyleRepository.fetchUserCommentStyle(type)
                }
            }
            // The map is replaced only after every fetch has finished.
            styleByType = deferred.awaitAll().toMap().toMutableMap()
            styleByTypeLiveData.postValue(styleByType)
            updateCurrentStyleUI(styleByType[initialStyleType])
        }
    }

    fun getSampleCommentLiveData(): LiveData<LiveCommentPubnub?> = sampleComment

    fun getEmptyStateLiveData(): LiveData<Boolean> = emptyState

    fun getStyleMapLiveData(): LiveData<Map<CommentStyleType, UserCommentStyle?>> =
        styleByTypeLiveData

    /**
     * Does nothing while the style load or a previous equip is still running, so taps that come
     * too fast are dropped.
     */
    fun equipCommentStyle(selected: CommentDecoration, isRecommend: ((isEquipped: Boolean) -> Unit)?) {
        if (styleJob.isCompleted && equipJob.isCompleted) {
            // The local copy shadows the LiveData field, so the LiveData is reached through
            // this@CommentBorderViewModel below.
            val currentStyle = currentStyle.value ?: return
            // An unavailable decoration reloads the style from the repository and shows a server
            // error without changing anything locally.
            if (selected.isAvailable().not()) {
                onStyleChanged(currentStyle.type)
                postMessage(R.string.status_server_error)
                return
            }
            when (val selectType = currentStyle.getSelectType()) {
                is SelectType.MultiSelect -> {
                    if (selected.isNotSelectable) {
                        _notSelectableEvent.clearValue()
                        return
                    }
                    // A null action means nothing changes, so no request is sent.
                    val styleAction = currentStyle.equipMultiSelect(selected) ?: return
                    // Called before the repository request, with true when the action equips
                    // something.
                    isRecommend?.invoke(styleAction.equip != null)
                    equipJob = viewModelScope.launch(worker) {
                        currentStyle.updateStyleList(styleAction)
                        this@CommentBorderViewModel.currentStyle.postValue(currentStyle)
                        // A removal is tried first; if there is none, or it returns null, the
                        // equip decoration is applied instead. When both are absent the result is
                        // null and takes the failure path.
                        val decoratedComment = styleAction.remove?.let {
                            commentStyleRepository.removeDecorationFromComment(it, currentStyle.type)
                        } ?: styleAction.equip?.let {
                            commentStyleRepository.decorateLiveComment(it, currentStyle.type)
                        }
                        sampleComment.postValue(decoratedComment)
                        // On failure the local change is undone, shown again, and the style is
                        // refetched so the screen matches the repository.
                        if (decoratedComment == null) {
                            currentStyle.rollBackStyleList(styleAction)
                            this@CommentBorderViewModel.currentStyle.postValue(currentStyle)
                            postMessage(R.string.status_server_error)
                            onStyleChanged(currentStyle.type)
                        } else {
                            cacheStyle(currentStyle)
                        }
                    }
                }

                is SelectType.SingleSelect -> {
                    val styleAction = currentStyle.equipSingleSelect(selected) ?: return
                    isRecommend?.invoke(styleAction.equip != null)
                    equipJob = viewModelScope.launch(worker) {
                        currentStyle.updateStyleList(styleAction)
                        this@CommentBorderViewModel.currentStyle.postValue(currentStyle)
                        // A non-default choice decorates the comment with it; choosing the default
                        // only removes the previous decoration, and with nothing to remove the
                        // result is null, which counts as failure.
                        val decoratedComment = if (selected.isDefault.not()) {
                            commentStyleRepository.decorateLiveComment(selected, currentStyle.type)
                        } else {
                            styleAction.remove?.let {
                                commentStyleRepository.removeDecorationFromComment(it, currentStyle.type)
                            }
                        }
                        // Only a successful equip of an event-title style updates the loyalty
                        // badge.
                        applyLoyaltyDecoration(currentStyle, decoratedComment != null, selected)
                        sampleComment.postValue(decoratedComment)
                        if (decoratedComment == null) {
                            currentStyle.rollBackStyleList(styleAction)
                            this@CommentBorderViewModel.currentStyle.postValue(currentStyle)
                            postMessage(R.string.status_server_error)
                            onStyleChanged(currentStyle.type)
                        } else {
                            cacheStyle(currentStyle)
                        }
                    }
                }
            }
        }
    }

    fun onStyleChanged(styleType: CommentStyleType) {
        // Cancelling first keeps a slower, earlier fetch, including the initial load, from
        // overwriting the newer type's style.
        styleJob.cancel(CancellationException("onStyleChanged: $styleType"))
        styleJob = viewModelScope.launch(worker) {
            val commentStyle = commentStyleRepository.fetchUserCommentStyle(styleType)
            cacheStyle(commentStyle)
            updateCurrentStyleUI(commentStyle)
        }
    }

    /**
     * Only changes local order and notifies observers with setValue, so it must run on the main
     * thread; updateDecorationsOrder saves the order.
     */
    fun reorderDecorations(from: Int, to: Int) {
        val currentStyle = currentStyle.value ?: return
        currentStyle.reorderDecoration(from, to)
        this.currentStyle.value = currentStyle
    }

    fun updateDecorationsOrder(callback: ((isSuccess: Boolean) -> Unit)?) {
        // Only the latest order is sent; a save still running is cancelled first.
        if (decorationsJob.isActive) {
            decorationsJob.cancel()
        }
        val currentStyle = currentStyle.value ?: return
        decorationsJob = viewModelScope.launch(worker) {
            val result =
                commentStyleRepository.updateDecorations(currentStyle.getDecorations(), currentStyle.type)
            if (result.not()) {
                postMessage(R.string.status_server_error)
            }
            // Refetches whether or not the save worked, so the shown order matches the repository;
            // the callback then runs on the worker dispatcher.
            onStyleChanged(currentStyle.type)
            callback?.invoke(result)
        }
    }

    private suspend fun updateCurrentStyleUI(commentStyle: UserCommentStyle?) {
        withContext(worker) {
            currentStyle.postValue(commentStyle)
            sampleComment.postValue(commentStyle?.sampleComment)
            // Empty state is true only when the style is null and this coroutine has not been
            // cancelled.
            emptyState.postValue(isActive && commentStyle == null)
            if (isActive && commentStyle == null) {
                postMessage(R.string.status_server_error)
            }
        }
    }

    private fun postMessage(@StringRes messageResId: Int) {
        messageResIds.add(messageResId)
        // Each inbox is built from every id collected so far, not only the new one.
        _messageInbox.postValue(
            SystemInbox(messageResIds)
        )
    }

    private fun applyLoyaltyDecoration(
        currentStyle: UserCommentStyle,
        isEquipped: Boolean,
        decoration: CommentDecoration
    ) {
        if (currentStyle.type != CommentStyleType.EVENT_TITLE) return
        if (!isEquipped) return
        // A default decoration passes an empty id to selectBadge instead of its style id.
        if (decoration.isDefault) {
            SelfLoyaltyProgramDataStore.getInstance().selectBadge("")
        } else {
            SelfLoyaltyProgramDataStore.getInstance().selectBadge(decoration.styleId)
        }
    }

    private fun cacheStyle(commentStyle: UserCommentStyle?) {
        // Only chip types are kept in the map; a null style or any other type leaves it unchanged.
        if (commentStyle != null && StyleChipTypesUtil.containsType(commentStyle.type)) {
            styleByType[commentStyle.type] = commentStyle
            styleByTypeLiveData.postValue(styleByType)
        }
    }
}
