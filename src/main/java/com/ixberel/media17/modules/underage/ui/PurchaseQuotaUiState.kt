/*
 * Immutable snapshot of quota display data: amounts, reset date and error default to null, and all
 * three flags to false.
 */
package com.ixberel.media17.modules.underage.ui

data class PurchaseQuotaUiState(
    val amount: Int? = null,
    val balance: Int? = null,
    val currencyCode: String = "",
    val resetDate: Long? = null,
    val error: Throwable? = null,
    val isLoading: Boolean = false,
    val isVisible: Boolean = false,
    val purchaseEligibilityPassed: Boolean = false
)
