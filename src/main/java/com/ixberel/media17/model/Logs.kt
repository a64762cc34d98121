/*
 * Parcelable per-day record of views, payments and revenue with optional breakdown lists; every
 * field defaults to zero or null.
 */
package com.ixberel.media17.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * revenues and points share the Revenues element type, while ratioPoints uses RatioRevenues.
 */
@Parcelize
data class Logs(
    val year: Int = 0,
    val month: Int = 0,
    val day: Int = 0,
    val totalViews: Int = 0,
    val paid: Int = 0,
    val revenue: Double = 0.0,
    val timestamp: Int = 0,
    val point: Long = 0L,
    val revenues: ArrayList<Revenues>? = null,
    val points: ArrayList<Revenues>? = null,
    val ratioPoints: ArrayList<RatioRevenues>? = null
) : Parcelable
