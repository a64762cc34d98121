/*
 * Parcelable launch arguments that carry the optional category id and the required subcategory.
 */
package com.ixberel.media17.modules.genrelive.activity

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.genrelive.model.SubcategoryModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubcategoryContentArgs(
    val categoryId: String?,
    val subCategory: SubcategoryModel
) : BundleArgs
