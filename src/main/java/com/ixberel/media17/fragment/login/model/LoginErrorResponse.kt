package com.ixberel.media17.fragment.login.model

import com.ixberel.media17.model.api.ErrorResponse

/**
 * Error response of the login calls; deleteTime, openID and permanentlyDeleteTime are read from
 * ErrorResponse (declaring them again here would give Gson two fields of one name).
 */
class LoginErrorResponse : ErrorResponse()
