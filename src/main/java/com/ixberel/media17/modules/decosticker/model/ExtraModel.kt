/*
 * Parcelable extra data with optional progress: a title plus min, max and current values, each
 * defaulting to zero.
 */
package com.ixberel.media17.modules.decosticker.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ExtraModel(
    val progress: ProgressModel? = null
) : Parcelable {

    @Parcelize
    class ProgressModel(
        val title: String? = null,
        val min: Int = 0,
        val max: Int = 0,
        val current: Int = 0
    ) : Parcelable
}
