/*
 * Adapter item for the baggage header; its fixed view type 1001 keeps it apart from BaggageModel's
 * 1000.
 */
package com.ixberel.media17.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData

class BaggageHeaderModel : AdapterData {
    override fun viewHolderType(): Int = BAGGAGE_HEADER_ITEM_HOLDER_TYPE

    companion object {
        const val BAGGAGE_HEADER_ITEM_HOLDER_TYPE = 1001
    }
}
