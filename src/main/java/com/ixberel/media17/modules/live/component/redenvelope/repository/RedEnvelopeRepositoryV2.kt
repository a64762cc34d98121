package com.ixberel.media17.modules.live.component.redenvelope.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.live.component.redenvelope.model.PostRedEnvelopeResult
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeListModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel

/**
 * Red envelope requests as suspend functions. RedEnvelopeRepositoryV2Impl always returns a
 * non-null ApiResult. Success may still hold a null model, and errors come back as
 * ApiResult.Failure rather than thrown exceptions, so callers check both the result type and its
 * data.
 */
interface RedEnvelopeRepositoryV2 {

    /**
     1. 取得紅包列表
     @param roomId 直播間的 ID
     @return ApiResult<RedEnvelopeListModel>?
     回傳 RedEnvelopeListModel； 失敗則會是 ApiResult.Failure(ApiErrorHandler.RedEnvelopeApiError)
     */
    suspend fun getRedEnvelopeList(roomId: String): ApiResult<RedEnvelopeListModel>?

    /**
     2. 送出紅包
     @param roomId 直播間的 Id
     @return ApiResult<PostRedEnvelopeResult>?
     回傳 PostRedEnvelopeResult（RedEnvelopeInfoModel 與 Headers）； 失敗則會是 ApiResult.Failure(ApiErrorHandler.RedEnvelopeApiError)
     */
    suspend fun postRedEnvelope(
            enabled: Boolean,
            roomId: String,
            userId: String,
            title: String?,
            amount: Int,
            note: String?
    ): ApiResult<PostRedEnvelopeResult>?

    /**
     3. 搶紅包
     * @param redEnvelopeId 紅包 ID
     * @param roomId 直播間 ID
     * @return ApiResult<RedEnvelopeResultModel> 成功：RedEnvelopeResultModel；失敗：ApiErrorHandler.RedEnvelopeApiError
     */
    suspend fun pickRedEnvelopeV2(
        redEnvelopeId: String,
        position: Int,
        roomId: String
    ): ApiResult<RedEnvelopeResultModel>?
}
