/*
 * Adds mapValues, which wraps a loader so each loaded page passes through transform.
 */
package com.ixberel.media17.base.pagination

import com.ixberel.media17.base.Mappable

fun <T, R> PageLoader<T>.mapValues(transform: (value: T) -> R): PageLoader<R> = PageValueMapper<T, R>(Mappable(transform)).invoke(this)
