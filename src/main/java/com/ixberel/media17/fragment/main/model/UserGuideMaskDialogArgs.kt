/*
 * Holds the arguments for a guide mask dialog, which @Parcelize turns into a Parcelable. They
 * cover the highlighted rectangle, its text and radius, optional button text, hint position and
 * status-bar flag.
 */
package com.ixberel.media17.fragment.main.model

import android.graphics.Rect
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.utils.NewUserGuideView
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserGuideMaskDialogArgs(
    val rect: Rect,
    val content: String,
    val radius: Float,
    val buttonText: String?,
    val hintHorizontalPosition: NewUserGuideView.HintPosition,
    val hideStatusBar: Boolean
) : BundleArgs
