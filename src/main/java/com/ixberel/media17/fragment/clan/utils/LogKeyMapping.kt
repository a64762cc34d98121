/*
 * Maps clan list tab indices 0, 1 and 2 to ClanListTabType page names. getTabType returns null for
 * any other index.
 */
package com.ixberel.media17.fragment.clan.utils

class LogKeyMapping {
    data class ClanListTabType(val page: String)

    companion object{
        private val clanTabs = hashMapOf<Int,ClanListTabType>(
                0 to ClanListTabType("Crew_All.List"),
                1 to ClanListTabType("Crew_Joined.List"),
                2 to ClanListTabType("Crew_Invited.List")
        )

        @JvmStatic
        fun getTabType(index: Int): ClanListTabType? {
            return clanTabs[index]
        }
    }
}
