/*
 * Declares the redemption contract: a stored redeem flag, saved delivery details for a prize, the
 * redeem request itself, and a paged query of past redemptions. Callers can read the flag and
 * delivery details back later, and clearing removes the saved details.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointPrizeDeliveryInfoModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointRedemptionResponseModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.RedeemData
import retrofit2.Response

interface ILoyaltyPointStoreRedemptionRepository {
    suspend fun setRedeemFlag(redeemFlag: Boolean)
    suspend fun clearDeliveryInfo()
    suspend fun isRedeemFlag():Boolean
    suspend fun saveDeliveryInfo(loyaltyPointPrizeDeliveryInfoModel: LoyaltyPointPrizeDeliveryInfoModel)

    suspend fun getDeliveryInfo(): LoyaltyPointPrizeDeliveryInfoModel?

    suspend fun redeemPrize(
        prizeID: String,
        subPrizeID: String,
        receiverUserID: String,
        redeemerName: String,
        phoneNumber: String,
        mailingAddress: String
    ): ApiResult<LoyaltyPointRedemptionResponseModel?>

    /**
     * Every filter defaults to null, so a caller can pass only limit. The result is the raw
     * Retrofit response rather than an ApiResult, so callers check success and the body
     * themselves.
     */
    suspend fun getRedeemList(userId: String? = null,
                              status: Int? = null,
                              cursorId: String? = null,
                              statuses: List<Int>? = null,
                              limit: Int,
                              lastId: String? = null
    ): Response<RedeemData>
}
