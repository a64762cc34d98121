/*
 * Describes a selection as single or multiple, holding its minimum and maximum counts; a companion
 * factory picks the variant.
 */
package com.ixberel.media17.modules.userstyle.model

sealed class SelectType {
    abstract val equipmentMin: Int
    abstract val equipmentMax: Int

    data class MultiSelect(
        override val equipmentMin: Int,
        override val equipmentMax: Int
    ) : SelectType()

    data class SingleSelect(
        override val equipmentMin: Int,
        override val equipmentMax: Int
    ) : SelectType()


    companion object {
        fun getSelectTypeByMinAndMax(equipmentMin: Int, equipmentMax: Int): SelectType {

            // Only max decides: 2 or more gives MultiSelect, and 1 or less gives SingleSelect; min
            // is passed through unchecked.
            return if (equipmentMax > 1) {
                MultiSelect(equipmentMin, equipmentMax)
            } else {
                SingleSelect(equipmentMin, equipmentMax)
            }
        }
    }
}
