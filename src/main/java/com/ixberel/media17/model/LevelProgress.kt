/*
 * Gson-mapped level number with its current and target experience counts, all non-null Ints.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

data class LevelProgress(
    @SerializedName("level")
    val level: Int,
    @SerializedName("levelCurrentExp")
    val levelCurrentExp: Int,
    @SerializedName("levelTargetExp")
    val levelTargetExp: Int
)
