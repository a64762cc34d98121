/*
 * Declares Retrofit calls for referrals: the inviter's invitation info, patching the invitation
 * with an invitee action model, overall referral info, and a cursor-paged record list filtered by
 * status. All four return ApiResult.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.ApiName
import com.ixberel.media17.modules.referral.model.ReferralInfoModelV2
import com.ixberel.media17.modules.referral.model.ReferralInviteeActionModel
import com.ixberel.media17.modules.referral.model.ReferralInviterModel
import com.ixberel.media17.modules.referral.model.ReferralRecordListModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Query

interface ReferralApiService {

    @GET("api/v1/referral/invitation/info")
    suspend fun getInvitationInfo(): ApiResult<ReferralInviterModel>

    @ApiName("patchInvitation")
    @PATCH("api/v1/referral/invitation")
    suspend fun patchInvitation(@Body body: ReferralInviteeActionModel): ApiResult<Unit>

    @GET("api/v1/referral/info")
    suspend fun getReferralInfo(): ApiResult<ReferralInfoModelV2>

    /**
     * All three query parameters are non-null, so every request sends status, count and cursor.
     */
    @GET("api/v1/referral/list")
    suspend fun getReferralRecordList(
        @Query("status") status: Int,
        @Query("count") count: Int,
        @Query("cursor") cursor: String
    ): ApiResult<ReferralRecordListModel>
}
