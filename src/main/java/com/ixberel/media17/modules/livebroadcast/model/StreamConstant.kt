/*
 * Defines the integer codes for single and group stream modes as compile-time constants.
 */
package com.ixberel.media17.modules.livebroadcast.model

object StreamConstant {
    const val STREAM_MODE_SINGLE = 1
    const val STREAM_MODE_GROUP = 2
}
