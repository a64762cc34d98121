/*
 * Holds one growing tab list that subclasses fill page by page and hand to the view, returning the
 * same list instance every time. appendTabs adds a page at the end. groupByStatus instead keeps
 * two sections, each under its own title, and remembers where the live section ends. reset must
 * run before a refresh so that the list and the markers start out empty together.
 */
package com.ixberel.media17.modules.hotlivev2.presenter

import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.hotopt.interfaces.HotOptLabelContract

open class HotLiveV2MorePresenterImpl : HotOptLabelContract.HotOptLabelPresenter {
    private val tabs: ArrayList<TabModel>
    /**
     * Index where the next live entry is inserted; it stays -1 until the live title exists.
     */
    private var liveIndex = -1
    private var titleAdded = false
    override fun loadTabs(tabName: String, index: Int, cursor: String, refresh: Boolean) {}
    fun appendTabs(tabs: List<TabModel>?): ArrayList<TabModel> {
        if (tabs == null || tabs.isEmpty()) {
            return this.tabs
        }
        this.tabs.addAll(tabs)
        return this.tabs
    }

    // Live streams (status 2) are kept under a title at the top, all others under a title after them.
    fun groupByStatus(tabs: List<TabModel>?): ArrayList<TabModel> {
        if (tabs == null || tabs.isEmpty()) {
            return this.tabs
        }
        // A LinkedHashMap keeps the statuses in the order they first appear in the page.
        val groups: LinkedHashMap<Int, MutableList<TabModel>> = LinkedHashMap<Int, MutableList<TabModel>>()
        for (t in tabs) {
            val status = t.getStreams().getStatus()
            var tabGroup = groups[status.toInt()]
            if (tabGroup == null) {
                tabGroup = java.util.ArrayList<TabModel>()
                groups.put(status, tabGroup)
            }
            tabGroup!!.add(t)
        }
        for (e in groups.entries) {
            if (e.key == 2) {
                // Example: a first page with statuses 2, 0, 2 gives [live title, a, c, base title,
                // b] with liveIndex 3. A next page with status 2 then inserts d at index 3, before
                // the base title, and liveIndex becomes 4.
                if (liveIndex < 0) {
                    val liveTitle = TabModel()
                    liveTitle.setTitle(true)
                    val liveStreams = LiveModel()
                    liveStreams.setStatus(2)
                    liveTitle.setStreams(liveStreams)
                    this.tabs.add(0, liveTitle)
                    liveIndex = 1
                }
                this.tabs.addAll(liveIndex, e.value)
                liveIndex += e.value.size
            } else {
                if (!titleAdded) {
                    val baseTitle = TabModel()
                    baseTitle.setTitle(true)
                    val baseStreams = LiveModel()
                    baseStreams.setStatus(0)
                    baseTitle.setStreams(baseStreams)
                    this.tabs.add(baseTitle)
                    titleAdded = true
                }
                this.tabs.addAll(e.value)
            }
        }
        return this.tabs
    }

    fun reset() {
        liveIndex = -1
        titleAdded = false
        tabs.clear()
    }

    companion object {}

    init {
        tabs = ArrayList()
    }
}
