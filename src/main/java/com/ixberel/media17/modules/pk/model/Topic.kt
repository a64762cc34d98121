/*
 * Topic with a required id and nullable name; @Parcelize generates its Parcelable code.
 */
package com.ixberel.media17.modules.pk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Topic(val id: String,
                 val name: Name?): Parcelable
