/*
 * Sealed, so a when that covers Pause and Play needs no else branch.
 */
package com.ixberel.media17.modules.archive.viewmodel

sealed class VideoPlayStatus {
    object Pause : VideoPlayStatus()
    object Play : VideoPlayStatus()
}
