/*
 * Wraps one nullable flag saying whether joining is allowed.
 */
package com.ixberel.media17.modules.league.model

data class CanJoinModel(
    var canJoin: Boolean?
)
