/*
 * Describes a category tab whose equality ignores categoryId and categoryDetails and compares only
 * the name and the ordered ids of imageTitleInfos.
 */
package com.ixberel.media17.modules.genrelive.model

import com.ixberel.media17.modules.imagetitletabs.ImageTitleInfo

data class CategoryTabModel(
    val categoryId: String,
    val name: String,
    val imageTitleInfos: List<ImageTitleInfo>,
    val categoryDetails: List<Any>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || CategoryTabModel::class.java != other::class.java) return false
        other as CategoryTabModel
        // Sizes are compared first, so the index-by-index id check never reads past the other
        // list.
        return other.imageTitleInfos.size == imageTitleInfos.size
                && name == other.name
                && imageTitleInfos.indices.all { index -> other.imageTitleInfos[index].id == imageTitleInfos[index].id }
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Hashing only the id list keeps hashCode consistent with equals.
        result = 31 * result + imageTitleInfos.map { it.id }.hashCode()
        return result
    }
}
