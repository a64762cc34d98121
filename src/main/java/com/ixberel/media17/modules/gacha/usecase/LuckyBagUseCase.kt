/*
 * Wraps the repository call that completes a box's free lucky-bag cooldown, reducing its result to
 * whether it succeeded.
 */
package com.ixberel.media17.modules.gacha.usecase

import com.ixberel.media17.modules.gacha.repository.IGachaEventRepository

class LuckyBagUseCase(
    private val gachaEventRepository: IGachaEventRepository
) {

        suspend fun completeFreeLuckyBagCooldown(boxId: String)
        = gachaEventRepository.completeFreeLuckyBagCooldown(boxId).isSuccess
}
