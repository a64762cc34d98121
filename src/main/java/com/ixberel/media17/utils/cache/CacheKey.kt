/*
 * Builds string cache keys by joining a name, an optional locale language and any parameters with
 * underscores.
 */
package com.ixberel.media17.utils.cache

import java.util.Locale

@JvmInline
value class CacheKey private constructor(private val value: String) {

    companion object {

        @JvmStatic
        fun create(name: String, locale: Locale?, vararg params: Any): CacheKey {
            // Parameters are joined by toString(). For example, create("feed", Locale.ENGLISH, 1,
            // "a") gives "feed_en_1_a", and create("feed", null) gives "feed".
            return CacheKey(buildString {
                append(name)
                locale?.let { append("_${it.language}") }
                if (params.isNotEmpty())
                    append("_${params.joinToString(separator = "_")}")
            })
        }

        @JvmStatic
        fun createLocalized(name: String, params: Array<out Any>, useLocale: Boolean = false) =
            create(name = name, locale = if (useLocale) Locale.getDefault() else null, params = *params)

    }
}
