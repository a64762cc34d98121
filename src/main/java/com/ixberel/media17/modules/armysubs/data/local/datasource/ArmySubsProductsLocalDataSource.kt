/*
 * Keeps the subscription product catalogue in the database, exposes it as a flow and finds single
 * products by id or by code. Replacement runs as one transaction.
 */
package com.ixberel.media17.modules.armysubs.data.local.datasource

import androidx.room.withTransaction
import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsProductEntity
import kotlinx.coroutines.flow.Flow

class ArmySubsProductsLocalDataSource(
    private val database: ArmyPurchaseDatabase
) {

    private val productDao = database.armySubsProductDao()

    /**
     * Created once when the class is built, and shared by every collector.
     */
    val products: Flow<List<ArmySubsProductEntity>> = productDao.observeProducts()

    suspend fun replaceProducts(products: List<ArmySubsProductEntity>) {
        // Wrapping delete and insert together keeps the product flow from emitting an empty list
        // between them.
        database.withTransaction {
            productDao.deleteAllProducts()
            productDao.insertProducts(products)
        }
    }

    suspend fun getProductById(productId: String): ArmySubsProductEntity? = productDao.findProductById(productId)

    /**
     * The code is matched against the product's SKU.
     */
    suspend fun getProductByCode(code: String): ArmySubsProductEntity? = productDao.findProductBySku(code)
}
