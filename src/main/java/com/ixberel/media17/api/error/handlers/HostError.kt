/*
 * Declares HostError, a single ApiError instance that carries no data.
 */
package com.ixberel.media17.api.error.handlers

import com.fenvolor.core.api.utils.ApiError

object HostError : ApiError()
