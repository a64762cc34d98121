/*
 * Carries the watched stream duration with the end-stream broadcast, defaulting to zero.
 */
package com.ixberel.media17.receiver

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class ViewerEndStreamArgs(val duration: Long = 0L) : BundleArgs
