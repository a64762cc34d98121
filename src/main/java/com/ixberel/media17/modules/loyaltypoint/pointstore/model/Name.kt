package com.ixberel.media17.modules.loyaltypoint.pointstore.model

/**
 * The i18n key of a prize category's or sub type's name, translated where it is shown.
 */
data class Name(
    val key: String = ""
)
