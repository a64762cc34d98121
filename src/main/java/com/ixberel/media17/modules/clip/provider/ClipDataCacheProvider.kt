/*
 * Holds clip lists keyed by entry so one screen can hand them to another. Every put helper funnels
 * into putClipData, and takeClipData removes what it returns, so each stored value can be taken
 * only once.
 */
package com.ixberel.media17.modules.clip.provider

import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.modules.clip.args.ClipData
import com.ixberel.media17.modules.clip.args.ClipEntry

class ClipDataCacheProvider {
    private val clipDataMap = HashMap<ClipEntry, ClipData>()

    /**
     * Returns null when nothing was stored for the entry or it was already taken.
     */
    fun takeClipData(entry: ClipEntry): ClipData? {
        return clipDataMap.remove(entry)
    }

    fun putClipList(entry: ClipEntry, currentIndex: Int, clipList: List<ClipModel>) {
        putClipListWithCursor(entry, currentIndex, clipList, "", false)
    }

    fun putClipListWithCursor(
        entry: ClipEntry,
        currentIndex: Int,
        clipList: List<ClipModel>,
        cursor: String,
        hasMore: Boolean
    ) {
        putClipData(entry, ClipData(currentIndex, clipList, cursor, hasMore))
    }

    fun putSingleClip(entry: ClipEntry, model: ClipModel) {
        // Stores the model as a one-item list at index 0, with no cursor and hasMore false.
        putClipListWithCursor(entry, 0, listOf(model), "", false)
    }

    fun putClipData(
        entry: ClipEntry,
        clipData: ClipData
    ) {
        // A later put for an equal entry replaces earlier data that has not yet been taken.
        clipDataMap[entry] = clipData
    }
}
