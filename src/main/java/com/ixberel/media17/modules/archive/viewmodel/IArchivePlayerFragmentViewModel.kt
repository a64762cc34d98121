/*
 * Declares the contract between the archive player fragment and its view model. Output comes
 * through observed LiveData state, one-shot SingleEventLiveData events and one Channel. Input
 * comes through command functions, all of which return Unit. So a command's outcome, such as after
 * followUser, deleteArchive or sendGift, can only reach the fragment through the observed fields.
 * displayMode is the only member the fragment can assign directly.
 */
package com.ixberel.media17.modules.archive.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.ArchiveLogModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.ui.fragment.ArchiveEditDialogFragment
import kotlinx.coroutines.channels.Channel

/**
 * What the archive player's view model offers its fragment: the archive's state and events,
 * playback, the replayed comments and animations, and the archive actions.
 */
interface IArchivePlayerFragmentViewModel {
    val archiveMetadata: MutableLiveData<ArchiveMetadata>
    val videoPlayStatus: MutableLiveData<VideoPlayStatus>
    val userInfoEvent: SingleEventLiveData<UserModel>
    val followResult: MutableLiveData<Boolean>
    fun emitUserInfo()
    fun followUser(streamerId: String?)
    val deleteFailedEvent: SingleEventLiveData<Unit>
    val pairEvent: SingleEventLiveData<Pair<Boolean, Int>>
    val notifyEvent: SingleEventLiveData<Unit>
    val visibilityEvent: SingleEventLiveData<Int>
    val dismissEvent: SingleEventLiveData<Unit>
    val timeText: MutableLiveData<String>
    /**
     * The only var in the contract, so it is the one value the fragment can set directly rather
     * than through a command.
     */
    var displayMode: Int
    fun setDurationSec(durationMs: Int)
    fun updateDisplayMode(durationSec: Int)
    fun setPendingDialogType(type: ArchiveEditDialogFragment.DialogType)
    val moveBackEvent: SingleEventLiveData<String>
    val publishEvent: SingleEventLiveData<String>
    val updatedMetadata: MutableLiveData<ArchiveMetadata>
    val archiveLog: LiveData<ArchiveLogModel>
    val deletedArchiveEvent: SingleEventLiveData<String>
    /**
     * commentList and animationList hold List<Any>, so observers must check element types
     * themselves before using the items.
     */
    val commentList: MutableLiveData<List<Any>>
    val clearEvent: SingleEventLiveData<Unit>
    val archiveEnabled: MutableLiveData<Boolean>
    val pointBalance: MutableLiveData<Long>
    val insufficientPointEvent: SingleEventLiveData<Unit>
    /**
     * A Channel rather than LiveData, so each GiftModel sent is received once by one consumer
     * instead of later values replacing earlier ones.
     */
    val giftChannel: Channel<GiftModel>
    val pendingTextEvent: SingleEventLiveData<String>
    val userPairEvent: SingleEventLiveData<Pair<Int, String>>
    val sendGiftFailedEvent: SingleEventLiveData<Unit>
    val animationList: MutableLiveData<List<Any>>
    val newAnimationList: MutableLiveData<List<Any>>
    val refreshEvent: SingleEventLiveData<Unit>
    val nonRealtimeGiftSetting: MutableLiveData<Unit>
    /**
     * Playback positions and cursor anchors here are Long values, while the played-time helpers at
     * the end take Int.
     */
    fun dispatchReplayMessages(playbackPositionMs: Long)
    fun resetReplayState()
    fun fetchAnimationMessages(cursorAnchor: Long)
    fun fetchCommentMessages(cursorAnchor: Long, backward: Boolean)
    fun loadIpGifts()
    fun onArchiveMetadataLoaded(archiveMetadata: ArchiveMetadata)
    fun updateArchiveInfo()
    fun onEditDialogConfirmed()
    fun archiveViewed()
    fun checkLikeArchive()
    fun deleteArchive(reason: String)
    fun moveBackToArchive()
    fun sendGift(giftModel: GiftModel)
    fun updatePoint(point: Long)
    fun checkThanksNote()
    fun emitUserPairEvent(value: Int)
    fun emitVisibility()
    fun dismiss()
    fun sendNotifyEvent()
    fun onPlaybackCompleted()
    fun play()
    fun togglePlayStatus()
    /**
     * updateRemainingTime takes whole seconds, whereas addPlayedTime and subtractPlayedTime take
     * milliseconds, so callers must convert units before calling.
     */
    fun updateRemainingTime(positionSec: Int)
    fun addPlayedTime(ms: Int)
    fun subtractPlayedTime(ms: Int)
}
