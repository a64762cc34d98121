/*
 * Holds two mutable player sharing flags, both defaulting to false.
 */
package com.ixberel.media17.modules.share.model

data class ShareStatus(
    /**
     * 玩家是否已在分享遊戲
     */
    var isSharing: Boolean = false,
    /**
     * 玩家是否曾經從17的頁面分享過遊戲
     */
    var isShared17: Boolean = false
)
