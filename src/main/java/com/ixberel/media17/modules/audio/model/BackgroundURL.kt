/*
 * Holds one background image URL, which defaults to empty.
 */
package com.ixberel.media17.modules.audio.model

data class BackgroundURL(
    val backgroundURL: String = ""
)
