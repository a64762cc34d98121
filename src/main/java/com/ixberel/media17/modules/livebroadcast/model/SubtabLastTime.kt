/*
 * Holds a subtab's display name together with its ID.
 */
package com.ixberel.media17.modules.livebroadcast.model

data class SubtabLastTime (
    val displayName: String,
    val ID: String
)
