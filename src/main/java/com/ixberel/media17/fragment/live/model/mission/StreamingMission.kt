/*
 * Mutable list of mission items whose overrides all just call the ArrayList versions, so behavior
 * matches a plain ArrayList.
 */
package com.ixberel.media17.fragment.live.model.mission

class StreamingMission : ArrayList<StreamingMissionItem>() {
    /**
     * Matches by data-class equality, so an item counts as present only if all six properties
     * compare equal.
     */
    override fun contains(element: StreamingMissionItem): Boolean {
        return super.contains(element)
    }

    override val size: Int get() = super.size

    override fun indexOf(element: StreamingMissionItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: StreamingMissionItem): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): StreamingMissionItem {
        return super.removeAt(index)
    }

    override fun remove(element: StreamingMissionItem): Boolean {
        return super.remove(element)
    }
}
