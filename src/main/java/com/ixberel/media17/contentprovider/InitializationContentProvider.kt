/*
 * Base ContentProvider that uses provider creation as an app-startup hook. onCreate calls
 * initializeAll, which initializes Firebase, starts PerimeterX header setup in the background and
 * then calls the subclass's initialize. The data methods are stubs: query, insert and getType
 * return null, and update and delete return 0.
 */
package com.ixberel.media17.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.ixberel.media17.Initializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class InitializationContentProvider : ContentProvider() {

    abstract fun initialize(context: Context)

    private fun asyncInitPerimeterX(context: Context) {
        // GlobalScope on Dispatchers.IO keeps onCreate from blocking, but the job is tied to no
        // lifecycle and nothing waits for it.
        GlobalScope.launch(context = Dispatchers.IO) {
            Initializer.initPerimeterXHeader(context)
        }
    }

    private fun initializeAll() {
        // If context is null, nothing is initialized, yet onCreate still reports success.
        context?.let {
            Initializer.initFirebase(it)
            asyncInitPerimeterX(it)
            // The subclass hook runs after Firebase but may run before the PerimeterX coroutine
            // finishes.
            initialize(it)
        }
    }

    override fun onCreate(): Boolean {
        initializeAll()
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
