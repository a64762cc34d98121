/*
 * Immutable value holder of three optional strings; each defaults to null, so callers may supply
 * any subset by name.
 */
package com.ixberel.media17.modules.appsflyerdeeplink.model

data class DeeplinkModel (
    val notifyFromPage: String? = null,
    val notifyFromID: String? = null,
    val param1: String? = null
)
