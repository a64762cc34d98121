/*
 * Answers per-platform questions for sharing. It reads the Twitter flag that ShareConfigHandler
 * stores, and it maps each platform type to a string key and to a numeric id.
 */
package com.ixberel.media17.business

import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.view.SharePlatformListener

/**
 * 針對不同分享平台提供通用判斷。
 */
object SharePlatformHelper {

    @JvmStatic
    fun isTwitterShareEnabled(): Boolean {
        // Defaults to true, so Twitter sharing counts as enabled until applyTwitterShareConfig has
        // written false.
        return DatabaseLogic.getInstance().getAppValue(
            key = "share_enable_twitter_config",
            defaultValue = true
        )
    }

    /**
     * Seven types get a key; any other type yields an empty string.
     */
    @JvmStatic
    fun getPlatformKey(type: SharePlatformListener.SharePlatformType): String =
        when (type) {
            SharePlatformListener.SharePlatformType.Media17 -> "17"
            SharePlatformListener.SharePlatformType.Facebook -> "fb"
            SharePlatformListener.SharePlatformType.Twitter -> "twitter"
            SharePlatformListener.SharePlatformType.LINE -> "line"
            SharePlatformListener.SharePlatformType.WhatsApp -> "whatsapp"
            SharePlatformListener.SharePlatformType.Messenger -> "fb_messenger"
            SharePlatformListener.SharePlatformType.CopyLink -> "copy"
            else -> ""
        }

    /**
     * The ids are not contiguous, with Facebook as 0 and CopyLink as 12. Any type not listed
     * yields -1.
     */
    @JvmStatic
    fun getPlatformId(type: SharePlatformListener.SharePlatformType): Int =
        when (type) {
            SharePlatformListener.SharePlatformType.Media17 -> 1
            SharePlatformListener.SharePlatformType.Facebook -> 0
            SharePlatformListener.SharePlatformType.Twitter -> 4
            SharePlatformListener.SharePlatformType.LINE -> 5
            SharePlatformListener.SharePlatformType.WhatsApp -> 6
            SharePlatformListener.SharePlatformType.Messenger -> 8
            SharePlatformListener.SharePlatformType.CopyLink -> 12
            else -> -1
        }
}
