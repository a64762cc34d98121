/*
 * Maps integer reward status codes to named states, falling back to NONE.
 */
package com.ixberel.media17.modules.vipmembership.model

enum class VipStatusType(val value: Int?) {
    NONE(0),
    UNREDEEMED(1),
    REDEEMED(2);

    companion object {
        /**
         * Sits beside the built-in valueOf(String); valueOf(2) gives REDEEMED, while valueOf(7) or
         * null gives NONE.
         */
        fun valueOf(value: Int?): VipStatusType = when (value) {
            1 -> UNREDEEMED
            2 -> REDEEMED
            else -> NONE
        }
    }
}
