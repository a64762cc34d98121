/*
 * Parcelable UI model of a growth plan cell. Title, intro and icon hold resource ids, and 0 means
 * none is set.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class GrowthPlanCellUiModel(
    val type: GrowthPlansType,
    val status: CharSequence? = null,

    @StringRes
    val title: Int = 0,
    @StringRes
    val intro: Int = 0,
    @DrawableRes
    val icon: Int = 0

) : Parcelable, IGrowthPlanUiModel
