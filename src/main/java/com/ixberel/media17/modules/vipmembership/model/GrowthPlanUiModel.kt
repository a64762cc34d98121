/*
 * Display form of a growth plan. The region and both lists must be non-null, while the title and
 * history default to null.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GrowthPlanUiModel(
    val region: String,
    val title: CharSequence? = null,
    val history: CharSequence? = null,
    val memberships: List<GrowthPlanCellUiModel>,
    val points: List<GrowthPlanCellUiModel>
) : Parcelable, IGrowthPlanUiModel {
}
