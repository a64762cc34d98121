@file:JvmName("StringExt")

package com.ixberel.media17.utils

import android.util.Patterns
import com.ixberel.media17.Singleton

fun String.isEmail() : Boolean{
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * If the input url does not contain "http", it means that we should convert it to
 * the s3 bucket.
 */
fun String.toS3FileUrl(): String {
    // Empty strings and values containing "http" anywhere, in any case, are returned unchanged.
    return if (this.contains("http", ignoreCase = true) || this.isEmpty()) {
        this
    } else {
        Singleton.getInstance().getS3FileUrl(this)
    }
}
