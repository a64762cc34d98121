package com.ixberel.media17.model

/**
 * The answer of a game's url request: the address the game opens.
 */
data class GameUrl(val url: String? = null)
