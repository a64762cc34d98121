/*
 * Quota total, remaining balance, currency and reset time, with no JSON key mapping.
 */
package com.ixberel.media17.modules.underage.model

data class PurchaseQuota(
        val amount: Int,
        val balance: Int,
        val currencyCode: String,
        val resetDate: Long
)
