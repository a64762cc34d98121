/*
 * Wraps an untyped image value that may be null and defaults to null.
 */
package com.ixberel.media17.modules.genrelive.model

data class StreamEntranceLoadingModel(
    val image: Any? = null
)
