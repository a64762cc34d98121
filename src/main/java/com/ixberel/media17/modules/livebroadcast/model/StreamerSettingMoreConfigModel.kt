/*
 * Bundles a streamer's extra settings into one mutable record. Every setting is nullable except
 * the location model, so callers may leave any setting unset but must always supply a location.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.ixberel.media17.modules.archive.model.ArchiveSetting
import com.ixberel.media17.modules.army.model.ArmyOnlyConfig
import com.ixberel.media17.modules.follow.model.FollowOnlyConfig
import com.ixberel.media17.modules.livebroadcast.data.IpLocationModel
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageConfig
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel

/**
 * Properties are var, so holders can change a setting in place after construction.
 */
data class StreamerSettingMoreConfigModel(
    var customEvent: StreamerEventModel?,
    var notification: String?,
    var followerOnlyChatModel: FollowOnlyConfig?,
    var privateMessageModel: PrivateMessageConfig?,
    var armyOnlyModel: ArmyOnlyConfig?,
    var archiveSetting: ArchiveSetting?,
    var boxGachaSetting: String?,
    var myLocationModel: IpLocationModel,
)
