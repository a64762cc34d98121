/*
 * Links a presenter that loads sections and per-section grids, each with a refresh flag, to a view
 * that shows or hides loading, lists sections and archive sections, and renders grid items from a
 * start position.
 */
package com.ixberel.media17.modules.hotlivev2.interfaces

import com.ixberel.media17.modules.hotlivev2.model.GridModel
import com.ixberel.media17.modules.hotlivev2.model.SectionModel

interface HotLiveV2Contract {
    interface HotLiveV2Presenter {
        fun setPage(page: Int)
        fun loadSectionGrids(isRefresh: Boolean, section: String, index: Int)
        fun loadSections(isRefresh: Boolean)
    }
    interface HotLiveV2View {
        fun showLoading()
        fun hideLoading()
        fun showSections(sections: ArrayList<SectionModel>)
        fun showGridData(clear: Boolean, start: Int, items: ArrayList<GridModel>)
        fun showArchiveSections(sections: ArrayList<SectionModel>)
    }
}
