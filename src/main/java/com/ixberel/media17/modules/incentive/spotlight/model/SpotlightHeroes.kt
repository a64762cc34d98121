/*
 * Pairs an optional top SpotlightHero with the remaining heroes, which are held only as strings.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpotlightHeroes(val topHero: SpotlightHero?, val otherHeroes: List<String>) : Parcelable
