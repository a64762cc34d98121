/*
 * Maps a Java locale to a Unity locale by language only, so every Chinese locale gives ZH_TW and
 * other languages give EN.
 */
package com.ixberel.media17.modules.unity.util

import com.ixberel.media17.modules.unity.model.UnityLocale
import java.util.Locale

object UnityUtil {
    fun toUnityLocale(locale: Locale): UnityLocale {
        return when (locale.language) {
            Locale.TRADITIONAL_CHINESE.language -> UnityLocale.ZH_TW
            Locale.JAPANESE.language -> UnityLocale.JP
            Locale.ENGLISH.language -> UnityLocale.EN
            else -> UnityLocale.EN
        }
    }
}
