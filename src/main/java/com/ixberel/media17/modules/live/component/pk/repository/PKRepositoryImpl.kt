/*
 * Adapts the callback-based ApiClient to coroutines: each method switches to Dispatchers.IO,
 * suspends with suspendCoroutine, and resumes from the ResponseCallback with ApiResult.Success or
 * ApiResult.Failure. Server failures are rewrapped as ApiErrorHandler.UnknownApiError carrying the
 * status code and message, with null as the third argument. Each callback path must resume the
 * continuation at most once, since a second resume throws; a callback that never fires leaves the
 * caller suspended.
 */
package com.ixberel.media17.modules.live.component.pk.repository

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.fragment.live.utils.LiveInfoUtils
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PkScheduleModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PKRepositoryImpl : PKRepository {


  /**
   * Returns Success holding the first schedule from the list, or Failure built from the
   * ResponseError; the value handed back is never null despite the nullable return type.
   */
  override suspend fun getSchedulePk(schedulePk: String): ApiResult<PkScheduleModel>? {
    return withContext(Dispatchers.IO) {
      val result =
        suspendCoroutine<ApiResult<PkScheduleModel>> { continuation ->
          ApiClient.getInstance().getSchedulePk(
              schedulePk,
              object : ResponseCallback<ArrayList<PkScheduleModel>> {
                override fun onSuccess(data: ArrayList<PkScheduleModel>?) {
                  // Only the first schedule in the list is returned; a null or empty list yields
                  // Success with null data.
                  continuation.resume(ApiResult.Success(data = data?.getOrNull(0)))
                }

                override fun onFailure(responseError: ResponseError) {
                  continuation.resume(
                      ApiResult.Failure(
                          ApiErrorHandler.UnknownApiError(
                            responseError.statusCode,
                            responseError.errorMessage,
                            null
                          )
                      )
                  )
                }
              }
          )
        }
      result
    }
  }

  override suspend fun syncFromServer(
    liveId: Int,
    infoType: LiveInfoUtils.LiveInfoType
  ): ApiResult<PKModel>? {
    return withContext(Dispatchers.IO) {
      val result =
        suspendCoroutine<ApiResult<PKModel>> {
          // The live info is requested as a raw JsonElement keyed by liveId and the type's
          // typeValue, then parsed into PKModel here rather than by the client.
          ApiClient.getInstance().getLiveInfos(liveId, infoType.typeValue,
              object : ResponseCallback<JsonElement> {
                override fun onSuccess(data: JsonElement?) {
                  // A null payload resumes with Failure; execution then continues below, but json
                  // and liveInfo come out null and the data != null branch is skipped, so no
                  // second resume happens.
                  if (data == null) {
                    val error = ResponseError(Throwable("Get live info failed (data is null)."))
                    it.resume(
                        ApiResult.Failure(
                            ApiErrorHandler.UnknownApiError(
                                statusCode = error.statusCode,
                                errorMessage = error.errorMessage,
                                null
                            )
                        )
                    )

                  }
                  val gson = Gson()
                  val json = data?.takeIf { element -> element.isJsonObject }?.asJsonObject
                  // runCatching turns a Gson parse exception into null, so malformed JSON ends in
                  // the invalid-data Failure instead of throwing out of the callback.
                  val liveInfo = runCatching { gson.fromJson(json, PKModel::class.java) }.getOrNull()
                  if (liveInfo != null) {
                    it.resume(ApiResult.Success(data = liveInfo))
                  } else if (data != null) {
                    val error = ResponseError(Throwable("Get live info failed (invalid data)."))
                    it.resume(
                        ApiResult.Failure(
                            ApiErrorHandler.UnknownApiError(
                                statusCode = error.statusCode,
                                errorMessage = error.errorMessage,
                                null
                            )
                        )
                    )
                  }
                }

                // Transport or server errors pass through with the original status code and
                // message.
                override fun onFailure(responseError: ResponseError) {
                  it.resume(
                      ApiResult.Failure(
                          ApiErrorHandler.UnknownApiError(
                              statusCode = responseError.statusCode,
                              errorMessage = responseError.errorMessage,
                              null
                          )
                      )
                  )
                }
              }
          )
        }
      result
    }
  }
}
