/*
 * Drives an archive replay screen. It holds the archive's metadata and playback state as LiveData
 * and one-shot events, and it feeds replayed chat and animations in step with the video position.
 * Replay messages are fetched page by page from the repository by cursor into two page lists: one
 * for comment-style items and one for animations. On each dispatchReplayMessages call, every list
 * is polled up to the current position. The due payloads are decoded from Base64 and gzip into
 * JSON and turned into UI models, and another page is requested when the buffered cursor nears
 * playback. Other methods wrap repository calls for follow, like, view count, delete, visibility,
 * gift sending and non-realtime gift settings, and post each outcome to its own LiveData.
 */
package com.ixberel.media17.modules.archive.viewmodel

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.toArrayList
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.ArchiveBufferingLogModel
import com.ixberel.media17.model.ArchiveLogModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.GiftMsgPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.modules.admin.repository.AdminRepository
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.model.ArchiveMsgWrap
import com.ixberel.media17.modules.archive.model.ArchiveReplayMessages
import com.ixberel.media17.modules.archive.model.IpGift
import com.ixberel.media17.modules.archive.repository.IArchivePlayerFragmentRepository
import com.ixberel.media17.modules.archive.ui.fragment.ArchiveEditDialogFragment
import com.ixberel.media17.modules.comment.utils.createRewardComment
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.laborreward.model.LaborReceiveRewardMsgModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardRankUpModel
import com.ixberel.media17.modules.liveroom.model.dto.BonusBox
import com.ixberel.media17.modules.liveroom.model.dto.GiftMsg
import com.ixberel.media17.modules.liveroom.model.dto.LaborRewardRankUp
import com.ixberel.media17.modules.liveroom.model.dto.LiveComment
import com.ixberel.media17.modules.liveroom.model.dto.RedEnvelope
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import com.ixberel.media17.modules.liveroom.ui.commentparser.GiftCommentParser
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeCommentModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.tutorial.ITutorialProgressRepository
import com.ixberel.media17.modules.tutorial.TutorialProgress
import com.ixberel.media17.utils.GzipUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Takes four repositories, for archive calls, gift sending, admin deletion and tutorial progress.
 * The tutorial status is read once, at construction, into tutorialIncomplete.
 */
