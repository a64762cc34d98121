/*
 * Tracks a viewer's state in a group call and turns user actions and server replies into one-shot
 * LiveData events. Once a call start arrives, a ticker keeps fetching the group call info. Each
 * info is filtered by seqNo and id, passed to the gift sub-model and then posted. Raise-hand
 * requests pick an action from the current status, and both success and failure codes move the
 * status, which only setRaiseHandStatus changes. On leave or clear, polling stops and any queue or
 * stage place is cancelled.
 */
package com.ixberel.media17.fragment.live.viewmodel

import android.text.TextUtils
import androidx.annotation.IntDef
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.fragment.dialog.groupcall.GroupCallGiftSubModel
import com.ixberel.media17.fragment.dialog.groupcall.IGroupCallGiftSubModel
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionBody
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.groupcall.utils.getHostUserId
import com.ixberel.media17.modules.groupcall.utils.GroupCallTicker
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The private constructor takes the gift sub-model so the class can both delegate
 * IGroupCallGiftSubModel to it and call its update methods directly.
 */
class GroupCallInteractionViewModel private constructor(
    groupCallRepo: IGroupCallRepository,
    private val giftSubModel: GroupCallGiftSubModel
) : ViewModel(), KoinComponent, IGroupCallGiftSubModel by giftSubModel {

    /**
     * Each view model gets its own fresh gift sub-model.
     */
    constructor(groupCallRepo: IGroupCallRepository) : this(groupCallRepo, GroupCallGiftSubModel())

    private val repository = groupCallRepo
    private val ticker by inject<GroupCallTicker>()

    private val userID: String by lazy { Setting.getUserSetting().getUserID() }

    val groupCallInfo = SingleEventLiveData<GroupCallInfo>()
    /**
     * The polling callback skips every tick while this is empty, so it must be set before
     * refreshes can run.
     */
    var streamUserId = ""

    // Most recently applied info, set before it is posted to groupCallInfo.
    @Volatile
    private var latestGroupInfo: GroupCallInfo? = null

    /**
     * Counts consecutive refresh failures with code 53008. A successful refresh resets it, and
     * other failure codes leave it as it is.
     */
    private var retryCount = 0
    private var hostUserId = ""

    /**
     * Holds one of the companion status constants and changes only through setRaiseHandStatus.
     */
    var raiseHandStatus: Int = AVAILABLE_FOR_RAISE_HANDS
        private set

    /**
     * The memberLimit from the last GroupCallStart, passed to the gift sub-model with every
     * applied info.
     */
    private var startMode: Int = 0

    private val retryExceededEvent = SingleEventLiveData<Unit>()
    val retryExceeded: LiveData<Unit> = retryExceededEvent

    private val queueRemindEvent = SingleEventLiveData<Unit>()
    val queueRemind: LiveData<Unit> = queueRemindEvent

    private val joinQueueEvent = SingleEventLiveData<Unit>()
    val joinQueue: LiveData<Unit> = joinQueueEvent

    private val groupStartEvent = SingleEventLiveData<Unit>()
    val groupStart: LiveData<Unit> = groupStartEvent

    /**
     * Set on the first status change and not cleared anywhere in this class, so the delayed queue
     * reminder is skipped once any change has happened.
     */
    private var stateChanged: Boolean = false
    val raiseHandStatusEvent = SingleEventLiveData<Int>(raiseHandStatus)
    val raiseHandToastEvent = SingleEventLiveData<Unit>()

    init {
        // Starts with send-to-all off, and shows the send-all option only if the configuration
        // enables it.
        setSendToAll(false)
        setSendAllEnabled(GroupCallUtils.configuration.enableSendAll)
    }

    private fun updateRaiseHands() {
        viewModelScope.launch(Dispatchers.IO) {
            // Nothing is sent until some group call info has been posted, because the call id
            // comes from it.
            val groupCallId = groupCallInfo.value?.id ?: return@launch
            // AVAILABLE_FOR_RAISE_HANDS and HAND_RAISED both send RaiseHand. IN_QUEUE cancels the
            // raise and ON_STAGE dequeues.
            val action = when (raiseHandStatus) {
                AVAILABLE_FOR_RAISE_HANDS -> GroupCallAction.RaiseHand
                IN_QUEUE -> GroupCallAction.CancelRaiseHand
                ON_STAGE -> GroupCallAction.Dequeue
                HAND_RAISED -> GroupCallAction.RaiseHand
                else -> {
                    LogDog.tag(TAG).warn("invalid state to update $raiseHandStatus")
                    return@launch
                }
            }

            // Only the first emission is used, and a null result skips both handlers.
            repository.groupCallAction(groupCallId, userID, action, GroupCallActionBody())
                .first()
                ?.onSuccess {
                    LogDog.tag(TAG).info("OnSuccess action=$action")
                    when (action) {
                        GroupCallAction.RaiseHand -> setRaiseHandStatus(IN_QUEUE)
                        GroupCallAction.CancelRaiseHand -> setRaiseHandStatus(AVAILABLE_FOR_RAISE_HANDS)
                        GroupCallAction.Dequeue -> setRaiseHandStatus(AVAILABLE_FOR_RAISE_HANDS)
                        else -> {
                        }
                    }
                }
                ?.onFailure {
                    // 查报错并做相应的改动
                    LogDog.tag(TAG).warn("OnFailure action=$action  code=${it?.code}")
                    // A failure code brings the local status back in line with the server. For
                    // example, code 53004 after RaiseHand means the user is already queued, so the
                    // status becomes IN_QUEUE.
                    when (it?.code) {
                        IN_QUEUE_CODE -> setRaiseHandStatus(IN_QUEUE)
                        ON_STAGE_CODE -> setRaiseHandStatus(ON_STAGE)
                        AVAILABLE_FOR_RAISE_HANDS_CODE -> setRaiseHandStatus(AVAILABLE_FOR_RAISE_HANDS)
                    }
                }
                ?.dispatch()
        }
    }

    /**
     * Sends a request only while queued or on stage, so it can only cancel the raise or dequeue.
     */
    fun updateRaiseHandIfAllowed() {
        if (raiseHandStatus == IN_QUEUE ||
            raiseHandStatus == ON_STAGE
        ) {
            updateRaiseHands()
        }
    }

    /**
     * Sends the request for whatever the current status is.
     */
    fun forceUpdateRaiseHands() = updateRaiseHands()

    private fun pollingGroupCallInfo() {
        // Log when mStreamUserID is being used
        LogDog.tag(TAG).info("mStreamUserID is $streamUserId")
        viewModelScope.launch(Dispatchers.IO) {
            LogDog.tag(TAG).info("startGroupCallReporter duration is ${GroupCallUtils.configuration.viewerGetAPIIntervalMilliSeconds.toLong()}")
            // Cancels earlier ticker jobs first, so a repeated call start does not leave two
            // pollers running.
            ticker.cancelAll()
            ticker.startGroupCallReporter(GroupCallUtils.configuration.viewerGetAPIIntervalMilliSeconds.toLong()) {
                if (streamUserId.isEmpty()) {
                    LogDog.tag(TAG).debug("mStreamUserID is empty")
                    return@startGroupCallReporter
                }

                repository.refreshGroupInformation(streamUserId).first()?.onSuccess {
                    // Reset retry count on success
                    retryCount = 0
                    updateGroupCallInfo(it)
                }?.onFailure { e ->
                    LogDog.tag(TAG).info("refreshGroupInformation ${e?.statusCode}, ${e?.code}, ${e?.errorMessage}")
                    // Check if the error code is 53008
                    if (e?.code == 53008) {
                        // Once the threshold is reached, every further 53008 failure posts again.
                        // With a threshold of 3, the third and fourth consecutive failures both
                        // post retryExceeded.
                        retryCount++
                        if (retryCount >= GroupCallUtils.infoFailedCount) {
                            retryExceededEvent.postValue(Unit)
                        }
                    }
                }?.dispatch()
            }
        }
    }

    /**
     * Applies newer group call info. Unless forced, info with an older or equal seqNo
     * or with a different id is ignored.
     */
    @Synchronized
    private fun updateGroupCallInfo(newGroupInfo: GroupCallInfo?, force: Boolean = false) {
        // latestGroupInfo is preferred because a postValue may not have reached
        // groupCallInfo.value yet, and comparing against a stale value could let an older seqNo
        // through.
        val oldGroupInfo = latestGroupInfo ?: groupCallInfo.value

        LogDog.tag(TAG).info(
            """
                  |update group call info ${oldGroupInfo?.seqNo} vs ${newGroupInfo?.seqNo}
                  |old group call info: $oldGroupInfo
                  |new group call info: $newGroupInfo
            """.trimMargin()
        )
        if (newGroupInfo == null) {
            return
        }
        if (!force) {
            // With no previous info, the minimum Int lets any seqNo through. With old seqNo 5, a
            // new seqNo of 5 is ignored and 6 is applied.
            if ((oldGroupInfo?.seqNo ?: Int.MIN_VALUE) >= newGroupInfo.seqNo) {
                LogDog.tag(TAG).info("No need to update group call information!!! SeqNo no change.")
                return
            }
            // The id check applies only when the old info has a non-empty id, so info without an
            // id can be replaced by any id.
            if (oldGroupInfo != null && oldGroupInfo.id.isNullOrEmpty().not() && !TextUtils.equals(oldGroupInfo.id, newGroupInfo.id)) {
                LogDog.tag(TAG).info("No need to update group call information!!! Id not identical.")
                return
            }
        }

        val finalHostUserId = newGroupInfo.getHostUserId()
        if (!TextUtils.equals(hostUserId, finalHostUserId)) {
            LogDog.tag(TAG).info("hostUserId changed from $hostUserId to $finalHostUserId")
            hostUserId = finalHostUserId
        }

        // The gift sub-model is updated before latestGroupInfo is set and the info is posted, so
        // observers never see info the sub-model has not received.
        setGroupInfoWithSeqNo(newGroupInfo, startMode)
        setGroupInfo(newGroupInfo)
        latestGroupInfo = newGroupInfo
        groupCallInfo.postValue(newGroupInfo)
    }

    // Cancels a pending raise-hand, or dequeues the user from the stage.
    private fun cancelRaiseHandOrDequeue() {
        // Returns without a request when no info has been posted or the user is neither queued nor
        // on stage.
        val groupCallId = groupCallInfo.value?.id ?: return
        val action = when (raiseHandStatus) {
            IN_QUEUE -> GroupCallAction.CancelRaiseHand
            ON_STAGE -> GroupCallAction.Dequeue
            else -> return
        }
        // GlobalScope keeps the request running after viewModelScope is cancelled, which matters
        // because onCleared calls this method.
        GlobalScope.launch(Dispatchers.IO) {
            repository.groupCallAction(groupCallId, userID, action, GroupCallActionBody())
                .first()
                ?.onSuccess { setRaiseHandStatus(AVAILABLE_FOR_RAISE_HANDS) }
                ?.dispatch()
        }
    }

    /**
     * Posts only real changes, so setting the same status twice sends no event.
     */
    fun setRaiseHandStatus(status: Int) {
        if (raiseHandStatus != status) {
            stateChanged = true
            raiseHandStatus = status
            raiseHandStatusEvent.postValue(raiseHandStatus)
        }
    }

    fun setUserInQueue(inQueue: Boolean) {
        if (inQueue) {
            setRaiseHandStatus(IN_QUEUE)
            joinQueueEvent.clearValue()
        } else {
            // Waits raiseHandToastRemindSeconds (for example, 5 becomes 5000 ms), then touches
            // queueRemind only if the status has never changed.
            viewModelScope.launch {
                delay(GroupCallUtils.configuration.raiseHandToastRemindSeconds * 1000L)
                if (stateChanged.not()) {
                    queueRemindEvent.clearValue()
                }
            }
        }
    }

    fun onRaiseHandToggle() {
        // A toggle while queued or on stage never sends a cancel. It only fires the raise-hand
        // toast event.
        if (raiseHandStatus != IN_QUEUE && raiseHandStatus != ON_STAGE) {
            updateRaiseHands()
        } else {
            raiseHandToastEvent.clearValue()
        }
    }

    override fun onCleared() {
        // Cancelling runs before the ticker stops and while the last posted info still supplies
        // the call id.
        cancelRaiseHandOrDequeue()
        super.onCleared()
        ticker.cancelAll()
    }

    fun leaveGroupCall() {
        // Stops polling first, so a refresh cannot arrive after the user leaves.
        ticker.cancelAll()
        cancelRaiseHandOrDequeue()
    }

    fun handleGroupCallState(state: GroupCallState) {
        if (state is GroupCallState.GroupCallStart) {
            // Polling is launched asynchronously. startMode is set before the forced update so
            // updateMembers receives the new memberLimit, and the force skips the seqNo and id
            // checks. Updates still go through them.
            pollingGroupCallInfo()
            startMode = state.memberLimit
            groupStartEvent.clearValue()
            updateGroupCallInfo(state.groupCallInfo, true)
        } else if (state is GroupCallState.GroupCallUpdate) {
            updateGroupCallInfo(state.groupCallInfo)
        }
    }

    fun resetRaiseHand() = setRaiseHandStatus(AVAILABLE_FOR_RAISE_HANDS)

    fun onQueueStatus(hostStatus: Int) {
        // Only a hostStatus of 2 changes the status, to ON_STAGE. All other values are ignored.
        if (hostStatus == 2) {
            setRaiseHandStatus(ON_STAGE)
        }
    }

    fun setGroupInfo(groupInfo: GroupCallInfo) {
        giftSubModel.updateGroupInfoSendAll(groupInfo)
    }

    fun setGroupInfoWithSeqNo(groupInfo: GroupCallInfo, startMode: Int) {
        giftSubModel.updateMembers(groupInfo, startMode)
    }

    fun setSendAllEnabled(showSendAllEnabled: Boolean) {
        giftSubModel.setSendAllVisible(showSendAllEnabled)
    }

    companion object {
        /**
         * Local raise-hand statuses used by updateRaiseHands and the public entry points.
         */
        private const val IN_QUEUE = 0
        private const val AVAILABLE_FOR_RAISE_HANDS: Int = 1
        private const val ON_STAGE = 2
        private const val HAND_RAISED = 3

        /**
         * Server failure codes that updateRaiseHands maps back to local statuses.
         */
        private const val IN_QUEUE_CODE = 53004
        private const val ON_STAGE_CODE = 53005
        private const val AVAILABLE_FOR_RAISE_HANDS_CODE = 53002

        private const val TAG = "GroupCall"

        /**
         * Source-only IntDef listing the four status values for lint checks.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            AVAILABLE_FOR_RAISE_HANDS,
            IN_QUEUE,
            ON_STAGE,
            HAND_RAISED
        )
        annotation class RaiseHandStatus
    }
}
