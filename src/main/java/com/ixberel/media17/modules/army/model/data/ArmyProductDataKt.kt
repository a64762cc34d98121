/*
 * Converts a Product into a mutable ArmySubscription.Program. When armyAddon is null, the numbers
 * fall back to zero, and when info is null, duration and price stay null. The point value becomes
 * babyCoin.
 */
@file:JvmName("ArmyProductDataKt")

package com.ixberel.media17.modules.army.model.data

fun ArmyProductData.Product.createProgram(currencyType: ArmySubscription.Program.CurrencyType? = null): ArmySubscription.Program =
    ArmySubscription.Program().apply {
        originalPrice = armyAddon?.originalPrice?.toDouble() ?: 0.0
        armyRank = armyAddon?.armyRank ?: 0
        discount = armyAddon?.discount ?: 0.0
        babyCoin = armyAddon?.point?.toDouble() ?: 0.0
        duration = info?.periodISO8601
        price = info?.price
        this.currencyType = currencyType
    }
