/*
 * Runs one group call inside a live broadcast: public methods and pubnub callbacks turn into
 * GroupCallIntent values on an unlimited channel, and a single coroutine started in init handles
 * them one at a time. Most intents call the repository and then, from the first response, update
 * the call info live data, the host flag or the state flow. Call info is only replaced when its
 * seqNo grows and its id matches, and it feeds a member map that the keep-alive and polling jobs
 * read. Two failure counters, one for network errors and one for keep-alive ticks, send a
 * LeaveGroupCall intent once they pass their limits. clearGroupCall resets the members, the ticker
 * and the call info.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.extension.safeSend
import com.fenvolor.core.utils.encryption.AESUtils
import com.fenvolor.core.utils.lifecycle.CombinedLiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionBody
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatus
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatusPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallSetUp
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.groupcall.viewmodel.pollingGroupCallInfo as startGroupCallReporter
import com.ixberel.media17.modules.groupcall.utils.GroupCallAgoraConfigManager
import com.ixberel.media17.modules.groupcall.utils.GroupCallTicker
import com.ixberel.media17.modules.groupcall.utils.getHostUserId
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.preference.Preference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The repository is passed to the constructor and the ticker is injected through Koin. All
 * repository calls run in the intent loop on Dispatchers.IO, or in the background jobs it starts.
 */
