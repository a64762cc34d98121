/*
 * Carries one dialog's image value, title, subtitle and body text, plus optional primary and
 * secondary button labels with their click actions, as parcelable bundle arguments.
 */
package com.ixberel.media17.modules.livebroadcast.view

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class DialogContent(
    val image: Int,
    val titleText: String,
    val subtitleText: String,
    val contentText: String,
    val primaryButtonText: String?,
    val primaryButtonAction: () -> Unit,
    val secondaryButtonText: String?,
    val secondaryButtonAction: () -> Unit,
) : BundleArgs
