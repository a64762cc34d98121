/*
 * Holds one optional Violation per content kind, filled by Gson from JSON whose keys match each
 * SerializedName value or else the property name, so absent keys stay null.
 */
package com.ixberel.media17.modules.admin.model

import com.google.gson.annotations.SerializedName

data class ViolationConfig(
    @SerializedName("archive_video")
    val archiveVideo: Violation?,

    val bio: Violation?,
    val clip: Violation?,
    val highlight: Violation?,
    val livestream: Violation?,

    @SerializedName("openID")
    val openId: Violation?,

    val post: Violation?,

    @SerializedName("profile_picture")
    val profilePicture: Violation?,

    @SerializedName("stream_thumbnail")
    val streamThumbnail: Violation?
)
