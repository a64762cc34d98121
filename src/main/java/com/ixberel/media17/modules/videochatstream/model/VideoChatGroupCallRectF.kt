/*
 * A plain float rectangle; getItemRect fills it with unit fractions first, then with pixels.
 */
package com.ixberel.media17.modules.videochatstream.model

data class VideoChatGroupCallRectF(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
)
