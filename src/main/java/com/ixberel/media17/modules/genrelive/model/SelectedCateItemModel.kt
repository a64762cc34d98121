/*
 * Holds the previous and new category selection; either item may be null.
 */
package com.ixberel.media17.modules.genrelive.model

data class SelectedCateItemModel(
        var oldItem: CategoryItemModel?,
        var oldPosition: Int,
        var newItem: CategoryItemModel?,
        var newPosition: Int){
}
