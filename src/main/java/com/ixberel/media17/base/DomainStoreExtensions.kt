/*
 * Gives a successful ApiResult's data, or null for any other result.
 */
@file:JvmName("DomainStoreKt")

package com.ixberel.media17.base

import com.fenvolor.core.api.utils.ApiResult

fun <T> ApiResult<T>.dataOrNull(): T? {
    return when (this) {
        is ApiResult.Success -> data
        else -> null
    }
}
