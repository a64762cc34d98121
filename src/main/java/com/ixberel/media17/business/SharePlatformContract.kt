/*
 * Keeps seven share platform types twice: once as an ordered list and once keyed by name strings.
 */
package com.ixberel.media17.business

import com.ixberel.media17.view.SharePlatformListener

object SharePlatformContract {

    /**
     * The list order puts Facebook first and Media17 last.
     */
    private val allPlatforms = arrayListOf(
        SharePlatformListener.SharePlatformType.Facebook,
        SharePlatformListener.SharePlatformType.LINE,
        SharePlatformListener.SharePlatformType.Messenger,
        SharePlatformListener.SharePlatformType.Twitter,
        SharePlatformListener.SharePlatformType.WhatsApp,
        SharePlatformListener.SharePlatformType.CopyLink,
        SharePlatformListener.SharePlatformType.Media17
    )

    /**
     * Keys are matched exactly and case-sensitively, so "Line" finds LINE but "LINE" finds
     * nothing. Media17 is looked up as "17Live".
     */
    private val platformsByName = mapOf(
        "17Live" to SharePlatformListener.SharePlatformType.Media17,
        "Twitter" to SharePlatformListener.SharePlatformType.Twitter,
        "Line" to SharePlatformListener.SharePlatformType.LINE,
        "Facebook" to SharePlatformListener.SharePlatformType.Facebook,
        "Messenger" to SharePlatformListener.SharePlatformType.Messenger,
        "WhatsApp" to SharePlatformListener.SharePlatformType.WhatsApp,
        "CopyLink" to SharePlatformListener.SharePlatformType.CopyLink
    )
}
