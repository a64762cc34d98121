/*
 * Error codes that PurchaseEligibilityRepository turns into typed eligibility failures.
 */
package com.ixberel.media17.modules.underage.repository

internal const val PurchaseEligibilityCodeNotQualified = 7004
internal const val PurchaseEligibilityCodeQuotaExceeded = 71001
