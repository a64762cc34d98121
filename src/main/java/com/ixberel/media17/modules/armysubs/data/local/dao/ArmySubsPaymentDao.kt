/*
 * DAO for payment rows: insert, update, lookups by numeric id or by identifier, and
 * observePayment, a Flow that emits the row again after each change to the table.
 */
package com.ixberel.media17.modules.armysubs.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsPaymentEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ArmySubsPaymentDao {

    /**
     * Returns the rowid of the new row; the default abort strategy makes an insert with an
     * existing primary key throw.
     */
    @Insert
    suspend fun insertPayment(payment: ArmySubsPaymentEntity): Long

    /**
     * Matches the row by primary key; if no row matches, nothing changes.
     */
    @Update
    suspend fun updatePayment(payment: ArmySubsPaymentEntity)

    /**
     * Gives null when no payment has this id.
     */
    @Query("SELECT * FROM ArmySubsPaymentEntity WHERE id = :paymentId")
    suspend fun findPaymentById(paymentId: Long): ArmySubsPaymentEntity?

    @Query("SELECT * FROM ArmySubsPaymentEntity WHERE id = :paymentId")
    fun observePayment(paymentId: Long): Flow<ArmySubsPaymentEntity?>

    /**
     * LIMIT 1 returns just one row if several payments share an identifier.
     */
    @Query("SELECT * FROM ArmySubsPaymentEntity WHERE identifier = :identifier LIMIT 1")
    suspend fun findPaymentByIdentifier(identifier: String): ArmySubsPaymentEntity?
}
