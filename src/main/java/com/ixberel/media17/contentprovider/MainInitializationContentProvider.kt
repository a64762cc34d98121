/*
 * Provider that acts as a change-notification channel. The Bundle-based update overload does no
 * write; it calls notifyChange on the given URI, so observers registered on logDataChangeUri are
 * told, and it reports 0 rows changed.
 */
package com.ixberel.media17.contentprovider

import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.net.Uri
import android.os.Bundle

class MainInitializationContentProvider : InitializationContentProvider() {
    companion object {
        @JvmField
        val logDataChangeUri: Uri = Uri.parse("content://com.ixberel.media17.initialization/log_data_change")
    }

    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    init {
        uriMatcher.addURI("com.ixberel.media17.initialization", "log_data_change", 1)
    }

    override fun initialize(context: Context) {
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        extras: Bundle?
    ): Int {
        // Notifies for whatever URI is passed; the matcher is not consulted.
        context?.contentResolver?.notifyChange(uri, null)
        return 0
    }
}
