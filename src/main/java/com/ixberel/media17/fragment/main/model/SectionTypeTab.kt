/*
 * Holds a section type tab that Gson maps from typeTabID and typeTabNameI18n.
 */
package com.ixberel.media17.fragment.main.model

import com.google.gson.annotations.SerializedName

data class SectionTypeTab(
    @SerializedName("typeTabID")
    val id: Int,
    @SerializedName("typeTabNameI18n")
    val nameI18nKey: String
) {
    companion object {
        const val GENERAL = 1
        const val V_LIVER = 2
    }
}
