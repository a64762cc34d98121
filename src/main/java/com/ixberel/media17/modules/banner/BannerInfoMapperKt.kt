/*
 * Tests whether a banner cover is an EmptyFile and expands the deviceType, app version and openID
 * placeholders in banner links.
 */
@file:JvmName("BannerInfoMapperKt")

package com.ixberel.media17.modules.banner

import android.text.TextUtils
import com.ixberel.media17.Singleton

private fun BannerInfo.FileUrl.isEmptyFile() = this is BannerInfo.EmptyFile

fun BannerInfo.FileUrl.isEmptyUrl() = this.isEmptyFile()

fun expandUrl(uri: String, id: String) = uri.expandPlaceholders(id)

// Every placeholder found is replaced
private fun String.expandPlaceholders(id: String): String {
    // Each check runs on the result so far, so "a=%7BdeviceType%7D" becomes "a=ANDROID".
    var result = this
    if (result.contains("%7BdeviceType%7D")) {
        result = replacePlaceholder(result, "%7BdeviceType%7D", "ANDROID")
    }
    if (result.contains("%7B17appVersion%7D")) {
        result = replacePlaceholder(result, "%7B17appVersion%7D", Singleton.getInstance().version)
    }
    if (result.contains("%7B17openID%7D")) {
        // The openID comes from the caller, not from the user setting.
        result = replacePlaceholder(result, "%7B17openID%7D", id)
    }
    return result
}

/**
 * String.replace swaps every occurrence, and an empty placeholder leaves url unchanged.
 */
fun replacePlaceholder(url: String, placeholder: String, value: String) =
    if (!TextUtils.isEmpty(placeholder)) {
        url.replace(placeholder, value)
    } else {
        url
    }
