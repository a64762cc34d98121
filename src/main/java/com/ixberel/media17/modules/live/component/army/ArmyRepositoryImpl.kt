/*
 * Turns the callback-based ApiClient calls and the suspending ArmyApi call into coroutine results
 * for army features in a live room. Both fetch methods switch to Dispatchers.IO, wrap the callback
 * in suspendCoroutine, and resume once with either Success or Failure. fetchArmyData also edits
 * the returned Army in place: when the local user is an invisible anonymous member of a rank, that
 * entry gets the user's display info and becomes visible. receiveSubscriptionAnimation signals
 * problems only by throwing.
 */
package com.ixberel.media17.modules.live.component.army

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.army.model.ArmyIsAvailable
import com.ixberel.media17.modules.army.model.api.ArmyApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ArmyRepositoryImpl(val apiClient: ApiClient, private val armyApi: ArmyApi) :
    ArmyRepository {
    override suspend fun fetchArmyData(roomId: String?): ApiResult<Army> {
        return withContext(Dispatchers.IO) {
            // A continuation may be resumed only once, so each callback branch resumes exactly
            // once and the null branch returns right after resuming.
            suspendCoroutine { continuation ->
                apiClient.getViewerArmyOverview(
                    roomId,
                    object : ResponseCallback<Army> {
                        override fun onSuccess(model: Army?) {
                            // A null body still counts as success, so callers must handle Success
                            // with null data.
                            if (model == null) {
                                continuation.resume(ApiResult.Success(null))
                                return
                            }

                            // 讓本人在排行榜上看得到自己的匿名資訊
                            val localUser = AppLogic.getInstance().orCreateUser
                            val anonymousInfo =
                                findAnonymousArmyInfoOrNull(model, localUser)
                            // Only the first matching entry is changed, and the change is made on
                            // the model before the caller receives it.
                            anonymousInfo?.let {
                                it.user = toDisplayInfo(localUser)
                                it.anonymousInfo.isInvisible = false
                            }

                            continuation.resume(ApiResult.Success(model))
                        }

                        // Every error becomes UnknownApiError, so callers can tell errors apart
                        // only by the copied status code, message and response.
                        override fun onFailure(responseError: ResponseError) {
                            continuation.resume(
                                ApiResult.Failure(
                                    ApiErrorHandler.UnknownApiError(
                                        responseError.statusCode,
                                        responseError.errorMessage,
                                        responseError.errorResponse
                                    )
                                )
                            )
                        }
                    })
            }
        }
    }

    override suspend fun fetchArmyIsAvailable(roomId: String): ApiResult<ArmyIsAvailable> {
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                apiClient.getArmyIsAvailable(
                    roomId,
                    object : ResponseCallback<ArmyIsAvailable> {
                        override fun onSuccess(model: ArmyIsAvailable?) {
                            continuation.resume(ApiResult.Success(model))
                        }

                        override fun onFailure(responseError: ResponseError) {
                            continuation.resume(
                                ApiResult.Failure(
                                    ApiErrorHandler.UnknownApiError(
                                        responseError.statusCode,
                                        responseError.errorMessage,
                                        responseError.errorResponse
                                    )
                                )
                            )
                        }
                    })
            }
        }
    }

    override suspend fun receiveSubscriptionAnimation(gashaponUuid: String) {
        // This calls the suspending ArmyApi directly and does not switch to Dispatchers.IO.
        when (val result = armyApi.receiveSubscriptionAnimation(gashaponUuid)) {
            is ApiResult.Success -> {
                // A success without data is reported by throwing, so a normal return means data
                // was present.
                if (result.data == null) {
                    throw RuntimeException("data is null")
                }
            }

            is ApiResult.Failure -> {
                throw RuntimeException("data is null")
            }
        }
    }

    /**
     * Flattens every rank's memberList into one lazy sequence and returns the first invisible
     * member whose anonymous userId equals the local userID. It returns null if rankMemberList is
     * null or no member matches. For example, with ranks [[A], [B invisible, u1]] and local user
     * u1, B is returned.
     */
    private fun findAnonymousArmyInfoOrNull(model: Army, localUser: UserModel): ArmyInfoModel? {
        return model.rankMemberList?.asSequence()
            ?.flatMap { it.memberList }
            ?.filter { it.anonymousInfo?.isInvisible == true }
            ?.find { it.anonymousInfo?.userId == localUser.userID }
    }

    /**
     * displayName is taken from openID rather than name, and any field not set here keeps the
     * DisplayInfo default.
     */
    private fun toDisplayInfo(model: UserModel): DisplayInfo {
        return DisplayInfo().apply {
            userID = model.userID
            displayName = model.openID
            name = model.name
            picture = model.picture
            isFollowing = model.isFollowing
            followRequestTime = model.followRequestTime
            level = model.level
        }
    }
}
