/*
 * Open, memberless base type that error classes such as PxError extend.
 */
package com.fenvolor.core.api.utils

open class ApiError {
    companion object
}
