/*
 * Sealed base of log priorities; each subclass fixes one integer level.
 */
package com.fenvolor.core.logs.utils

sealed class Priority(val level: Int)
