/*
 * Looks up strings in a chosen locale and checks whether the default locale is Japanese.
 */
@file:JvmName("LanguageUtils")

package com.ixberel.media17.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

fun Context.getLocalizedString(locale: Locale?, resourcesId: Int): String {
    // The configuration is copied so that the context's own locale stays unchanged.
    val conf = Configuration(this.resources.configuration)
    conf.setLocale(locale)
    val localizedContext = this.createConfigurationContext(conf)
    // A missing resource id returns an empty string instead of throwing.
    return try {
        localizedContext.resources.getString(resourcesId)
    } catch (e: Resources.NotFoundException) {
        ""
    }
}

val isJapaneseLocale: Boolean
    get() {
        var isJapanese: Boolean
        try {
            // isO3Language throws MissingResourceException when no three-letter code exists, and
            // the catch turns that into false.
            val language = Locale.getDefault().isO3Language
            isJapanese = "JPN".equals(language, ignoreCase = true)
        } catch (e: Exception) {
            isJapanese = false
        }
        return isJapanese
    }

/** True when the device language is Japanese ("ja"). */
fun isJapanese(): Boolean = "ja" == Locale.getDefault().language
