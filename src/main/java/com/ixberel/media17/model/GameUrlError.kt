package com.ixberel.media17.model

/**
 * The error body of a failed game url request.
 */
data class GameUrlError(val errorMessage: String? = null)
