/*
 * Parcelable dialog arguments: the title text and the page url to load.
 */
package com.ixberel.media17.modules.gacha

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class GachaInstructionArgs(
    val title: String,
    val url: String
) : BundleArgs
