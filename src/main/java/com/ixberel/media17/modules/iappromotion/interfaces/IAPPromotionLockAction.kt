/*
 * Two singleton lock actions, On and Off, that drive IAPPromotionState transitions.
 */
package com.ixberel.media17.modules.iappromotion.interfaces

sealed class IAPPromotionLockAction {
    object On : IAPPromotionLockAction()
    object Off : IAPPromotionLockAction()
}
