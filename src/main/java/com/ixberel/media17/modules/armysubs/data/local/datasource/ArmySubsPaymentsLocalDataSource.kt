/*
 * Stores, updates and looks up subscription payments through the DAO, and lets callers watch one
 * payment as it changes.
 */
package com.ixberel.media17.modules.armysubs.data.local.datasource

import com.ixberel.media17.modules.armysubs.data.local.dao.ArmySubsPaymentDao
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsPaymentEntity
import kotlinx.coroutines.flow.Flow

class ArmySubsPaymentsLocalDataSource(
    private val dao: ArmySubsPaymentDao
) {

    /**
     * The element is nullable, so collectors must handle a payment that is not stored.
     */
    fun observePayment(paymentId: Long): Flow<ArmySubsPaymentEntity?> = dao.observePayment(paymentId)

    /**
     * The DAO's Long result is returned unchanged.
     */
    suspend fun insert(payment: ArmySubsPaymentEntity): Long = dao.insertPayment(payment)

    suspend fun update(payment: ArmySubsPaymentEntity) {
        dao.updatePayment(payment)
    }

    suspend fun getPaymentById(paymentId: Long): ArmySubsPaymentEntity? = dao.findPaymentById(paymentId)

    /**
     * Order ids go through the DAO's identifier lookup, while getPaymentById uses the numeric key.
     */
    suspend fun getPaymentByOrderId(orderId: String): ArmySubsPaymentEntity? = dao.findPaymentByIdentifier(orderId)
}
