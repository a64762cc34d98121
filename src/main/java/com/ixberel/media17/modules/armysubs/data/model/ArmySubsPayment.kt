package com.ixberel.media17.modules.armysubs.data.model

import android.net.Uri
import java.time.Instant
import java.time.Period

/**
 * 軍團訂閱付款紀錄結構
 * @param startTimestamp 開始時間
 * @param endTimestamp 結束時間
 * @param productId 產品代碼
 * @param googlePlayProductId Google Play 的 productId
 * @param payMethod 付款方法
 * @param region 地區
 * @param currencyCode 貨幣代碼
 * @param priceAmountMicro 以 micro 為單位的金額
 * @param country 國家
 * @param streamerId 主播 Id
 * @param tier 等級列舉
 * @param billingPeriod 計費週期
 * @param origin 紀錄的來源
 * @param streamerAvatar 主播頭像
 * @param recipientAvatar 收禮人頭像
 * @param basePlanId 付款計畫 Id
 */
data class ArmySubsPayment(
    val id: Long,
    val productId: String,
    val googlePlayProductId: String,
    val payMethod: Int,
    val region: String,
    val currencyCode: String,
    val priceAmountMicro: Long,
    val country: String,
    val streamerId: String,
    val recipientId: String?,
    val formattedPrice: String,
    val tier: ArmySubsTier,
    val billingPeriod: Period?,
    val origin: ArmySubsOrigin,
    val preReceipt: String?,
    val streamerOpenId: String,
    val streamerAvatar: Uri?,
    val recipientOpenId: String?,
    val recipientAvatar: Uri?,
    val startTimestamp: Instant,
    val endTimestamp: Instant,
    val nextBillingTimestamp: Instant?,
    val paymentStatus: PaymentStatus,
    val message: String?,
    val sellingChannel: Int?,
    val googlePlayProductType: String,
    val basePlanId: String,
)
