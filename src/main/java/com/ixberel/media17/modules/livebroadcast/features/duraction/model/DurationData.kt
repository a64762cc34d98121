/*
 * A single duration reading, tagged with the kind of source that produced it.
 */
package com.ixberel.media17.modules.livebroadcast.features.duraction.model

data class DurationData(val duration: Int, val type: SourceType)
