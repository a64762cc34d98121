/*
 * Backs a live-broadcast screen: it keeps the screen's state in LiveData and event holders,
 * forwards most screen calls to a presenter it does not own, and turns the presenter's callbacks
 * back into state. The presenter comes in through setPresenter, which moves a single listener
 * object from the old presenter to the new one. The streamer config fetched at start fills the
 * follow-only config, the private-message config, the rejoin state and the audio-background list.
 * changeStreamMode later reads that list and the selected URL to pick a background and toggle the
 * camera stream. Gifts are cached by id and refreshed at most once every 10 seconds.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.live.repo.GiftRepository
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.LiveStickersModel
import com.ixberel.media17.model.PokeModel
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.model.audio.AudioBackgroundsInfo
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.modules.archive.model.ArchiveSetting
import com.ixberel.media17.modules.army.model.ArmyOnlyConfig
import com.ixberel.media17.modules.audio.model.AudioBackgroundModel
import com.ixberel.media17.modules.audio.model.BackgroundURL
import com.ixberel.media17.modules.audio.model.ChangeStreamModeBody
import com.ixberel.media17.modules.audio.repository.IAudioRepository
import com.ixberel.media17.modules.comment.model.CommentLiveMode
import com.ixberel.media17.modules.follow.model.FollowOnlyConfig
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.groupcall.model.GroupCallSetUp
import com.ixberel.media17.modules.groupcall.utils.DefaultLiveBroadcastListener
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallIntent
import com.ixberel.media17.modules.livebroadcast.LiveBroadcastPresenterImpl
import com.ixberel.media17.modules.livebroadcast.data.CameraStateData
import com.ixberel.media17.modules.livebroadcast.fragment.focusmode.FocusModeAction
import com.ixberel.media17.modules.livebroadcast.fragment.focusmode.FocusModeRepository
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.interfaces.OneTimeAnimationEndAction
import com.ixberel.media17.modules.livebroadcast.interfaces.PreviewRenderListener
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel
import com.ixberel.media17.modules.livebroadcast.model.StreamerKeepAliveModel
import com.ixberel.media17.modules.livebroadcast.model.repository.StreamerConfigRepositoryImpl
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinConfigHelper
import com.ixberel.media17.modules.livebroadcast.rejoin.model.LastStreamState
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastMode
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageConfig
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamereffect.model.BeautifyFeatureModel
import com.ixberel.media17.modules.streamernetworkstatus.model.NetworkStatusModel
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.Magic17FilterType
import com.qiniu.android.netdiag.Ping
import java.nio.ByteBuffer
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.Pair

/**
 * The repositories are injected. Config, audio, archive, gift and focus-mode requests each go
 * through their own service and run in viewModelScope, so they are cancelled with this ViewModel.
 */
