/*
 * Clip screen arguments; action is mutable so the adapter can reset ShowComments after one use.
 */
package com.ixberel.media17.modules.clip.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClipActivityArgs(
    val entryPoint: ClipEntry = ClipEntry.FEED,
    var action: ClipAction = ClipAction.Default
) : BundleArgs
