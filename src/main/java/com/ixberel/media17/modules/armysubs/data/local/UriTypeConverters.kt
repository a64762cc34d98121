/*
 * Stores a Uri as its string form and parses it back on read; null stays null.
 */
package com.ixberel.media17.modules.armysubs.data.local

import android.net.Uri

import androidx.room.TypeConverter

class UriTypeConverters {

    @TypeConverter
    fun parseUri(source: String?): Uri? = source?.let { Uri.parse(it) }

    @TypeConverter
    fun uriToString(source: Uri?): String? = source?.toString()
}
