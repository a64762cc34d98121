/*
 * Pairs a TutorialV2Types value with a Rect and an optional radius that defaults to null, carried
 * as BundleArgs.
 */
package com.ixberel.media17.modules.livebroadcast.model

import android.graphics.Rect
import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlin.jvm.JvmOverloads
import kotlinx.parcelize.Parcelize

@Parcelize
data class TutorialItemModelV2 @JvmOverloads constructor(
    val type: TutorialV2Types,
    val rect: Rect,
    val radius: Float? = null
) : BundleArgs
