/*
 * Holds an untyped image and message, both defaulting to null.
 */
package com.ixberel.media17.modules.genrelive.model

data class EmptyStatusModel(val image: Any? = null, val message: Any? = null)
