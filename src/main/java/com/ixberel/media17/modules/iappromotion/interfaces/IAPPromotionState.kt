/*
 * Two-state promotion machine in which both state objects delegate their transition to one shared
 * resolver. The next state therefore depends only on the lock action and never on the current
 * state.
 */
package com.ixberel.media17.modules.iappromotion.interfaces

sealed class IAPPromotionState {

    abstract fun transition(iapPromotionLockAction: IAPPromotionLockAction): IAPPromotionState

    object IAPPromotionActive : IAPPromotionState() {
        override fun transition(iapPromotionLockAction: IAPPromotionLockAction): IAPPromotionState {
            return resolveNextState(iapPromotionLockAction)
        }
    }

    object IAPPromotionInactive : IAPPromotionState() {
        override fun transition(iapPromotionLockAction: IAPPromotionLockAction): IAPPromotionState {
            return resolveNextState(iapPromotionLockAction)
        }
    }

    /**
     * Lock On yields Inactive and Off yields Active. The when needs no else branch because the
     * action class is sealed, so adding an action forces a new branch here.
     */
    protected fun resolveNextState(iapPromotionLockAction: IAPPromotionLockAction): IAPPromotionState {
        return when (iapPromotionLockAction) {
            is IAPPromotionLockAction.On -> IAPPromotionInactive
            is IAPPromotionLockAction.Off -> IAPPromotionActive
        }
    }
}
