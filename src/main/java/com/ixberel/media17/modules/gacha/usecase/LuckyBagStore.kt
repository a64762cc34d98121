/*
 * Handles lucky-bag actions by asking the use case to finish a box's free cooldown and publishing
 * the outcome as state.
 */
package com.ixberel.media17.modules.gacha.usecase

import com.ixberel.media17.base.DomainStore
import com.ixberel.media17.utils.cache.CacheManager

class LuckyBagStore(
    private val luckyBagUseCase: LuckyBagUseCase,
    cacheManager: CacheManager
) : DomainStore<LuckyBagAction>(cacheManager) {

    override suspend fun dispatch(action: LuckyBagAction) {
        when (action) {
            is LuckyBagAction.CompleteFreeLcukyBag -> {
                val result = luckyBagUseCase.completeFreeLuckyBagCooldown(action.boxId)
                // The state carries only a success flag, so observers cannot tell why a request
                // failed.
                update(LuckyBagState.CompleteFreeLuckyBagCooldown(result))
            }
        }
    }
}
