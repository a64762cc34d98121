/*
 * Integer-coded VIP delivery type with a lookup that tolerates null.
 */
package com.ixberel.media17.modules.vipmembership.model

enum class VipDeliveryType(val value: Int?) {
    NONE(0),
    AUTO(1),
    MANUALLY(2);

    companion object {
        /**
         * 1 gives AUTO and 2 gives MANUALLY; null, 0 and any other code fall back to NONE.
         */
        fun valueOf(value: Int?): VipDeliveryType {
            return when (value) {
                1 -> AUTO
                2 -> MANUALLY
                else -> NONE
            }
        }
    }
}
