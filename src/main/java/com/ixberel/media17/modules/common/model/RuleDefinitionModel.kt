package com.ixberel.media17.modules.common.model

import android.os.Parcelable
import com.ixberel.media17.model.I18TokenModel
import kotlinx.parcelize.Parcelize

/**
 * A rule page: its title and description lines as localized tokens, and the title, fade and
 * background images.
 */
@Parcelize
data class RuleDefinitionModel(
    val description: List<I18TokenModel>? = null,
    val title: I18TokenModel? = null,
    val titleUrl: String? = null,
    val bdFadeURL: String? = null,
    val bgURL: String? = null
) : Parcelable
