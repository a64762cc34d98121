/*
 * Defines one Room table row per purchasable subscription product, with its Google Play product
 * and base plan identifiers, tier, optional benefits, price and billing period.
 */
package com.ixberel.media17.modules.armysubs.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsBenefit
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsProductType
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier
import java.time.Period

/**
 * The String id is the primary key. The benefits list and Period need type converters, and only
 * benefits may be null.
 */
@Entity
data class ArmySubsProductEntity(
    @ColumnInfo @PrimaryKey val id: String,
    @ColumnInfo val googlePlayProductId : String,
    @ColumnInfo val tier: ArmySubsTier,
    @ColumnInfo val benefits: List<ArmySubsBenefit>?,
    @ColumnInfo val priceAmountMicros : Long,
    @ColumnInfo val formattedPrice : String,
    @ColumnInfo val currencyCode : String,
    @ColumnInfo val billingPeriod : Period,
    @ColumnInfo val payMethod: Int,
    @ColumnInfo val productType : ArmySubsProductType,
    @ColumnInfo val sellingChannel : Int,
    @ColumnInfo val googlePlayProductType : String,
    @ColumnInfo val basePlanId : String,
)
