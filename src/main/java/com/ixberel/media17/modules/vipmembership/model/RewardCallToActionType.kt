/*
 * Maps an integer code from data to a reward call-to-action, falling back to NONE when the code is
 * unknown.
 */
package com.ixberel.media17.modules.vipmembership.model

enum class RewardCallToActionType(val value: Int) {
    NONE(0),
    GO_TO_USER_STYLE_PAGE(1);

    companion object {

        /**
         * Only 1 gives GO_TO_USER_STYLE_PAGE; null, 0 and any other code return NONE instead of
         * throwing.
         */
        fun valueOf(value: Int?): RewardCallToActionType {
            return when (value) {
                1 -> GO_TO_USER_STYLE_PAGE
                else -> NONE
            }
        }
    }
}
