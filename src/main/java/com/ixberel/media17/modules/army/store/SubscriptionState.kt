/*
 * Result states for the subscription load: both carry a list, and OnFailed holds the fallback
 * entries, not fetched ones.
 */
package com.ixberel.media17.modules.army.store

import com.ixberel.media17.base.DomainState
import com.ixberel.media17.modules.army.model.data.ArmySubscription

sealed class SubscriptionState : DomainState() {
    data class OnSuccess(val subscriptions: List<ArmySubscription>) : SubscriptionState()
    data class OnFailed(val subscriptions: List<ArmySubscription>) : SubscriptionState()
}