class LiveBroadcastViewModel(
    private val streamerSettingConfigRepository: StreamerConfigRepositoryImpl,
    private val audioRepository: IAudioRepository,
    private val archiveApiService: ArchiveApiService,
    private val giftRepository: GiftRepository,
    private val focusModeRepository: FocusModeRepository,
) : ViewModel() {
    /**
     * While this is null, every forwarding method does nothing and each getter falls back: -1 for
     * ids and bitrate, an empty string for the stream id, false for flags, null for models.
     */
    private var presenter: LiveBroadcastContract.LiveBroadcastPresenter? = null
    var groupCallSetUp: GroupCallSetUp? = null
        private set
    var acceptInvitation: GroupCallIntent.AcceptInvitation? = null
        private set
    /**
     * Only startBroadcast stores this. createRtmpConfig passes its argument on without keeping it.
     */
    private var rtmpConfig: RTMPCreateConfigModel? = null
    private var liveModel: LiveModel? = null
    private val _streamerConfigData = MutableLiveData<ResStreamerConfigModel>()
    val streamerConfigLiveData: LiveData<ResStreamerConfigModel> = _streamerConfigData
    // 取得設定失敗而改用預設設定時設為 true
    private val _type = MutableLiveData(false)
    private val _giftsData = MutableLiveData<HashMap<String, GiftModel>>()
    val giftsLiveData: LiveData<HashMap<String, GiftModel>> = _giftsData
    private val _durationData = MutableLiveData<Int>()
    private val durationLiveData: LiveData<Int> = _durationData
    private val _liveGiftsEvent = SingleEventLiveData<LiveGiftsModel>()
    val liveGiftsEventLiveData: LiveData<LiveGiftsModel> = _liveGiftsEvent
    /**
     * Starts true. changeStreamMode reads it to choose the mode body it sends, and flips it only
     * after the server accepts the change.
     */
    private val _streamCameraEnabled = MutableLiveData<Boolean>(true)
    private val _audioBackgroundsInfoData = SingleEventLiveData(AudioBackgroundsInfo())

    // 儲存當前背景音
    private var currentAudioUrl = ""
    /**
     * Order matters to the URL lookups. After a config load, index 0 is a type 2 entry with an
     * empty URL and the server's entries follow it.
     */
    val audioBackgroundsList = SingleEventLiveData<List<AudioBackgroundModel>>(emptyList())

    // 當前用戶選取的組圖，初始為server 提供的值。後於換Url時，及時換值，不需透過server資料更新時同步
    private val _audioBackgroundUrl = SingleEventLiveData<String>()
    /**
     * Turns true only when a camera-mode change fails with error "522" while no archive start is
     * pending.
     */
    private val _errorEvent = SingleEventLiveData<Boolean>(false)
    val errorEventLiveData: LiveData<Boolean> = _errorEvent
    private val _rtmpCreatedEvent = SingleEventLiveData<Unit>()
    val rtmpCreatedEventLiveData: LiveData<Unit> = _rtmpCreatedEvent
    private val _lastStreamStateEvent = SingleEventLiveData<LastStreamState>()
    val lastStreamStateLiveData: LiveData<LastStreamState> = _lastStreamStateEvent
    private val _streamStartEvent = SingleEventLiveData<Unit>()
    val streamStartEventLiveData: LiveData<Unit> = _streamStartEvent
    private val _finishEvent = SingleEventLiveData<Unit>()
    val finishEventLiveData: LiveData<Unit> = _finishEvent
    private val _incentiveEvent = SingleEventLiveData<Boolean>(false)
    val incentiveEventLiveData: LiveData<Boolean> = _incentiveEvent
    /**
     * Tri-state. It stays null until a keepalive reports a non-null incentive flag. It is only
     * written while null, so the first reported value stays for the rest of the stream.
     */
    private val _groupCallState = MutableLiveData<Boolean?>(null)
    private val groupCallStateLiveData: LiveData<Boolean?> = _groupCallState
    private val _animationEndEvent = SingleEventLiveData<Unit>()
    val animationEndEventLiveData: LiveData<Unit> = _animationEndEvent
    /**
     * Posts null, so the event observers get a null value rather than Unit.
     */
    val defaultAnimationEndAction = OneTimeAnimationEndAction { _animationEndEvent.postValue(null) }
    private var animationEndAction: OneTimeAnimationEndAction? = null
    private val _broadcastTypeData = MutableLiveData<LiveBroadcastType>()
    val broadcastTypeLiveData: LiveData<LiveBroadcastType> = _broadcastTypeData
    /**
     * Only setMode changes this. saveVLiverPreference and the isXMode checks read it.
     */
    private var mode: LiveBroadcastMode = LiveBroadcastMode.Live
    /**
     * Together with lastGiftSyncTime, this stops syncAllGifts from running twice at once and from
     * running again within 10 seconds.
     */
    private var giftSyncing = false
    private var lastGiftSyncTime = 0L

    /**
     * Keyed by gift id. Each successful sync swaps in a new map instead of clearing this one, so
     * the map already posted to _giftsData is never changed in place.
     */
    private var giftMap = HashMap<String, GiftModel>()
    private val _joinPromptEvent = SingleEventLiveData<Boolean>(false)
    val joinPromptLiveData: LiveData<Boolean> = _joinPromptEvent
    private val _networkErrorEvent = SingleEventLiveData<Boolean>()
    val networkErrorEventLiveData: LiveData<Boolean> = _networkErrorEvent
    /**
     * Properties start in declaration order and liveModel is still null here, so this starts as
     * null.
     */
    private val _liveModelData = MutableLiveData<LiveModel?>(liveModel)
    val liveModelLiveData: LiveData<LiveModel?> = _liveModelData
    private var cameraState: CameraStateData? = null
    private val _cameraStateData = MutableLiveData<CameraStateData?>(cameraState)
    val cameraStateLiveData: LiveData<CameraStateData?> = _cameraStateData
    private var followOnlyConfig = FollowOnlyConfig()
    private var privateMessageConfig = PrivateMessageConfig()
    private var armyOnlyConfig = ArmyOnlyConfig()
    private val _stickerEvent = SingleEventLiveData<Pair<LiveStickersModel, Boolean>>()
    val stickerEventLiveData: LiveData<Pair<LiveStickersModel, Boolean>> = _stickerEvent
    private val _focusModeEvent = SingleEventLiveData<FocusModeAction>()
    val focusModeEvent: SingleEventLiveData<FocusModeAction> = _focusModeEvent
    private val _archiveStartState = SingleEventLiveData<Boolean>(false)
    val archiveStartStateLiveData: LiveData<Boolean> = _archiveStartState
    private val _archiveStopState = SingleEventLiveData<Boolean>(false)
    val archiveStopStateLiveData: LiveData<Boolean> = _archiveStopState

    /**
     * The equality check makes a repeated call with the same presenter a no-op, so the listener is
     * never added twice. The old presenter loses the listener before the swap. The new presenter's
     * current state is mirrored before the listener is added.
     */
    fun setPresenter(newPresenter: LiveBroadcastContract.LiveBroadcastPresenter?) {
        if (presenter != newPresenter) {
            presenter?.removeListener(liveBroadcastListener)
            presenter = newPresenter
            bindPresenterState(newPresenter)
            presenter?.addListener(liveBroadcastListener)
        }
    }

    fun getPresenter(): LiveBroadcastContract.LiveBroadcastPresenter? {
        return presenter
    }

    /**
     * This copies the live model and the flash, mute and recording flags out of the presenter, so
     * observers see them without waiting for a callback. A null presenter leaves the last posted
     * values as they are.
     */
    private fun bindPresenterState(newPresenter: LiveBroadcastContract.LiveBroadcastPresenter?) {
        if (newPresenter == null) {
            return
        }
        setLiveModel(newPresenter.getLiveModel())
        setCameraState(
            CameraStateData(
                newPresenter.isFlashOn(),
                newPresenter.isMuted(),
                newPresenter.isRecording()
            )
        )
    }

    /**
     * The value is posted only when it differs by equals, so repeated identical callbacks don't
     * wake observers. postValue lets presenter callbacks call this from any thread.
     */
    private fun setLiveModel(model: LiveModel?) {
        if (liveModel != model) {
            liveModel = model
            _liveModelData.postValue(model)
        }
    }

    /**
     * The created event is posted even when there is no presenter to create the RTMP session.
     */
    fun createRtmpConfig(config: RTMPCreateConfigModel?) {
        presenter?.createRtmp(config)
        _rtmpCreatedEvent.postValue(Unit)
    }

    fun getRtmpCreateConfig(): RTMPCreateConfigModel? {
        return rtmpConfig
    }

    /**
     * The config, group-call setup and invitation are stored before either branch runs, so a later
     * start or restart reads them. With autoStart the stream is created at once and no prompt is
     * shown. Otherwise asPrompt decides whether the join prompt appears.
     */
    fun startBroadcast(
        config: RTMPCreateConfigModel,
        groupCallSetUp: GroupCallSetUp?,
        acceptInvitation: GroupCallIntent.AcceptInvitation? = null,
        asPrompt: Boolean = true,
        autoStart: Boolean = false
    ) {
        rtmpConfig = config
        this.groupCallSetUp = groupCallSetUp
        this.acceptInvitation = acceptInvitation
        if (autoStart) {
            _streamStartEvent.clearValue()
            createRtmpConfig(config)
            return
        }
        if (asPrompt) {
            // LiveData.setValue must run on the main thread, so the prompt path must be called
            // from there.
            _joinPromptEvent.setValue(true)
        }
    }

    fun stopBroadcast() {
        presenter?.stopStreaming()
    }

    fun startLive(config: RTMPCreateConfigModel) {
        // A last stream state with code 1 makes the start automatic. Any other code, or no state
        // yet, shows the join prompt instead.
        val isLastStreamError = lastStreamStateLiveData.value?.stateCode == 1
        startBroadcast(config, null, null, true, isLastStreamError)
    }

    /**
     * The SurfaceTexture and the listener go straight to the presenter. Nothing here keeps them.
     */
    fun startPreview(surfaceTexture: SurfaceTexture, width: Int, height: Int, listener: PreviewRenderListener) {
        presenter?.startPreviewRender(surfaceTexture, width, height, listener)
    }

    fun startPreviewWithMirror(surfaceTexture: SurfaceTexture, isFrontCamera: Boolean, listener: PreviewRenderListener) {
        presenter?.startMirroredPreview(surfaceTexture, isFrontCamera, listener)
    }

    fun onSurfaceSizeChanged(surfaceTexture: SurfaceTexture?, width: Int, height: Int) {
        presenter?.setPreviewSurface(surfaceTexture, width, height)
    }

    fun destroyPreview() {
        presenter?.endLive()
    }

    fun releaseStreamResources() {
        presenter?.unmuteAudio()
    }

    fun setNetworkErrorState(error: Boolean) {
        _networkErrorEvent.setValue(error)
    }

    fun updateNetworkStatus(status: NetworkStatusModel) {
        presenter?.updateNetworkStatus(status)
    }

    fun setLiveParams(channelId: String?, title: String?, isPrivate: Boolean) {
        presenter?.setLiveInfo(channelId, title, isPrivate)
    }

    fun setLiveTitle(title: String?) {
        presenter?.showPrompt(title)
    }

    fun setCommentMode(mode: String?, commentLiveMode: CommentLiveMode) {
        presenter?.sendComment(mode, commentLiveMode)
    }

    fun switchCamera() {
        presenter?.switchCamera()
    }

    fun stopStreaming() {
        presenter?.switchMicrophone()
    }

    fun stopStreamingIfActive() {
        if (presenter?.isRecording() == true) {
            stopStreaming()
        }
    }

    fun pauseStreaming() {
        presenter?.stopArchive()
    }

    fun resetJoinPrompt() {
        _joinPromptEvent.setValue(false)
    }

    fun applyBeautify(config: BeautifyFeatureModel?, level: Float) {
        presenter?.setBeautifyLevel(config, level)
    }

    fun setFilterType(filterType: Magic17FilterType) {
        presenter?.setFilter(filterType)
    }

    fun applySticker(sticker: LiveStickersModel, html: ByteArray?) {
        clearStickerOverlay()
        applyStickerBytes(html)
        // The Boolean paired with the sticker tells observers which path applied it: false here,
        // true from applyStickerWithId.
        _stickerEvent.setValue(sticker to false)
    }

    fun applyStickerWithId(sticker: LiveStickersModel, html: ByteArray?, titleId: String?) {
        applyStickerId(titleId)
        applyStickerBytes(html)
        _stickerEvent.setValue(sticker to true)
    }

    fun applyStickerBytes(html: ByteArray?) {
        presenter?.pushAudioData(html)
    }

    fun applyStickerId(titleId: String?) {
        presenter?.setTitle(titleId)
    }

    fun clearStickerOverlay() {
        presenter?.muteAudio()
    }

    fun startAnimationEnd() {
        animationEndAction?.start()
    }

    /**
     * Returns -1 when there is no presenter, so callers can tell that apart from a real bitrate.
     */
    fun getCurrentBitrate(): Int {
        return presenter?.getCurrentBitrate() ?: -1
    }

    fun getPresenterLiveId(): Int {
        return presenter?.getLiveStreamId() ?: -1
    }

    fun getPresenterLiveModel(): LiveModel? {
        return presenter?.getLiveModel()
    }

    fun getPresenterStreamerConfig(): ResStreamerConfigModel? {
        return presenter?.getStreamerConfig()
    }

    /**
     * Returns an empty string, not null, when there is no presenter.
     */
    fun getPresenterStreamId(): String {
        return presenter?.getStreamUrl() ?: ""
    }

    fun fetchRtmpUrl(callback: LiveBroadcastPresenterImpl.GetRtmpCallback?) {
        presenter?.fetchRtmpUrl(callback)
    }

    /**
     * A poke is turned into a gift event so it can play on the gift animation path. The gift id is
     * "poke" and the point value is 10000. TextUtils.isEmpty treats an empty id as absent, so the
     * default animation id stays in that case.
     */
    private fun sendPokeGift(senderId: String, receiverId: String, animationId: String) {
        val pokeGift = AppAnimationUtils.createDefaultLiveGift(AppAnimationUtils.AnimationType.POKE, receiverId)
        val pokeInfo = PokeInfo()
        pokeInfo.setReceiver(PokeInfo.Receiver(senderId, receiverId))
        pokeGift.setPokeInfo(pokeInfo)
        val giftInfo = pokeGift.getGiftInfo()
        giftInfo.setGiftID("poke")
        giftInfo.setPoint(10000)
        if (!TextUtils.isEmpty(animationId)) {
            giftInfo.setAnimationID(animationId)
        }
        pokeGift.setIsPoke(true)
        pokeGift.setIsStreamer(true)
        // postValue lets this run from presenter callbacks on any thread.
        _liveGiftsEvent.postValue(pokeGift)
    }

    fun startRtmp(id: Int, rtmpUrl: String) {
        presenter?.sendMessage(id, rtmpUrl)
    }

    fun onVideoSizeChanged(width: Int, height: Int) {
        presenter?.updateResolution(width, height)
    }

    /**
     * Like setLiveModel, this posts only on a change by equals. The presenter listener and
     * bindPresenterState both come through here.
     */
    private fun setCameraState(state: CameraStateData?) {
        if (cameraState != state) {
            cameraState = state
            _cameraStateData.postValue(state)
        }
    }

    fun releaseCamera() {
        presenter?.endLive()
    }

    fun isVideoEnabled(): Boolean {
        return presenter?.isMuted() ?: false
    }

    fun isStreaming(): Boolean {
        return presenter?.isRecording() ?: false
    }

    /**
     * This holder and defaultAnimationEndAction are separate. startAnimationEnd runs only the
     * action set here, and does nothing once it has been cleared.
     */
    fun setAnimationEndAction(action: OneTimeAnimationEndAction) {
        animationEndAction = action
    }

    fun clearAnimationEndAction() {
        animationEndAction = null
    }

    /**
     * Empty URLs are ignored, so the current selection is never cleared. The main-thread note
     * matches setValue's rule.
     */
    @MainThread
    fun setAudioBackgroundUrl(url: String) {
        if(url.isNotEmpty()){
            _audioBackgroundUrl.setValue(url)

        }
    }

    /**
     * Empty URLs are ignored here too, so this can only replace the URL with another non-empty
     * one.
     */
    fun setCurrentAudioUrl(url:String){
        if(url.isNotEmpty()){
            currentAudioUrl = url

        }
    }

    /**
     * Returns the URL of the first type 0 entry, or an empty string when there is no such entry or
     * no list.
     */
    fun getFirstAudioUrlOrEmpty() : String{
        return audioBackgroundsList.value?.find { it.type == 0 }?.url ?: ""
    }

    /**
     * Returns the URL of the first type 1 entry, or null. changeStreamModeData tries this before
     * the type 0 lookup.
     */
    fun getFirstAudioUrl() : String?{
        return audioBackgroundsList.value?.find { it.type == 1 }?.url
    }

    private fun audiobackgroundsListSet(audioUrls: List<AudioBackgroundModel>) {
        audioBackgroundsList.setValue(audioUrls)
    }

    /**
     * The current entries are copied into a new list before the insert, so the list already held
     * by audioBackgroundsList is left as it is.
     */
    fun addAudioBackground(newUrl: String) {
        val newAudioBackground =
            AudioBackgroundModel(url = newUrl, type = 1)
        val list  = mutableListOf<AudioBackgroundModel>()
        audioBackgroundsList.value?.forEach { list.add(it) }
        // An empty list takes the entry at index 0. After applyStreamerConfigModel, slot
        // 0 is the type 2 entry with an empty URL, so the new type 1 entry goes right after it.
        list.add(minOf(1, list.size), newAudioBackground)

        // postValue makes the new list visible later, on the main thread, not right after this
        // returns.
        audioBackgroundsList.postValue(list)
    }

    fun getCurrentAudioBackgroundUrl(): String? {
        return _audioBackgroundUrl.value
    }

    fun isLiveMode(): Boolean = mode == LiveBroadcastMode.Live

    fun isVLiveVRMMode(): Boolean = mode == LiveBroadcastMode.VLiveVRM

    fun isVLiveMode(): Boolean = mode == LiveBroadcastMode.VLive

    fun getMessageProviderType(): LiveBroadcastContract.LiveMessageProviderType? {
        return presenter?.getMessageProviderType()
    }

    fun saveVLiverPreference() {
        when (mode) {
            LiveBroadcastMode.Live -> VLivePreference.saveStreamingVLiveType(VLiverDefine.VLiverModelType.NONE)
            LiveBroadcastMode.VLive -> VLivePreference.saveStreamingVLiveType(VLiverDefine.VLiverModelType.LIVE2D)
            LiveBroadcastMode.VLiveVRM -> VLivePreference.saveStreamingVLiveType(VLiverDefine.VLiverModelType.VRM)
            else -> {}
        }
    }

    fun setMode(mode: LiveBroadcastMode) {
        this.mode = mode
    }

    fun setBroadcastType(type: LiveBroadcastType) {
        _broadcastTypeData.setValue(type)
    }

    /**
     * Runs in viewModelScope. The repository result goes to applyStreamerConfigModel, and a null
     * result takes the fallback branch.
     */
    fun fetchStreamerConfig() {
        viewModelScope.launch {
            applyStreamerConfigModel(streamerSettingConfigRepository.getStreamerConfig())
        }
    }

    /**
     * With a model: drop duplicate URLs, publish the config, publish the rejoin state if rejoin is
     * available, apply the follow-only and private-message configs, then rebuild the audio list
     * and the selection. With null, only a fallback config and URL are published. The follow-only,
     * private-message and audio-list state keep their earlier values.
     */
    private fun applyStreamerConfigModel(model: ResStreamerConfigModel?) {
        if (model != null) {
            model.audioBackgroundsInfo?.let { audioBackgroundsInfo ->
                val uniqueList = audioBackgroundsInfo.audioBackgrounds
                    .distinctBy { it.url }
                audioBackgroundsInfo.audioBackgrounds =uniqueList
            }
            _streamerConfigData.postValue(model)
            // The rejoin state is published only when the rejoin helper allows it, and startLive
            // reads it back.
            if (RejoinConfigHelper.isAvailable()) {
                _lastStreamStateEvent.postValue(model.lastStreamState)
            }
            applyFollowOnlyConfig(model)
            // A missing private-message block resets to a default config instead of keeping an
            // older one.
            privateMessageConfig = model.pm?: PrivateMessageConfig()
            // 為初始值的地方建立時，要將url也設置
            if(model.audioBackgroundsInfo !=null){
                _audioBackgroundsInfoData.postValue(model.audioBackgroundsInfo)
                val fetchedList = mutableListOf<AudioBackgroundModel>()
                // The placeholder always takes index 0. Code that inserts entries, such as
                // addAudioBackground, counts on it being there.
                fetchedList.add(AudioBackgroundModel(url = "", type = 2))
                fetchedList.addAll(model.audioBackgroundsInfo.audioBackgrounds)
                audiobackgroundsListSet(fetchedList)
                // Both the stored and the selected URL take the server's current background.
                // changeStreamMode then sends a request only when the selection later differs from
                // it.
                currentAudioUrl = model.audioBackgroundsInfo.currentAudioBackground
                setAudioBackgroundUrl(model.audioBackgroundsInfo.currentAudioBackground)
            }

        } else {
            // This marks that defaults are in use. The fallback has a fixed background URL and no
            // audio backgrounds, and no rejoin state is posted.
            _type.setValue(true)
            val newConfig = ResStreamerConfigModel()
            newConfig.audioBackgroundsInfo =
                AudioBackgroundsInfo(
                    "https://cdn.example/26cebfff-fbb2-4b09-82e6-2a70fb7d24c6.jpg",
                    listOf<AudioBackgroundModel>()
                )
            setAudioBackgroundUrl(newConfig.audioBackgroundsInfo.currentAudioBackground)
            _streamerConfigData.postValue(newConfig)
        }
    }

    /**
     * Every type 1 entry in the current list gets the new URL in place, without posting a new
     * list. A list with no type 1 entry gets one added through addAudioBackground. If the list is
     * null, nothing happens.
     */
    fun updateAudioBackgroundUrl(newUrl:String){
        val list = audioBackgroundsList.value ?: return
        var updated = false
        list.forEach { backgroundModel ->
            if (backgroundModel.type ==1) {
                backgroundModel.url = newUrl
                updated = true
            }

        }
        if (!updated) {
            addAudioBackground(newUrl)
        }
    }

    /**
     * The null branch resets to defaults. applyStreamerConfigModel only calls this with a non-null
     * model, so from there the existing object's fields are overwritten.
     */
    private fun applyFollowOnlyConfig(model: ResStreamerConfigModel?) {
        if (model == null) {
            followOnlyConfig = FollowOnlyConfig()
            return
        }
        val enabled = model.isDefaultFollowerOnlyCommentMode()
        // The minutes are clamped to 0..10: 15 becomes 10, -3 becomes 0, and 4 stays 4.
        val minutes = maxOf(0, minOf(10, model.getDefaultFollowerOnlyCommentMins()))
        followOnlyConfig.followerOnlyCommentMode = enabled
        followOnlyConfig.followerOnlyCommentMins = minutes
    }

    fun getFollowOnlyConfig(): FollowOnlyConfig {
        return followOnlyConfig
    }

    fun getPrivateMessageConfig(): PrivateMessageConfig {
        return privateMessageConfig
    }

    fun getArmyOnlyConfig(): ArmyOnlyConfig {
        return armyOnlyConfig
    }

    /**
     * Null resets to a default config, so the getter never returns null.
     */
    fun setArmyOnlyConfig(config: ArmyOnlyConfig?) {
        armyOnlyConfig = config ?: ArmyOnlyConfig()
    }

    /**
     * The live id comes from the presenter as a number and is sent as text. With no presenter this
     * is "-1". Only success or failure posts an action; any other result type posts nothing.
     */
    fun updateFocusMode(isEnabled: Boolean) {
        viewModelScope.launch {
            val streamUrl = getPresenterLiveId()
            val result = focusModeRepository.updateFocusMode(streamUrl.toString(), isEnabled)
            if (result is ApiResult.Success) {
                if (isEnabled) {
                    _focusModeEvent.postValue(FocusModeAction.EnableFocusModeSuccess)
                } else {
                    _focusModeEvent.postValue(FocusModeAction.DisableFocusModeSuccess)
                }
            } else if (result is ApiResult.Failure) {
                _focusModeEvent.postValue(FocusModeAction.UpdateFocusModeFail)
            }
        }
    }

    /**
     * When stream archiving is off, a default ArchiveSetting comes back and the user's
     * auto-recording and auto-publish settings are not read.
     */
    fun createArchiveSetting(): ArchiveSetting {
        val archiveSetting = ArchiveSetting()
        if(AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)){
            archiveSetting.isAutoRecording = Setting.getUserSetting().isArchiveAutoRecording()
            archiveSetting.isAutoPublish = Setting.getUserSetting().isArchiveAutoPublish()
        }
        return archiveSetting
    }

    fun markArchiveStarted() {
        _archiveStartState.postValue(true)
    }

    /**
     * The mark uses postValue, so a main-thread read in the same pass as markArchiveStarted can
     * still see false.
     */
    fun isArchiveStarting(): Boolean {
        return _archiveStartState.value == true
    }

    fun markArchiveStopped() {
        _archiveStopState.postValue(true)
    }

    /**
     * This runs only when the archive feature is on and the user auto-records, the same gate as
     * stopArchive. The live id is read when the coroutine runs, and the service's result is not
     * checked.
     */
    fun startArchive() {
        if(AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE) && Setting.getUserSetting().isArchiveAutoRecording()) {
            viewModelScope.launch {
                archiveApiService.startRecordArchive(getPresenterLiveId())
            }
        }
    }

    fun stopArchive() {
        if(AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE) && Setting.getUserSetting().isArchiveAutoRecording()) {
            viewModelScope.launch {
                archiveApiService.stopRecordArchive(getPresenterLiveId())
            }
        }
    }

    fun sendFinishEvent() {
        _finishEvent.clearValue()
    }

    /**
     * True once any keepalive has reported a non-null incentive flag, whether that flag was true
     * or false.
     */
    fun isGroupCallActive(): Boolean {
        return _groupCallState.value != null
    }

    /**
     * Example: the first keepalive reports true, so null becomes true through postValue. The value
     * only changes later, so the second check in the same call still reads null. A later keepalive
     * that reports false, while no incentive event is set, posts the incentive event once.
     */
    private fun updateIncentiveState(isEnabled: Boolean?) {
        if (_groupCallState.value == null) {
            _groupCallState.postValue(isEnabled)
        }
        if (_groupCallState.value == true) {
            if (isEnabled == false && _incentiveEvent.value == false) {
                _incentiveEvent.postValue(true)
            }
        }
    }

    fun startVideoChat(
        token: String?,
        roomId: String?,
        appId: Int,
        groupName: String?,
        maxUserCount: Int,
        listener: VideoChatStreamContract.VideoChatUserListener?
    ) {
        presenter?.joinVideoChat(
            token,
            roomId,
            appId,
            groupName,
            maxUserCount,
            listener
        )
    }

    /**
     * This checks the cached live model only, not the presenter.
     */
    fun hasGroupCall(): Boolean {
        return liveModel?.groupCallInfo != null
    }

    fun getGroupCallStateLiveData(): LiveData<Boolean?> {
        return groupCallStateLiveData
    }

    /**
     * True only when the incentive flag was first reported as true and no incentive event has been
     * raised since.
     */
    val isGroupCallReady: Boolean
        get() = _groupCallState.value == true && _incentiveEvent.value == false

    /**
     * Every update is logged with the full member list before it reaches the presenter.
     */
    fun updateGroupCallMembers(members: List<GroupCallMember>) {
        LogDog.withTag("GroupCall")
            .info("Update live broadcast presenter group call members : ${members.size}, $members")
        presenter?.updateGroupMembers(members)
    }

    /**
     * One instance for the ViewModel's whole life. setPresenter moves it between presenters, which
     * is why its identity has to stay the same for removeListener. Callbacks not handled here go
     * to DefaultLiveBroadcastListener.
     */
    private val liveBroadcastListener: LiveBroadcastContract.LiveBroadcastListener =
        object : LiveBroadcastContract.LiveBroadcastListener {
            private val defaultListener = DefaultLiveBroadcastListener()

            override fun onLiveModelLoaded(liveModel: LiveModel?) {
                setLiveModel(liveModel)
            }

            // On publish, the gift cache is refreshed (subject to the 10-second throttle) and the
            // current mode is saved as the VLiver preference.
            override fun onPublishStarted() {
                syncAllGifts()
                saveVLiverPreference()
            }

            override fun onStreamStarted() {
                defaultListener.onStreamStarted()
            }

            override fun onStreamStopped() {
                defaultListener.onStreamStopped()
            }

            override fun onConnectionLost() {
                defaultListener.onConnectionLost()
            }

            override fun onReconnecting() {
                defaultListener.onReconnecting()
            }

            override fun onEncodedFrame(data: ByteBuffer?, info: MediaCodec.BufferInfo?) {
                defaultListener.onEncodedFrame(data, info)
            }

            override fun onBitrateChanged(video: Int, audio: Int, estimate: Float) {
                defaultListener.onBitrateChanged(video, audio, estimate)
            }

            // Any null sender, receiver or poke drops the callback before a gift is built.
            override fun onPokeReceived(senderId: String?, receiverId: String?, poke: PokeModel?) {
                if (senderId == null) return
                if (receiverId == null) return
                if (poke == null) return
                val animationId = poke.getPokeAnimationID()
                sendPokeGift(senderId, receiverId, animationId)
            }

            override fun onStreamStateChanged(
                isCameraEnabled: Boolean,
                isMuted: Boolean,
                isStreaming: Boolean
            ) {
                // The three flags are always replaced together, and setCameraState drops the
                // update when it equals the last state.
                setCameraState(
                    CameraStateData(
                        isCameraEnabled,
                        isMuted,
                        isStreaming
                    )
                )
            }

            override fun onKeepAlive(model: StreamerKeepAliveModel?) {
                // A null model posts a null duration and passes a null flag, which leaves the
                // group-call state as it is.
                _durationData.postValue(model?.duration)
                updateIncentiveState(model?.isIncentiveFeatureEnabled())
            }

            override fun onMuteChanged(isMuted: Boolean) {
                defaultListener.onMuteChanged(isMuted)
            }

            override fun onNetworkDiagnosed(result: Ping.Result?) {
                defaultListener.onNetworkDiagnosed(result)
            }

            override fun onLeaderBoardUpdated(score: LeaderBoardReceiveScore) {
                defaultListener.onLeaderBoardUpdated(score)
            }

            override fun onCountdownFinished() {
                defaultListener.onCountdownFinished()
            }
        }

    /**
     * This is the same object as _type, so writes through it also change the default-config flag.
     */
    val type: MutableLiveData<Boolean>
        get() = _type

    // 是否打開鏡頭, 預設是一開始會開啟鏡頭
    val streamCameraEnabledData: MutableLiveData<Boolean>
        get() = _streamCameraEnabled

    /**
     * This is the same object as _audioBackgroundUrl. A URL posted here also becomes the selection
     * that changeStreamModeData reads.
     */
    val streamerStatusData: MutableLiveData<String>
        get() = _audioBackgroundUrl

    /**
     * URL precedence: the selected URL if non-empty, then currentAudioUrl, then the first type 1
     * URL, then the first type 0 URL, then an empty string. For example, with no selection, an
     * empty current URL and a list of [placeholder, type 1 "x"], the result is "x".
     */
    private fun changeStreamModeData(): String {
        val originUrl = when {
            _audioBackgroundUrl.value.isNullOrEmpty() -> {
                if (currentAudioUrl.isEmpty()) {
                    val firstUrl = getFirstAudioUrl()
                    if (firstUrl.isNullOrEmpty()) getFirstAudioUrlOrEmpty() else firstUrl
                } else currentAudioUrl
            }
            else -> _audioBackgroundUrl.value!!
        }
        return originUrl

    }

    /**
     * Two independent coroutines run here: one sends the background URL, one flips the camera
     * mode. Their order isn't fixed. An empty URL returns before either starts, so the camera is
     * not toggled either.
     */
    fun changeStreamMode(streamMode:Int) {
        // 要改的 streamModeUrl
        val url = changeStreamModeData()
        if(url.isEmpty()) return
        // When the URL equals the stored current one, the URL request is skipped, but the camera
        // toggle below still runs.
        if(currentAudioUrl != url){
            viewModelScope.launch {
                when (audioRepository.postSelectedBackgroundURL(streamMode, BackgroundURL(url))) {
                    is RepoResult.Success -> {
                        currentAudioUrl = url
                        // Both success and error post the URL to observers. Only success updates
                        // currentAudioUrl, so after an error a later call sends the same URL
                        // again.
                        streamerStatusData.postValue(url)
                    }
                    is RepoResult.Error -> {
                        // 設定上發生錯誤
                        streamerStatusData.postValue(url)
                    }
                    else -> {}
                }
            }
        }
        // 控制切換鏡頭
        streamCameraEnabledData.value?.let { isCameraEnable ->
            viewModelScope.launch {
                when (val result = withContext(Dispatchers.IO) {
                    audioRepository.modifyAudioModeStatus(
                        streamMode,
                        if (isCameraEnable) ChangeStreamModeBody(mode = 2) else ChangeStreamModeBody(mode = 1)
                    )
                }) {
                    is RepoResult.Success -> {
                        // The flag is flipped only after the server accepts the change, so on
                        // failure the camera state stays as it was.
                        setCameraStreamEnabled(!isCameraEnable)
                    }
                    is RepoResult.Error -> {
                        // While an archive start is pending, a failure waits one second and runs
                        // the whole changeStreamMode again, URL step included. It repeats for as
                        // long as that state reads true. Otherwise only error "522" raises the
                        // error event.
                        if(!isArchiveStarting()){
                            when(result.error){
                                "522" ->{
                                    _errorEvent.setValue(true)
                                }
                            }
                        } else{
                            delay(1000)
                            changeStreamMode(streamMode)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Uses the value setter, so it must run on the main thread. The equality check avoids
     * notifying observers when nothing changed.
     */
    fun setCameraStreamEnabled(enabled: Boolean) {
        if (streamCameraEnabledData.value != enabled) {
            streamCameraEnabledData.value = enabled
        }
    }

    /**
     * The flag and the timestamp are set before the request, so a failed or null sync also blocks
     * retries for 10 seconds. finally clears the flag even if syncGifts throws.
     */
    fun syncAllGifts() {
        if (giftSyncing) {
            return
        }
        // Example: after a sync at t = 0 ms, a call at 9,999 ms returns early, and one at 10,000
        // ms goes ahead, since the gap is not below 10000.
        if (System.currentTimeMillis() - lastGiftSyncTime < 10000) {
            return
        }
        lastGiftSyncTime = System.currentTimeMillis()
        giftSyncing = true
        viewModelScope.launch {
            try {
                val giftsModel: LiveRoomGiftsModel? = giftRepository.syncGifts()
                // A null result keeps the previous map and posts nothing.
                if (giftsModel != null) {
                    giftMap = HashMap()
                    giftsModel.gifts?.forEach { giftModel ->
                        giftMap[giftModel.getGiftID()] = giftModel
                    }
                    setGiftsData(giftMap)
                }
            } finally {
                giftSyncing = false
            }
        }
    }

    /**
     * On a hit, a copy comes back, so callers can't change the cached gift. On a miss, the result
     * is null and a sync is started. That sync's result can only help later calls.
     */
    fun getGiftById(giftId: String?): GiftModel? {
        val gift = giftMap[giftId]?.copy()
        if (gift == null) {
            syncAllGifts()
        }
        return gift
    }

    /**
     * Posting null is how clearGifts empties the gifts for observers. The cached giftMap stays as
     * it is.
     */
    fun setGiftsData(giftsList: HashMap<String, GiftModel>?) {
        _giftsData.postValue(giftsList)
    }

    fun clearGifts() {
        setGiftsData(null)
    }

    // Screen state LiveBroadcastActivity observes.
    private val _backgroundState = MutableLiveData<Boolean>()
    private val _slideVisibility = MutableLiveData<Boolean>()
    private val _recordCompleted = SingleEventLiveData<Unit>()
    private val _endStreamDialog = SingleEventLiveData<Boolean>()
    private val _recordDialog = SingleEventLiveData<Boolean>()

    /**
     * In this class the background state is only ever set to false, by onActivityResume.
     */
    fun getBackgroundState(): LiveData<Boolean> = _backgroundState

    /**
     * This is the same LiveData as the join prompt, so closeTodayList hides it by setting false.
     */
    fun getDailyTaskVisibility(): LiveData<Boolean> = joinPromptLiveData

    /** The streamer closed the daily task (today) list; the screen removes it. */
    fun closeTodayList() = resetJoinPrompt()

    fun getSlideVisibility(): LiveData<Boolean> = _slideVisibility

    fun getRecordCompleted(): LiveData<Unit> = _recordCompleted

    fun getEndStreamDialog(): LiveData<Boolean> = _endStreamDialog

    fun getRecordDialog(): LiveData<Boolean> = _recordDialog

    /** The camera could not be opened or restarted: the screen shows the stopped-by-error dialog. */
    fun onCameraUnavailable() {
        // The camera and streaming failures post the same dialog value, so observers can't tell
        // them apart.
        _recordDialog.postValue(true)
    }

    /** The push stream failed for good: the screen shows the stopped-by-error dialog. */
    fun onStreamingFailed() {
        _recordDialog.postValue(true)
    }

    /** The screen is in the foreground again. */
    fun onActivityResume() {
        // Uses the value setter, so it must be called on the main thread.
        _backgroundState.value = false
    }

    /** The stream runs with the incentive (energy rank) feature, as the first keepalive reported it. */
    fun isEnergyRankEvent(): Boolean = _groupCallState.value == true

    /** Archive recording runs for this stream (the same check startArchive/stopArchive make). */
    fun isRecordEnabled(): Boolean =
        AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE) &&
            Setting.getUserSetting().isArchiveAutoRecording()

    /**
     * The event id is only logged; the presenter restarts without it.
     */
    fun requestRestart(eventId: Int) {
        LogDog.withTag("LiveBroadcast").info("restart stream of event $eventId")
        presenter?.restartStream()
    }

    /**
     * The group call setup and the accepted invitation were used when the stream was created; a
     * restarted stream must not join them again.
     */
    fun resetStreamState() {
        groupCallSetUp = null
        acceptInvitation = null
    }

    fun setSingleStream(single: Boolean) {
        // Only two types come out of this: Single for true and Group for false.
        setBroadcastType(if (single) LiveBroadcastType.Single else LiveBroadcastType.Group)
    }

    private val _startSetupState = MutableLiveData(false)

    /** True once the start button has been pressed on the setting screen. */
    fun startSetupState(): LiveData<Boolean> = _startSetupState

    /**
     * The value setter needs the main thread. Nothing in this class sets the state back to false.
     */
    fun prepareStart() {
        _startSetupState.value = true
    }

    /** Streaming can't be started again while a start is being set up or a stream runs. */
    fun isStreamingDisabled(): Boolean = _startSetupState.value == true || isStreaming()

    /** The subtab picked from the category list for the coming stream. */
    var subtabType: SubtabModel? = null
        private set

    /**
     * Stored as given, with nothing else triggered. Only this method can set subtabType.
     */
    fun updateSubtabType(subtab: SubtabModel) {
        subtabType = subtab
    }

    /**
     * True when either the Live2D or the VRM model preference is on.
     */
    val isVLiverSupported: Boolean
        get() = VLivePreference.isLive2dModelEnabled() || VLivePreference.isVrmModelEnabled()

}

// Callers read these by property name; the members above stay private.
internal var LiveBroadcastViewModel.presenter: LiveBroadcastContract.LiveBroadcastPresenter?
    get() = getPresenter()
    set(value) = setPresenter(value)
/**
 * Outside the class, `viewModel.presenter` resolves to the extension above, because the member is
 * private. Setting it goes through setPresenter, which moves the listener.
 */
internal val LiveBroadcastViewModel.presenterLiveId: Int get() = getPresenterLiveId()
/**
 * Each call goes to the presenter, not to the cached liveModel, so the two can differ between
 * callbacks.
 */
internal val LiveBroadcastViewModel.presenterLiveModel: LiveModel? get() = getPresenterLiveModel()
internal val LiveBroadcastViewModel.presenterStreamerConfig: ResStreamerConfigModel? get() = getPresenterStreamerConfig()
/**
 * An empty string here means there is no presenter.
 */
internal val LiveBroadcastViewModel.presenterStreamId: String get() = getPresenterStreamId()
