/*
 * Gives live-room code one place to make its network calls. Most suspend methods pass straight
 * through to a private LiveInteractionEnterLiveRepository, built from the same client, manager and
 * danmaku repository given to the constructor. Dashboard updates go to a
 * StreamerDashBoardRepositoryImpl and come back through a callback. getUserLevel is the only
 * method that calls ApiClient itself: it turns ApiClient's callback into a suspended ApiResult.
 */
package com.ixberel.media17.modules.live.repo

import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.fragment.live.model.StreamerDashboard
import com.ixberel.media17.fragment.live.repo.StreamerDashBoardRepositoryImpl
import com.ixberel.media17.fragment.live.repo.StreamerDashboardRepository
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LevelProgress
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.commentsticker.model.StickerModels
import com.ixberel.media17.modules.live.model.EnterLiveAPIResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LiveInteractionModuleRepository(
    val apiClient: ApiClient,
    apiManager: ApiManager,
    danmakusRepository: DanmakusRepository
) : ILiveInteractionEnterLiveRepository, StreamerDashboardRepository {

  /**
   * Private delegate, so enter-live, sticker, live-info, user-info, rank and keep-alive requests
   * from outside reach it only through the wrapper methods below.
   */
  private val enterLiveRepository =
      LiveInteractionEnterLiveRepository(apiClient, apiManager, danmakusRepository)
  private val streamerDashboardRepository =
      StreamerDashBoardRepositoryImpl()

  /**
   * Moves to the IO dispatcher and then suspends until ApiClient invokes one of the two callbacks.
   * Each callback resumes the continuation once, which hands the wrapped result back to the
   * caller.
   */
  suspend fun getUserLevel(userId: String): ApiResult<LevelProgress> {
    return withContext(Dispatchers.IO) {
      suspendCoroutine<ApiResult<LevelProgress>> { continuation ->
        apiClient.getUserLevel(
            userId,
            object : ResponseCallback<LevelProgress> {
              override fun onSuccess(result: LevelProgress?) {
                // A null body is still reported as Success, so callers can receive Success
                // carrying a null level.
                continuation.resume(ApiResult.Success(result))
              }

              // Every failure becomes an UnknownApiError that keeps the status code, the message
              // and the raw error response.
              override fun onFailure(error: ResponseError) {
                continuation.resume(
                    ApiResult.Failure(
                        ApiErrorHandler.UnknownApiError(
                            statusCode = error.statusCode,
                            errorMessage = error.errorMessage,
                            error = error.errorResponse)))
              }
            })
      }
    }
  }

  suspend fun enterLive(liveId: Int): ApiResult<EnterLiveAPIResult> {
    return enterLiveRepository.enterLiveStream(liveId)
  }

  suspend fun getStickerModels(liveId: String?): ApiResult<StickerModels?> {
    return enterLiveRepository.getCommentStickerList(liveId)
  }

  suspend fun getLiveModel(liveId: Int): ApiResult<LiveModel?> {
    return enterLiveRepository.getLiveStreamInfo(liveId)
  }

  /**
   * Not a suspend function: it returns whatever getStreamerDashBoard returns, and dashboard data
   * reaches the caller only through callback.
   */
  fun observeDashboard(
      liveId: Int,
      callback: (StreamerDashboard) -> Unit
  ) = streamerDashboardRepository.getStreamerDashBoard(liveId, callback)

  suspend fun getUserInfo(userId: String?): ApiResult<UserModel?> {
    return enterLiveRepository.getUserInfoByUserIdInLive(userId)
  }

  /**
   * The value comes from the delegate's hasReStreamedLiveStream, with userId and type passed
   * through unchanged.
   */
  suspend fun getRank(userId: String?, type: Int): ApiResult<Int> {
    return enterLiveRepository.hasReStreamedLiveStream(userId, type)
  }

  /**
   * Forwards all nine arguments positionally to sendViewerKeepAlive, so the order here must match
   * that method's parameter order.
   */
  suspend fun keepAlive(
      streamerId: String,
      sessionId: String,
      badge: Int,
      messagesData: JSONArray,
      viewerCount: Int,
      fanTicketsData: JSONObject,
      fanPoints: Int,
      viewingTime: Long,
      audience: Int
  ): ApiResult<KeepAliveModel?> {
    return enterLiveRepository.sendViewerKeepAlive(
        streamerId,
        sessionId,
        badge,
        messagesData,
        viewerCount,
        fanTicketsData,
        fanPoints,
        viewingTime,
        audience)
  }

}
