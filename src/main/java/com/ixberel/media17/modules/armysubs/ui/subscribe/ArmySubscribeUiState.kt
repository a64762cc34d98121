/*
 * Holds one snapshot of the subscribe screen: creator profile figures, purchase quota, plan cards,
 * selected and store product ids, gifting flag, an error and whether unsubscribing is offered.
 * Every field has a default.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.net.Uri
import com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState

data class ArmySubscribeUiState(
    val name: String? = null,
    val avatar: Uri? = null,
    val followerCount: Long? = null,
    val likedCount: Long? = null,
    val numberOfMembersNeeded: Int? = null,
    val userLevel: Int? = null,
    val purchaseQuota: PurchaseQuotaUiState? = null,
    val plans: List<ArmySubscriptionPlanCardUiState> = emptyList(),
    val selectedProductId: String? = null,
    val googlePlayProductId: String? = null,
    val isGifting: Boolean? = null,
    val error: Throwable? = null,
    val canUnsubscribe: Boolean = false
)