class ArchivePlayerFragmentViewModel(
    private val repository: IArchivePlayerFragmentRepository,
    private val giftRepository: ILiveRoomGiftRepository,
    private val adminRepository: AdminRepository,
    private val tutorialProgressRepository: ITutorialProgressRepository
) : BaseViewModel(), IArchivePlayerFragmentViewModel {

    /**
     * Set by onArchiveMetadataLoaded. The action methods below read archiveID or userID from here
     * and return without doing anything while it is still null.
     */
    override val archiveMetadata: MutableLiveData<ArchiveMetadata> = MutableLiveData()

    /**
     * Written by play, togglePlayStatus and onPlaybackCompleted. While no status has been set,
     * togglePlayStatus leaves it alone.
     */
    override val videoPlayStatus: MutableLiveData<VideoPlayStatus> = MutableLiveData()

    override val userInfoEvent: SingleEventLiveData<UserModel> = SingleEventLiveData()

    /**
     * Receives the repository's Boolean follow result unchanged.
     */
    override val followResult: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Lets archiveViewed ignore a call while an earlier view report is still running.
     */
    private var archiveViewedJob: Job? = null
    /**
     * Becomes true only when the repository reports the view as recorded; after that,
     * archiveViewed never sends again.
     */
    private var isArchiveViewed = false

    /**
     * Emits the archive owner's profile only when the owner is not the signed-in user, so the
     * user's own archive produces no event.
     */
    override fun emitUserInfo() {
        archiveMetadata.value?.userInfo?.let { user ->
            if (user.userID != myUserId) {
                userInfoEvent.postValue(user)
            }
        }
    }

    /**
     * Makes no request when streamerId is null or the metadata has no userID. The second argument
     * is the archive owner's userID from the metadata.
     */
    override fun followUser(streamerId: String?) {
        if (streamerId == null) return
        val archiveUuid = archiveMetadata.value?.userID ?: return

        viewModelScope.launch {
            val result = repository.followUser(streamerId, archiveUuid)
            followResult.postValue(result)
        }
    }

    override val deleteFailedEvent: SingleEventLiveData<Unit> = SingleEventLiveData()

    /**
     * Carries the new liked state and the adjusted like count from checkLikeArchive.
     */
    override val pairEvent: SingleEventLiveData<Pair<Boolean, Int>> = SingleEventLiveData()

    override val notifyEvent: SingleEventLiveData<Unit> = SingleEventLiveData()

    /**
     * Carries the archive's visibility value, posted by emitVisibility once metadata exists.
     */
    override val visibilityEvent: SingleEventLiveData<Int> = SingleEventLiveData()

    override val dismissEvent: SingleEventLiveData<Unit> = SingleEventLiveData()

    /** The archive to share, sent when the share button is tapped. */
    val shareEvent: SingleEventLiveData<ArchiveMetadata> = SingleEventLiveData()

    /** Does nothing before the metadata has loaded. */
    fun onShareClicked() {
        archiveMetadata.value?.let { shareEvent.value = it }
    }

    override val timeText: MutableLiveData<String> = MutableLiveData()

    /**
     * Holds 0 or 4, chosen by updateDisplayMode and passed to formatTimeByOption for every time
     * text written here.
     */
    override var displayMode: Int = 0

    /**
     * The archive length in whole seconds, used by updateRemainingTime.
     */
    private var durationSec: Int = 0

    /**
     * Integer division drops the remainder, so 90500 ms is stored as 90 seconds.
     */
    override fun setDurationSec(durationMs: Int) {
        durationSec = durationMs / 1000
    }

    // 一小時以上的影片用 0，其餘用 4
    override fun updateDisplayMode(durationSec: Int) {
        // Uses its own argument rather than the stored durationSec. A length of exactly 3600
        // seconds already selects 0.
        displayMode = if (durationSec >= 3600) 0 else 4
    }

    /**
     * Remembered until onEditDialogConfirmed acts on it. Nothing here clears it, so a later
     * confirmation repeats the same action.
     */
    private var pendingDialogType: ArchiveEditDialogFragment.DialogType? = null
    override fun setPendingDialogType(type: ArchiveEditDialogFragment.DialogType) {
        pendingDialogType = type
    }

    /**
     * Posted by moveBackToArchive: the archive ID on success, an empty string on failure.
     */
    override val moveBackEvent: SingleEventLiveData<String> = SingleEventLiveData()

    override val publishEvent: SingleEventLiveData<String> = SingleEventLiveData()

    /**
     * Receives refreshed metadata after updateArchiveInfo has already run it through
     * onArchiveMetadataLoaded.
     */
    override val updatedMetadata: MutableLiveData<ArchiveMetadata> = MutableLiveData()

    /**
     * Private source for archiveLog. Only startBitrateTimer writes to it.
     */
    private val _logModelMutable = MutableLiveData<ArchiveLogModel>()
    override val archiveLog: LiveData<ArchiveLogModel> = _logModelMutable

    /**
     * Receives the archive ID after the admin repository reports the archive as removed.
     */
    override val deletedArchiveEvent: SingleEventLiveData<String> = SingleEventLiveData()

    /**
     * Non-null while the periodic log timer runs. startBitrateTimer relies on the null check to
     * avoid starting a second timer.
     */
    private var bitrateTimerJob: Job? = null

    /**
     * The latest job from countDownJob. startCountDown cancels it only when asked to restart.
     */
    private var countDownActiveJob: Job? = null
    /**
     * Starts true. A count-down job sets it false after one interval, and activateCountDown sets
     * it back to true.
     */
    private val counsDownActive = MutableLiveData(true)
    val countDownActive: LiveData<Boolean> = counsDownActive

    /**
     * Each decoded batch of comment-style items replaces the previous value rather than being
     * appended to it.
     */
    override val commentList: MutableLiveData<List<Any>> = MutableLiveData()

    override val clearEvent: SingleEventLiveData<Unit> = SingleEventLiveData()

    /**
     * Read from Setting on first use and then kept for the ViewModel's lifetime.
     */
    private val myUserId: String by lazy { Setting.getInstance().userID }

    /**
     * While true, the next loadCommentMessages clears the comment pages and fetches again from the
     * playback position.
     */
    private var commentsNotLoaded = true
    /**
     * Comment-style replay pages in fetch order. Each page carries its own message list and the
     * cursorTime that the next fetch continues from.
     */
    private val commentReplayMessages = mutableListOf<ArchiveReplayMessages>()
    /**
     * Read position of pollCommentMessages: the page index and the message index inside that page.
     * Both move past each delivered message.
     */
    private var commentListIndex: Int = 0
    private var commentMsgIndex: Int = 0

    /**
     * Gift catalogue set through setGiftModelMap and handed to GiftCommentParser. It stays null
     * until it is set.
     */
    private var giftModelMap: Map<String, GiftModel>? = null

    private val gson: Gson by lazy { Gson() }

    /**
     * Posted from the non-realtime gift setting. A missing archiveEnable value is posted as false.
     */
    override val archiveEnabled: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Posted by updatePoint after the stored balance has been written.
     */
    override val pointBalance: MutableLiveData<Long> = MutableLiveData()

    /**
     * Signalled by sendGift when the stored balance is below the gift's price, before any request
     * is made.
     */
    override val insufficientPointEvent: SingleEventLiveData<Unit> = SingleEventLiveData()

    /**
     * Set after the first successful sendGift. Together with thanksShown, it lets checkThanksNote
     * show the thanks note once.
     */
    private var giftSent = false
    private var thanksShown = false
    /**
     * A rendezvous channel has no buffer, so the send in sendGift suspends until a receiver takes
     * the gift.
     */
    override val giftChannel = Channel<GiftModel>(Channel.RENDEZVOUS)

    override val pendingTextEvent: SingleEventLiveData<String> = SingleEventLiveData()

    override val userPairEvent: SingleEventLiveData<Pair<Int, String>> = SingleEventLiveData()

    override val sendGiftFailedEvent: SingleEventLiveData<Unit> = SingleEventLiveData()

    /**
     * Filled from the streamer's non-realtime gift setting. It stays empty when that setting is
     * not fetched or comes back null.
     */
    private var thanksNote: String = ""

    /**
     * Gets the animation items that are due at the current playback position.
     */
    override val animationList: MutableLiveData<List<Any>> = MutableLiveData()

    /**
     * Gets every item of each newly fetched animation page at once, whatever the playback
     * position.
     */
    override val newAnimationList: MutableLiveData<List<Any>> = MutableLiveData()

    /**
     * Animation replay pages, laid out the same way as commentReplayMessages.
     */
    private val replayMessages = mutableListOf<ArchiveReplayMessages>()
    /**
     * Works like commentsNotLoaded, but it also makes pollAnimationMessages return nothing until
     * the next load.
     */
    private var animationsNotLoaded = true

    /**
     * Checked by the load methods so that only one fetch per list runs at a time.
     */
    private var animationFetchJob: Job? = null
    private var commentFetchJob: Job? = null

    /**
     * Page index and message index where pollAnimationMessages resumes.
     */
    private var animationListIndex: Int = 0
    private var animationMsgIndex: Int = 0

    private val giftCommentParser = GiftCommentParser()

    override val refreshEvent: SingleEventLiveData<Unit> = SingleEventLiveData()

    private val iconSizePx = 22.intDpToPixels()

    /**
     * Created on first use and filled by updateLogModel. startBitrateTimer posts this same
     * instance each time.
     */
    val logModel: ArchiveLogModel by lazy { ArchiveLogModel() }

    /**
     * Its buffering counters are zeroed by resetBufferingLog.
     */
    val bufferingLog = ArchiveBufferingLogModel()

    /**
     * Replaced by loadIpGifts, and entries may be null. While the list is empty, no gift counts as
     * an expired IP gift.
     */
    private var ipGifts: List<IpGift?> = emptyList()

    /**
     * Read once, at construction. While it is true, startCountDown does nothing and a null is
     * posted to nonRealtimeGiftSetting after metadata loads. seenTutorial sets it to false.
     */
    var tutorialIncomplete =
        tutorialProgressRepository.getStatus(TutorialProgress.Type.ARCHIVE) == TutorialProgress.Status.INCOMPLETE

    /**
     * Posted with null as a pure signal, from onArchiveMetadataLoaded or after the gift setting
     * fetch completes.
     */
    override val nonRealtimeGiftSetting: MutableLiveData<Unit> = MutableLiveData()

    /**
     * Running total in milliseconds, changed by addPlayedTime and subtractPlayedTime.
     */
    private var playedTimeMs = 0

    // 範例送禮訊息，執行時未被使用
    private val rhaegalGiftMsg1 =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_a\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/294707db-eded-444f-a07f-c27a004557c3.png\",\"iconURL\":\"https://assets.example/814cfe43-c403-4ee6-8e12-ec9cbf8b72d2.png\",\"level\":31,\"point\":233221},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":134,\"mLevel\":0,\"pfxBadgeURL\":\"\",\"picture\":\"849d8777-6865-4ebf-ae87-d8b0e941baad.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"b3e25dbb-95a9-4582-a324-0682957f0bcb\"},\"extID\":\"\",\"giftID\":\"2021_rhaegal_lv3\",\"giftIDs\":[\"2021_rhaegal_lv3\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"combo\":{\"animationLevel\":0,\"animationResourceID\":\"\",\"count\":1,\"validDurationMs\":3000},\"levelUp\":{\"cumulativeNumber\":71,\"newLevelUpGiftID\":\"\",\"originGiftID\":\"2021_rhaegal_lv3\"},\"targetGiftID\":\"2021_rhaegal_lv3\",\"targetGiftPoint\":0}],\"giftToken\":1460025219,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val rhaegalGiftMsg2 =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_a\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/294707db-eded-444f-a07f-c27a004557c3.png\",\"iconURL\":\"https://assets.example/814cfe43-c403-4ee6-8e12-ec9cbf8b72d2.png\",\"level\":31,\"point\":233223},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":134,\"mLevel\":0,\"pfxBadgeURL\":\"\",\"picture\":\"849d8777-6865-4ebf-ae87-d8b0e941baad.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"b3e25dbb-95a9-4582-a324-0682957f0bcb\"},\"extID\":\"\",\"giftID\":\"2021_rhaegal_lv3\",\"giftIDs\":[\"2021_rhaegal_lv3\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"combo\":{\"animationLevel\":0,\"animationResourceID\":\"\",\"count\":1,\"validDurationMs\":3000},\"levelUp\":{\"cumulativeNumber\":80,\"newLevelUpGiftID\":\"\",\"originGiftID\":\"2021_rhaegal_lv3\"},\"targetGiftID\":\"2021_rhaegal_lv3\",\"targetGiftPoint\":0}],\"giftToken\":1460026121,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val rhaegalGiftMsg3 =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_a\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/294707db-eded-444f-a07f-c27a004557c3.png\",\"iconURL\":\"https://assets.example/814cfe43-c403-4ee6-8e12-ec9cbf8b72d2.png\",\"level\":31,\"point\":233223},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":134,\"mLevel\":0,\"pfxBadgeURL\":\"\",\"picture\":\"849d8777-6865-4ebf-ae87-d8b0e941baad.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"b3e25dbb-95a9-4582-a324-0682957f0bcb\"},\"extID\":\"\",\"giftID\":\"2021_rhaegal_lv3\",\"giftIDs\":[\"2021_rhaegal_lv3\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"combo\":{\"animationLevel\":0,\"animationResourceID\":\"\",\"count\":2,\"validDurationMs\":3000},\"levelUp\":{\"cumulativeNumber\":81,\"newLevelUpGiftID\":\"\",\"originGiftID\":\"2021_rhaegal_lv3\"},\"targetGiftID\":\"2021_rhaegal_lv3\",\"targetGiftPoint\":0}],\"giftToken\":1460026122,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val rhaegalGiftMsg4 =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_a\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/294707db-eded-444f-a07f-c27a004557c3.png\",\"iconURL\":\"https://assets.example/814cfe43-c403-4ee6-8e12-ec9cbf8b72d2.png\",\"level\":31,\"point\":233223},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":134,\"mLevel\":0,\"pfxBadgeURL\":\"\",\"picture\":\"849d8777-6865-4ebf-ae87-d8b0e941baad.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"b3e25dbb-95a9-4582-a324-0682957f0bcb\"},\"extID\":\"\",\"giftID\":\"2021_rhaegal_lv3\",\"giftIDs\":[\"2021_rhaegal_lv3\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"combo\":{\"animationLevel\":0,\"animationResourceID\":\"\",\"count\":3,\"validDurationMs\":3000},\"levelUp\":{\"cumulativeNumber\":82,\"newLevelUpGiftID\":\"\",\"originGiftID\":\"2021_rhaegal_lv3\"},\"targetGiftID\":\"2021_rhaegal_lv3\",\"targetGiftPoint\":0}],\"giftToken\":1460026123,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val rhaegalGiftMsg5 =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_a\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/294707db-eded-444f-a07f-c27a004557c3.png\",\"iconURL\":\"https://assets.example/814cfe43-c403-4ee6-8e12-ec9cbf8b72d2.png\",\"level\":31,\"point\":233223},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":134,\"mLevel\":0,\"pfxBadgeURL\":\"\",\"picture\":\"849d8777-6865-4ebf-ae87-d8b0e941baad.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"b3e25dbb-95a9-4582-a324-0682957f0bcb\"},\"extID\":\"\",\"giftID\":\"2021_rhaegal_lv3\",\"giftIDs\":[\"2021_rhaegal_lv3\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"combo\":{\"animationLevel\":0,\"animationResourceID\":\"\",\"count\":4,\"validDurationMs\":3000},\"levelUp\":{\"cumulativeNumber\":83,\"newLevelUpGiftID\":\"\",\"originGiftID\":\"2021_rhaegal_lv3\"},\"targetGiftID\":\"2021_rhaegal_lv3\",\"targetGiftPoint\":0}],\"giftToken\":1460026124,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val rhaegalGiftMsg6 =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_a\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/294707db-eded-444f-a07f-c27a004557c3.png\",\"iconURL\":\"https://assets.example/814cfe43-c403-4ee6-8e12-ec9cbf8b72d2.png\",\"level\":31,\"point\":233223},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":134,\"mLevel\":0,\"pfxBadgeURL\":\"\",\"picture\":\"849d8777-6865-4ebf-ae87-d8b0e941baad.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"b3e25dbb-95a9-4582-a324-0682957f0bcb\"},\"extID\":\"\",\"giftID\":\"2021_rhaegal_lv3\",\"giftIDs\":[\"2021_rhaegal_lv3\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"combo\":{\"animationLevel\":0,\"animationResourceID\":\"\",\"count\":5,\"validDurationMs\":3000},\"levelUp\":{\"cumulativeNumber\":84,\"newLevelUpGiftID\":\"\",\"originGiftID\":\"2021_rhaegal_lv3\"},\"targetGiftID\":\"2021_rhaegal_lv3\",\"targetGiftPoint\":0}],\"giftToken\":1460026125,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val pokeBoxGiftMsg =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_b\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/453ac009-a142-4cf4-8529-9aa9f6c8182d.png\",\"iconURL\":\"https://assets.example/e054dc2d-00de-419a-92ac-debed4c7f2a6.png\",\"level\":23,\"point\":33659},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":141,\"mLevel\":0,\"pfxBadgeURL\":\"\",\"picture\":\"94445a66-8e84-4896-8e33-3da85af77405.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"f2aba5c7-8ae3-4330-a371-ef3b288a5f6e\"},\"extID\":\"2208_po_box_suzaku\",\"giftID\":\"2003_jp_upgrede\",\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"luckyBag\":{\"forceDisplay\":false},\"targetGiftID\":\"2003_jp_upgrede\",\"targetGiftPoint\":0}],\"giftToken\":1460027719,\"isGroupCall\":false,\"isSendAll\":false,\"point\":500,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val luckyBagGiftMsg =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_b\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/453ac009-a142-4cf4-8529-9aa9f6c8182d.png\",\"iconURL\":\"https://assets.example/e054dc2d-00de-419a-92ac-debed4c7f2a6.png\",\"level\":23,\"point\":33659},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":141,\"mLevel\":0,\"pfxBadgeURL\":\"\",\"picture\":\"94445a66-8e84-4896-8e33-3da85af77405.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"f2aba5c7-8ae3-4330-a371-ef3b288a5f6e\"},\"extID\":\"2208_po_box_suzaku\",\"giftID\":\"2208_po_suzaku_99\",\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"luckyBag\":{\"forceDisplay\":false},\"targetGiftID\":\"2208_po_suzaku_99\",\"targetGiftPoint\":0}],\"giftToken\":1460027729,\"isGroupCall\":false,\"isSendAll\":false,\"point\":500,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val goldenTicketGiftMsg =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_c\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/6331e4ee-714e-4af8-b53e-1df74a08dc83.png\",\"iconURL\":\"https://assets.example/70475067-1cfe-4495-b7c2-4cde90aae5f6.png\",\"level\":12,\"point\":1350},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":79,\"mLevel\":8,\"pfxBadgeURL\":\"\",\"picture\":\"2EB53A38-7F20-412E-A78C-4CDADD17F9CB.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"6dfb9e95-3a7c-4369-a7d3-9ba618c20197\"},\"extID\":\"\",\"giftID\":\"golden_ticket_100\",\"giftIDs\":[\"golden_ticket_100\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"combo\":{\"animationLevel\":0,\"animationResourceID\":\"\",\"count\":1,\"validDurationMs\":3000},\"targetGiftID\":\"golden_ticket_100\",\"targetGiftPoint\":0}],\"giftToken\":1460028354,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val vavaMusicGiftMsg =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_c\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/6331e4ee-714e-4af8-b53e-1df74a08dc83.png\",\"iconURL\":\"https://assets.example/70475067-1cfe-4495-b7c2-4cde90aae5f6.png\",\"level\":12,\"point\":1350},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":79,\"mLevel\":8,\"pfxBadgeURL\":\"\",\"picture\":\"2EB53A38-7F20-412E-A78C-4CDADD17F9CB.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"6dfb9e95-3a7c-4369-a7d3-9ba618c20197\"},\"extID\":\"\",\"giftID\":\"vava_test_music_1_a\",\"giftIDs\":[\"vava_test_music_1_a\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"targetGiftID\":\"vava_test_music_1_a\",\"targetGiftPoint\":0}],\"giftToken\":1460028356,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val helloGiftMsg =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_c\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/6331e4ee-714e-4af8-b53e-1df74a08dc83.png\",\"iconURL\":\"https://assets.example/70475067-1cfe-4495-b7c2-4cde90aae5f6.png\",\"level\":12,\"point\":1350},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":79,\"mLevel\":8,\"pfxBadgeURL\":\"\",\"picture\":\"2EB53A38-7F20-412E-A78C-4CDADD17F9CB.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"6dfb9e95-3a7c-4369-a7d3-9ba618c20197\"},\"extID\":\"\",\"giftID\":\"2001_hello\",\"giftIDs\":[\"2001_hello\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"combo\":{\"animationLevel\":0,\"animationResourceID\":\"\",\"count\":1,\"validDurationMs\":3000},\"targetGiftID\":\"2001_hello\",\"targetGiftPoint\":0}],\"giftToken\":1460028358,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val kittyGiftMsg =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_c\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/6331e4ee-714e-4af8-b53e-1df74a08dc83.png\",\"iconURL\":\"https://assets.example/70475067-1cfe-4495-b7c2-4cde90aae5f6.png\",\"level\":12,\"point\":1350},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":79,\"mLevel\":8,\"pfxBadgeURL\":\"\",\"picture\":\"2EB53A38-7F20-412E-A78C-4CDADD17F9CB.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"6dfb9e95-3a7c-4369-a7d3-9ba618c20197\"},\"extID\":\"\",\"giftID\":\"2106_tw_kitty_1\",\"giftIDs\":[\"2106_tw_kitty_1\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"combo\":{\"animationLevel\":0,\"animationResourceID\":\"\",\"count\":1,\"validDurationMs\":3000},\"targetGiftID\":\"2106_tw_kitty_1\",\"targetGiftPoint\":0}],\"giftToken\":1460028363,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val goldenShipGiftMsg =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_c\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/6331e4ee-714e-4af8-b53e-1df74a08dc83.png\",\"iconURL\":\"https://assets.example/70475067-1cfe-4495-b7c2-4cde90aae5f6.png\",\"level\":12,\"point\":1350},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":79,\"mLevel\":8,\"pfxBadgeURL\":\"\",\"picture\":\"2EB53A38-7F20-412E-A78C-4CDADD17F9CB.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"6dfb9e95-3a7c-4369-a7d3-9ba618c20197\"},\"extID\":\"\",\"giftID\":\"gift_golden_bigbro_ship\",\"giftIDs\":[\"gift_golden_bigbro_ship\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"combo\":{\"animationLevel\":0,\"animationResourceID\":\"\",\"count\":1,\"validDurationMs\":3000},\"targetGiftID\":\"gift_golden_bigbro_ship\",\"targetGiftPoint\":0}],\"giftToken\":1460028364,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val fingerLazerGiftMsg =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"https://assets.example/dcdd5cc2-b4e7-4ff0-be76-1fc4be5c051b.png\",\"checkinCmtURL\":\"http://cdn.example/b08c44a4-0c7d-4999-ae7f-362907ca6888.png\",\"checkinLevel\":4,\"circleBadgeURL\":\"\",\"displayName\":\"tester_a\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/294707db-eded-444f-a07f-c27a004557c3.png\",\"iconURL\":\"https://assets.example/814cfe43-c403-4ee6-8e12-ec9cbf8b72d2.png\",\"level\":31,\"point\":235007},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":134,\"mLevel\":0,\"pfxBadgeURL\":\"\",\"picture\":\"849d8777-6865-4ebf-ae87-d8b0e941baad.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"b3e25dbb-95a9-4582-a324-0682957f0bcb\"},\"extID\":\"\",\"giftID\":\"gift_texture_finger_lazer\",\"giftIDs\":[\"gift_texture_finger_lazer\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"combo\":{\"animationLevel\":0,\"animationResourceID\":\"\",\"count\":2,\"validDurationMs\":3000},\"targetGiftID\":\"gift_texture_finger_lazer\",\"targetGiftPoint\":0,\"texture\":{\"handGestureType\":\"4\",\"type\":1}}],\"giftToken\":1460028977,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}",
            GiftMsgPubnub::class.java
        )

    private val handdrawLoveGiftMsg =
        Gson().fromJson(
            "{\"displayUser\":{\"badgeURL\":\"\",\"bgColor\":\"\",\"checkinBdgURL\":\"\",\"checkinCmtURL\":\"\",\"checkinLevel\":1,\"circleBadgeURL\":\"\",\"displayName\":\"tester_c\",\"fgColor\":\"\",\"gloryroadInfo\":{\"badgeIconURL\":\"https://assets.example/6331e4ee-714e-4af8-b53e-1df74a08dc83.png\",\"iconURL\":\"https://assets.example/70475067-1cfe-4495-b7c2-4cde90aae5f6.png\",\"level\":12,\"point\":1350},\"gloryroadMode\":0,\"groupCallMemberList\":[],\"isGuardian\":false,\"isVIP\":false,\"level\":79,\"mLevel\":8,\"pfxBadgeURL\":\"\",\"picture\":\"2EB53A38-7F20-412E-A78C-4CDADD17F9CB.jpg\",\"producer\":0,\"program\":0,\"receiverGroup\":0,\"topRightIconURL\":\"\",\"userID\":\"6dfb9e95-3a7c-4369-a7d3-9ba618c20197\"},\"extID\":\"\",\"giftID\":\"gift_handdraw_love\",\"giftIDs\":[\"gift_handdraw_love\"],\"giftMetas\":[{\"barrage\":{\"showBarrage\":false},\"handDrawSticker\":{\"stickerNodes\":[{\"x\":0.4980966,\"y\":0.37070957},{\"x\":0.44093755,\"y\":0.26704094},{\"x\":0.36050272,\"y\":0.23862274},{\"x\":0.26202145,\"y\":0.26864985},{\"x\":0.20367895,\"y\":0.32668},{\"x\":0.16325623,\"y\":0.39492205},{\"x\":0.1472818,\"y\":0.4756366},{\"x\":0.15779735,\"y\":0.5694027},{\"x\":0.1862237,\"y\":0.6547375},{\"x\":0.23471428,\"y\":0.7318272},{\"x\":0.29227713,\"y\":0.7979806},{\"x\":0.35748664,\"y\":0.84774023},{\"x\":0.4641982,\"y\":0.9016851},{\"x\":0.53809565,\"y\":0.92111355},{\"x\":0.61622685,\"y\":0.9174264},{\"x\":0.6933117,\"y\":0.88572395},{\"x\":0.76396626,\"y\":0.8329594},{\"x\":0.8318432,\"y\":0.7708184},{\"x\":0.8846466,\"y\":0.7053495},{\"x\":0.9231373,\"y\":0.6280007},{\"x\":0.940196,\"y\":0.5524537},{\"x\":0.9305239,\"y\":0.4463245},{\"x\":0.91223985,\"y\":0.36759067},{\"x\":0.87923646,\"y\":0.27938542},{\"x\":0.8088965,\"y\":0.21765903},{\"x\":0.7208995,\"y\":0.2390515},{\"x\":0.6595081,\"y\":0.3015393},{\"x\":0.61110806,\"y\":0.36421338},{\"x\":0.5578348,\"y\":0.42121515}],\"totalPoint\":0},\"targetGiftID\":\"gift_handdraw_love\",\"targetGiftPoint\":0}],\"giftToken\":1460028360,\"isGroupCall\":false,\"isSendAll\":false,\"point\":0,\"startAnimationDone\":true,\"stickerDuration\":5000}\n",
            GiftMsgPubnub::class.java
        )

    private val redEnvelopeEventMsg =
        Gson().fromJson(
            "{\"type\":51,\"version\":null,\"newJoinRequest\":null,\"withdrawJoinRequest\":null,\"acceptJoinRequest\":null,\"rejectJoinRequest\":null,\"joinRoom\":null,\"leaveRoom\":null,\"kick\":null,\"kickBySkyeye\":null,\"enableBlab\":null,\"disableBlab\":null,\"requestExpire\":null,\"participantExpire\":null,\"streamerConnectFail\":null,\"commentMsg\":null,\"subscriberEnterMsg\":null,\"reactMsg\":null,\"displayUserMsg\":null,\"guardianInfo\":null,\"giftMsg\":null,\"globalLuckyBagMsg\":null,\"liveStreamBroadcastMsg\":null,\"globalInfoUpdateMsg\":null,\"gameMsg\":null,\"liveinfo\":null,\"pokeInfo\":null,\"pollInfo\":null,\"mediaMessage\":null,\"globalAnnouncementMsg\":null,\"liveStreamPromotionMsg\":null,\"triviaMsg\":null,\"redEnvelopeEventInfo\":{\"displayInfo\":{\"userID\":\"268e4c7c-9d78-48a2-8f75-f57ab1901e49\",\"displayName\":\"OfficialAccount\",\"picture\":\"http:\\/\\/cdn.example\\/a298b3cb-3678-4bf9-9622-9941509e32c1.png\",\"name\":\"\",\"level\":0,\"openID\":\"\",\"region\":\"\",\"gloryroadInfo\":null,\"gloryroadMode\":0,\"onliveInfo\":null},\"startTime\":1673503430,\"endTime\":1673503440,\"count\":8,\"eventID\":10800780,\"point\":666,\"avaliableCount\":20,\"currentTime\":1673503301,\"theme\":1,\"newCreator\":{\"userID\":\"b3e25dbb-95a9-4582-a324-0682957f0bcb\",\"displayName\":\"tester_a\",\"picture\":\"849d8777-6865-4ebf-ae87-d8b0e941baad.jpg\",\"name\":\"\",\"level\":0,\"openID\":\"\",\"region\":\"\",\"gloryroadInfo\":null,\"gloryroadMode\":0,\"onliveInfo\":null},\"token\":{\"key\":\"redenvelope_start_message\",\"params\":[{\"value\":\"tester_a\",\"mapOption\":0,\"fontAttribute\":null},{\"value\":\"888\",\"mapOption\":0,\"fontAttribute\":null},{\"value\":\"redenvelope_name_no_4\",\"mapOption\":1,\"fontAttribute\":null}],\"fontAttribute\":null},\"nameToken\":{\"key\":\"redenvelope_name_no_4\",\"params\":null,\"fontAttribute\":null},\"redEnvelopeID\":\"redenvelope_no_4\",\"customizedName\":\"\",\"recommendRoomID\":\"\",\"recommendStreamerDisplayInfo\":null,\"type\":1,\"infoType\":1,\"redenvelopeDialogURL\":\"https:\\/\\/cdn.example\\/2f0024b7-e6e1-4da2-b13b-5d27aad242df.png\",\"buttonDecorationURL\":\"https:\\/\\/cdn.example\\/5ced91c6-1667-49b5-9c42-551699d6961e.png\",\"countdownIconURL\":\"https:\\/\\/cdn.example\\/3b92ce62-6e5c-405b-8766-9066a7ee0254.png\",\"entryIconURL\":\"https:\\/\\/cdn.example\\/14df2a0e-483a-4370-aa39-9dc54140a60b.png\",\"countBackgroundColor\":\"#fe1831\",\"buttonTextColor\":\"#fe444c\",\"additionalTextAndButtonColor\":\"#fdd500\",\"isBox\":false,\"nextEventType\":1,\"giftIDs\":[]},\"redEnvelopeEventEndMsg\":null,\"redEnvelopeRegionInfo\":null,\"voteInfo\":null,\"rockViewersMsg\":null,\"myArmyOverviewMsg\":null,\"enterAnimationMsg\":null,\"deathExemptionMedalInfo\":null,\"timeSyncMsg\":null,\"armyInvitationMsg\":null,\"freshUserEnterMsg\":null,\"pmStreamerInfo\":null,\"redEnvelopeRecommendMsg\":null,\"monsterInfo\":null,\"toastMsg\":null,\"marqueeMsg\":null,\"streamerAssistantMsg\":null,\"eventCommentMsg\":null,\"videoChatMsg\":null,\"laborRewardRankup\":null,\"dayChange\":null,\"laborReceiveRewardMsg\":null,\"missionRemind\":null,\"pkActionMsg\":null,\"pkScore\":null,\"animationInfo\":null,\"promotionIAPInfo\":null,\"dailyTaskInfo\":null,\"risingStarMsg\":null,\"groupCallActionMsg\":null,\"groupCallMemberStatusMsg\":null,\"changeRoomMsg\":null,\"updateFeatures\":null,\"giftBackupStatusMsg\":null,\"giftBackupSendMsg\":null,\"giftBackupPayMsg\":null,\"armySubscriptionMsg\":null,\"pkRevenge\":null,\"boxgachaLevelUpMsg\":null,\"armyGiftMsg\":null,\"limitedGiftMsgList\":null}\n",
            GiftMsgPubnub::class.java
        )

    init {
        // The IP gift list is requested as soon as the ViewModel is created. Until it arrives,
        // ipGifts is empty and no gift counts as expired.
        loadIpGifts()
        viewModelScope.launch(Dispatchers.Main) {}
    }

    // ==========================
    // Dispatch & poll  調度與分頁
    // ==========================
    override fun dispatchReplayMessages(playbackPositionMs: Long) {
        // 評論
        postCommentItems(pollCommentMessages(playbackPositionMs))
        // On each side the poll runs before the load. Buffered messages up to the position are
        // delivered first, then the load decides whether a new page is needed. After a reset the
        // animation poll returns nothing because animationsNotLoaded is still true, and the load
        // then clears the list and refetches.
        loadCommentMessages(playbackPositionMs)
        // 動畫（送禮、紅包、BonusBox、LaborReward）
        postAnimationItems(pollAnimationMessages(playbackPositionMs))
        loadAnimationMessages(playbackPositionMs)
    }

    /**
     * Only sets the flags. The page lists and indexes are cleared later, by the next load calls in
     * dispatchReplayMessages.
     */
    override fun resetReplayState() {
        commentsNotLoaded = true
        animationsNotLoaded = true
    }

    // ====== 分頁：回放動畫 ======
    private fun loadAnimationMessages(playbackPositionMs: Long) {
        // First load after a reset: old pages are dropped and a page is fetched around the current
        // position. The flag is cleared even when the fetch made no request because metadata was
        // missing.
        if (animationsNotLoaded) {
            resetAnimationState()
            fetchAnimationMessages(playbackPositionMs)
            animationsNotLoaded = false
            return
        }
        // With no page yet there is no cursor to continue from. This also waits out the first
        // fetch.
        if (replayMessages.lastIndex == -1) return

        // The newest page's cursorTime is where the next page starts. A value of -1 means the
        // server reported no further page.
        val lastCursor = replayMessages.last().cursorTime
        if (lastCursor == -1L) return // 沒更新的 cursor 就不取

        // Example: lastCursor 130000 at position 75000 is 55000 ahead, within 60000, so a page is
        // fetched from 130000. At lastCursor 200000 a fetch still happens if 20 or fewer messages
        // remain unread. A running fetch blocks both cases.
        if (animationFetchJob?.isActive != true &&
            (lastCursor - playbackPositionMs <= 60_000L || countPendingReplayMessages() <= 20)) {
            fetchAnimationMessages(lastCursor)
        }
    }

    // ====== 分頁：回放評論（與動畫類似） ======
    private fun loadCommentMessages(playbackPositionMs: Long) {
        // The first fetch after a reset passes true for backward; later fetches pass false.
        if (commentsNotLoaded) {
            resetCommentState()
            fetchCommentMessages(playbackPositionMs, true)
            commentsNotLoaded = false
            return
        }

        if (commentReplayMessages.lastIndex == -1) return
        val lastCursor = commentReplayMessages.last().cursorTime
        if (lastCursor == -1L) return

        // A page is added only when the newest cursor is at most 5000 ms ahead. A cursor of 62000
        // at position 58000 fetches, while a position of 50000 waits.
        if (commentFetchJob?.isActive != true && lastCursor - playbackPositionMs <= 5_000L) {
            fetchCommentMessages(lastCursor, false)
        }
    }

    // ================
    // Poll raw lists   取本次需解碼的訊息
    // ================
    // 取「等於/早於當前播放位置」的動畫訊息
    private fun pollAnimationMessages(playbackPositionMs: Long): List<ArchiveMsgWrap> {
        // After resetReplayState the old pages are still present but must not be replayed, so
        // nothing is returned until a load has reset them.
        if (animationsNotLoaded) return emptyList()

        val out = mutableListOf<ArchiveMsgWrap>()
        // Example: pages [1000, 2000] and [3000] polled at 2500 return 1000 and 2000 and leave the
        // indexes at page 1, message 0. A poll at 3500 then returns 3000. Null entries are skipped
        // but still advance the index.
        while (animationListIndex <= replayMessages.lastIndex) {
            val cur = replayMessages[animationListIndex]
            val lastMsgIdx = cur.archiveReplayMessages.lastIndex
            while (animationMsgIndex <= lastMsgIdx) {
                val msg = cur.archiveReplayMessages[animationMsgIndex]
                if (msg != null) {
                    // Stops without advancing the index, so this message is returned by a later
                    // poll once playback reaches its createdAt.
                    if (msg.createdAt > playbackPositionMs) return out
                    out.add(msg)
                }
                // On the page's last message, the message index rewinds to 0 and the break moves
                // on to the next page. An empty page is passed over with the index still at 0.
                if (animationMsgIndex == lastMsgIdx) {
                    animationMsgIndex = 0
                    break
                }
                animationMsgIndex++
            }
            animationListIndex++
        }

        return out
    }

    // 取「等於/早於當前播放位置」的評論訊息
    private fun pollCommentMessages(playbackPositionMs: Long): List<ArchiveMsgWrap> {
        // Uses the same walk as pollAnimationMessages over the comment pages. It has no
        // loaded-flag guard, so it reads whatever pages are present when called.
        val out = mutableListOf<ArchiveMsgWrap>()
        while (commentListIndex <= commentReplayMessages.lastIndex) {
            val cur = commentReplayMessages[commentListIndex]
            val lastMsgIdx = cur.archiveReplayMessages.lastIndex
            while (commentMsgIndex <= lastMsgIdx) {
                val msg = cur.archiveReplayMessages[commentMsgIndex]
                if (msg != null) {
                    if (msg.createdAt > playbackPositionMs) return out
                    out.add(msg)
                }
                if (commentMsgIndex == lastMsgIdx) {
                    commentMsgIndex = 0
                    break
                }
                commentMsgIndex++
            }
            commentListIndex++
        }
        return out
    }

    // ==============
    // State helpers 重置/計算
    // ==============
    private fun resetAnimationState() {
        // Called only from loadAnimationMessages on the first load after a reset. The next fetched
        // page becomes page 0.
        replayMessages.clear()
        animationListIndex = 0
        animationMsgIndex = 0
    }

    /**
     * Called only from loadCommentMessages on the first load after a reset. Pages and read
     * position start over.
     */
    private fun resetCommentState() {
        commentReplayMessages.clear()
        commentListIndex = 0
        commentMsgIndex = 0
        clearEvent.clearValue()
    }

    /**
     * Counts unread animation messages from the poll position onward, null entries included.
     * Example: pages of 10 and 15 messages, with the indexes at page 0 message 3, give (9 - 3) + 1
     * = 7 plus 15, so 22. That is above the threshold of 20 in loadAnimationMessages.
     */
    private fun countPendingReplayMessages(): Int {
        // 動畫佇列待處理數量
        var count = 0
        // Every page has been consumed, or none was fetched, so nothing is pending.
        if (animationListIndex > replayMessages.lastIndex) return 0
        for (i in animationListIndex..replayMessages.lastIndex) {
            val list = replayMessages[i].archiveReplayMessages
            val lastMsgIdx = list.lastIndex
            count += if (i == animationListIndex) {
                // 只算這段中尚未吃掉的尾端
                (lastMsgIdx - animationMsgIndex) + 1
            } else {
                list.size
            }
        }
        return count
    }

    // ======================================
    // Build UI items for Comments / Animation  轉成 UI 資料
    // ======================================
    private fun postAnimationItems(messages: List<ArchiveMsgWrap>) {
        // Posts with setValue, which needs the main thread, and only when the batch produced
        // items. An empty poll leaves the last batch in place.
        val uiItems = convertAnimationMessages(messages)
        if (uiItems.isNotEmpty()) {
            animationList.value = uiItems
        }
    }

    /**
     * Maps each due message by type to a model for the comment list. A sub-object that fails to
     * parse is logged and dropped, and the loop moves on.
     */
    private fun postCommentItems(messages: List<ArchiveMsgWrap>) {
        val out = ArrayList<Any>()
        for (wrap in messages) {
            // decodeMessageJson gives null for a null payload or a failed decompression, and that
            // message is skipped.
            val root = decodeMessageJson(wrap.msg) ?: continue
            // The type field is an ordinal into PubnubType. optInt reads a missing field as 0.
            when (PnbnubTypeDefinition.PubnubType.getTypeByOrdinal(root.optInt("type"))) {
                PnbnubTypeDefinition.PubnubType.COMMENT,
                PnbnubTypeDefinition.PubnubType.COMMENT_STICKER -> {
                    val parsed = try {
                        root.optJSONObject("commentMsg")?.toString()
                            ?.let { gson.fromJson(it, LiveCommentPubnub::class.java) }
                    } catch (e: Exception) {
                        LogDog.e(e)
                        null
                    }
                    parsed?.let {
                        val liveCmt = LiveComment(it).liveCommentPubnub
                        // A comment that is flagged dirty, or that comes from a dirty user, is
                        // left out.
                        if (!isDirtyComment(liveCmt)) out.add(liveCmt)
                    }
                }

                PnbnubTypeDefinition.PubnubType.NEW_GIFT,
                PnbnubTypeDefinition.PubnubType.NEW_LUCKYBAG -> {
                    val gm = try {
                        root.optJSONObject("giftMsg")?.toString()
                            ?.let { gson.fromJson(it, GiftMsgPubnub::class.java) }
                    } catch (e: Exception) {
                        LogDog.e(e)
                        null
                    }
                    gm?.let {
                        // A gift that the parser cannot turn into a comment model is skipped.
                        val model = giftCommentParser.parseGiftComment(giftModelMap, it) ?: return@let
                        // An expired IP gift still appears in the comment list, only marked as
                        // such. The animation path drops it instead.
                        if (isIpGiftExpired(it.giftID)) model.setArchiveIpGift(true)
                        out.add(model)
                    }
                }

                PnbnubTypeDefinition.PubnubType.RED_ENVELOPE,
                PnbnubTypeDefinition.PubnubType.BONUS_BOX -> {
                    // Red envelope, bonus box and poke rows are not built in guest mode.
                    if (!isGuestMode()) {
                        val info = try {
                            root.optJSONObject("redEnvelopeEventInfo")?.toString()
                                ?.let { gson.fromJson(it, RedEnvelopeInfoModel::class.java) }
                        } catch (e: Exception) {
                            LogDog.e(e)
                            null
                        }
                        info?.let {
                            // Red envelope and bonus box share this row type, and a row is added
                            // only when toArchiveEventId is non-zero.
                            if (it.toArchiveEventId != 0) {
                                out.add(RedEnvelopeCommentModel(it.eventID, it.token, it.theme))
                            }
                        }
                    }
                }

                PnbnubTypeDefinition.PubnubType.RED_ENVELOPE_END -> {
                    if (!isGuestMode()) {
                        val end = try {
                            root.optJSONObject("redEnvelopeEventEndMsg")?.toString()
                                ?.let { gson.fromJson(it, RedEnvelopeEndModel::class.java) }
                        } catch (e: Exception) {
                            LogDog.e(e)
                            null
                        }
                        end?.let {
                            // Unlike the start event, an end event always gets a row outside guest
                            // mode.
                            out.add(RedEnvelopeCommentModel(it.eventID, it.token, it.theme))
                        }
                    }
                }

                PnbnubTypeDefinition.PubnubType.LABOR_REWARD_RECEIVED -> {
                    val rc = try {
                        root.optJSONObject("laborReceiveRewardMsg")?.toString()
                            ?.let { gson.fromJson(it, LaborReceiveRewardMsgModel::class.java) }
                    } catch (e: Exception) {
                        LogDog.e(e)
                        null
                    }
                    // Builds the reward text with the context from getContext().
                    rc?.let { out.add(createRewardComment(getContext(), it)) }
                }

                PnbnubTypeDefinition.PubnubType.POKE_ALL,
                PnbnubTypeDefinition.PubnubType.POKE_NEWBIES -> {
                    if (!isGuestMode()) {
                        val poke = try {
                            root.optJSONObject("pokeInfo")?.toString()
                                ?.let { gson.fromJson(it, PokeInfo::class.java) }
                        } catch (e: Exception) {
                            LogDog.e(e)
                            null
                        }
                        poke?.let {
                            // A poke is shown as a synthetic LiveCommentPubnub with its own
                            // DisplayUserPubnub built from the poke info.
                            val poked = LiveCommentPubnub().apply {
                                setIsPoke(true); setIsPokeBack(it.isPokeBack)
                            }
                            val u = DisplayUserPubnub()
                            // A poke-back row carries the sender's name. Other pokes carry the
                            // sender's picture and, unless sent to all or to all newbies, the
                            // receiver's name and the poke point. A poke to all leaves the name
                            // empty.
                            if (it.isPokeBack) {
                                u.setDisplayName(it.sender.displayName)
                            } else {
                                u.setPicture(it.sender.picture)
                                if (it.isPokeAllNewbie || it.isPokeAll) u.setDisplayName("") else {
                                    u.setDisplayName(it.receiver.displayName)
                                    poked.setPokePoint(it.pokeExtInfo.point)
                                }
                            }
                            u.setLevel(it.sender.level)
                            u.setUserID(it.sender.userID)
                            // Marked as a streamer poke only when it is not a poke back.
                            u.setArchiveStreamerPoke(!it.isPokeBack)
                            u.setGloryRoadMode(it.sender.gloryRoadMode)
                            u.setGloryroadInfo(it.sender.gloryroadInfo)
                            u.setReceiverGroup(it.receiverGroup)
                            poked.setDisplayUser(u)
                            out.add(poked)
                        }
                    }
                }

                else -> {
                    // Types with no comment form are logged and dropped.
                    LogDog.i(
                        "comment message type not defined, type = " +
                            PnbnubTypeDefinition.PubnubType.getTypeByOrdinal(root.optInt("type"))
                    )
                }
            }
        }
        // Uses setValue and only for a non-empty batch, so the dispatch caller must be on the main
        // thread.
        if (out.isNotEmpty()) commentList.value = out
    }

    /**
     * Shared by the due-item path and newAnimationList. Null wrappers and undecodable payloads are
     * skipped, and each known type becomes its live-room DTO. This path has no guest-mode check.
     */
    private fun convertAnimationMessages(items: List<ArchiveMsgWrap?>): ArrayList<Any> {
        val out = ArrayList<Any>()
        for (wrap in items) {
            if (wrap == null) continue
            val root = decodeMessageJson(wrap.msg) ?: continue

            when (PnbnubTypeDefinition.PubnubType.getTypeByOrdinal(root.optInt("type"))) {
                PnbnubTypeDefinition.PubnubType.NEW_GIFT,
                PnbnubTypeDefinition.PubnubType.NEW_LUCKYBAG -> {
                    val gm = try {
                        root.optJSONObject("giftMsg")?.toString()
                            ?.let { gson.fromJson(it, GiftMsgPubnub::class.java) }
                    } catch (e: Exception) {
                        LogDog.e(e)
                        null
                    }
                    // Expired IP gifts get no animation.
                    gm?.let { if (!isIpGiftExpired(it.giftID)) out.add(GiftMsg(it)) }
                }

                // RED_ENVELOPE and BONUS_BOX both read redEnvelopeEventInfo; only the wrapper
                // class differs.
                PnbnubTypeDefinition.PubnubType.RED_ENVELOPE -> {
                    val info = try {
                        root.optJSONObject("redEnvelopeEventInfo")?.toString()
                            ?.let { gson.fromJson(it, RedEnvelopeInfoModel::class.java) }
                    } catch (e: Exception) {
                        LogDog.e(e)
                        null
                    }
                    info?.let { out.add(RedEnvelope(it)) }
                }

                PnbnubTypeDefinition.PubnubType.BONUS_BOX -> {
                    val info = try {
                        root.optJSONObject("redEnvelopeEventInfo")?.toString()
                            ?.let { gson.fromJson(it, RedEnvelopeInfoModel::class.java) }
                    } catch (e: Exception) {
                        LogDog.e(e)
                        null
                    }
                    info?.let { out.add(BonusBox(it)) }
                }

                // The rank-up payload lives under laborRewardRankup, a different key from the
                // reward message used on the comment side.
                PnbnubTypeDefinition.PubnubType.LABOR_REWARD_RANK_UP -> {
                    val rank = try {
                        root.optJSONObject("laborRewardRankup")?.toString()
                            ?.let { gson.fromJson(it, LaborRewardRankUpModel::class.java) }
                    } catch (e: Exception) {
                        LogDog.e(e)
                        null
                    }
                    rank?.let { out.add(LaborRewardRankUp(it)) }
                }

                else -> {
                    // Any other type, including pokes fetched with this list, is logged and
                    // produces no item.
                    LogDog.i(
                        "animation type not defined, type = " +
                            PnbnubTypeDefinition.PubnubType.getTypeByOrdinal(root.optInt("type"))
                    )
                }
            }
        }
        return out.toArrayList()
    }

    // ========================
    // Fetchers: Animation / Comment 取回放資料
    // ========================
    override fun fetchAnimationMessages(cursorAnchor: Long) {
        // Needs loaded metadata and a real cursor. Otherwise no request is made and
        // animationFetchJob keeps its previous value.
        val archiveId = archiveMetadata.value?.archiveID ?: return
        if (cursorAnchor == -1L) return
        // The request runs on IO, and the animation fetch always passes false for backward.
        animationFetchJob = viewModelScope.launch(Dispatchers.IO) {
            val box = repository.getArchiveReplayMessages(
                archiveId,
                cursorAnchor,
                false,
                intArrayOf(
                    ArchiveApiService.MsgType.MsgTypeGiftAnimation.value,
                    ArchiveApiService.MsgType.MsgTypeRedEnvelopeAnimation.value,
                    ArchiveApiService.MsgType.MsgTypePOKE.value,
                    ArchiveApiService.MsgType.MsgTypeBonusBoxAnimation.value,
                    ArchiveApiService.MsgType.MsgTypeLaborReward.value,
                )
            )
            if (box != null) {
                // The page is appended on the main thread, the same thread that polls and resets
                // this list.
                withContext(Dispatchers.Main) { replayMessages += box }
                // The whole new page also goes to newAnimationList, whatever the playback
                // position.
                addToNewAnimationList(box.archiveReplayMessages)
            }
        }
    }

    override fun fetchCommentMessages(cursorAnchor: Long, backward: Boolean) {
        val archiveId = archiveMetadata.value?.archiveID ?: return
        // Like the animation fetch, it needs metadata and a cursor other than -1, otherwise
        // commentFetchJob is not replaced.
        if (cursorAnchor == -1L) return
        commentFetchJob = viewModelScope.launch(Dispatchers.IO) {
            val box = repository.getArchiveReplayMessages(
                archiveId,
                cursorAnchor,
                backward,
                intArrayOf(
                    ArchiveApiService.MsgType.MsgTypeComment.value,
                    ArchiveApiService.MsgType.MsgTypeGift.value,
                    ArchiveApiService.MsgType.MsgTypeRedEnvelope.value,
                    ArchiveApiService.MsgType.MsgTypePOKE.value,
                    ArchiveApiService.MsgType.MsgTypeBonusBox.value,
                    ArchiveApiService.MsgType.MsgTypeLaborReward.value,
                )
            )
            // A null page adds nothing. Otherwise the page is appended on the main thread, like
            // the animation pages.
            box?.let { withContext(Dispatchers.Main) { commentReplayMessages += it } }
        }
    }

    /**
     * Called from the IO coroutine, so it switches to Main before the setValue.
     */
    private fun addToNewAnimationList(items: List<ArchiveMsgWrap?>) {
        viewModelScope.launch(Dispatchers.Main) {
            newAnimationList.value = convertAnimationMessages(items)
        }
    }

    /**
     * A null response or body leaves an empty list. A failure is only logged and keeps the
     * previous list.
     */
    override fun loadIpGifts() {
        request(
            {
                repository.getIpGifts()
            }, {
                ipGifts = it?.body()?.ipGifts ?: emptyList()
            }, {
                LogDog.e(it)
            }
        )
    }

    /**
     * Compares the current time in seconds with ipEndTime, so ipEndTime is expected in seconds;
     * now 5000 against ipEndTime 4000 counts as expired. A matching entry without an end time
     * reads as 0 and therefore as expired. A null giftID matches an entry whose giftId is null.
     */
    private fun isIpGiftExpired(giftID: String?): Boolean {
        val now = System.currentTimeMillis() / 1000L
        return ipGifts.any { it?.giftId == giftID && now > (it?.ipEndTime ?: 0L) }
    }

    /**
     * Payloads are Base64 text of gzip-compressed JSON. A null message or a null decompression
     * result gives null.
     */
    private fun decodeMessageJson(msg: String?): JSONObject? {
        if (msg == null) return null

        val bytes = msg.toByteArray(Charsets.UTF_8)
        val base64decode = Base64.decode(bytes, Base64.DEFAULT) ?: return null
        val inflater = GzipUtils.decompress(base64decode) ?: return null

        // JSONObject throws JSONException when the text is not a JSON object, and the exception is
        // not caught inside this method.
        return JSONObject(inflater)
    }

    private fun isDirtyComment(pubnub: LiveCommentPubnub?): Boolean {
        // A null comment counts as dirty. Otherwise both flags must be false for the comment to
        // pass.
        return (pubnub?.isDirtyUser ?: true) || (pubnub?.isDirty ?: true)
    }

    // ==============
    // Archive info / actions
    // ==============
    override fun onArchiveMetadataLoaded(archiveMetadata: ArchiveMetadata) {
        // Uses setValue, so it must run on the main thread. updateArchiveInfo runs this same path
        // again after a refresh.
        this.archiveMetadata.value = archiveMetadata
        // The duration arrives in milliseconds and is stored as whole seconds.
        setDurationSec(archiveMetadata.duration)
        updateLogModel(archiveMetadata)
        val isNonRealtimeGiftEnabled =
            AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NON_REALTIME_GIFTING)
        val userID = archiveMetadata.userID
        val isOtherUser = userID != myUserId
        // The streamer's gift setting is fetched only when the feature is on and the archive
        // belongs to someone else. Otherwise the tutorial signal is posted at once if the tutorial
        // is incomplete. With the feature on for another user's archive, the signal waits for the
        // fetch to finish.
        if (isNonRealtimeGiftEnabled && isOtherUser && userID != null) {
            getNonRealtimeGiftSetting(userID)
        } else if (tutorialIncomplete) {
            nonRealtimeGiftSetting.postValue(null)
        }
    }

    /**
     * Copies identifiers into the shared log model that the bitrate timer posts. streamId keeps
     * its old value when userInfo is null.
     */
    private fun updateLogModel(metadata: ArchiveMetadata) {
        logModel.archiveId = metadata.archiveID
        logModel.url = metadata.videoUrl
        logModel.streamUniqueID = metadata.externalID
        metadata.userInfo?.let { logModel.streamId = it.roomID }
    }

    private fun getNonRealtimeGiftSetting(userId: String) {
        // The completion handler runs whether the request succeeded, returned null or failed, so
        // the tutorial signal is posted in each case. A null response leaves archiveEnabled and
        // thanksNote as they were.
        viewModelScope.launch {
            val response = repository.getNonRealtimeGiftSetting(userId)
            if (response != null) {
                archiveEnabled.postValue(response.archiveEnable ?: false)
                thanksNote = response.thanksNote ?: ""
            }
        }.invokeOnCompletion {
            if (tutorialIncomplete) nonRealtimeGiftSetting.postValue(null)
        }
    }

    /**
     * Refetches metadata for the current archive, runs the load path again and then posts the
     * result. A null result changes nothing.
     */
    override fun updateArchiveInfo() {
        val archiveId = archiveMetadata.value?.archiveID ?: return
        viewModelScope.launch {
            repository.getArchiveMetadata(archiveId)?.let {
                onArchiveMetadataLoaded(it)
                updatedMetadata.postValue(it)
            }
        }
    }

    override fun onEditDialogConfirmed() {
        // Does nothing until a dialog type has been set. PUBLISH posts the archive ID, EDIT
        // refreshes the metadata, and any other type does nothing.
        when (pendingDialogType ?: return) {
            ArchiveEditDialogFragment.DialogType.PUBLISH -> {
                archiveMetadata.value?.archiveID?.let { publishEvent.postValue(it) }
            }
            ArchiveEditDialogFragment.DialogType.EDIT -> updateArchiveInfo()
            else -> {}
        }
    }

    override fun archiveViewed() {
        // Reports a view at most once per ViewModel. A true result stops further calls, while
        // false lets the next call try again.
        if (isArchiveViewed) return
        if (archiveViewedJob?.isActive == true) return
        val archiveId = archiveMetadata.value?.archiveID ?: return
        archiveViewedJob = viewModelScope.launch {
            isArchiveViewed = repository.archiveViewed(archiveId)
        }
    }

    override fun checkLikeArchive() {
        // All four metadata fields must be present. The request chosen toggles the current state,
        // and only a true result posts the new pair. Example: hasLiked true with likeCount 10
        // calls unlikeArchive and posts (false, 9). The stored metadata is not changed here.
        val userId = archiveMetadata.value?.userID ?: return
        val hasLiked = archiveMetadata.value?.hasLiked ?: return
        val archiveId = archiveMetadata.value?.archiveID ?: return
        val likeCount = archiveMetadata.value?.likeCount ?: return
        viewModelScope.launch {
            if ((if (hasLiked) repository.unlikeArchive(archiveId, userId) else repository.likeArchive(archiveId, userId)) == true) {
                pairEvent.postValue(Pair(!hasLiked, if (hasLiked) likeCount - 1 else likeCount + 1))
            }
        }
    }

    override fun deleteArchive(reason: String) {
        val archiveId = archiveMetadata.value?.archiveID ?: return
        val userId = archiveMetadata.value?.userID ?: return
        // Runs on IO, so results go out through postValue. Success posts the archive ID and
        // failure posts null on deleteFailedEvent.
        viewModelScope.launch(Dispatchers.IO) {
            if (adminRepository.killArchiveVideo(archiveId, userId, reason)) {
                deletedArchiveEvent.postValue(archiveId)
            } else {
                deleteFailedEvent.postValue(null)
            }
        }
    }

    override fun moveBackToArchive() {
        val archiveId = archiveMetadata.value?.archiveID ?: return
        viewModelScope.launch {
            // On failure an empty string is posted instead of the ID, so observers tell the two
            // outcomes apart by emptiness.
            if (repository.updateArchiveVisibilityPrivate(archiveId)) {
                moveBackEvent.postValue(archiveId)
            } else {
                moveBackEvent.postValue("")
            }
        }
    }

    override fun sendGift(giftModel: GiftModel) {
        val archiveId = archiveMetadata.value?.archiveID ?: return
        val userId = archiveMetadata.value?.userID ?: return
        // Checks the gift's price against the stored balance before any request. A 500-point gift
        // with 300 points left goes straight to insufficientPointEvent. With 800 points the gift
        // is sent, with the streamer's userID as boxId.
        val point = Setting.getInstance().getPoint()
        if (giftModel.point <= point) {
            viewModelScope.launch {
                val result = giftRepository.sendGift(archiveId, giftModel.giftID, boxId = userId)
                // On success the balance is the stored value at that moment minus the price. The
                // gift is then handed to giftChannel, which suspends until the UI receives it.
                if (result is ApiResult.Success) {
                    giftSent = true
                    updatePoint(Setting.getInstance().getPoint() - giftModel.point)
                    giftChannel.send(giftModel)
                } else {
                    sendGiftFailedEvent.clearValue()
                }
            }
        } else {
            insufficientPointEvent.clearValue()
        }
    }

    override fun updatePoint(point: Long) {
        // The stored balance is written before it is posted, so later reads of Setting already see
        // the new value.
        Setting.getInstance().setPoint(point)
        pointBalance.postValue(point)
    }

    // 送過禮且尚未顯示過感謝語時顯示一次
    override fun checkThanksNote() {
        // The thanks note goes out once, on the first call after a successful gift. It is an empty
        // string when no setting was loaded.
        if (giftSent && !thanksShown) {
            thanksShown = true
            pendingTextEvent.postValue(thanksNote)
        } else {
            refreshEvent.clearValue()
        }
    }

    /**
     * Used by postCommentItems to parse gift comments. Messages decoded before this is set are
     * parsed with a null map.
     */
    fun setGiftModelMap(map: Map<String, GiftModel>?) {
        giftModelMap = map
    }

    override fun emitUserPairEvent(value: Int) {
        // Falls back to an empty user ID while metadata is missing.
        userPairEvent.postValue(Pair(value, archiveMetadata.value?.userID ?: ""))
    }

    override fun emitVisibility() {
        archiveMetadata.value?.let { visibilityEvent.postValue(it.visibility) }
    }

    override fun dismiss() {
        dismissEvent.clearValue()
    }

    override fun sendNotifyEvent() {
        notifyEvent.clearValue()
    }

    // ==============
    // Playback
    // ==============
    override fun onPlaybackCompleted() {
        // Sets both loaded flags so the next dispatch starts over from its position, and shows
        // time 0 in the current display mode.
        videoPlayStatus.postValue(VideoPlayStatus.Pause)
        commentsNotLoaded = true
        animationsNotLoaded = true
        timeText.postValue(AppLogic.getInstance().formatTimeByOption(0L, displayMode))
    }

    override fun play() {
        videoPlayStatus.postValue(VideoPlayStatus.Play)
    }

    override fun togglePlayStatus() {
        val status = videoPlayStatus.value
        // Does nothing while no status has been set. Otherwise it flips between Play and Pause.
        if (status == VideoPlayStatus.Pause) {
            videoPlayStatus.postValue(VideoPlayStatus.Play)
        } else if (status == VideoPlayStatus.Play) {
            videoPlayStatus.postValue(VideoPlayStatus.Pause)
        }
    }

    override fun updateRemainingTime(positionSec: Int) {
        // Shows the time left: durationSec minus the position, clamped at zero. Duration 3725 s at
        // position 3700 shows 25 s, and a position past the end shows 0.
        timeText.postValue(
            AppLogic.getInstance().formatTimeByOption((durationSec.toLong() - positionSec).coerceAtLeast(0L), displayMode)
        )
    }

    override fun addPlayedTime(ms: Int) {
        playedTimeMs += ms
    }

    override fun subtractPlayedTime(ms: Int) {
        playedTimeMs -= ms
    }

    /**
     * Whole seconds, truncated, so 2999 ms reads as 2.
     */
    fun getPlayedTimeSec(): Int = playedTimeMs / 1000

    fun resetBufferingLog() {
        // Zeroes all four buffering fields before a new measurement.
        bufferingLog.bufferingStartTime = 0L
        bufferingLog.startToConnectStreamTimeSec = 0L
        bufferingLog.totalBufferingTime = 0L
        bufferingLog.bufferingCount = 0
    }

    // 每 10 秒送出一次 log
    fun startBitrateTimer() {
        // A call while the timer runs is ignored. The first post happens at once and then every 10
        // seconds until stopBitrateTimer.
        if (bitrateTimerJob == null) {
            bitrateTimerJob = viewModelScope.launch {
                while (isActive) {
                    _logModelMutable.postValue(logModel)
                    delay(10_000L)
                }
            }
        }
    }

    fun stopBitrateTimer() {
        // Clearing the reference lets startBitrateTimer start a fresh timer later.
        bitrateTimerJob?.cancel()
        bitrateTimerJob = null
    }

    // ==============
    // Count down / tutorial
    // ==============
    private fun countDownJob(intervalMs: Long = 3000L): Job {
        // Waits one interval and then sets the flag false, which ends the loop. Each job therefore
        // flips the flag once, after intervalMs, 3000 ms by default. The job runs in its own Main
        // scope rather than viewModelScope.
        return CoroutineScope(Dispatchers.Main).launch {
            while (isActive && countDownActive.value == true) {
                delay(intervalMs)
                counsDownActive.value = false
            }
        }
    }

    fun activateCountDown() {
        // The flag is set true before starting so the guard in startCountDown passes. A call 2000
        // ms into a running count-down moves the false flip to 5000 ms.
        counsDownActive.value = true
        startCountDown(true)
    }

    fun startCountDown(restart: Boolean? = false) {
        // Skipped while the tutorial is incomplete, or once the count-down has gone inactive.
        // Without restart, an earlier job is not cancelled; only its reference is replaced.
        if (tutorialIncomplete) return
        if (countDownActive.value == false) return
        if (restart == true) {
            countDownActiveJob?.cancel()
        }
        countDownActiveJob = countDownJob()
    }

    fun seenTutorial() {
        // The flag is cleared before the repository update, so startCountDown works again at once.
        viewModelScope.launch {
            tutorialIncomplete = false
            tutorialProgressRepository.updateProgress(TutorialProgress.Type.ARCHIVE)
        }
    }

    companion object
}
