/*
 * Actions that the genre live screen sends to its domain layer: refresh the page, change the
 * filter, load more items, or open a subcategory.
 */
package com.ixberel.media17.modules.genrelive.usecase

import com.ixberel.media17.base.DomainAction
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterModel

sealed class GenreLiveAction : DomainAction() {
    class RefreshPage : GenreLiveAction()

    /**
     * The filter model is nullable, so this action can be sent without a filter.
     */
    class ChangeFilter(val filterModel: GenreLiveFilterModel?) : GenreLiveAction()

    class LoadMore : GenreLiveAction()

    class NavigationToSubcategory(
        val categoryId: String,
        val subcategoryId: String
    ) :
        GenreLiveAction()
}
