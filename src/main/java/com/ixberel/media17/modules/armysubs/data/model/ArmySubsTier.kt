/*
 * Five ranked army tiers, each carrying a numeric level and the drawable and string resources used
 * to show it. Each constant overrides the two abstract resource getters, and the companion lazily
 * builds a level-to-tier map so getType can find a tier by its level.
 */
package com.ixberel.media17.modules.armysubs.data.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixberel.media17.R

/**
 * level is private, so code outside the enum reaches a tier from a level only through getType.
 */
enum class ArmySubsTier (private val level: Int) {
    CORPORAL(1) {
        override val tierIconDrawableRes: Int
            @DrawableRes get() = R.drawable.ic_subs_army_tiericon_corporal
        override val tierTextStringRes: Int
            @StringRes get() =  R.string.army_plan_level_corporal
    },
    SERGEANT(2) {
        override val tierIconDrawableRes: Int
            @DrawableRes get() = R.drawable.ic_subs_army_tiericon_sergeant
        override val tierTextStringRes: Int
            @StringRes get() =  R.string.army_plan_level_sergeant
    },
    CAPTAIN(3) {
        override val tierIconDrawableRes: Int
            @DrawableRes get() = R.drawable.ic_subs_army_tiericon_captain
        override val tierTextStringRes: Int
            @StringRes get() =   R.string.army_plan_level_captain
    },
    COLONEL(4) {
        override val tierIconDrawableRes: Int
            @DrawableRes get() = R.drawable.ic_subs_army_tiericon_colonel
        override val tierTextStringRes: Int
            @StringRes get() =  R.string.army_plan_level_colonel
    },
    GENERAL(5) {
        override val tierIconDrawableRes: Int
            @DrawableRes get() = R.drawable.ic_subs_army_tiericon_general
        override val tierTextStringRes: Int
            @StringRes get() =   R.string.army_plan_level_general }
    ;

    /**
     * Resolved per constant; the getter annotations mark these as drawable and string resource
     * ids.
     */
    abstract val tierIconDrawableRes: Int
    abstract val tierTextStringRes: Int

    companion object {
        // Tiers keyed by level, in declaration order
        private val tierMap by lazy {
            val enums = ArmySubsTier.values()
            // Capacity is at least 16, so the five entries fit without resizing; insertion follows
            // values() order.
            val map = LinkedHashMap<Int, ArmySubsTier>(enums.size.coerceAtLeast(16))
            enums.forEach {
                // A duplicate level would overwrite the earlier tier; the levels 1 to 5 here are
                // all distinct.
                map[it.level] = it
            }
            map
        }

        /**
         * getType(3) gives CAPTAIN; any level outside 1..5, such as 0 or 6, gives null.
         */
        fun getType(level: Int): ArmySubsTier? {
            return tierMap[level]
        }
    }
}
