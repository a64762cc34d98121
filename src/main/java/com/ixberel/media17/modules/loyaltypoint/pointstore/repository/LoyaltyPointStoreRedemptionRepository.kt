/*
 * Implements redemption by keeping the redeem flag and delivery details in the user settings, and
 * by sending redeem and history requests through the loyalty API on the IO dispatcher. Delivery
 * details are also held in memory, but only so that saving the same details again skips a settings
 * write; reads always go to the settings. Two enums describe single redemption statuses and the
 * filter categories built from them.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.repository

import androidx.annotation.StringRes
import com.google.gson.Gson
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.api.retrofit2.service.LoyaltyAPI
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointPrizeDeliveryInfoModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointRedemptionResponseModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.RedeemData
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class LoyaltyPointStoreRedemptionRepository(apiService: LoyaltyAPI) :
    ILoyaltyPointStoreRedemptionRepository {

    private val gson by lazy { Gson() }
    private val loyaltyApi = apiService
    /**
     * Holds a copy of the details last written by saveDeliveryInfo. It is null at start and after
     * clearDeliveryInfo, so the next save after either always writes.
     */
    private var cachedDeliveryInfo: LoyaltyPointPrizeDeliveryInfoModel? = null

    override suspend fun setRedeemFlag(redeemFlag: Boolean) {
        Setting.getUserSetting().setLoyaltyPointRedeemFlag(redeemFlag)
    }

    override suspend fun clearDeliveryInfo() {
        cachedDeliveryInfo = null
        // An empty model overwrites the stored details, and the cache reset above means the next
        // save writes even if it matches what was stored before.
        Setting.getUserSetting().saveLoyaltyPointDeliveryInfo(LoyaltyPointPrizeDeliveryInfoModel())
    }

    override suspend fun isRedeemFlag(): Boolean {
        return Setting.getUserSetting().getLoyaltyPointRedeemFlag()
    }

    override suspend fun saveDeliveryInfo(loyaltyPointPrizeDeliveryInfoModel: LoyaltyPointPrizeDeliveryInfoModel) {
        // The check uses the model's equals, field by field since copy() marks it as a data class.
        // Saving identical details twice therefore writes once.
        if (loyaltyPointPrizeDeliveryInfoModel != cachedDeliveryInfo) {
            // A copy is kept so that, if the model's fields can change, later edits to the
            // caller's object cannot make it equal to the cache and hide a needed write.
            cachedDeliveryInfo = loyaltyPointPrizeDeliveryInfoModel.copy()
            Setting.getUserSetting().saveLoyaltyPointDeliveryInfo(loyaltyPointPrizeDeliveryInfoModel)
        }
    }

    override suspend fun getDeliveryInfo(): LoyaltyPointPrizeDeliveryInfoModel? {
        // Reads the settings, not cachedDeliveryInfo, so the result reflects what was last
        // persisted.
        return Setting.getUserSetting().getLoyaltyPointDeliveryInfo()
    }

    override suspend fun redeemPrize(
        prizeID: String,
        subPrizeID: String,
        receiverUserID: String,
        redeemerName: String,
        phoneNumber: String,
        mailingAddress: String
    ): ApiResult<LoyaltyPointRedemptionResponseModel?> {
        // The six values go into one map under fixed keys, and the API result is returned
        // unchanged.
        return withContext(Dispatchers.IO) {
            val params = mapOf(
                "prizeID" to prizeID,
                "subPrizeID" to subPrizeID,
                "receiverUserID" to receiverUserID,
                "redeemerName" to redeemerName,
                "phoneNumber" to phoneNumber,
                "mailingAddress" to mailingAddress
            )
            loyaltyApi.redeemPrize(params)
        }
    }

    override suspend fun getRedeemList(
        userId: String?,
        status: Int?,
        cursorId: String?,
        statuses: List<Int>?,
        limit: Int,
        lastId: String?
    ): Response<RedeemData> {
        // For example, statuses [3, 4, 5] is used even when status is set. With statuses null and
        // status 1 the filter is [1], and with both null it is null. cursorId is used when set,
        // otherwise lastId.
        return withContext(Dispatchers.IO) {
            // The list is the signed-in user's; the status filter is the list, or the single status.
            loyaltyApi.getRedeemList(
                orderId = null,
                prizeType = null,
                region = null,
                status = statuses ?: status?.let { listOf(it) },
                count = limit,
                cursor = cursorId ?: lastId
            )
        }
    }

    /**
     * 兌獎類別狀態 for 篩選
     * */
    enum class RedeemCategoryStatus(
        var isSelected: Boolean, val categoryType: List<Int>, @StringRes val stringRes: Int
    ) : AdapterData {
        /**
         * Dummy starts selected. Enum constants are single instances, so a change to isSelected is
         * seen everywhere the enum is used.
         */
        Dummy(true, listOf(RedeemStatus.Dummy.categoryType), 2131890633),
        Waiting(false, listOf(RedeemStatus.Waiting.categoryType), 2131890645),
        Sent(false, listOf(RedeemStatus.Sent.categoryType), 2131890634),
        /**
         * One filter covers three statuses: Expired 3, Reject 4 and Failed 5.
         */
        Expired(
            false,
            listOf(RedeemStatus.Expired.categoryType, RedeemStatus.Reject.categoryType, RedeemStatus.Failed.categoryType),
            2131890638
        );

        /**
         * Every constant reports view type 0.
         */
        override fun viewHolderType(): Int {
            return 0
        }
    }

    /**
     * 單一個兌獎紀錄狀態、獎品類別狀態
     * */
    enum class RedeemStatus(val categoryType: Int) {
        /**
         * categoryType is the numeric status that RedeemCategoryStatus collects into its lists.
         */
        Dummy(0),
        Waiting(1),
        Sent(2),
        Expired(3),
        Reject(4),
        Failed(5)
    }
}
