/*
 * Pairs each premium type with an Int, numbered 0 to 3.
 */
package com.ixberel.media17.modules.iap.model

enum class IAPPremiumType (val value: Int) {
    UNKNOWN(0),
    BAGGAGE(1),
    PREMIUMBABY(2),
    BARRAGE(3)
}
