/*
 * Holds the previous and new sort selection; each position defaults to -1 when omitted.
 */
package com.ixberel.media17.modules.genrelive.model

data class SelectedSortItemModel(
        var oldItem: SortsItemModel,
        var oldPosition: Int = -1,
        var newItem: SortsItemModel,
        var newPosition: Int = -1){
}
