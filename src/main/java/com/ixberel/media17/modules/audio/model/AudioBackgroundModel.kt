/*
 * Pairs a background image URL with a type that chooses which adapter view holder draws it.
 */
package com.ixberel.media17.modules.audio.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData

data class AudioBackgroundModel(
    var url: String = "",
    val type: Int = DEFAULT
) : AdapterData {
    /**
     * Any unknown type falls back to view holder 0, the same as DEFAULT.
     */
    override fun viewHolderType() = when (type) {
        DEFAULT -> 0
        CUSTOM -> 1
        PICK -> 2
        else -> 0
    }

    companion object {
        const val DEFAULT = 0
        const val CUSTOM = 1
        const val PICK = 2
    }
}
