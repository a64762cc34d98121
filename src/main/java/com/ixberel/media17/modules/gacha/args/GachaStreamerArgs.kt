package com.ixberel.media17.modules.gacha.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

/**
 * The gacha box a streamer's sheet shows: box id, current level (updated when the box levels up),
 * event name and end time (ms).
 */
@Parcelize
open class GachaStreamerArgs(
    open val boxId: String = "",
    open var boxLevel: Int = 0,
    open val name: String = "",
    open val endTime: Long = 0L
) : BundleArgs
