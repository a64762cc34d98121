/*
 * DAO for subscription product rows: bulk insert, lookups by id or sku, a full clear, and
 * observeProducts, a Flow that emits the full list again on each table change.
 */
package com.ixberel.media17.modules.armysubs.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsProductEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ArmySubsProductDao {

    /**
     * The default abort strategy fails the whole insert if any product id already exists, so
     * replacing the set needs deleteAllProducts first.
     */
    @Insert
    suspend fun insertProducts(products: List<ArmySubsProductEntity>)

    @Query("SELECT * FROM ArmySubsProductEntity WHERE id = :productId")
    suspend fun findProductById(productId: String): ArmySubsProductEntity?

    @Query("SELECT * FROM ArmySubsProductEntity")
    fun observeProducts(): Flow<List<ArmySubsProductEntity>>

    /**
     * LIMIT 1 returns just one row if several products share a sku; null if none does.
     */
    @Query("SELECT * FROM ArmySubsProductEntity WHERE sku = :sku LIMIT 1")
    suspend fun findProductBySku(sku: String): ArmySubsProductEntity?

    @Query("DELETE FROM ArmySubsProductEntity")
    suspend fun deleteAllProducts()
}
