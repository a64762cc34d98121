/*
 * Adapter items report the view type passed to createItemViewHolder.
 */
package com.fenvolor.core.ui.view.recyclerview

interface AdapterData {
    fun viewHolderType(): Int
}
