/*
 * Holds a section's grids, style and paging cursor, and turns the grids into tab models: one per
 * grid for ordinary sections, or grouped by PK for PK sections.
 */
package com.ixberel.media17.modules.hotlivev2.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.pk.utils.groupStreamsByPkId
import com.ixberel.media17.modules.pk.utils.toPkTabs
import java.io.Serializable

class SectionIDModel : Serializable, ISectionModel {

    var grids: ArrayList<GridModel>? = null
        private set

    @SerializedName("style")
    var style = 0
        private set

    var cursor: String? = null
        private set

    fun setCursor(cursor: String) {
        this.cursor = cursor
    }

    fun isPKGroupModel(): Boolean {
        // Null grids count as not PK.
        return grids?.any { it.pkInfo != null } ?: false
    }

    /**
     * Returns null when grids is null.
     */
    fun toTabModel(): List<TabModel>? {
        // style 8 marks a PK section
        return if (isPKGroupModel().not() || style != 8){
            grids?.map {
                TabModel().apply {
                    type = it.getTabModelType()
                    streams = it.stream
                    clip = it.clip
                    banners = it.banner
                    groupStreamInfo = it.groupCallInfo
                }
            }
        }else {
            // Each grid's pkInfo is copied onto its stream first so the grouping step can read it;
            // grids without a stream are skipped.
            grids?.forEach {
                it.stream?.pkInfo = it.pkInfo
            }
            grids?.map(GridModel::stream)
                ?.groupStreamsByPkId()
                ?.toPkTabs()
        }
    }

}
