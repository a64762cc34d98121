/*
 * Pairs a nullable kill list of strings with a nullable warn list.
 */
package com.ixberel.media17.modules.admin.model

data class Violation(
    val kill: List<String>?,
    val warn: List<String>?
)
