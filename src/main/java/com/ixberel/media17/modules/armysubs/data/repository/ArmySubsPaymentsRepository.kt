/*
 * Builds, stores, reads, observes and updates army subscription payment records held by
 * ArmySubsPaymentsLocalDataSource. initPaymentEntity assembles a new entity from the product and
 * user repositories plus the user's region and country settings, and insert stores it, returning
 * the data source's Long result. getPayment and paymentStream then look up a payment by that Long
 * id and convert it to the ArmySubsPayment model, while getPaymentEntity looks one up by product
 * order id. Both read-by-id paths use !!, so a missing row throws NullPointerException.
 * savePayment and savePaymentEntity write changes back through update.
 */
package com.ixberel.media17.modules.armysubs.data.repository

import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmySubsPaymentsLocalDataSource
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsPaymentEntity
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsOrigin
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsPayment
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsProductType
import com.ixberel.media17.modules.armysubs.data.model.PaymentStatus
import com.ixberel.media17.modules.armysubs.data.model.asEntity
import com.ixberel.media17.modules.armysubs.data.model.asExternalModel
import com.ixberel.media17.modules.setting.Setting
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ArmySubsPaymentsRepository(
    private val localDataSource: ArmySubsPaymentsLocalDataSource,
    private val usersRepository: UsersRepository,
    private val productsRepository: ArmySubsProductsRepository
) {
    /**
     * 初始化付款項資料
     */
    suspend fun initPaymentEntity(
        productId: String,
        streamerId: String,
        recipientId: String?
    ): ArmySubsPaymentEntity {
        // The streamer is always looked up. The recipient lookup is skipped when recipientId is
        // null, which leaves the recipient openId and avatar null.
        val streamer = usersRepository.getUser(streamerId)
        // The recipient lookup runs only for a non-null recipientId. A null id leaves the
        // recipient openId and avatar null.
        val recipient = recipientId?.let { usersRepository.getUser(recipientId) }
        // The product supplies the price, currency, tier, billing and Google Play fields copied
        // into the entity below.
        val product = productsRepository.getProductById(productId)
        // Arguments are positional, so their order must match the entity constructor. A new entity
        // starts with id 0L and status CREATED. Its origin is GIFT for gift products and ANDROID
        // otherwise.
        return ArmySubsPaymentEntity(
            0L,
            product.id,
            product.googlePlayProductId,
            product.payMethod,
            Setting.userSetting.getRegion(),
            product.currencyCode,
            product.priceAmountMicros,
            Setting.userSetting.getCountry(),
            streamerId,
            recipientId,
            product.tier,
            product.formattedPrice,
            product.billingPeriod,
            if (product.productType == ArmySubsProductType.GIFT) ArmySubsOrigin.GIFT else ArmySubsOrigin.ANDROID,
            null,
            Instant.now(),
            if (product.productType == ArmySubsProductType.SUBS) {
                // Subscription expiry is local midnight one calendar month ahead in the system
                // zone. LocalDate clamps short months, so Jan 31 gives Feb 28 or 29.
                LocalDate.now().plusMonths(1).atStartOfDay(ZoneId.systemDefault()).toInstant()
            } else {
                // Non-subscription products get exactly 30 days from the current instant.
                Instant.now().plus(30, ChronoUnit.DAYS)
            },
            when (product.productType) {
                // This when has no else branch, so SUBS and GIFT must cover every product type.
                // Only subscriptions get this date, computed the same way as the SUBS expiry
                // above.
                ArmySubsProductType.SUBS -> LocalDate.now().plusMonths(1).atStartOfDay(ZoneId.systemDefault()).toInstant()
                ArmySubsProductType.GIFT -> null
            },
            recipient?.openId,
            streamer.openId,
            streamer.avatar,
            recipient?.avatar,
            PaymentStatus.CREATED,
            null,
            product.sellingChannel,
            product.googlePlayProductType,
            product.basePlanId
        )
    }

    /**
     * 新增付款項
     */
    suspend fun insert(paymentEntity: ArmySubsPaymentEntity): Long {
        return localDataSource.insert(paymentEntity)
    }

    /**
     * 從本地讀取付款資料
     */
    suspend fun getPayment(id: Long): ArmySubsPayment =
        localDataSource.getPaymentById(id)!!.asExternalModel()

    /**
     * 取得本地付款項
     */
    suspend fun getPaymentEntity(productOrderId: String) =
        localDataSource.getPaymentByOrderId(productOrderId)

    /**
     * 付款項變動資料
     */
    fun paymentStream(paymentId: Long): Flow<ArmySubsPayment> =
        localDataSource.observePayment(paymentId).map { paymentEntity ->
            paymentEntity!!.asExternalModel()
        }

    /**
     * 更新付款項實體
     */
    suspend fun savePayment(payment: ArmySubsPayment) {
        // The model is turned back into an entity so that the same update path as
        // savePaymentEntity can be used.
        localDataSource.update(payment.asEntity())
    }

    /**
     * 更新付款項實體
     */
    suspend fun savePaymentEntity(paymentEntity: ArmySubsPaymentEntity) {
        localDataSource.update(paymentEntity)
    }
}
