/*
 * Turns share enums into the lowercase string labels used in log events: one function names the
 * target platform and the other the kind of content shared. Both are plain when mappings that fall
 * back to an empty string for any value not listed. A new enum value therefore produces an empty
 * label until it is added here.
 */
package com.ixberel.media17.modules.logevent.extension

import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.view.SharePlatformListener

/**
 * Media17 gives "17" and CopyLink gives "17_link"; any platform type not listed gives an empty
 * string.
 */
fun toShareChannelName(channel: SharePlatformListener.SharePlatformType): String {
    return when (channel) {
        SharePlatformListener.SharePlatformType.Facebook -> "facebook"
        SharePlatformListener.SharePlatformType.IG -> "instagram"
        SharePlatformListener.SharePlatformType.LINE -> "line"
        SharePlatformListener.SharePlatformType.Twitter -> "twitter"
        SharePlatformListener.SharePlatformType.WhatsApp -> "whatsapp"
        SharePlatformListener.SharePlatformType.Media17 -> "17"
        SharePlatformListener.SharePlatformType.CopyLink -> "17_link"
        else -> ""
    }
}

/**
 * Several share types collapse into one content type. Both clip shares become CLIP, while live
 * broadcast, live stream, werewolves and broadcast end become STREAM. The 17Q and trivia variants
 * become SHOW, and USER and CONTRACT both become PROFILE.
 */
fun toContentTypeName(shareType: SharePlatformListener.ShareType): String {
    return when (shareType) {
        SharePlatformListener.ShareType.CLIP_SHARE -> ContentType.CLIP.value
        SharePlatformListener.ShareType.EVENT_CLIP_SHARE -> ContentType.CLIP.value
        SharePlatformListener.ShareType.LIVE_BROADCAST -> ContentType.STREAM.value
        SharePlatformListener.ShareType.LIVE_STREAM -> ContentType.STREAM.value
        SharePlatformListener.ShareType.WEREWOLVES -> ContentType.STREAM.value
        SharePlatformListener.ShareType.LIVE_BROADCAST_END -> ContentType.STREAM.value
        SharePlatformListener.ShareType.LIVE_STREAM_17Q -> ContentType.SHOW.value
        SharePlatformListener.ShareType.LIVE_STREAM_17Q_TV -> ContentType.SHOW.value
        SharePlatformListener.ShareType.TRIVIA_REFERRAL -> ContentType.SHOW.value
        SharePlatformListener.ShareType.TRIVIA_WRONG_ANSWER -> ContentType.SHOW.value
        SharePlatformListener.ShareType.POST -> ContentType.POST.value
        SharePlatformListener.ShareType.USER -> ContentType.PROFILE.value
        SharePlatformListener.ShareType.VOD -> ContentType.VOD.value
        SharePlatformListener.ShareType.CONTRACT -> ContentType.PROFILE.value
        // The enum constant is used as spelled and maps to MISSION.
        SharePlatformListener.ShareType.REERRAL -> ContentType.MISSION.value
        SharePlatformListener.ShareType.GROUP_CALL_SOCIAL -> ContentType.GROUP_CALL.value
        SharePlatformListener.ShareType.GROUP_CALL_SHARE -> ContentType.GROUP_CALL.value
        else -> ""
    }
}
