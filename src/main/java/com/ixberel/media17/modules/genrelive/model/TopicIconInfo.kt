/*
 * An entrance animation image given by a required animation ID and static image URL.
 */
package com.ixberel.media17.modules.genrelive.model

data class TopicIconInfo(
    val animationId: String,
    val staticImageUrl: String
) : EntranceAnimationImageInfo()
