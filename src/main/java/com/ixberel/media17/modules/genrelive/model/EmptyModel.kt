/*
 * An EntranceInfo subtype carrying an optional image and a message.
 */
package com.ixberel.media17.modules.genrelive.model

data class EmptyModel(val image: String?, val message: String = "") : EntranceInfo()
