/*
 * Maps integer codes to growth plan kinds; getValue returns the code.
 */
package com.ixberel.media17.modules.vipmembership.model

enum class GrowthPlansType private constructor(private val value: Int) {
    NONE(0), VIP_MEMBERSHIP(1), V_LEVEL(2), LOYALTY_POINTS(3);

    fun getValue(): Int {
        return this.value
    }

    companion object {

        /**
         * Null or any code outside 1 to 3 falls back to NONE, so valueOf(7) gives NONE.
         */
        fun valueOf(integer: Int?): GrowthPlansType {
            return when (integer) {
                1 -> VIP_MEMBERSHIP
                2 -> V_LEVEL
                3 -> LOYALTY_POINTS
                else -> NONE
            }
        }
    }
}
