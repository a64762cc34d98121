/*
 * Parcelize generates the Parcelable code, so the nullable key can travel in a Bundle.
 */
package com.ixberel.media17.modules.pk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Name(
    val key: String?
) : Parcelable
