/*
 * Builds a mutable content parameter map with the content type under key 2 and the content ID
 * under key 1.
 */
package com.fenvolor.core.logevent.utils

fun buildContentParams(contentType: String, contentID: String): MutableMap<Int, String> {
    return mutableMapOf(
        2 to contentType,
        1 to contentID
    )
}
