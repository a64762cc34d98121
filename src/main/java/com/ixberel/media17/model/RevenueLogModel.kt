/*
 * Parcelable page of revenue logs: a paging cursor, a count and a nullable list of entries.
 */
package com.ixberel.media17.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RevenueLogModel(
    val cursor: String = "",
    val count: Int = 0,
    val logs: List<Logs>?
) : Parcelable
