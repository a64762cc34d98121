/*
 * Category for display, with a nullable token and a mutable selection flag.
 */
package com.ixberel.media17.modules.streamerpicker.model

import com.ixberel.media17.model.I18TokenModel

data class CategoriesUiModel(
        val id: String,
        val key: I18TokenModel?,
        val url: String,
        var isSelected: Boolean
)
