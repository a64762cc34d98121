/*
 * Turns one subcategory model into an ImageTitleInfo. The subcategory name becomes the id and the
 * display name becomes the shown name. A null or blank image becomes a null cover URL, and the
 * description is copied as is.
 */
package com.ixberel.media17.modules.imagetitletabs

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.genrelive.model.SubcategoryModel

class SubcategoryInfoMapper : Mappable<SubcategoryModel, ImageTitleInfo> {

    override operator fun invoke(subcategoryModel: SubcategoryModel): ImageTitleInfo {
        return ImageTitleInfo(
            subcategoryModel.subcategoryName,
            subcategoryModel.displayName,
            if (subcategoryModel.subcategoryImage.isNullOrBlank()) null else subcategoryModel.subcategoryImage,
            subcategoryModel.description
        )
    }
}
