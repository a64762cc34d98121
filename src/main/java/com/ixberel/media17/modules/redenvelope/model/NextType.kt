/*
 * Maps an integer code to a next-type constant; getByValue scans every constant and returns null
 * for any unmatched code.
 */
package com.ixberel.media17.modules.redenvelope.model

enum class NextType(val value: Int) {
    NONE(0),
    RED_ENVELOPE(1),
    BONUS_BOX(2);

    companion object {
        fun getByValue(value: Int): NextType? {
            for (type in values()) {
                if (type.value == value) return type
            }
            return null
        }
    }
}
