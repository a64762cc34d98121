/*
 * Lucky bag states, whose only member exposes isCooldown, fixed at construction.
 */
package com.ixberel.media17.modules.gacha.usecase

import com.ixberel.media17.base.DomainState

sealed class LuckyBagState: DomainState() {
    class CompleteFreeLuckyBagCooldown(isCooldown: Boolean): LuckyBagState() {
        val isCooldown: Boolean = isCooldown
    }
}
