/*
 * Lists the two lock kinds: RED_ENVELOPE and GAME.
 */
package com.ixberel.media17.modules.iappromotion.utils

enum class IAPPromotionLockType {
    RED_ENVELOPE,
    GAME
}
