/*
 * Holds the chosen sort item, the chosen category and a flag telling whether a filter is set.
 * Equality and hashing look only at the sort id, the category id and the flag, so two models with
 * the same ids are equal even if other item fields differ.
 */
package com.ixberel.media17.modules.genrelive.model

data class GenreLiveFilterModel(
    var sortItem: SortsItemModel? = null,
    var category: CategoryItemModel? = null,
    var isFilterSet: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact same class, so the safe cast below cannot fail.
        if (null == other || GenreLiveFilterModel::class.java != other.javaClass) {
            return false
        }
        val genreLiveFilterModel = other as? GenreLiveFilterModel ?: return false
        return (genreLiveFilterModel.isFilterSet == this.isFilterSet &&
                genreLiveFilterModel.sortItem?.sortId == this.sortItem?.sortId &&
                genreLiveFilterModel.category?.categoryId == this.category?.categoryId)
    }

    override fun hashCode(): Int {
        var result = sortItem?.sortId?.hashCode() ?: 0
        result = 31 * result + (category?.categoryId?.hashCode() ?: 0)
        // Uses the same three inputs as equals, keeping the two consistent; e.g. no sort, no
        // category and isFilterSet true give 31*(31*0+0)+1 = 1.
        result = 31 * result + (if (isFilterSet) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "GenreLiveFilterModel(sortItem=$sortItem, category=$category, isFilterSet=$isFilterSet)"
    }
}
