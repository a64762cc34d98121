/*
 * Pairs a PrizeCategory with a mutable selection flag as a list row drawn with the
 * adapter_loyalty_category layout.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.R

data class LoyaltyCategorySelectedModel(var isSelected: Boolean,
                                        val data: PrizeCategory) : AdapterData {
    override fun viewHolderType(): Int = R.layout.adapter_loyalty_category

    // the selection flag under the name its callers use
    var selected: Boolean
        get() = isSelected
        /**
         * The JVM name keeps this setter from clashing with isSelected's own generated setSelected
         * method.
         */
        @JvmName("setSelectedValue") set(value) { isSelected = value }
}
