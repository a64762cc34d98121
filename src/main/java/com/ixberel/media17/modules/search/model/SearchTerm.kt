/*
 * Wraps a search keyword that invoke trims before init requires 1 to 30 characters, throwing
 * IllegalArgumentException otherwise.
 */
package com.ixberel.media17.modules.search.model

import kotlin.jvm.JvmInline
import kotlin.jvm.JvmStatic

@JvmInline
value class SearchTerm private constructor(val text: String) {
    init {
        require(text.length in 1..30) {
            text + " is more than 30 characters or empty"
        }
    }

    companion object {
        /**
         * 我们只关注输入的文字，所以过滤前后空白
         * 输入上限为 30 字
         *
         * @param keyword: String
         *
         */
        @JvmStatic
        operator fun invoke(keyword: String): SearchTerm = SearchTerm(keyword.trim())

        /**
         * For example, a keyword of only spaces trims to empty, fails require, and returns null
         * here.
         */
        @JvmStatic
        fun fromString(keyword: String): SearchTerm? = runCatching { invoke(keyword) }.getOrNull()
    }
}
