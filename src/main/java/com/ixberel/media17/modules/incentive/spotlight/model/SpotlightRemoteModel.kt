/*
 * Gson-mapped, parcelable spotlight response; each field is nullable, so a missing JSON key leaves
 * it null.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpotlightRemoteModel(
  @SerializedName("energy") val energy: SpotlightEnergy?,
  @SerializedName("bbc") val babyCoin: SpotlightBabyCoin?,
  @SerializedName("guaranteeImpression") val reward: SpotlightRewards?,
  @SerializedName("heroes") val heros: List<SpotlightHero?>?
) : Parcelable
