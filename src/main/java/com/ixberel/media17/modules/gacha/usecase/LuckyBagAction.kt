/*
 * Sealed set of lucky bag actions, whose only action carries a box id.
 */
package com.ixberel.media17.modules.gacha.usecase

import com.ixberel.media17.base.DomainAction

sealed class LuckyBagAction: DomainAction() {

    class CompleteFreeLcukyBag(val boxId: String): LuckyBagAction()
}
