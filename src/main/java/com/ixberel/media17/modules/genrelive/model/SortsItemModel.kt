/*
 * Mutable sort entry where empty strings and order -1 mark unset values.
 */
package com.ixberel.media17.modules.genrelive.model

data class SortsItemModel(
    var sortId: String = "",
    var sortName: String = "",
    var order: Int = -1,
    var isSelected: Boolean = false, //是否選中排序

    )
