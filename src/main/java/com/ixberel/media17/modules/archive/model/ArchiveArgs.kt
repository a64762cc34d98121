/*
 * Parcelable bundle arguments carrying a section id, a tab number and a title.
 */
package com.ixberel.media17.modules.archive.model

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

/**
 * Only sectionId must be given; typeTab defaults to 1.
 */
@Parcelize
data class ArchiveArgs(
    val sectionId: String,
    val typeTab: Int = 1,
    val title: String = "",

    ) : BundleArgs, Parcelable
