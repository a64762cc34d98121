/*
 * Mutable holder for buffering timing and count values, all starting at zero.
 */
package com.ixberel.media17.model

class ArchiveBufferingLogModel {
    /**開播第一次buffering開始timestamp*/
    var bufferingStartTime: Long = 0
    var startToConnectStreamTimeSec: Long = 0
    var totalBufferingTime: Long = 0
    var bufferingCount: Int = 0
}