class GroupCallViewModel(
    private val groupCallRepo: IGroupCallRepository,
) : ViewModel(), KoinComponent {
    companion object

    // Auto disconnected if no update received after 20 keep-alive cycles
    private var keepAliveCount = 0

    internal val ticker: GroupCallTicker by inject()
    /**
     * Because the channel is unlimited, trySend and safeSend queue without suspending.
     * handleIntents takes the intents out in the order they were sent.
     */
    val intents = Channel<GroupCallIntent>(Channel.UNLIMITED)
    /**
     * This getter and getIntentChannel both return the same intents channel under different JVM
     * names.
     */
    @get:JvmName("intentChannelValue")
    val intentChannel: Channel<GroupCallIntent> get() = intents
    fun getIntentChannel(): Channel<GroupCallIntent> = intents
    /**
     * Only code in this class and code holding the internal stateFlow can write the state. Callers
     * collect the read-only state.
     */
    private val mutableState = MutableStateFlow<GroupCallState>(GroupCallState.Idle)
    val state = mutableState as StateFlow<GroupCallState>
    internal val stateFlow: MutableStateFlow<GroupCallState> get() = mutableState

    /**
     * Set to true by handleCallStatus when the view status is 0 and by onGroupCallStarted. Set to
     * false by clearGroupCall and onGroupCallEnded.
     */
    var isCallActive = false
        internal set

    // Step and state numbers the group-call response handlers move the call through.
    internal val stateMachine = GroupCallStepState()
    internal val stepState = GroupCallStepState()

    /**
     * Kept apart from the call info live data. It is set only through setGroupCallInfo, and while
     * it is null the two dequeue methods send nothing.
     */
    private var currentGroupCallInfo: GroupCallInfo? = null

    /**
     * Never changed in this class. Its value is sent as isStreaming in every invitation response
     * body.
     */
    private var isConnected = true

    /**
     * Starts as true, so isHost() returns true until applyGroupCallInfo or an intent posts false.
     */
    val hostLiveData = SingleEventLiveData(true)

    var intList = arrayListOf<Int>()
        private set
    /**
     * Stays -1 until AcceptInvitation or AlreadyAcceptInvitation sets it, or ConfirmInvitation
     * does with a room id above 0. ConnectVideoChat then passes it to startVideoChat.
     */
    var agoraChannelId: Int = -1
    // The live stream this group call runs in (the broadcast's live id).
    private var liveId = 0
    fun setLiveId(liveId: Int) {
        this.liveId = liveId
    }
    var userId = ""
    var channelName = ""
    /**
     * Keyed by userID and filled with putAll, so a member missing from newer info stays here until
     * clearGroupCall. onActionReceived gets null for an unknown user, and currentMembers reads the
     * room ids from here.
     */
    private var members = HashMap<String, GroupCallMember>()

    // region GROUPCALL PUBLIC METHODS
    private val mutableGroupCallInfoLiveData = MutableLiveData<GroupCallInfo>()
    val groupCallInfoLiveData: LiveData<GroupCallInfo> = mutableGroupCallInfoLiveData

    /**
     * Holds a number code: handleCallStatus acts on 0 and 1, and updateViewStatus writes 2 or 3.
     * Every write uses postValue or happens in init.
     */
    private val mutableViewStatus = MutableLiveData<Int>()
    val viewStatus: LiveData<Int> = mutableViewStatus

    /**
     * These two sets are kept by updateMemberStatus and emptied by resetRaisingAndQueue, and only
     * whether they are empty affects the view status.
     */
    private val raisingHandUserIds = mutableSetOf<String>()
    private val queuingUserIds = mutableSetOf<String>()

    val startCallEvent = SingleEventLiveData<Boolean>()
    val joinEvent = SingleEventLiveData<Boolean>()
    val errorEvent = SingleEventLiveData<Int>()
    val showStatusViewEvent = SingleEventLiveData<Boolean>()
    private val inviteReminderEvent = SingleEventLiveData<Boolean>()

    /**
     * Posts 0 only when info was set. If currentGroupCallInfo is already null, the view status is
     * left unchanged.
     */
    fun clearGroupCallInfo() {
        currentGroupCallInfo?.let {
            currentGroupCallInfo = null
            mutableViewStatus.postValue(0)
        }
    }

    fun setViewStatusWaiting() {
        mutableViewStatus.postValue(2)
    }

    fun setViewStatusIdle() {
        mutableViewStatus.postValue(0)
    }

    private var isActive = true

    /**
     * KickOut leaves the call whatever userID it names. Mute and UnMute count only when they name
     * this user, and Leave or Close from this user is ignored, so only other users show up as
     * UserLeft.
     */
    fun onActionReceived(action: GroupCallActionPubnub?) {
        if (action == null) return
        val log = LogDog.withTag("GroupCall")
        log.info("Action received [${action.groupCallAction}, ${action.userID}]")
        val isMyself = (action.userID == userId)

        when (action.groupCallAction) {
            GroupCallAction.KickOut -> {
                // trySend is enough here because the unlimited channel never refuses for lack of
                // space.
                intents.trySend(GroupCallIntent.LeaveGroupCall(beenKickOut = true))
            }
            GroupCallAction.Mute -> if (isMyself) {
                mutableState.value = GroupCallState.MuteStatusChanged(true)
            }
            GroupCallAction.UnMute -> if (isMyself) {
                mutableState.value = GroupCallState.MuteStatusChanged(false)
            }
            GroupCallAction.Leave, GroupCallAction.Close -> {
                if (isMyself) return
                val otherUser = members[action.userID]
                mutableState.value = GroupCallState.UserLeft(otherUser)
            }
            else -> {
            }
        }
    }

    /**
     * The sets are empty after clearing, so updateViewStatus always posts 2 here.
     */
    fun resetRaisingAndQueue() {
        raisingHandUserIds.clear()
        queuingUserIds.clear()
        updateViewStatus()
    }

    fun createGroupCall(groupCallSetUp: GroupCallSetUp) {
        intents.safeSend(GroupCallIntent.Create(groupCallSetUp))
    }

    /**
     * For example, status 0 marks the call active and fires startCallEvent, and status 1 fires
     * only joinEvent. Statuses 2 and 3 do nothing.
     */
    fun handleCallStatus() {
        when (viewStatus.value) {
            0 -> {
                isCallActive = true
                startCallEvent.postValue(true)
            }
            1 -> {
                joinEvent.postValue(true)
            }
        }
    }

    fun dequeueInvitation() {
        currentGroupCallInfo?.let {
            intents.safeSend(GroupCallIntent.DequeueInvitation(it))
        }
    }

    fun dequeueAndCreateNew() {
        currentGroupCallInfo?.let {
            intents.safeSend(GroupCallIntent.DequeueInvitationAndCreateNew(it))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Resets the members, the ticker and the call info when the ViewModel is destroyed.
        clearGroupCall()
    }

    fun setGroupCallInfo(info: GroupCallInfo?) {
        currentGroupCallInfo = info
    }

    /**
     * For example, one user raising a hand gives status 3. The first time the host sees this,
     * showStatusViewEvent fires and the preference is set to false, so the event never fires
     * again.
     */
    private fun updateViewStatus() {
        if (raisingHandUserIds.isEmpty() && queuingUserIds.isEmpty()) {
            // Nobody raising hands or queuing
            mutableViewStatus.postValue(2)
        } else {
            mutableViewStatus.postValue(3)
            if (isHost() && Preference.isFirstTimeReceiveGroupCallRaiseHand) {
                showStatusViewEvent.postValue(true)
                Preference.isFirstTimeReceiveGroupCallRaiseHand = false
            }
        }
    }
    // endregion

    init {
        // Set default values
        mutableGroupCallInfoLiveData.postValue(GroupCallInfo())
        // These are set directly, so their values exist at once. The call info above uses
        // postValue, so its value stays null until the main thread handles the post.
        mutableViewStatus.value = 0
        startCallEvent.value = false
        joinEvent.value = false
        errorEvent.value = -1
        showStatusViewEvent.value = false
        inviteReminderEvent.value = false

        // Start intent loop
        viewModelScope.launch(Dispatchers.IO) {
            // userId is read on IO before the loop starts. Until then it is empty, and intents
            // sent earlier wait in the channel.
            userId = Setting.getUserSetting().userId
            handleIntents()
        }
    }

    // region Group call private methods
    private suspend fun groupCallAction(
        groupCallId: String = "",
        userId: String,
        action: GroupCallAction,
        onSuccess: ((GroupCallActionResponse) -> Unit)? = null,
        onError: ((ResponseError?) -> Unit)? = null,
        body: GroupCallActionBody? = null,
    ) {
        // An empty groupCallId falls back to the id of the current call info, or to an empty
        // string when there is none.
        val id = groupCallId.ifEmpty { mutableGroupCallInfoLiveData.value?.id ?: "" }
        val content = body ?: GroupCallActionBody()
        val responseFlow = groupCallRepo.groupCallAction(id, userId, action, content)
        // Only the first emission is used. If it is null, neither callback runs.
        responseFlow.first()?.onSuccess {
            onSuccess?.invoke(it)
        }?.onFailure {
            onError?.invoke(it)
        }?.dispatch()
    }

    internal fun applyGroupCallInfo(newInfo: GroupCallInfo?) {
        val oldInfo = mutableGroupCallInfoLiveData.value

        LogDog.withTag("GroupCall").info("update group call info ${oldInfo?.seqNo} vs ${newInfo?.seqNo}\nold group call information: $oldInfo,\nnew group call information: $newInfo")

        // Any seqNo beats missing old info, because the old value becomes Int.MIN_VALUE. With old
        // seqNo 5, new seqNo 6 goes on to the id check, while 5 or 4 is only logged.
        if (newInfo != null && (oldInfo?.seqNo ?: Int.MIN_VALUE) < newInfo.seqNo) {
            // An id change is refused only when the old id is non-empty. The blank default info
            // therefore accepts any call id.
            if (!oldInfo?.id.isNullOrEmpty() && !TextUtils.equals(oldInfo?.id, newInfo.id)) {
                LogDog.withTag("GroupCall").info("No need to update group call information!!! Id not identical.")
                return
            }

            val memberList = newInfo.members ?: listOf()
            val memberMap = memberList.map { it.userID to it }.toMap()
            members.putAll(memberMap)
            // The host flag is worked out from the new info before it is posted.
            setHost(userId == newInfo.getHostUserId())
            mutableGroupCallInfoLiveData.postValue(newInfo)
        } else {
            LogDog.withTag("GroupCall").info("No need to update group call information!!! SeqNo no change.")
        }
    }

    internal suspend fun handleIntents() {
        // Each intent, including its network calls, finishes before the next one starts, so the
        // order of state changes follows the order intents were sent.
        intents.consumeEach { intent ->
            LogDog.withTag("GroupCall").info("Group call intent [${intent::class.java.simpleName}]")
            when (intent) {
                is GroupCallIntent.Create -> {
                    groupCallRepo
                        .createGroupCall(intent.setup)
                        .first()
                        ?.onSuccess {
                            onGroupCallInfoCreated(it)
                        }?.onFailure {
                            mutableState.value = GroupCallState.Idle
                        }?.dispatch()
                }
                is GroupCallIntent.DeclineInvitation -> {
                    groupCallAction(
                        intent.groupCallInfo.id,
                        userId,
                        GroupCallAction.Decline,
                        { clearGroupCall() },
                        body = GroupCallActionBody(isStreaming = isConnected)
                    )
                }
                is GroupCallIntent.IgnoreInvitation -> {
                    // Sends the same Decline action as DeclineInvitation but keeps the call data,
                    // because its success callback is empty.
                    groupCallAction(
                        intent.groupCallInfo.id,
                        userId,
                        GroupCallAction.Decline,
                        { },
                        body = GroupCallActionBody(isStreaming = isConnected)
                    )
                }
                is GroupCallIntent.DeclineBlacklistInvitation -> {
                    // Differs from DeclineInvitation only by the blacklistDevice reason in the
                    // body.
                    groupCallAction(
                        intent.groupCallInfo.id,
                        userId,
                        GroupCallAction.Decline,
                        { clearGroupCall() },
                        body = GroupCallActionBody(isStreaming = isConnected, reason = "blacklistDevice")
                    )
                }
                is GroupCallIntent.RejectInvitation -> {
                    groupCallAction(
                        intent.groupCallInfo.id,
                        userId,
                        GroupCallAction.Reject,
                        { clearGroupCall() },
                        body = GroupCallActionBody(isStreaming = isConnected)
                    )
                }
                is GroupCallIntent.AlreadyAcceptInvitation -> {
                    // No server call: the info, room id and non-host flag are applied locally and
                    // the room counts as created.
                    applyGroupCallInfo(intent.groupCallInfo)
                    agoraChannelId = intent.myRoomID
                    setHost(false)
                    mutableState.value = GroupCallState.GroupCallRoomCreated
                }
                is GroupCallIntent.AcceptInvitation -> {
                    // The info and room id are applied before Accept is sent. A failure then
                    // clears the call.
                    applyGroupCallInfo(intent.groupCallInfo)
                    this@GroupCallViewModel.agoraChannelId = intent.myRoomID
                    groupCallAction(
                        intent.groupCallInfo.id,
                        userId,
                        GroupCallAction.Accept,
                        { mutableState.value = GroupCallState.GroupCallRoomCreated },
                        { clearGroupCall() },
                        body = GroupCallActionBody(isStreaming = isConnected)
                    )
                }
                is GroupCallIntent.DequeueInvitation -> {
                    groupCallAction(
                        intent.groupCallInfo.id,
                        userId,
                        GroupCallAction.Dequeue,
                        { clearGroupCall() },
                        body = GroupCallActionBody(isStreaming = isConnected)
                    )
                }
                is GroupCallIntent.DequeueInvitationAndCreateNew -> {
                    // Handled exactly like DequeueInvitation here.
                    groupCallAction(
                        intent.groupCallInfo.id,
                        userId,
                        GroupCallAction.Dequeue,
                        { clearGroupCall() },
                        body = GroupCallActionBody(isStreaming = isConnected)
                    )
                }
                is GroupCallIntent.ConfirmInvitation -> {
                    applyGroupCallInfo(intent.groupCallInfo)
                    // A room id of 0 or less keeps the room id from before.
                    if (intent.myRoomID > 0) {
                        this@GroupCallViewModel.agoraChannelId = intent.myRoomID
                    }
                    groupCallAction(
                        intent.groupCallInfo.id,
                        userId,
                        GroupCallAction.Confirm,
                        { mutableState.value = GroupCallState.GroupCallRoomCreated },
                        { clearGroupCall() },
                        body = GroupCallActionBody(isStreaming = isConnected)
                    )
                }
                is GroupCallIntent.NewRtmpForGroupCallCreated -> {
                    val responseFlow = groupCallRepo.getGroupCallRtmp(intent.groupCallID)
                    responseFlow.first()?.onSuccess {
                        mutableState.value = GroupCallState.GroupCallRoomCreated
                    }?.onFailure {
                        mutableState.value = GroupCallState.Idle
                    }?.dispatch()
                }
                is GroupCallIntent.NewRtmp -> {
                    // The result arrives through the callback and is turned into a state by
                    // onNewRtmpUrl.
                    intent.liveBroadcastViewModel.fetchRtmpUrl { isSuccess, rtmp ->
                        onNewRtmpUrl(isSuccess, rtmp)
                    }
                }
                is GroupCallIntent.BeHostAndNewRtmp -> {
                    // With no call info the intent is dropped. On success the user becomes host,
                    // and the state is left as it was.
                    val groupCallId = mutableGroupCallInfoLiveData.value?.id
                    if (groupCallId != null) {
                        val responseFlow = groupCallRepo.getGroupCallRtmp(groupCallId)
                        responseFlow.first()?.onSuccess {
                            setHost(true)
                        }?.onFailure {
                            mutableState.value = GroupCallState.Idle
                        }?.dispatch()
                    }
                }
                is GroupCallIntent.ConnectVideoChat -> {
                    val channelName = mutableGroupCallInfoLiveData.value?.id
                    val userID = userId
                    val agoraChannelID = agoraChannelId
                    val iv = "AES_IV_PLACEHOLDER"
                    val keyValue = "AES_KEY_PLACEHOLDER"
                    val encryptedAppId = Setting.getAppSetting().getAgoraAppId()
                    // The Agora app id in the app settings is stored encrypted and is decrypted
                    // here before use.
                    val agoraAppId = AESUtils.decryptAes(iv, keyValue, encryptedAppId)
                    LogDog.withTag("GroupCall").info("ConnectVideoChat channelName $channelName, userID $userID, agoraChannelID $agoraChannelID, isHost ${isHost()}")
                    // Wrapped in a lambda so the same call can run on the main thread or on the
                    // current IO thread.
                    val startVideoChatEngineAction = {
                        intent.liveBroadcastViewModel.startVideoChat(agoraAppId, channelName, agoraChannelID, userId, 3, intent.videoChatUserListener)
                    }
                    // Start the engine on the main thread when the Agora config asks for it
                    if (GroupCallAgoraConfigManager.isConnectWorkaroundEnabled()) {
                        // withContext makes the intent loop wait until the engine call returns on
                        // the main thread.
                        withContext(Dispatchers.Main) { startVideoChatEngineAction() }
                    } else {
                        startVideoChatEngineAction()
                    }
                }
                is GroupCallIntent.Ready -> {
                    // No id is passed, so the current call info id is used. Success starts the
                    // keep-alive and polling jobs, and failure clears the call.
                    groupCallAction(
                        userId = userId,
                        action = GroupCallAction.Ready,
                        onSuccess = { startBackgroundJobs() },
                        onError = { clearGroupCall() }
                    )
                }
                is GroupCallIntent.UpdateGroupCallInfo -> {
                    applyGroupCallInfo(intent.groupCallInfo)
                }
                is GroupCallIntent.MyMuteStatusChanged -> {
                    // This uses the user's own id, while OtherMuteStatusChanged uses the id
                    // carried by the intent.
                    setMuteStatus(userId, intent.isMute)
                }
                is GroupCallIntent.OtherMuteStatusChanged -> {
                    setMuteStatus(intent.userID, intent.isMute)
                }
                is GroupCallIntent.LeaveGroupCall -> {
                    // For example, a kicked-out user sends ForceDisconnect, a host sends Close,
                    // and anyone else sends Leave. The chosen next host goes in the body.
                    val action = if (intent.beenKickOut) {
                        GroupCallAction.ForceDisconnect
                    } else {
                        if (!isHost()) GroupCallAction.Leave else GroupCallAction.Close
                    }
                    groupCallAction(
                        userId = userId,
                        action = action,
                        onSuccess = { LeaveResponseHandler(this, intent).handleLeaveResponse(it) },
                        onError = { LeaveErrorHandler(this, intent).handleLeaveError(it) },
                        body = GroupCallActionBody(nextHostUserID = intent.nextHostUserID)
                    )
                    // Runs after the first response has been handled, whether the leave succeeded
                    // or failed.
                    clearGroupCall()
                }
                is GroupCallIntent.Finish -> {
                    mutableState.value = GroupCallState.Idle
                }
                is GroupCallIntent.UpdateGroupCallMemberInfo -> {
                    updateMemberStatus(intent.groupCallMemberStatusPubnub)
                    // The view status is worked out again after every member update, even for
                    // statuses that change neither set.
                    updateViewStatus()
                }
                else -> {}
            }
        }
    }

    private fun onNewRtmpUrl(isSuccess: Boolean, rtmpUrl: String?) {
        LogDog.withTag("GroupCall").info("newRTMPUrlByGroupCall $isSuccess, $rtmpUrl")
        mutableState.value = if (isSuccess) {
            // Expects a non-null url whenever isSuccess is true.
            GroupCallState.RTMPCreated(rtmpUrl!!)
        } else {
            GroupCallState.Error(2, message = "[GroupCallIntent.NewRtmp]newRTMPUrlByGroupCall failed, type = RTMP_CREATE_FAILED")
        }
    }

    private fun updateMemberStatus(pubnub: GroupCallMemberStatusPubnub?) {
        pubnub?.let {
            // The status is matched by number, and a number that matches no case changes nothing.
            when (pubnub.status) {
                GroupCallMemberStatus.None.number -> {
                    raisingHandUserIds.remove(pubnub.userID)
                    queuingUserIds.remove(pubnub.userID)

                    // Only a None status that carries the Reject action produces
                    // InviteRejectedAfterAdd. Other None updates just remove the user from both
                    // sets.
                    if (pubnub.action == GroupCallAction.Reject.number) {
                        // Invited members reject group call.
                        mutableState.value = GroupCallState.InviteRejectedAfterAdd(pubnub.displayName)
                    }
                }
                GroupCallMemberStatus.Invited.number -> {
                    // Nothing to do
                }
                GroupCallMemberStatus.RaisingHands.number -> {
                    raisingHandUserIds.add(pubnub.userID)
                }
                GroupCallMemberStatus.Queuing.number -> {
                    raisingHandUserIds.remove(pubnub.userID)
                    queuingUserIds.add(pubnub.userID)
                }
                GroupCallMemberStatus.Connecting.number -> {
                    raisingHandUserIds.remove(pubnub.userID)
                    queuingUserIds.remove(pubnub.userID)
                }
                GroupCallMemberStatus.Reserved.number -> {
                    queuingUserIds.remove(pubnub.userID)
                }
                GroupCallMemberStatus.Ready.number -> {
                    mutableState.value = GroupCallState.UserJoined(pubnub.userID, pubnub.displayName)
                }
                GroupCallMemberStatus.Rejected.number -> {
                    mutableState.value = GroupCallState.InviteRejected(pubnub.displayName)
                }
                GroupCallMemberStatus.NotAvailable.number -> {
                    raisingHandUserIds.remove(pubnub.userID)
                    queuingUserIds.remove(pubnub.userID)
                }
            }
        }
    }

    private var reconnectCount = 0
    /**
     * Other error types are ignored. The count goes 0 to 6 on the first six errors, and the
     * seventh error, seen with the count above 5, sends LeaveGroupCall and resets the count to 0.
     */
    private fun handleNetworkError(errorType: Int) {
        // Only network errors (unknown host or socket timeout) are counted
        if (errorType != 1) return
        LogDog.withTag("GroupCall").info("UnknownHostException or SocketTimeoutException happened ($reconnectCount/5)")
        if (reconnectCount > 5) {
            intents.safeSend(GroupCallIntent.LeaveGroupCall())
            reconnectCount = 0
        } else {
            reconnectCount++
        }
    }

    private fun tickKeepAlive() {
        // Each failed tick adds one. The 22nd consecutive failure finds the count at 21, above 20,
        // so it sends LeaveGroupCall and resets the count.
        if (keepAliveCount > 20) {
            intents.safeSend(GroupCallIntent.LeaveGroupCall())
            keepAliveCount = 0
        } else {
            keepAliveCount++
        }
    }

    // region State the keep-alive and polling pieces (HostKeepAlive*.kt, PollGroupCallInfo.kt,
    // GroupCallInfo*.kt) work on.
    internal val repository: IGroupCallRepository get() = groupCallRepo

    /**
     * Returns an empty string when there is no call info.
     */
    internal val groupCallId: String get() = mutableGroupCallInfoLiveData.value?.id ?: ""

    /** The room ids of the members in the call, sent with every host keep-alive. */
    internal val currentMembers: List<Int>
        get() = members.values.map { it.roomID }.filter { it != GroupCallMember.INVALID_ROOM_ID }

    /**
     * Gives the keep-alive and polling code direct access to keepAliveCount, for example to reset
     * it after a success.
     */
    internal var keepAliveFailures: Int
        get() = keepAliveCount
        set(value) {
            keepAliveCount = value
        }

    /**
     * Gives the keep-alive and polling code direct access to reconnectCount.
     */
    internal var refreshFailures: Int
        get() = reconnectCount
        set(value) {
            reconnectCount = value
        }

    /** Network failures count toward leaving the call; every failed keep-alive counts toward it too. */
    internal fun handleKeepAliveFailure(code: Int) {
        // Code 1 advances both counters. Any other code advances only the keep-alive counter.
        handleNetworkError(code)
        tickKeepAlive()
    }

    /** A failed refresh counts as a lost connection. */
    internal fun onRefreshFailed() {
        // Passes type 1 so handleNetworkError always counts the failure.
        handleNetworkError(1)
    }

    internal fun updateGroupCallInfo(info: GroupCallInfo?) {
        // Uses the same seqNo and id checks as updates coming from intents.
        applyGroupCallInfo(info)
    }
    // endregion

    private fun hostKeepAlive() {
        // The id is read before the launch, so a missing call info throws on the calling thread.
        // The launched coroutine calls the one-argument hostKeepAlive.
        val groupCallId = mutableGroupCallInfoLiveData.value?.id ?: throw IllegalStateException("Group call data is null. (hostKeepAlive)")
        viewModelScope.launch(Dispatchers.IO) {
            hostKeepAlive(groupCallId)
        }
    }

    private fun pollingGroupCallInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // Calls the imported top-level pollingGroupCallInfo by its alias, because the plain
            // name would call this private method instead.
            startGroupCallReporter()
        }
    }

    private fun startBackgroundJobs() {
        // Called only when the Ready action succeeds, and it requires call info to exist.
        hostKeepAlive()
        pollingGroupCallInfo()
    }

    /**
     * The host flag, view status and both failure counters are left unchanged. The blank info is
     * posted, so the live data value changes later on the main thread.
     */
    internal fun clearGroupCall() {
        members.clear()
        ticker.cancelAll()
        mutableGroupCallInfoLiveData.postValue(GroupCallInfo())
        isCallActive = false
    }

    /**
     * For example, isMute true from an intent arrives here as isMicOn true and sends Mute.
     */
    private suspend fun setMuteStatus(userId: String, isMicOn: Boolean) {
        groupCallAction(
            userId = userId,
            action = if (isMicOn) GroupCallAction.Mute else GroupCallAction.UnMute
        )
    }

    fun setHost(value: Boolean) {
        LogDog.withTag("GroupCall").info("isHost new=$value old=${hostLiveData.value}")
        // The value is compared with the current one, so posting the same value does nothing.
        // Because postValue is deferred, isHost() can still return the old value right after this
        // call.
        if (value != hostLiveData.value) {
            LogDog.withTag("GroupCall").info("isHost change to $value")
            hostLiveData.postValue(value)
        }
    }

    fun isHost(): Boolean {
        // A null value counts as not host.
        return hostLiveData.value == true
    }

    /**
     * Worked out again when either source changes. The host value passed in is ignored in favour
     * of isHost(), and the result is true only for a host with a pending reminder.
     */
    val showStatusViewInviteReminder = CombinedLiveData(inviteReminderEvent, hostLiveData) { showReminder, _ ->
        showReminder == true && isHost()
    }

    fun showInviteReminder() {
        // The flag is shown to users only while they are host, through
        // showStatusViewInviteReminder.
        inviteReminderEvent.postValue(true)
    }

    /** The host opened the friend list from the status button: the invite reminder is done. */
    fun onStatusButtonClick() {
        inviteReminderEvent.postValue(false)
    }

    /** The screen switched to the group call (LiveBroadcastActivity.resetStreamingState). */
    fun onGroupCallStarted() {
        // Changes only the flag and posts no event, unlike handleCallStatus.
        isCallActive = true
    }

    /** The group call closed and the stream goes on alone. */
    fun onGroupCallEnded() {
        isCallActive = false
    }

    /** The switch animation ended: the status view shows the current raise-hand/queue state. */
    fun onTransitionEnd() {
        // Uses the current sets, so a raise hand that arrived during the animation shows up here.
        updateViewStatus()
    }
    // endregion
}
