/*
 * Maps privacy type strings to enum values.
 */
package com.ixberel.media17.modules.follow.model

import kotlin.jvm.JvmStatic

enum class PrivacyMode(val type: String) {
    Public("open"),
    Private("private");

    companion object{
        /**
         * Matching is exact and case-sensitive, and any other string yields null.
         */
        @JvmStatic
        fun of(type: String): PrivacyMode? = when(type){
            "open" -> Public
            "private" -> Private
            else -> null
        }
    }

}
