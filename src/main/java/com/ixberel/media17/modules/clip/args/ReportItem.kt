/*
 * Parcelable base for dialog rows that holds the color resource id, the event code and an optional
 * tracking key.
 */
package com.ixberel.media17.modules.clip.args

import android.os.Parcelable

abstract class ReportItem(
    open val colorResource: Int,
    open val event:Int,
    open val matomoKey: String?
) : Parcelable
