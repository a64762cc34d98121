/*
 * Maps a list of subcategory models to ImageTitleInfo items, one per element and in order, through
 * a per-item mapper that defaults to SubcategoryInfoMapper.
 */
package com.ixberel.media17.modules.imagetitletabs

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.genrelive.model.SubcategoryModel

class SubcategoryInfoListMapper(
    private val toImageTitleInfo: Mappable<SubcategoryModel, ImageTitleInfo> =
        SubcategoryInfoMapper()
) :
    Mappable<List<SubcategoryModel>, List<ImageTitleInfo>> {

    override operator fun invoke(from: List<SubcategoryModel>): List<ImageTitleInfo> =
        from.map { toImageTitleInfo(it) }

}
