/*
 * Lists the four bottom-pager pages, each paired with a page index and a name. The companion scans
 * every constant to map an index back to its name and returns null for an unknown index.
 */
package com.ixberel.media17.fragment.live.ui.view.bottompager

enum class LiveBottomType constructor(private val pageNumber: Int, private val named: String) {
    MESSAGE(0, "chat"),
    ROCK_AREA(1, "rock"),
    MISSION(2, "mission"),
    GAME(3, "game");

    fun getNamed(): String = named

    fun getPageNumber(): Int = pageNumber

    companion object {
        fun getNamedByPageNumber(pageNumber: Int): String? {
            for (type in values()) {
                if (type.pageNumber == pageNumber) return type.named
            }
            return null
        }
    }
}
