/*
 * Holds one category entry, with a mutable id, name and selection flag.
 */
package com.ixberel.media17.modules.genrelive.model

data class CategoryItemModel(
    var categoryId: String = "",
    var categoryName: String = "",
    val bannerTab: String?,
    val withSubcategory: Boolean,
    var isSelected: Boolean = false
)
