package com.ixberel.media17.modules.livebroadcast

/**
 * 直播相關常數
 */
object LiveBroadcastConstant
