/*
 * States that the genre live domain layer emits back to the screen. Refreshing, filtering and
 * loading more each carry a list of GenreLiveModel, and refresh and filter also have failure
 * counterparts. Subcategory navigation either yields a category id with its model or an
 * incorrect-subcategory result. The failure states are plain classes, so two instances never
 * compare equal.
 */
package com.ixberel.media17.modules.genrelive.usecase

import com.ixberel.media17.base.DomainState
import com.ixberel.media17.modules.genrelive.model.CategoryItemModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveModel
import com.ixberel.media17.modules.genrelive.model.SubcategoryModel

sealed class GenreLiveState : DomainState() {
    data class RefreshPage(val list: List<GenreLiveModel>) : GenreLiveState()

    class RefreshPageFail : GenreLiveState()

    data class ChangeFilter(val list: List<GenreLiveModel>) : GenreLiveState()

    class ChangeFilterFail : GenreLiveState()

    data class LoadMore(val list: List<GenreLiveModel>) : GenreLiveState()

    /**
     * Carries a single category item, unlike the list-carrying states above.
     */
    data class UpdateCategory(val categoryItem: CategoryItemModel) :
        GenreLiveState()

    data class NavigationToSubcategory(
        val categoryId: String,
        val model: SubcategoryModel
    ) :
        GenreLiveState()

    class IncorrectSubcategory : GenreLiveState()
}
