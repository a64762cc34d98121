/*
 * Holds one tab's id, name, optional cover URL and description; @Parcelize makes it Parcelable.
 */
package com.ixberel.media17.modules.imagetitletabs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageTitleInfo(
    val id: String,
    val name: String,
    val coverUrl: String?,
    val description: String
) : Parcelable
