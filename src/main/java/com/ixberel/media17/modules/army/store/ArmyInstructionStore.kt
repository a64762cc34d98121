/*
 * Loads the subscription list into store state and shows a cached result first when there is one.
 * handleAction sends GetSubscription to getSubscription, which reads the cache, builds a
 * five-entry fallback list and then asks the use case for the list. A successful fetch is
 * published through update together with the key the cache read uses, and returns early. A failed
 * fetch publishes the fallback as OnFailed only when nothing came from the cache.
 */
package com.ixberel.media17.modules.army.store

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Story17Application
import com.ixberel.media17.base.DomainState
import com.ixberel.media17.base.DomainStore
import com.ixberel.media17.modules.army.model.data.ArmySubscription
import com.ixberel.media17.modules.army.usecase.ArmyInstructionUseCase
import com.ixberel.media17.utils.cache.CacheManager
import java.util.concurrent.CancellationException

class ArmyInstructionStore(
        private val armyInstructionUseCase : ArmyInstructionUseCase,
        cacheManager : CacheManager
) : DomainStore<ArmyInstructionAction>(cacheManager) {
    override suspend fun handleAction(action: ArmyInstructionAction) {
        when (action) {
            ArmyInstructionAction.GetSubscription -> getSubscription()
        }
    }

    private suspend fun getSubscription() {
        val key = "get_army_subscriptions"
        var cached = false

        // read from cache first
        try {
            // A null result leaves cached false, and any read or cast error is logged and treated
            // the same way.
            val onSuccess = cacheManager.get(key, object : TypeToken<SubscriptionState.OnSuccess>() {}.type)
                    as DomainState?
            onSuccess?.let {
                update(it)
                cached = true
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        // fallback
        val context = Story17Application.getContext()
        // The fallback is built before the fetch because the use case also takes it as input.
        val subscriptions = listOf(
                ArmySubscription(2131233589, 5, context.getString(2131887762)),    // corporal
                ArmySubscription(2131234035, 1, context.getString(2131887796)),    // sergeant
                ArmySubscription(2131233487, 2, context.getString(2131887746)),    // captain
                ArmySubscription(2131233548, 3, context.getString(2131887754)),    // colonel
                ArmySubscription(2131233676, 4, context.getString(2131887769))     // general
        )

        // read from data
        try {
            val list = armyInstructionUseCase.getSubscriptions(subscriptions)
            update(SubscriptionState.OnSuccess(list), key)
            return
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        // use fallback
        if (!cached) {
            update(SubscriptionState.OnFailed(subscriptions))
        }
    }
}
