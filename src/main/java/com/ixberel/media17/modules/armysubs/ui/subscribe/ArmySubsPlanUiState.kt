/*
 * Holds everything one plan card shows: tier, gifting and self-subscription prices, member
 * threshold, benefits, subscription flags and period, plus two click callbacks. As a data class,
 * equality compares the callbacks by reference, so new lambdas make otherwise equal states
 * unequal.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier
import java.time.Instant

data class ArmySubsPlanUiState(
    override val id: String,
    val tier: ArmySubsTier,
    val isGiftable: Boolean,
    val isSubscribable: Boolean,
    val onClickSubscribe: () -> Unit,
    val onClickGift: () -> Unit,
    val formattedPriceForGifting: String?,
    val formattedPriceForSelfSubscription: String?,
    val numberOfMembersNeeded: Int?,
    val benefits: List<ArmySubsBenefitUiState>,
    val isSubscribed: Boolean,
    val hasSubscribedToThisStreamer: Boolean,
    val subscribeEnabled: Boolean,
    val startTimestamp: Instant?,
    val endTimestamp: Instant?
) : ArmySubscriptionPlanCardUiState
