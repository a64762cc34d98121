/*
 * Bundles a regex with an optional URL scheme and an optional Linkify match filter.
 */
package com.ixberel.media17.utils.linkify

import android.text.util.Linkify

import java.util.regex.Pattern

data class LinkifyPattern(
    val pattern: Pattern,
    val scheme: String? = null,
    val matchFilter: Linkify.MatchFilter? = null
)
