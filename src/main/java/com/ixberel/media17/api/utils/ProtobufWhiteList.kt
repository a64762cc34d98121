/*
 * Tells whether a URI is one of three fixed API paths on the current API server's authority. It
 * builds a UriMatcher lazily under a lock on first use, and resetUriMatcher drops it so that the
 * next check builds it again.
 */
package com.ixberel.media17.api.utils

import android.content.UriMatcher
import android.net.Uri
import com.ixberel.media17.utils.ServerIp
import java.net.URI

object ProtobufWhiteList {
    @Volatile
    private var uriMatcher: UriMatcher? = null
    private val lock = Any()

    @JvmStatic
    fun isWhiteListed(uri: URI): Boolean {
        try {
            // Double-checked so that concurrent first calls build the matcher once.
            if (uriMatcher == null) {
                synchronized(lock) {
                    if (uriMatcher == null) {
                        buildUriMatcher()
                    }
                }
            }

            // Codes 0 to 2 mean a match; NO_MATCH, a null matcher or another host gives -1 and so
            // false.
            val result = uriMatcher?.match(Uri.parse(uri.toString())) ?: -1
            return result > -1
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun buildUriMatcher() {
        // With no API URL the matcher stays null, every check returns false, and the next call
        // tries to build it again.
        if (ServerIp.getInstance().getApiUrl().isEmpty()) return

        val CONTENT_AUTHORITY = Uri.parse(ServerIp.getInstance().getApiUrl()).authority
        val UM = UriMatcher(UriMatcher.NO_MATCH)

        UM.addURI(CONTENT_AUTHORITY, "/api/v1/gift", 0)

        UM.addURI(CONTENT_AUTHORITY, "/api/v1/redenvelopes/pick", 1)

        UM.addURI(CONTENT_AUTHORITY, "/api/v1/gift/giftbox/groupCall", 2)

        uriMatcher = UM
    }

    fun resetUriMatcher() {
        synchronized(lock) {
            uriMatcher = null
        }
    }
}
