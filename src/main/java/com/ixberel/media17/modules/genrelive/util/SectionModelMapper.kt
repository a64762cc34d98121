/*
 * Wraps grid models into one billboard section with a fixed id, scrollInterval 5 and optionMore
 * off, after filtering out blank banners.
 */
package com.ixberel.media17.modules.genrelive.util

import com.fenvolor.core.extension.toArrayList
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.hotlivev2.model.GridModel
import com.ixberel.media17.modules.hotlivev2.model.SectionModel

class SectionModelMapper : Mappable<List<GridModel>, SectionModel?> {
    override fun invoke(gridModels: List<GridModel>): SectionModel? {
        val validateGrids = gridModels.mapNotNull { model ->
            val isInvalidBanner = model.banner?.bannerUrl?.isBlank() ?: false
            if (isInvalidBanner) null else model
        }.toMutableList()

        return SectionModel().apply {
            id = "TopBanner"
            style = SectionModel.SectionType.BILLBOARD
            grids = validateGrids.toArrayList()
            scrollInterval = 5
            optionMore = false
        }
    }
}
