/*
 * Backs a remote-control screen for a live stream and keeps the session state that its view calls
 * rely on. On construction it reads the user id, token and region from settings and requests the
 * streamer config. enterLive registers with the stream and stores the stream token, room status
 * and a colour. loadLiveInfo fetches the LiveModel that getStreamId, sendComment, pokeUser and the
 * ended screen use. startKeepAlive runs a background thread that sends a viewer keepalive every
 * five seconds and shows the ended screen after repeated failures or an "ended" code. Gifts are
 * cached by id and loaded lazily with a ten-second throttle, and loading flags stop overlapping
 * requests of the same kind.
 */
package com.ixberel.media17.modules.remotecontrol

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.repo.GiftRepositoryImpl
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.model.CommodityInfoModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.comment.model.CommentLiveMode
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.remotecontrol.interfaces.RemoteControlContract
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONArray
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

class RemoteControlPresenterImpl(
    private val context: Context,
    private var view: RemoteControlContract.RemoteControlView?,
    private val apiClient: ApiClient?,
    private val apiManager: ApiManager?
) : RemoteControlContract.RemoteControlPresenter {

    private val logEventManager : LogEventManager by KoinJavaComponent.inject(LogEventManager::class.java)
    private val networkHandle : INetworkHandle by KoinJavaComponent.inject(INetworkHandle::class.java)
    private val brazeWrapper: IBrazeWrapper by KoinJavaComponent.inject(IBrazeWrapper::class.java)
    private var userId: String = ""
    private var token: String = ""
    private var region: String = ""
    private var liveId : Int = 0
    private var endPointIp: String? = null
    private var liveModel: LiveModel? = null
    private var streamToken: String? = null
    private var roomStatus = 0
    private var streamerConfig: ResStreamerConfigModel? = null
    private var keepAliveThread: Thread? = null
    private var startTime: Long = 0
    /**
     * Counts consecutive keepalive failures and is reset to 0 by any successful keepalive.
     */
    private var errorCount = 0
    private var unusedText = ""
    private var backgroundColor = "#FFFFFF"
    private var enterLiveLoading = false
    private var enterLiveModel: EnterLiveModel? = null
    /**
     * Sent as the provider field of every keepalive payload. Nothing in this class changes it from
     * 4.
     */
    private var provider: Int = 4
    /**
     * Ordinal sent with each keepalive. Nothing in this class moves it past INITIATING.
     */
    private var bufferingStatus = LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal
    private var extraArray: JSONArray = JSONArray()
    private var configLoading = false
    private var leaderBoardLoading = false
    var messageProviderType: LiveBroadcastContract.LiveMessageProviderType? = null
        private set
    /**
     * Null until the first successful gift sync, then replaced with a freshly built map on each
     * sync.
     */
    private var giftMap: HashMap<String, GiftModel>? = null

    /**
     * Time at which the last gift sync was started, used for the ten-second throttle in loadGifts.
     */
    private var lastGiftLoadTime: Long = 0L
    private var giftLoading = false

    init {
        init()
    }

    /**
     * Runs during construction, so apiManager must be non-null here, or the !! in
     * fetchStreamerConfig throws from the constructor. The first time the user is not yet marked
     * invited, it hides loading and sets isInvited.
     */
    private fun init() {
        this.userId = Setting.getUserSetting().userId
        this.token = TokenUtils.getAccessToken()
        this.region = Setting.getUserSetting().region
        fetchStreamerConfig()
        if (isViewActive && !Setting.getUserSetting().isInvited) {
            view?.hideLoading()
            Setting.getUserSetting().isInvited = true
        }
    }

    /**
     * False when the view is null, so every check against it also covers a detached view.
     */
    private val isViewActive: Boolean
        get() = view?.isActive == true

    /**
     * A failed or empty response keeps the previous config. The loading flag is cleared in both
     * cases so a later fetch can run.
     */
    private fun onConfigLoaded(success: Boolean, streamerConfigModel: ResStreamerConfigModel?) {
        if (success && streamerConfigModel != null) {
            this.streamerConfig = streamerConfigModel
            if (isViewActive)
                view?.applyStreamerConfig(streamerConfigModel)
        }
        configLoading = false
    }

    /**
     * On the keepalive thread, interrupt only clears its loop flag. Dropping the reference lets
     * startKeepAlive create a new thread afterwards.
     */
    private fun stopKeepAliveThread() {
        try {
            keepAliveThread?.interrupt()
        } catch (ex: Exception) {
        }

        keepAliveThread = null
    }

    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onDestroy() {
        keepAliveThread?.interrupt()
        stopKeepAliveThread()
        keepAliveThread = null
    }

    /**
     * Skips the request when a sync is in flight, when the stream id is -1, or when less than ten
     * seconds have passed since the last attempt. Example: calls at 0 ms and 8000 ms mean the
     * second is skipped, and a call at 12000 ms proceeds. The timestamp is set before the request,
     * so a failed sync also blocks retries for ten seconds.
     */
    private fun loadGifts(livestream: Int) {
        if (giftLoading || livestream == -1) return
        val now = System.currentTimeMillis()
        if (now - lastGiftLoadTime < 10_000) return
        lastGiftLoadTime = now
        giftLoading = true
        GiftRepositoryImpl.getInstance().syncGiftsByStreamID(
            livestream,
            object : ResponseCallback<LiveGiftModelsTab> {
                override fun onSuccess(giftModelTab: LiveGiftModelsTab?) {
                    giftModelTab?.let {
                        // If the response has no tab list, the map is left empty, so every getGift
                        // lookup misses and schedules another throttled sync.
                        giftMap = HashMap()
                        it.tabs?.let { tabs ->
                            for (i in tabs.indices) {
                                val tab = tabs[i]
                                for (j in tab!!.gifts.indices) {
                                    val gift = tab.gifts[j]
                                    giftMap!![gift.giftID] = gift
                                }
                            }
                        }

                    }

                    giftLoading = false
                }

                override fun onFailure(errorResponse: ResponseError) {
                    giftLoading = false
                }
            })
    }


    fun reloadGifts(){
        loadGifts(liveId)
    }

    /**
     * Synchronized together with the flag, so calls made while a request is pending return without
     * sending another.
     */
    @Synchronized
    private fun fetchStreamerConfig() {
        if (configLoading) return
        configLoading = true
        apiManager!!.getStreamerConfig { isSuccess, resStreamerConfigModel ->
            onConfigLoaded( isSuccess, resStreamerConfigModel)
        }
    }

    /**
     * When the id is -1 or apiClient is null, the callback is never invoked, so the caller gets
     * neither success nor failure.
     */
    private fun fetchLiveModel(liveId: Int, callback: ResponseCallback<LiveModel?>) {
        //No need to fetch if liveID is -1
        if (liveId == -1)
            return

        this.apiClient?.getLiveStreamInfo(liveId.toString(), callback)
    }

    /**
     * Records the id even when it is -1. A successful response with a null model keeps the
     * previous liveModel but still passes null to the view.
     */
    fun loadLiveInfo(liveId: Int) {
        this.liveId = liveId
        fetchLiveModel(liveId, object : ResponseCallback<LiveModel?> {
            override fun onSuccess(liveModel: LiveModel?) {
                if (liveModel != null)
                    this@RemoteControlPresenterImpl.liveModel = liveModel
                if (isViewActive)
                    view?.showLiveInfo(liveModel)
            }

            override fun onFailure(errorResponse: ResponseError) {

            }
        })
    }

    /**
     * Builds the payload from the current network info, or an empty JSON object when none is
     * available, and adds endPointIP and provider. Any exception while building or sending is
     * logged, and the thread keeps looping.
     */
    private fun sendKeepAlive() {
        try {
            val jsonObject = JSONObject(
                networkHandle.getNetworkInfo().value?.toString() ?: "{}"
            )

            //Append endPointIP and provider to the network info
            try {
                jsonObject.put("endPointIP", endPointIp)
                jsonObject.put("provider", provider)
            } catch (ex: Exception) {
                LogDog.instance.logThrowable(ex)
            }

            ApiManager.sendViewerKeepalive(token, userId, liveId, extraArray, 0, jsonObject, bufferingStatus, startTime, 0, 1, object: ApiManager.NewKeepLiveStreamCallback {
                override fun onResult(
                    success: Boolean,
                    errorCode: String?,
                    model: KeepAliveModel?
                ) {
                    // When the view is inactive, the result is ignored and errorCount is not
                    // touched. Example: a first failure sets the count to 1 and shows nothing
                    // unless the code is "ended". A second consecutive failure reaches 2 and shows
                    // the ended screen, and each further failure shows it again.
                    if (!isViewActive) return
                    if (success) {
                        this@RemoteControlPresenterImpl.errorCount = 0
                        view?.onKeepAlive(model)
                    } else {
                        errorCount ++
                        if (errorCount >= 2) {
                            view?.showEnded(liveModel, LiveStreamFragment.EndedType.DEFAULT)
                        }
                        if (errorCode == "ended")
                            view?.showEnded(liveModel, LiveStreamFragment.EndedType.DEFAULT)
                    }
                }
            })

        } catch (ex: Exception) {
            LogDog.instance.logThrowable(ex)
        }

    }

    /**
     * Only one thread is created. Calling this again while a thread is referenced does nothing.
     */
    fun startKeepAlive() {
        if (keepAliveThread == null) {
            keepAliveThread = object : Thread() {
                // The loop checks this flag only between sleeps, so stopping can take up to 5
                // seconds after interrupt is called.
                private var isRunning = true

                // Because this replaces Thread.interrupt, calling it never wakes the sleep with an
                // InterruptedException.
                override fun interrupt() {
                    isRunning = false
                }

                override fun run() {
                    try {
                        while (isRunning) {
                            try {
                                sendKeepAlive()
                            } catch (ex: Exception) {
                            }

                            // Exceptions from sendKeepAlive are swallowed above, but an exception
                            // from this sleep reaches the outer catch, is logged and ends the
                            // thread.
                            checkMainThreadSleep(5000)//every 5 seconds
                        }
                    } catch (ex: Exception) {
                        LogDog.instance.logThrowable(ex)
                    }

                }
            }

            keepAliveThread!!.start()
        }
    }

    /**
     * In strict-mode builds, this throws instead of sleeping when it is called on the main thread.
     */
    private fun checkMainThreadSleep(time: Long) {
        if (BuildConfig.STRICT_MODE&&Thread.currentThread() === Looper.getMainLooper().thread) throw RuntimeException("sleep in main thread!!")
        Thread.sleep(time)
    }

    /**
     * While an enter request is pending, further calls are ignored. The id is stored first so that
     * the response can be matched against it.
     */
    @Synchronized
    fun enterLive(liveId: Int) {
        if (enterLiveLoading)
            return
        enterLiveLoading = true

        this.liveId = liveId
        ApiManager.enterStreamerTool(liveId, object: ApiManager.EnterLiveStreamCallback {
            override fun onResult(
                success: Boolean,
                errorCode: String?,
                smallTotalCoins: Int,
                followUserType: String?,
                heartBeatInterval: Int,
                rtmpUri: String?,
                streamToken: String?,
                egInfo: EnterLiveModel?,
                selectCommodityID: Int,
                commodityInfoModel: CommodityInfoModel?,
                errorResponse: ErrorResponse?
            ) {
                // Cleared before the early returns, so a response for an inactive view or a
                // different stream still allows the next enterLive.
                enterLiveLoading = false
                if (!isViewActive) return
                // Drops the response if liveId was changed meanwhile, for example by loadLiveInfo
                // with another stream.
                if (this@RemoteControlPresenterImpl.liveId !=  liveId) return
                if (!success) {
                    view?.showErrorMessage(errorCode)
                    return
                }
                view?.showEnterLive(egInfo)
                enterLiveModel = egInfo
                this@RemoteControlPresenterImpl.streamToken = streamToken
                // Stores smallTotalCoins as roomStatus and followUserType as backgroundColor,
                // falling back to "#FFFFFF" when the type is null or empty.
                roomStatus = smallTotalCoins
                if (!followUserType.isNullOrEmpty()) {
                    backgroundColor = followUserType as String
                } else {
                    backgroundColor = "#FFFFFF"
                }
            }
        })

    }

    fun refreshView() {
        if (isViewActive) view?.hideLoading()
    }

    /**
     * A null bitmap shows the failure string at once. Otherwise the capture result chooses between
     * the success string and the same failure string.
     */
    fun shareBitmap(view: View, bitmap: Bitmap?) {
        if (!isViewActive) return
        if (bitmap == null) {
            this@RemoteControlPresenterImpl.view?.showToast(context.getString(R.string.UT0332))
        } else {
            AppLogic.captureViewToBitmap(view, bitmap, object : AppLogic.CallBackListener {
                override fun onSuccess(pathStr: String?) {
                    this@RemoteControlPresenterImpl.view?.showToast(context.getString(R.string.UT0612))
                }

                override fun onFailure() {
                    this@RemoteControlPresenterImpl.view?.showToast(context.getString(R.string.UT0332))
                }
            })
        }
    }

    /**
     * Empty messages are dropped before any tracking. The comment is tracked against the current
     * stream id before it is posted.
     */
    fun sendComment(message: String, commentLiveMode: CommentLiveMode) {
        if (TextUtils.isEmpty(message)) return
        logEventManager.trackComment(ContentType.STREAM, getStreamId(), message)

        ApiClient.getInstance().postCommentWithLogging(liveId, userId, message, 0, "#FFFFFF", 0,
            commentLiveMode.value, object : ResponseCallback<CommentResponseModel?> {
                override fun onSuccess(d: CommentResponseModel?) {
                    // Uses the streamer's user id from the loaded LiveModel, or an empty string
                    // when the model or its user info is missing.
                    val streamer = liveModel?.let {liveModel->
                        liveModel.userInfo?.let {
                            it.userID
                        }
                    } ?: ""
                    brazeWrapper.logCustomEvent(BrazeCustomEvent.PostComment(liveId.toString(), streamer))
                }

                override fun onFailure(error: ResponseError) {
                    // Only error code 522 has a visible effect here, and it is not guarded by
                    // isViewActive.
                    if (error.code == 522) view?.showLoading()
                }
            })

    }

    /**
     * Returns an empty string until loadLiveInfo has stored a LiveModel.
     */
    fun getStreamId(): String {
        return liveModel?.let { liveModel ->
            liveModel.streamID
        } ?: ""
    }

    /**
     * A hit returns a copy of the cached gift. A miss starts a throttled sync and returns null, so
     * callers have to ask again after the sync completes.
     */
    fun getGift(giftModelID: String): GiftModel? {
        val gift = giftMap?.get(giftModelID)
        if (giftMap != null && giftMap!!.containsKey(giftModelID)) {
            return gift?.copy()
        }
        loadGifts(liveId)
        return null
    }

    /**
     * Does nothing while a request is pending or when the user id is empty. When apiClient is
     * null, nothing is sent and the flag stays false.
     */
    fun loadLeaderBoard() {
        if (leaderBoardLoading || TextUtils.isEmpty(userId)) return
        apiClient?.let {apiClient ->
            leaderBoardLoading = true
            apiClient.getUserLeaderBoardScore(3, userId, object : ResponseCallback<LeaderBoardReceiveScore?> {

                override fun onSuccess(model: LeaderBoardReceiveScore?) {
                    if (model != null && isViewActive) view?.showLeaderBoard(model)
                    leaderBoardLoading = false
                }

                override fun onFailure(errorResponse: ResponseError) {
                    leaderBoardLoading = false
                }
            })
        }
    }

    fun pokeUser(userId: String?, name: String?, isPoke: Boolean) {
        // Uses the LiveModel's streamID when group call info is present, and otherwise the numeric
        // liveId as a string.
        val sId = if (liveModel?.getGroupCallInfo() != null) liveModel!!.streamID else liveId.toString()
        ApiManager.pokeUserAction(context, false, sId, userId, isPoke, ApiManager.logTag, object : ApiManager.PokeUserActionCallback {

            override fun onPokeUserAction(success: Boolean, errorMessage: String?) {
                // On success, the poke state is set to 1 and, if the view is active, the streamer
                // info is shown. Failures are ignored.
                if (success) {
                    Setting.getUserSetting().setPokeState(1)
                    if (isViewActive) {
                        view?.showStreamerInfo(userId, name)
                    }
                }
            }
        })
    }
}
