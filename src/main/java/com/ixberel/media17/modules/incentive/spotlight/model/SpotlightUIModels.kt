/*
 * Bundles the progress bar, streamer rewards and hero models into one parcelable
 * ISpotlightUIModel, none of them nullable.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpotlightUIModels(
    val progressbarModel: SpotlightProgressbarModel,
    val streamerRewards: SpotlightStreamerRewards,
    val spotlightHeroes: SpotlightHeroes
) : Parcelable, ISpotlightUIModel
