/*
 * Wraps String.format so that a malformed pattern or mismatched arguments log the throwable and
 * yield an empty string instead of throwing. The variants differ in whether arguments may be null
 * and whether a locale is given.
 */
package com.fenvolor.core.utils

import com.fenvolor.core.utils.log.LogDog
import java.util.Locale
import kotlin.jvm.JvmStatic

object StringCompact {
    @JvmStatic fun format2(format: String, vararg args: Any): String = try {
        String.format(format, *args)
    } catch (e: Exception) {
        LogDog.logThrowable(e)
        ""
    }

    // Callers also use the plain name.
    @JvmStatic fun format(format: String, vararg args: Any?): String = try {
        String.format(format, *args)
    } catch (e: Exception) {
        LogDog.logThrowable(e)
        ""
    }

    /**
     * A null locale is passed through to String.format, which then applies no localization.
     */
    @JvmStatic fun formatWithLocale(locale: Locale?, format: String, vararg args: Any): String = try {
        String.format(locale, format, *args)
    } catch (e: Exception) {
        LogDog.logThrowable(e)
        ""
    }

    @JvmStatic fun format2_tw(format: String, vararg args: Any): String = formatWithLocale(Locale.TAIWAN, format, *args)
}

/**
 * Lets any string act as the pattern, e.g. "%d items".format2(3) gives "3 items".
 */
fun String.format2(vararg args: Any): String = StringCompact.format2(this, *args)
