package com.ixberel.media17.modules.hotlivev2.interfaces

import com.ixberel.media17.modules.hotlivev2.model.GridModel
import com.ixberel.media17.modules.hotlivev2.model.SectionModel

interface HotLiveV2Contract {
    /**
     * The presenter declares no members; only the view side has methods here.
     */
    interface HotLiveV2Presenter
    interface HotLiveV2View {
        fun showLoading()
        fun hideLoading()
        fun showSections(sections: ArrayList<SectionModel>)
        fun showGridData(clear: Boolean, start: Int, items: ArrayList<GridModel>)
        fun showArchiveSections(sections: ArrayList<SectionModel>)
    }
}
