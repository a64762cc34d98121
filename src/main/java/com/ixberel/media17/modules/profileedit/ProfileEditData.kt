/*
 * Holds the profile's earlier highlight, web, description and gender values, each defaulting to an
 * empty string; only gender can be reassigned.
 */
package com.ixberel.media17.modules.profileedit

data class ProfileEditData(
    val previousHighlight: String? = "",
    val previousWeb: String? = "",
    val previousDes: String? = "",
    var previousGender: String? = "",
) {
    override fun toString(): String {
        return "ProfileEditData(previousHighlight=$previousHighlight, previousWeb=$previousWeb, previousDes=$previousDes, previousGender=$previousGender)"
    }
}
