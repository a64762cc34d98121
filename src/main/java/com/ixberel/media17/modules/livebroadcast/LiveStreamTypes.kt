/*
 * Holds a source-retained annotation used to mark live stream type values.
 */
package com.ixberel.media17.modules.livebroadcast

/**
 * 直播頻道類型
 */
object LiveStreamTypes {

    @Retention(AnnotationRetention.SOURCE)
    annotation class LiveStreamType

}
