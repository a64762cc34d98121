package com.ixberel.media17.modules.clip.args

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only USER_PROFILE and DEEP_LINK carry data; every other entry is a stateless singleton object.
 */
sealed class ClipEntry: Parcelable {

    /**
     * 從動態打開 Clip
     */
    @Parcelize
    object FEED : ClipEntry()

    /**
     * 從 profile 打開 Clip
     */
    @Parcelize
    data class USER_PROFILE(val userId: String) : ClipEntry()

    /**
     * 從合集打開 Clip
     */
    @Parcelize
    object COLLECTION : ClipEntry()

    @Parcelize
    object RECOMMEND : ClipEntry()

    @Parcelize
    object LIKES : ClipEntry()

    @Parcelize
    object SECTION: ClipEntry()


    /**
     * 來自 Deep Link，以 clipId 指定 Clip
     */
    @Parcelize
    data class DEEP_LINK(val clipId: String): ClipEntry()
}
