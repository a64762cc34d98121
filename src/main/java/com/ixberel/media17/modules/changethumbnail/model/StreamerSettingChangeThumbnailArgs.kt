/*
 * Carries the default and current thumbnail URLs and the chosen hashtags; Parcelize lets it travel
 * in a Bundle.
 */
package com.ixberel.media17.modules.changethumbnail.model

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class StreamerSettingChangeThumbnailArgs(
    val defaultThumbnailUrl: String,
    val currentThumbnailUrl: String,
    val selectedTags: List<HashtagModel>
) : BundleArgs
