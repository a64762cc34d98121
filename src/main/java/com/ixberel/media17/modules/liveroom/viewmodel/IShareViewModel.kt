package com.ixberel.media17.modules.liveroom.viewmodel

/**
 * The room id and share texts a live room's share view model holds for the share platforms.
 */
interface IShareViewModel {
    var liveRoomId: Int
    var sharePlatformTitle: String
    var sharePlatformLink: String
    var sharePlatformContent: String
    var sharePlatformCoverImageUrl: String
    var sharePlatformMessageUrl: String
}
