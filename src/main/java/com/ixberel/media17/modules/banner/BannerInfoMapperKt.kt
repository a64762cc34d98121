@file:JvmName("BannerInfoMapperKt")

package com.ixberel.media17.modules.banner

import android.text.TextUtils
import com.ixberel.media17.Singleton

private fun BannerInfo.FileUrl.isEmptyFile() = this is BannerInfo.EmptyFile

/**
 * True only when toFileUrl fell back to EmptyFile.
 */
fun BannerInfo.FileUrl.isEmptyUrl() = this.isEmptyFile()

fun expandUrl(uri: String, id: String) = uri.expandPlaceholders(id)

// Only the first placeholder found is replaced
private fun String.expandPlaceholders(id: String): String {
    if (contains("%7BdeviceType%7D")) {
        return replacePlaceholder(this, "%7BdeviceType%7D", "ANDROID")
    }
    if (contains("%7B17appVersion%7D")) {
        return replacePlaceholder(this, "%7B17appVersion%7D", Singleton.getInstance().version)
    }
    if (contains("%7B17openID%7D")) {
        return replacePlaceholder(this, "%7B17openID%7D", id)
    }
    return this
}

/**
 * Every occurrence is replaced; an empty placeholder is skipped because String.replace would
 * insert value between every character.
 */
fun replacePlaceholder(url: String, placeholder: String, value: String) =
    if (!TextUtils.isEmpty(placeholder)) {
        url.replace(placeholder, value)
    } else {
        url
    }
