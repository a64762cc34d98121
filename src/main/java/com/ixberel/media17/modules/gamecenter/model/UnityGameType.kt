/*
 * Lists the Unity games by numeric id and maps each one to an analytics component name and a
 * display string resource. Lookups by id go through getGameType. Both mappers use exhaustive when
 * expressions, so a new constant needs a branch in each.
 */
package com.ixberel.media17.modules.gamecenter.model

import androidx.annotation.StringRes
import com.ixberel.media17.R

enum class UnityGameType(val value: Int) {
    Jenga(1),
    MatchingGame(3),
    CrazyZoo(4),
    GoKart(5)
    ;

    companion object {
        /**
         * Returns null when no constant has the given id; for example, 2 matches nothing because
         * the ids jump from 1 to 3.
         */
        fun getGameType(value: Int): UnityGameType? {
            return enumValues<UnityGameType>().firstOrNull { it.value == value }
        }

        fun getMatomoComponentName(type: UnityGameType): String {
            return when (type) {
                Jenga -> "Jenga"
                MatchingGame -> "Matching_pairs"
                CrazyZoo -> "CrazyZoo"
                GoKart -> "17GoKart"
            }
        }

        @StringRes
        fun getStringRes(type: UnityGameType): Int {
            return when (type) {
                Jenga -> R.string.gameName_jenga
                MatchingGame -> R.string.gameName_matchingGame
                CrazyZoo -> R.string.gameName_crazyZoo
                GoKart -> R.string.gameName_goKart17
            }
        }
    }
}
