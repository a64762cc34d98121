/*
 * Presents one repository for a live room by combining local state held in LiveRoomLocalDao with
 * suspend wrappers around callback-based network calls. The local members (blocked and ended
 * lists, cached LiveModels, pending go-to-live-stream data) forward straight to the dao. Each
 * network method switches to ioDispatcher and then suspends until a callback from ApiClient, the
 * injected ApiManager or ApiManager's own functions resumes it. Depending on the method, a failure
 * either resumes with null or throws a LiveRoomApiException. Error keys are turned into exceptions
 * by getLiveRoomApiException, which matches them against the companion constants.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import androidx.annotation.WorkerThread
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.model.CommodityInfoModel
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveFeedModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.entranceroom.model.EntranceRoomLiveModel
import com.ixberel.media17.modules.hotlivev2.model.SectionIDModel
import com.ixberel.media17.modules.liveroom.model.dao.LiveRoomLocalDao
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps no mutable fields of its own, so every read of local state reflects whatever the shared
 * dao currently holds.
 */
class LiveRoomRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val localDao: LiveRoomLocalDao,
    private val apiClient: ApiClient,
    private val apiManager: ApiManager
) : ILiveRoomRepository {
    /**
     * Live Room Api Error Type
     * */
    private fun getLiveRoomApiException(errorKey: String?): LiveRoomApiException {
        // Matches the key by exact string equality, so casing or extra text in the key does not
        // match. A null or unknown key falls through to LiveRoomUnstable. For example "ended"
        // gives LiveRoomEnded, while "Ended" or null gives LiveRoomUnstable.
        return when (errorKey) {
            LIVE_ROOM_NO_PASS -> LiveRoomApiException.LiveRoomNoPass
            LIVE_ROOM_BLOCKED -> LiveRoomApiException.LiveRoomBlocked
            LIVE_ROOM_ENDED -> LiveRoomApiException.LiveRoomEnded
            LIVE_ROOM_REPLAY_NO_PASS -> LiveRoomApiException.LiveRoomReplayNoPass
            LIVE_ROOM_KILLED -> LiveRoomApiException.LiveRoomKilled
            LIVE_ROOM_IP_VERSION_NO_PASS -> LiveRoomApiException.LiveRoomIpNoPass
            else -> LiveRoomApiException.LiveRoomUnstable
        }
    }

    /**
     * Recording is delegated entirely to the dao, so a repeated streamId is handled by whatever
     * the dao's map does with that key.
     */
    override fun addBlockedList(streamId: String, type: LiveStreamFragment.EndedType) {
        localDao.addBlockedList(streamId, type)
    }

    /**
     * Returns the dao's map reference as it is, keyed by stream id, rather than building a new map
     * here.
     */
    override fun getBlockedList(): Map<String, LiveStreamFragment.EndedType> {
        return localDao.blockedList
    }

    override fun addEndedList(streamId: String, type: LiveStreamFragment.EndedType) {
        localDao.addEndedList(streamId, type)
    }

    override fun getEndedList(): Map<String, LiveStreamFragment.EndedType> {
        return localDao.endedList
    }

    /**
     * Clears only the ended list; the blocked list written by addBlockedList is left unchanged.
     */
    override fun clearEndedList() {
        localDao.clearEndedList()
    }

    /**
     * Bulk overload; the single-model overload below stores one model under an explicit stream id.
     */
    override fun addLiveModel(models: List<LiveModel>) {
        localDao.addLiveModel(models)
    }

    override fun addLiveModel(liveStreamId: Int, model: LiveModel) {
        localDao.addLiveModel(liveStreamId, model)
    }

    override fun getLiveModel(liveStreamId: Int): LiveModel? {
        return localDao.getLiveModel(liveStreamId)
    }

    /**
     * The raw string form and the parsed GoToLiveStreamData below are stored as separate dao
     * properties, so setting one does not update the other.
     */
    override var goToLiveStreamData: String?
        get() = localDao.goToLiveStreamData
        set(data) {
            localDao.goToLiveStreamData = data
        }

    override var goToLiveStreamModel: GoToLiveStreamData?
        get() = localDao.goToLiveStreamModel
        set(data) {
            localDao.goToLiveStreamModel = data
        }

    /*
        ------------------------------------------------------ api ---------------------------------------------------------
     */

    @WorkerThread
    override suspend fun fetchEntranceRoomList(entranceRoomId: Int): EntranceRoomLiveModel? {
        // onFailure resumes with null, so a caller cannot tell a failed request from a successful
        // response whose body was null.
        return withContext(ioDispatcher) {
            // A suspendCoroutine continuation must be resumed exactly once; a second resume throws
            // IllegalStateException, so each callback branch resumes once.
            suspendCoroutine<EntranceRoomLiveModel?> { continuation ->
                apiClient.getEntranceRoomList(
                    entranceRoomId,
                    object : ResponseCallback<EntranceRoomLiveModel> {
                        override fun onSuccess(model: EntranceRoomLiveModel?) {
                            continuation.resume(model)
                        }

                        override fun onFailure(e: ResponseError?) {
                            continuation.resume(null)
                        }
                    })
            }
        }
    }

    @WorkerThread
    override suspend fun fetchEnterLiveModel(liveStreamId: Int): EnterLiveModel? {
        return withContext(ioDispatcher) {
            // This call goes through ApiManager's own function rather than the injected
            // apiManager, so the injected instance is not involved here.
            suspendCoroutine<EnterLiveModel?> { continuation ->
                ApiManager.enterLiveStream(liveStreamId, object : ApiManager.EnterLiveStreamCallback {
                    override fun onResult(
                        success: Boolean,
                        message: String?,
                        errorCodeStr: Int,
                        streamId: String?,
                        awsServerId: Int,
                        streamName: String?,
                        detail: String?,
                        model: EnterLiveModel?,
                        expiresSeconds: Int,
                        commodityModel: CommodityInfoModel?,
                        errorResponse: ErrorResponse?
                    ) {
                        if (success) {
                            continuation.resume(model)
                        } else {
                            // The captcha message is checked first, so it wins even when an
                            // errorResponse is also present. Only when errorResponse is null does
                            // the plain message become the error key.
                            val error =
                                if (message == "msg_perimeterx_captcha") LiveRoomApiException.LiveRoomCaptcha
                                else if (errorResponse != null) {
                                    // Error code 55001 gives LiveRoomNotExist. Code 55002 carries
                                    // a region key in displayErrMsg. Any other code uses
                                    // errorResponse.errorMessage as the key, and the message
                                    // argument is then ignored.
                                    when (errorResponse.errorCode) {
                                        55001 -> LiveRoomApiException.LiveRoomNotExist
                                        55002 -> {
                                            // A missing displayErrMsg or key becomes "", which the
                                            // next line turns into LiveRoomUnstable. For example,
                                            // key "jp" gives LiveRoomConcertIpRegionNoPass("jp").
                                            val concertIpRegionKey = errorResponse.displayErrMsg?.key ?: ""
                                            if (concertIpRegionKey.isNotEmpty()) LiveRoomApiException.LiveRoomConcertIpRegionNoPass(concertIpRegionKey)
                                            else LiveRoomApiException.LiveRoomUnstable
                                        }
                                        else -> {
                                            getLiveRoomApiException(errorResponse.errorMessage)
                                        }
                                    }
                                } else {
                                    getLiveRoomApiException(message)
                                }
                            // Resuming with an exception makes the suspend call throw, so callers
                            // have to catch LiveRoomApiException instead of checking for null on
                            // failure.
                            continuation.resumeWithException(error)
                        }
                    }
                })
            }
        }
    }

    @WorkerThread
    override suspend fun fetchLiveStreamInfo(liveStreamId: Int): LiveModel? {
        return withContext(ioDispatcher) {
            // Both branches either resume with a non-null model or throw, so despite the nullable
            // return type this method never returns null.
            suspendCoroutine { continuation ->
                apiClient.getLiveStreamInfo(
                    liveStreamId.toString(),
                    object : ResponseCallback<LiveModel> {
                        override fun onSuccess(liveModel: LiveModel?) {
                            if (liveModel != null) {
                                continuation.resume(liveModel)
                            } else {
                                // A success callback with an empty body is treated as a failure,
                                // with the fixed message "data is null".
                                continuation.resumeWithException(LiveRoomApiException.LiveRoomFetchLiveStreamInfoFail("data is null"))
                            }
                        }

                        override fun onFailure(e: ResponseError?) {
                            // If the callback passes a null ResponseError, the exception is
                            // created with a null message.
                            continuation.resumeWithException(
                                LiveRoomApiException.LiveRoomFetchLiveStreamInfoFail(
                                    e?.errorMessage
                                )
                            )
                        }

                    })
            }
        }
    }

    @WorkerThread
    override suspend fun fetchHomeTable(
        region: String,
        playlistId: Int,
        cursor: String,
        count: String,
        tab: String
    ): CursorTabModel? {
        return withContext(ioDispatcher) {
            // The errorCode from the callback is discarded, so every failure looks the same to the
            // caller: a null result.
            suspendCoroutine<CursorTabModel?> { continuation ->
                apiManager.getHomeTabDatasByRegion(region, cursor, count, tab, object : ApiManager.GetTabDatasCallback {
                    override fun onResult(success: Boolean, cursorModel: CursorTabModel?, errorCode: Int) {
                        // The model is returned only when success is true and the model is
                        // non-null. Otherwise the call resumes with null.
                        if (cursorModel != null && success) {
                            continuation.resume(cursorModel)
                        } else {
                            continuation.resume(null)
                        }
                    }
                })
            }
        }
    }

    @WorkerThread
    override suspend fun fetchPostFeed(
        beforeTime: Int,
        count: Int,
        fetchLiveStream: Int,
        type: ApiManager.PostFeedType
    ): ArrayList<LiveFeedModel>? {
        return withContext(ioDispatcher) {
            suspendCoroutine<ArrayList<LiveFeedModel>?> { continuation ->
                ApiManager.getPostFeed(beforeTime, count, fetchLiveStream, type, object : ApiManager.GetPostFeedCallback {
                    override fun onResult(success: Boolean, errorCode: String?, list: ArrayList<LiveFeedModel>?) {
                        // An empty but non-null list with success still resumes with that empty
                        // list. Only a null list or a false success gives null, and the String
                        // errorCode is dropped.
                        if (list != null && success) {
                            continuation.resume(list)
                        } else {
                            continuation.resume(null)
                        }
                    }
                })
            }
        }
    }

    @WorkerThread
    override suspend fun fetchSectionsByID(
        sectionId: String,
        cursor: String,
        pageSize: Int,
        selectedLabs: List<String>?
    ): SectionIDModel? {
        return withContext(ioDispatcher) {
            suspendCoroutine<SectionIDModel?> { continuation ->
                apiClient.getSectionsByIDDefault(sectionId, cursor, pageSize, selectedLabs, object : ResponseCallback<SectionIDModel> {
                    override fun onSuccess(model: SectionIDModel?) {
                        continuation.resume(model)
                    }

                    override fun onFailure(e: ResponseError?) {
                        continuation.resume(null)
                    }

                })
            }
        }
    }

    @WorkerThread
    override suspend fun fetchSectionsLabelByID(labelId: String, cursor: String, count: Int): SectionIDModel? {
        return withContext(ioDispatcher) {
            suspendCoroutine<SectionIDModel?> { continuation ->
                apiClient.getSectionsLabelByIDDefault(labelId, cursor, count, object : ResponseCallback<SectionIDModel> {
                    override fun onSuccess(model: SectionIDModel?) {
                        continuation.resume(model)
                    }

                    override fun onFailure(e: ResponseError?) {
                        continuation.resume(null)
                    }
                })
            }
        }
    }

    @WorkerThread
    override suspend fun sendKeepAlive(
        accessToken: String,
        userId: String,
        liveStreamId: Int,
        sendLog: JSONArray,
        blabState: Int,
        networkStatus: JSONObject,
        streamState: Int,
        initDuration: Long,
        videoChatState: Int
    ): KeepAliveModel? {
        return withContext(ioDispatcher) {
            suspendCoroutine<KeepAliveModel?> { continuation ->
                ApiManager.sendViewerKeepaliveWithDefaultMode(
                    accessToken,
                    userId,
                    liveStreamId,
                    sendLog,
                    blabState,
                    networkStatus,
                    streamState,
                    initDuration,
                    videoChatState,
                    object : ApiManager.NewKeepLiveStreamCallback {
                        // The null check on the model comes before success. A null model always
                        // gives LiveRoomUnstable, even when success is true.
                        override fun onResult(success: Boolean, message: String, model: KeepAliveModel?) {
                            if (model != null) {
                                if (success) {
                                    continuation.resume(model)
                                } else {
                                    // The failure message is mapped like an enter-stream key, so
                                    // for example "live_killed" gives LiveRoomKilled and an
                                    // unknown message gives LiveRoomUnstable. This method
                                    // therefore never returns null.
                                    continuation.resumeWithException(getLiveRoomApiException(message))
                                }
                            } else {
                                continuation.resumeWithException(LiveRoomApiException.LiveRoomUnstable)
                            }
                        }
                    }
                )
            }
        }
    }

    @WorkerThread
    override suspend fun quitLiveRoom(liveStreamId: Int) {
        // The response body is ignored and the method completes with Unit. Any failure throws
        // QuitLiveRoomFail and does not keep the server's error details.
        withContext(ioDispatcher) {
            suspendCoroutine<Unit> { continuation ->
                apiClient.quitRoom(liveStreamId, object : ResponseCallback<Any> {
                    override fun onSuccess(t: Any?) {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(responseError: ResponseError) {
                        continuation.resumeWithException(LiveRoomApiException.QuitLiveRoomFail)
                    }
                })
            }
        }
    }

    /**
     * These keys are also matched against keep-alive failure messages in sendKeepAlive, not only
     * enter-stream errors. Changing a value changes which server strings are recognised by
     * getLiveRoomApiException.
     */
    companion object {
        /**
         * error type from EnterLiveStream api
         * */
        const val LIVE_ROOM_NO_PASS = "stream_not_yet_approved_error_msg"
        const val LIVE_ROOM_BLOCKED = "blocked"
        const val LIVE_ROOM_ENDED = "ended"
        const val LIVE_ROOM_REPLAY_NO_PASS = "streamer_live_replay_version"
        const val LIVE_ROOM_KILLED = "live_killed"
        const val LIVE_ROOM_IP_VERSION_NO_PASS = "view_ip_access_alert"
    }
}
