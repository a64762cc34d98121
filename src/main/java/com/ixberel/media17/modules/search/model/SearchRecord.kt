/*
 * Pairs a stored search keyword with its identifier string.
 */
package com.ixberel.media17.modules.search.model

data class SearchRecord(
    val id: String,
    val keyword: String
)
