/*
 * Destinations a banner can lead to, one subclass per kind: a live stream, a user profile found by
 * an id and its id type, a VOD item, or a TV profile for a user.
 */
package com.ixberel.media17.modules.banner

import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData

sealed class BannerNavigationInfo {

    data class LiveNavigation(val liveStream: GoToLiveStreamData) : BannerNavigationInfo()

    data class UserProfileNavigation(
        val id: String,
        val idType: GoToUserProfileData.IdType
    ) : BannerNavigationInfo()

    data class VodNavigation(val vod: VodModel) : BannerNavigationInfo()

    data class TvProfileNavigation(val user: UserModel) : BannerNavigationInfo()
}
